/*
 * Shows one inbox message: the InboxMsg passed in the intent supplies the id, GetMessageShow
 * fetches the full message through JcRequestProxy, and the callback fills the title, the
 * HTML-rendered body and the publish date.
 */
package cn.jc258.android.ui.activity.account;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.jc258.android.entity.user.InboxMsg;
import cn.jc258.android.entity.user.MsgNoticeDetail;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetMessageShow;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

/**
 * 详细信息
 */
public class MsgDetailActivity extends BaseActivity {

	public static final String INTENT_KEY_MSG = "inbox_msg";

	private TextView msg_detail_title = null;
	private TextView msg_detail_content = null;
	private TextView txt_date = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msg_detail);
		initHeader();
		initWidget();
		initData();
	}

	private void initHeader() {
		setHeaderTitle("我的短消息");
		showLeftButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWidget() {
		msg_detail_title = (TextView) findViewById(R.id.msg_detail_title);
		msg_detail_content = (TextView) findViewById(R.id.msg_detail_content);
		txt_date = (TextView) findViewById(R.id.txt_date);
	}

	private void initData() {
		final InboxMsg msg = (InboxMsg) getIntent().getSerializableExtra(
				INTENT_KEY_MSG);
		// Without the extra no request is made and the views keep their layout contents.
		if (null != msg) {
			final GetMessageShow request = new GetMessageShow(
					MsgDetailActivity.this, msg.id);
			Runnable callback = new Runnable() {

				@Override
				public void run() {
					MsgNoticeDetail detail = request.getDetail();
					// A null detail also leaves the views unchanged.
					if (null != detail) {
						msg_detail_title.setText(detail.title);
						// The body is HTML, so Html.fromHtml turns it into styled text instead of
						// showing the tags.
						msg_detail_content.setText(Html
								.fromHtml(detail.content));
						txt_date.setText(detail.published_at);
					}
				}
			};
			JcRequestProxy proxy = new JcRequestProxy(MsgDetailActivity.this,
					request, callback, true, false);
			proxy.execute();
		}
	}

}
