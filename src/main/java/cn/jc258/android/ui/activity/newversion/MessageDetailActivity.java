/*
 * Shows one inbox message in detail. The InboxMsg comes serialized under DETAIL_CONTENT, its
 * detail is requested by id through JcRequestProxy, and the callback fills the title and the
 * HTML-rendered body. The header offers a back button and a button that opens CallCenterActivity.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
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

public class MessageDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private int differ;
	public static final String DETAIL_CONTENT = "detail_content";
	public static final String GET_DIFFERE = "get_differ";

	private TextView tv_detail_title;
	private TextView tv_detail_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_message_detail);
		setHeader();
		initWidget();
		// initData runs after initWidget because the request callback writes into the two text
		// views.
		initData();

	}

	private void initData() {
		InboxMsg msg = (InboxMsg) getIntent().getSerializableExtra(
				DETAIL_CONTENT);

		// Without the extra, no request is made and the views keep whatever the layout gives them.
		if (msg != null) {
			final GetMessageShow request = new GetMessageShow(this, msg.id);
			Runnable callback = new Runnable() {

				@Override
				public void run() {
					MsgNoticeDetail detail = request.getDetail();
					// A null detail leaves both views unchanged.
					if (detail != null) {
						// 获得返回的数据
						tv_detail_title.setText(detail.title);
						tv_detail_content.setText(Html.fromHtml(detail.content));
					}
				}
			};
			JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
					true, false);
			proxy.execute();
		}
	}

	private void initWidget() {
		tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
		tv_detail_content = (TextView) findViewById(R.id.tv_detail_content);
	}

	private void setHeader() {
		showLeftButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setHeaderTitle("我的短消息");

		showRightButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MessageDetailActivity.this,
						CallCenterActivity.class);
				startActivity(intent);
				// Finishing after starting CallCenterActivity means Back does not return to this
				// message.
				finish();
			}
		}, R.drawable.app_header_right_img_kf);

	}

	@Override
	public void onClick(View v) {
	}
}
