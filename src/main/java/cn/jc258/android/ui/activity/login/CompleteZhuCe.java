/*
 * Shows the screen for finishing a registration: a header with back and customer-service buttons,
 * name and password fields, an agreement check mark, and links to the registration protocol and
 * the privacy policy. The body widgets all send their clicks to onClick. That method toggles
 * password visibility, flips the agreement mark, or opens RegisterProtocalActivity with a
 * different integer under the football_win extra for each link.
 */
package cn.jc258.android.ui.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.newversion.CallCenterActivity;
import cn.jc258.android.ui.activity.newversion.RegisterProtocalActivity;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.StringUtil;

/**
 * 注册完善信息页面
 *
 */
public class CompleteZhuCe extends BaseActivity implements OnClickListener {

	private ImageView img_act_register_yes;
	private TextView tv_registration_protocol, tv_reg_privacy_policy, tv_reg_sure;
	/**
	 * Because this flag is static, the agreement state is shared by all instances and kept for the
	 * life of the process. It is not reset when the screen is reopened; true means checked.
	 */
	private static boolean choose = true;//默认选中
	private RelativeLayout rl_reg_content,tv_reg_show_pass;
	private EditText et_reg_name, et_reg_password;
	/**
	 * Starts true, so the first tap with text present switches the field to the masked input type.
	 */
	boolean display_password = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_zhuce);
		
		// Both initHeader and initWidget look up views, so they must run after setContentView has
		// loaded the layout.
		initHeader();
		initWidget();
	}

	/**
	 * 初始化标题
	 */
	private void initHeader() {
		// The back button only closes this screen. The right button opens CallCenterActivity and
		// shows the customer-service icon.
		showLeftButton("", new View.OnClickListener() {
			public void onClick(View paramView) {
				CompleteZhuCe.this.finish();
			}
		});
		setHeaderTitle("会员注册");

		showRightButton("", new View.OnClickListener() {
			public void onClick(View paramView) {
				Intent intent = new Intent(getApplicationContext(), CallCenterActivity.class);
				CompleteZhuCe.this.startActivity(intent);
			}
		}, R.drawable.app_header_right_img_kf);

	}
	
	/**
	 * 初始化信息
	 */
	private void initWidget() {
		img_act_register_yes = (ImageView) findViewById(R.id.img_act_register_yes);
		tv_registration_protocol = (TextView) findViewById(R.id.tv_registration_protocol);
		tv_reg_privacy_policy = (TextView) findViewById(R.id.tv_reg_privacy_policy);
		tv_reg_sure = (TextView) findViewById(R.id.tv_reg_sure);
		rl_reg_content = (RelativeLayout) findViewById(R.id.rl_reg_content);
		tv_reg_show_pass = (RelativeLayout) findViewById(R.id.tv_reg_show_pass);
		et_reg_name = (EditText)findViewById(R.id.et_reg_name);
		et_reg_password = (EditText)findViewById(R.id.et_reg_password);
		
		tv_registration_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		tv_reg_privacy_policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线

		tv_registration_protocol.setOnClickListener(this);
		tv_reg_privacy_policy.setOnClickListener(this);
		tv_reg_sure.setOnClickListener(this);
		tv_reg_show_pass.setOnClickListener(this);
		rl_reg_content.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_reg_show_pass:
			// Taps do nothing while the password field is empty.
			if (!StringUtil.isEmpty(et_reg_password.getText().toString())) {
				if (display_password) {
					display_password = false;
					// Masked text uses the text class combined with the password variation.
					et_reg_password.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					display_password = true;
					// Visible mode sets the visible-password variation so the typed characters
					// show.
					et_reg_password
							.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
			break;
		case R.id.rl_reg_content:
			// When checked, a tap switches the image to act_login_auto_in and clears choose. When
			// unchecked, it switches to act_login_auto_yes and sets choose.
			if (choose) {
				img_act_register_yes.setBackgroundResource(R.drawable.act_login_auto_in);
				choose = false;
			} else {
				img_act_register_yes.setBackgroundResource(R.drawable.act_login_auto_yes);
				choose = true;
			}
			break;
		// 注册协议
		case R.id.tv_registration_protocol:
			Intent registrationIntent = new Intent(this, RegisterProtocalActivity.class);
			// The values 12 and 13 under football_win are the only thing telling
			// RegisterProtocalActivity which link was tapped.
			registrationIntent.putExtra("football_win", 12);
			startActivity(registrationIntent);
			break;
		// 隐私条款
		case R.id.tv_reg_privacy_policy:
			Intent intent = new Intent(this, RegisterProtocalActivity.class);
			intent.putExtra("football_win", 13);
			startActivity(intent);
			break;
		}
	}

}
