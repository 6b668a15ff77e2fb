/*
 * Lets a signed-in user change the login password. onCreate builds the header and the form, and
 * the submit button runs requestResetPassword, which checks the three fields locally and only then
 * sends a ModifyPassword request through JcRequestProxy. The success callback stores the new
 * password with auto_login set in the app's shared preferences and closes the screen.
 * JC258.app_type values 4, 5 and 6 switch the header's right button and the submit background to
 * another style.
 */
package cn.jc258.android.ui.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.jc258.android.JC258;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.ModifyPassword;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.newversion.CallCenterActivity;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;

/**
 * 修改登录密码
 * 
 */
public class ResetPasswordActivity extends BaseActivity {

	/**
	 * The three inputs and the button stay null until initWidget, called from onCreate, looks them
	 * up; requestResetPassword reads them.
	 */
	private EditText et_input_old_password = null;
	private EditText et_input_new_password = null;
	private EditText et_input_new_password2 = null;
	private View btn_submit_update = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reset_password);

		initHeader();
		initWidget();
	}

	/**
	 * The left button only finishes the activity. The right button depends on app_type: for 4, 5
	 * or 6 it is an icon that opens CallCenterActivity. For any other value it is a text button
	 * that passes the service_phone string to IntentHelper.toCall.
	 */
	public void initHeader() {
		setHeaderTitle("修改登录密码");
		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ResetPasswordActivity.this.finish();
			}
		});

		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
			showRightButton("", new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(ResetPasswordActivity.this,
							CallCenterActivity.class);
					startActivity(intent);

				}
			}, R.drawable.app_header_right_img_kf);
		} else {
			showRightButton("客服电话", new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String phone = getResources().getString(
							R.string.service_phone);
					IntentHelper.toCall(ResetPasswordActivity.this, phone);
				}
			});
		}

	}

	private void initWidget() {
		et_input_old_password = (EditText) findViewById(R.id.et_input_old_password);
		et_input_new_password = (EditText) findViewById(R.id.et_input_new_password);
		et_input_new_password2 = (EditText) findViewById(R.id.et_input_new_password2);

		btn_submit_update = findViewById(R.id.btn_submit_update);

		// Uses the same app_type test as initHeader, so the button style matches the header style.
		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
			btn_submit_update
					.setBackgroundResource(R.drawable.act_login_register_bg);
		} else {
			btn_submit_update
					.setBackgroundResource(R.drawable.selector_bt_login_submit);
		}
		btn_submit_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestResetPassword();
			}
		});
	}

	/**
	 * The checks run in order, and the first one that fails shows its toast and sends nothing. For
	 * example, old "12345" with both new fields "abcdef" passes the empty, same-password and match
	 * checks, then stops at old length 5 < 6. Old "abcdef" with new "abcdef" stops at the
	 * same-password check before any length check.
	 */
	private void requestResetPassword() {

		final String old = et_input_old_password.getText().toString();
		final String newPw = et_input_new_password.getText().toString();
		final String newPw2 = et_input_new_password2.getText().toString();

		if (old == null || newPw == null || newPw2 == null || old.equals("")
				|| newPw.equals("") || newPw2.equals("")) {
			UiHelper.toast(this, "所有输入不能为空！");
			return;
		} else if (old.equals(newPw)) {
			UiHelper.toast(this, "新密码不能与旧密码相同！");
		} else if (!newPw2.equals(newPw)) {
			UiHelper.toast(this, "两次新密码输入不相同！");
		} else if (old.length() < 6) {
			UiHelper.toast(this, "请输入至少6位原密码！");
		} else if (newPw.length() < 6 || newPw2.length() < 6) {
			UiHelper.toast(this, "请输入至少6位新密码！");
		} else {
			// Both new-password entries are sent, although the local check has already required
			// them to be equal.
			final ModifyPassword request = new ModifyPassword(this, old, newPw,
					newPw2);

			Runnable callback = new Runnable() {

				@Override
				public void run() {

					// Only success is handled here; otherwise the callback does nothing and the
					// screen stays open.
					boolean isSuccess = request.isSuccessed();
					if (isSuccess) {

						UiHelper.toast(ResetPasswordActivity.this, "登录密码修改成功 !");

						// Replaces the password saved under last_login_password with the new one
						// and sets auto_login, so the saved login values match the changed
						// password.
						SharedPreferences sharedPreferences = JC258
								.getSharedPreferences();
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("last_login_password", newPw);
						editor.putBoolean("auto_login", true);
						// commit writes the preferences synchronously, so they are stored before
						// the activity finishes.
						editor.commit();

						ResetPasswordActivity.this.finish();

					}

				}
			};
			JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
					true, false);
			proxy.execute();
		}
	}
}
