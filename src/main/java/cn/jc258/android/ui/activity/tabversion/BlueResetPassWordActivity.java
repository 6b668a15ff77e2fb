/*
 * Changes either the login password or the withdrawal password, chosen by two tabs that set
 * `code`. A tab click restyles the tabs, relabels the three fields and clears them. The withdrawal
 * tab also shows a forgotten-password link and fetches the profile, asking the user to complete it
 * first if it is marked incomplete. Submit dispatches on `code`: the login path sends
 * `ModifyPassword` and saves the new password locally, while the withdrawal path trims its input
 * and sends `GetModifyProtectedPassword`.
 */
package cn.jc258.android.ui.activity.tabversion;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.ProfileInfoEntity;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetModifyProtectedPassword;
import cn.jc258.android.net.user.GetProfileInfo;
import cn.jc258.android.net.user.ModifyPassword;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.newversion.CallCenterActivity;
import cn.jc258.android.ui.activity.newversion.CompleteAwardActivity;
import cn.jc258.android.ui.activity.newversion.ForgetWithdrawalsPasswordActivity;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;

/**
 * 修改登录密码和提现密码
 * 
 */
public class BlueResetPassWordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText oldPass, newPass1, newPass2;
	private Button beSureBtn;
	private LinearLayout lay_login_pass, lay_money_pass;
	private TextView change_login_text, change_getmoney_text;
	private View view1, view2;
	/**
	 * 0 means login password and 1 means withdrawal password; since it starts at 0, a submit
	 * before any tab click changes the login password.
	 */
	private int code = 0;
	/* 密码输入框标签 */
	private TextView tv_old, tv_new, tv_new_again;
	private TextView forget_money_pass;
	private View forget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blue_reset_password_layout);
		initHeader();
		initWidget();
	}

	public void initHeader() {
		setHeaderTitle("修改密码");

		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// app_type 4 or 6 opens `CallCenterActivity` from the header; every other value opens
		// `BlueCallCenterActivity`.
		if(JC258.app_type==4||JC258.app_type==4||JC258.app_type==6){
			showRightButton("", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(BlueResetPassWordActivity.this,CallCenterActivity.class);
					BlueResetPassWordActivity.this.startActivity(intent);
				}
			}, R.drawable.app_header_right_img_kf);

		}else{
		showRightButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(BlueResetPassWordActivity.this,BlueCallCenterActivity.class);
				BlueResetPassWordActivity.this.startActivity(intent);
			}
		}, R.drawable.app_header_right_img_kf);
		}
	}

	private void initWidget() {
		tv_old = (TextView) findViewById(R.id.tv_old);
		tv_new = (TextView) findViewById(R.id.tv_new);
		tv_new_again = (TextView) findViewById(R.id.tv_new_again);
		lay_login_pass = (LinearLayout) findViewById(R.id.change_login_pass);
		lay_money_pass = (LinearLayout) findViewById(R.id.change_getmoney_pass);
		change_login_text = (TextView) findViewById(R.id.change_login_text);
		change_getmoney_text = (TextView) findViewById(R.id.change_getmoney_text);
		view1 = (View) findViewById(R.id.view1_change);
		view2 = (View) findViewById(R.id.view2_change);

		// Its click listener is attached only when the withdrawal tab is picked.
		forget = findViewById(R.id.forgetPassText);// 忘记提现密码

		oldPass = (EditText) findViewById(R.id.change_input_old_password);
		newPass1 = (EditText) findViewById(R.id.change_input_new_password);
		newPass2 = (EditText) findViewById(R.id.change_input_new_password2);
		beSureBtn = (Button) findViewById(R.id.change_btn_submit_update);
		lay_login_pass.setOnClickListener(this);
		lay_money_pass.setOnClickListener(this);
		beSureBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_login_pass: // 选择修改登录密码
			// Resetting `code` and clearing the fields together keeps text typed for one password
			// type from being submitted as the other.
			code = 0;
			change_login_text
					.setTextColor(getResources().getColor(R.color.blue_yellow));
			view1.setBackgroundColor(getResources().getColor(
					R.color.blue_yellow));
			change_getmoney_text.setTextColor(getResources().getColor(
					com.welmebex.mp.pay.R.color.white));
			tv_old.setText("原登录密码：");
			tv_new.setText("新登录密码：");
			tv_new_again.setText("确认新登录密码：");
			oldPass.setText("");
			newPass1.setText("");
			newPass2.setText("");
			view2.setBackgroundColor(getResources().getColor(R.color.blue_blue));
			// Hides the forgotten-password link, which only applies to the withdrawal password.
			forget.setVisibility(View.GONE);
			break;
		case R.id.change_getmoney_pass:// 选择修改提现密码
			code = 1;
			change_getmoney_text
					.setTextColor(getResources().getColor(R.color.blue_yellow));
			view2.setBackgroundColor(getResources().getColor(
					R.color.blue_yellow));
			change_login_text.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
			view1.setBackgroundColor(getResources().getColor(R.color.blue_blue));
			tv_old.setText("原提现密码：");
			tv_new.setText("新提现密码：");
			tv_new_again.setText("确认新提现密码：");
			oldPass.setText("");
			newPass1.setText("");
			newPass2.setText("");
			forget.setVisibility(View.VISIBLE);
			// A new listener replaces the old one on each withdrawal tab click, so repeated clicks
			// do not stack handlers.
			forget.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(),
							ForgetWithdrawalsPasswordActivity.class));
				}
			});
			// Runs on every withdrawal tab click, so the profile check repeats each time.
			getUserInfo();
			break;
		case R.id.change_btn_submit_update:// 提交按钮
			if (code == 0) {
				requestResetPassword();
			} else {
				update_Money_Pass();
			}

			break;
		}
	}

	private void requestResetPassword() {
		final String old = oldPass.getText().toString();
		final String newPw = newPass1.getText().toString();
		final String newPw2 = newPass2.getText().toString();
		// These fields are not trimmed, so spaces count toward the length rules. The checks stop
		// at the first failure: sameness comes before the length checks, so old "abc" with new
		// "abc" reports "same as old" rather than "too short".
		if (old != null && newPw != null && newPw2 != null && !old.equals("")
				&& !newPw.equals("") && !newPw2.equals("")) {
			if (old.equals(newPw)) {
				UiHelper.toast(this, "新密码不能与旧密码相同！");
			} else if (!newPw2.equals(newPw)) {
				UiHelper.toast(this, "两次新密码输入不相同！");
			} else if (old.length() < 6) {
				UiHelper.toast(this, "请输入至少6位原密码！");
			} else if (newPw.length() < 6 || newPw2.length() < 6) {
				UiHelper.toast(this, "请输入至少6位新密码！");
			} else {
				// Both new-password entries are sent, though they are already known to be equal
				// here.
				final ModifyPassword request = new ModifyPassword(this, old, newPw,
						newPw2);

				Runnable succeedCallback = new Runnable() {

					@Override
					public void run() {
						boolean isSuccess = request.isSuccessed();

						if (isSuccess) {

							UiHelper.toast(BlueResetPassWordActivity.this,
									"登录密码修改成功 !");

							SharedPreferences sharedPreferences = JC258
									.getSharedPreferences();
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// Runs only on success, so the saved login password stays in step with
							// the server. `auto_login` is switched on together with it; a failed
							// request shows no toast from this callback.
							editor.putString("last_login_password", newPw);
							editor.putBoolean("auto_login", true);
							editor.commit();

							finish();
						}

					}

				};

				JcRequestProxy proxy = new JcRequestProxy(this, request,
						succeedCallback, true, false);
				proxy.execute();

			}
		} else {
			UiHelper.toast(this, "所有输入不能为空！");
		}
	}

	/**
	 * A null profile is ignored, leaving the withdrawal form usable.
	 */
	private void getUserInfo() {
		final GetProfileInfo request = new GetProfileInfo(this);
		Runnable succeedCallback = new Runnable() {
			@Override
			public void run() {
				ProfileInfoEntity profileInfoEntity = request.getProfileInfo();
				if (profileInfoEntity != null) {
					setData(profileInfoEntity);
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request,
				succeedCallback, true, false);
		proxy.execute();
	}

	private void setData(final ProfileInfoEntity profileInfoEntity) {
		// `is_complete` equal to 0 opens a dialog whose two handlers both close this screen; the
		// second first opens `CompleteAwardActivity` with the user name.
		if (profileInfoEntity.is_complete == 0) {
			UiHelper.buildCustomAffirmDialog(this, "提示", "请先完善个人资料",
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent2 = new Intent(
									getApplicationContext(),
									CompleteAwardActivity.class);
							intent2.putExtra("user_name_key",
									profileInfoEntity.user_name);
							startActivity(intent2);
							finish();
						}
					});
		}
	}

	// 修改提现密码
	private void update_Money_Pass() {
		// Trimming makes an all-space entry count as empty, so "  " gets the "enter old password"
		// toast. No length rule applies on this path.
		String oldPwd = oldPass.getText().toString().trim();
		String newPwd = newPass1.getText().toString().trim();
		String newPwddb = newPass2.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd)) {
			// Duration 0 is `Toast.LENGTH_SHORT`.
			Toast.makeText(getApplicationContext(), "请输入原提现密码", 0).show();
		} else if (TextUtils.isEmpty(newPwd)) {
			Toast.makeText(getApplicationContext(), "请输入新提现密码", 0).show();
		} else if (TextUtils.isEmpty(newPwddb)) {
			Toast.makeText(getApplicationContext(), "请再次输入新提现密码", 0).show();
		} else if (!newPwd.equals(newPwddb)) {
			Toast.makeText(getApplicationContext(), "两次密码输入不一致", 0).show();
		} else {
			// `newPwddb` equals `newPwd` at this point, so either could be sent.
			UpdatePwd(oldPwd, newPwddb);
		}
	}

	private void UpdatePwd(String old_password, String password) {
		final GetModifyProtectedPassword request = new GetModifyProtectedPassword(
				this, old_password, password);
		Runnable succeedCallback = new Runnable() {
			@Override
			public void run() {
				// Only a true result shows the toast and closes the screen; otherwise the form
				// stays as typed.
				boolean result = request.getIsRequestOk();
				if (result) {
					Toast.makeText(getApplicationContext(), "提现密码修改成功！", 0)
							.show();
					finish();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request,
				succeedCallback, true, false);
		proxy.execute();
	}
}
