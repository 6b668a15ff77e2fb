/*
 * Shows password-recovery instructions with two buttons. Each button hands the same number, with a
 * different fixed message body, to IntentHelper.toSMS. JC258.app_type decides both the
 * customer-service screen behind the header's right button and the button backgrounds. Types 4, 5
 * and 6 get CallCenterActivity and act_login_register_bg; any other type gets
 * BlueCallCenterActivity and act_find_password_btn_bg.
 */
package cn.jc258.android.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.newversion.CallCenterActivity;
import cn.jc258.android.ui.activity.tabversion.BlueCallCenterActivity;
import cn.jc258.android.ui.helper.IntentHelper;

import com.zaldaria.android.mix.R;

/**
 * 找回密码界面
 *
 */
public class FindPasswordActivity extends BaseActivity implements OnClickListener {
	private View find_password_bt_send_1 = null;
	private View find_password_bt_send_2 = null;
	private TextView txt_info1;
	private TextView txt_info2;
	private TextView txt_info3;
	private TextView txt_info4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_find_password);
		initHeader();
		initWidget();
	}

	private void initHeader() {
		setHeaderTitle("找回密码");
		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindPasswordActivity.this.finish();
			}
		});
		// This is the same app_type test used twice in initWidget; all three checks must stay in
		// step when a type is added.
		if (JC258.app_type == 4 || JC258.app_type == 5|| JC258.app_type == 6) {
			showRightButton("", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FindPasswordActivity.this, CallCenterActivity.class);
					FindPasswordActivity.this.startActivity(intent);
				}
			}, R.drawable.app_header_right_img_kf);
		} else {
			showRightButton("", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FindPasswordActivity.this, BlueCallCenterActivity.class);
					FindPasswordActivity.this.startActivity(intent);
				}
			}, R.drawable.app_header_right_img_kf);
		}
	}

	private void initWidget() {
		find_password_bt_send_1 = findViewById(R.id.find_password_bt_send_1);
		// Only the background depends on the app type; the click handling is the same for every
		// type.
		if (JC258.app_type == 4 ||  JC258.app_type == 5|| JC258.app_type == 6) {
			find_password_bt_send_1.setBackgroundResource(R.drawable.act_login_register_bg);
		} else {
			find_password_bt_send_1.setBackgroundResource(R.drawable.act_find_password_btn_bg);
		}
		find_password_bt_send_2 = findViewById(R.id.find_password_bt_send_2);
		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
			find_password_bt_send_2.setBackgroundResource(R.drawable.act_login_register_bg);
		} else {
			find_password_bt_send_2.setBackgroundResource(R.drawable.act_find_password_btn_bg);
		}
		txt_info1 = (TextView) findViewById(R.id.txt_info1);
		txt_info2 = (TextView) findViewById(R.id.txt_info2);
		txt_info3 = (TextView) findViewById(R.id.txt_info3);
		txt_info4 = (TextView) findViewById(R.id.txt_info4);
		find_password_bt_send_1.setOnClickListener(this);
		find_password_bt_send_2.setOnClickListener(this);
		// The four info lines are drawn with fake bold through their Paint rather than with a bold
		// typeface.
		setFontStyle(txt_info1);
		setFontStyle(txt_info2);
		setFontStyle(txt_info3);
		setFontStyle(txt_info4);
	}
	
	/**
	 * Needs a non-null TextView; if an id is missing from the layout, findViewById returns null
	 * and this line throws.
	 */
	private void setFontStyle(TextView textView){
		textView.getPaint().setFakeBoldText(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_password_bt_send_1:
			doOnSendOneClick();
			break;
		case R.id.find_password_bt_send_2:
			doOnSendTwoClick();
			break;
		}
	}

	/**
	 * The first button sends a message body that carries no user details.
	 */
	private void doOnSendOneClick() {
		IntentHelper.toSMS(FindPasswordActivity.this, "12114", "竞彩#找回密码#");
	}

	/**
	 * The second button sends a body that adds username and ID-number fields after the fixed
	 * prefix, each separated by #.
	 */
	private void doOnSendTwoClick() {
		IntentHelper.toSMS(FindPasswordActivity.this, "12114", "竞彩#找回密码#用户名#身份证号");
	}

}
