/*
 * Shows fixed instructions for registering by SMS. Tapping the send view opens the SMS composer
 * through IntentHelper.toSMS with a fixed recipient and message text.
 */
package cn.jc258.android.ui.activity.newversion;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.IntentHelper;

import com.zaldaria.android.mix.R;

/**
 * @Description: 短信注册activity,发送"竞彩#注册"给12114
 */
public class MessageRegisterActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView act_message_reg_send;
	private TextView tv_message_content;
	private TextView tv_notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_message);
		initHeader();
		initWidget();
	}

	private void initHeader() {
		showLeftButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		setHeaderTitle("短信注册");

	}

	private void initWidget() {
		act_message_reg_send = (TextView) findViewById(R.id.act_message_reg_send);
		tv_message_content = (TextView) findViewById(R.id.tv_message_content);
		// The line breaks are written into the text, so the wrapping here does not follow the view
		// width.
		tv_message_content.setText("点击12114按钮，即到手机短信编辑界面，自动编辑短\n信内容为    “竞彩#注册”   ，  收信人为12114  注册竞彩\n258会员。发送成功后会收到包含有登录名（为发送短\n信的手机号）  和密码的新信息。     即可直接登录竞彩\n258。  请勿在短信编辑界面修改   “竞彩#注册”  以免注\n册失败。");

		act_message_reg_send.setOnClickListener(this);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		// App types 4, 5 and 6 keep the layout's styling. Any other type gets the blue button
		// background and blue notice text.
		if (JC258.app_type == 4 || JC258.app_type == 5
				|| JC258.app_type == 6) {
		} else {
			act_message_reg_send.setBackgroundResource(R.drawable.blue_btn_pressed);
			tv_notice.setTextColor(getResources().getColor(
					R.color.blue_head_bar_bg));
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 发送短信
		case R.id.act_message_reg_send:
			// This view is the only one wired to this listener, so it is the only case handled.
			IntentHelper.toSMS(MessageRegisterActivity.this, "12114",
					"竞彩#注册");
			break;
		}
	}

}
