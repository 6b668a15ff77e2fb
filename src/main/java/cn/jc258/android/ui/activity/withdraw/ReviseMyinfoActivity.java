/*
 * Lets a user with a complete profile change email and mobile, confirmed with the withdrawal
 * password, while the name and ID card are shown masked. onCreate binds the views, sets up the
 * header and loads the profile. If the profile is marked incomplete, setData hands the name, email
 * and mobile to PerfectMyinfoActivity and closes this screen. Otherwise the fields are filled in.
 * Save checks the email, phone and password fields, then sends GetModifyProfile through
 * JcRequestProxy and closes on success. A result with request code 101 while a session id exists
 * reloads the profile.
 */
package cn.jc258.android.ui.activity.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.ProfileInfoEntity;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetModifyProfile;
import cn.jc258.android.net.user.GetProfileInfo;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.newversion.CallCenterActivity;
import cn.jc258.android.ui.helper.IntentHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.VerificationUtil;

public class ReviseMyinfoActivity extends BaseActivity implements
		View.OnClickListener {

	// 用户账号名
	private TextView tv_revise_uname;
	// 用户真实姓名
	private TextView tv_revise_truename;
	// 用户真实身份证号
	private TextView tv_revise_idcard;
	// 用户邮箱
	private EditText et_revise_email;
	// 用户手机号
	private EditText et_revise_phone;
	// 修改密码
	private EditText et_revise_passworda;
	// 保存
	private Button bt_revise_save;

	//用户邮箱
	private String user_email;
	//用户手机号
	private String user_phone;
	//用户修改后密码
	private String user_password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revise_myinfo);
		initWidget();
		setWidgetState();
		getUserInfo();
	}

	private void setWidgetState() {
		setHeaderTitle("修改个人资料");
		
		showLeftButton("返回", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// When app_type is neither 4 nor 6, the right button dials the service number; otherwise
		// it opens CallCenterActivity.
		if(JC258.app_type != 4 && JC258.app_type != 4 && JC258.app_type != 6) {
			showRightButton("", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String phone = ReviseMyinfoActivity.this.getResources().getString(R.string.service_phone);
					IntentHelper.toCall(ReviseMyinfoActivity.this, phone);
				}
			}, R.drawable.app_header_right_img_kf);
		} else {
			showRightButton("", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							ReviseMyinfoActivity.this,
							CallCenterActivity.class);
					startActivity(intent);
				}
			}, R.drawable.app_header_right_img_kf);
		}
		
		// 保存按钮点击事件
		bt_revise_save.setOnClickListener(this);
	}

	private void initWidget() {
		tv_revise_uname = (TextView) this.findViewById(R.id.tv_revise_uname);
		tv_revise_truename = (TextView) this
				.findViewById(R.id.tv_revise_truename);
		tv_revise_idcard = (TextView) this.findViewById(R.id.tv_revise_idcard);
		et_revise_email = (EditText) this.findViewById(R.id.et_revise_email);
		et_revise_phone = (EditText) this.findViewById(R.id.et_revise_phone);
		et_revise_passworda = (EditText) this
				.findViewById(R.id.et_revise_passworda);
		bt_revise_save = (Button) this.findViewById(R.id.bt_revise_save);

		tv_revise_uname.setFocusable(true);
		tv_revise_uname.setFocusableInTouchMode(true);
		tv_revise_uname.findFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_revise_save:
			// Unlike the completion screen, the values here are not trimmed before they are
			// checked or sent.
			String email = et_revise_email.getText().toString();

			// 检查有效邮箱
			if (TextUtils.isEmpty(email) || !VerificationUtil.isEmail(email)) {
				Toast.makeText(this, "请输入有效的邮箱", Toast.LENGTH_SHORT).show();
				break;
			}
			if(et_revise_phone.getText().toString().length() == 0) {
				Toast.makeText(this, "请输入真实的手机号", Toast.LENGTH_SHORT).show();
				break;
			}

			if(et_revise_passworda.getText().toString().length() == 0) {
				Toast.makeText(this, "请输入本站提现密码", Toast.LENGTH_SHORT).show();
				break;
			}
			
			updateUserInfo();
			break;
		case R.id.app_header_left_button:
			finish();
			break;
		case R.id.app_header_right_button:
			IntentHelper.toCall(this, getResources().getString(R.string.service_phone));
			
			break;
		default:
			break;
		}
	}

	/**
	 * An is_complete value of 0 means the profile needs completing; any other value shows the data
	 * here.
	 */
	private void setData(ProfileInfoEntity entity) {
		if (entity.is_complete == 0) {
			
			// The 300 ms delay runs the switch on this activity's thread. finish() afterwards
			// keeps back navigation from returning to this screen.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent(getApplicationContext(), PerfectMyinfoActivity.class);
					intent.putExtra(PerfectMyinfoActivity.PERFECT_NAME, entity.user_name);
					intent.putExtra(PerfectMyinfoActivity.PERFECT_EMAIL, entity.email);
					intent.putExtra(PerfectMyinfoActivity.PERFECT_MOBILE, entity.mobile);
					startActivity(intent);
					finish();
				}
			}, 300);
			
			
		} else {
			// An empty real name returns before any field is filled, so the email and phone also
			// stay blank.
			if (entity.real_name == null || entity.real_name.length() <= 0) {
				return;
			}
			// 对用户真实姓名字符串进行截取处理
			String showName = entity.real_name.charAt(0) + "**";

			// 对用户身份证号进行处理
			String first = entity.id_card.substring(0, 4);
			String last = entity.id_card.substring(
					entity.id_card.length() - 4, entity.id_card.length());
			String showIdCard = first + "**********" + last;

			tv_revise_uname.setText(entity.user_name);
			tv_revise_truename.setText(showName);
			tv_revise_idcard.setText(showIdCard);
			et_revise_email.setText(entity.email);
			et_revise_phone.setText(entity.mobile);
		}

	}

	private void getUserInfo() {
		final GetProfileInfo request = new GetProfileInfo(this);
		Runnable run = new Runnable() {
			public void run() {
				ProfileInfoEntity entity = request.getProfileInfo();
				if (entity != null) {
					setData(entity);
				}
			}
		};
		// A null profile from the request leaves the screen unchanged.
		new JcRequestProxy(this, request, run, true, false).execute();
	}
	
	/**
	 * Reads the fields again instead of reusing the values checked in onClick; the password goes
	 * with the email and mobile in one request.
	 */
	private void updateUserInfo() {
		String email = et_revise_email.getText().toString();
		String mobile = et_revise_phone.getText().toString();
		String protected_password = et_revise_passworda.getText().toString();

		final GetModifyProfile request = new GetModifyProfile(this, email,
				mobile, protected_password);
		Runnable run = new Runnable() {
			public void run() {
				boolean isOk = request.getIsRequestOk();
				if (isOk) {
					Toast.makeText(getApplicationContext(), "个人资料修改成功",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		};
		new JcRequestProxy(this, request, run, true, false).execute();
	}
	
	
	/**
	 * Reloads the profile only for request code 101 and only while JC258.sid is set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==101 && JC258.sid!=null){
			getUserInfo();
		}
	}
}
