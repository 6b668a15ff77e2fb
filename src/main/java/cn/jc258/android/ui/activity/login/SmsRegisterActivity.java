/*
 * Explains registration by text message and starts it. onCreate sets up the header, then
 * initWidget binds the send button to this activity's onClick and fills three help texts. Two of
 * these go through Html.fromHtml so that a font tag can colour part of the first one. Pressing the
 * button calls doOnSendClick, which hands a fixed recipient and message body to
 * IntentHelper.toSMS. The header's right button dials the service_phone string resource.
 */
package cn.jc258.android.ui.activity.login;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.IntentHelper;

import com.zaldaria.android.mix.R;

public class SmsRegisterActivity extends BaseActivity implements View.OnClickListener{

	private View register_bt_send_sms = null;
	private TextView txt_info1 = null;
	private TextView txt_info2 = null;
	private TextView txt_info3 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_sms_register);
		
		initHeader();
		initWidget();
	}
	
	private void initHeader() {
		setHeaderTitle("短信注册");
		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SmsRegisterActivity.this.finish();
			}
		});
		
		showRightButton("客服电话", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = getResources().getString(R.string.service_phone);
				IntentHelper.toCall(SmsRegisterActivity.this, phone);
			}
		});
	}
	
	private void initWidget() {
		
		register_bt_send_sms = findViewById(R.id.register_bt_send_sms);
		register_bt_send_sms.setOnClickListener(this);
		
		txt_info1 = (TextView) findViewById(R.id.txt_info1_sms);
		txt_info2 = (TextView) findViewById(R.id.txt_info2_sms);
		txt_info3 = (TextView) findViewById(R.id.txt_info3_sms);
		
		setTextViewContent();
	}
	
	/**
	 * txt_info3 is set as plain text, so its \n breaks show as line breaks and nothing in it is
	 * parsed as HTML.
	 */
	private void setTextViewContent() {
		
		txt_info1.setText(Html.fromHtml("1、编辑短信<font color='#b4563e'>竞彩#注册”至12114</font>注册竞彩258会员。请勿在短信编辑界面修改“竞彩258#注册”以免注册失败。"));
		
		txt_info2.setText(Html.fromHtml("3、发送成功后将收到包含有登录名（为发送短信的手机号）和密码的新信息。即可直接登录竞彩258。"));
		
		txt_info3.setText("注意：\n1、发送注册短信竞彩258不收取任何费用，您只需支付由运营商收取的标准短信费用。\n2、手机号仅用于个人登录。\n3、密码随即生成，请尽快登录JC258.CN重新修改密码。");
	}

	@Override
	public void onClick(View v) {
		
		// Only the send button is registered with this listener, so the default branch is never
		// used in practice.
		switch (v.getId()) {
		case R.id.register_bt_send_sms:
			
			doOnSendClick();
			
			break;

		default:
			break;
		}
	}

	private void doOnSendClick() {
		
		// The recipient and message body are fixed here and should match what the first help line
		// tells the user to send.
		IntentHelper.toSMS(this, "12114", "竞彩#注册");
	}
}
