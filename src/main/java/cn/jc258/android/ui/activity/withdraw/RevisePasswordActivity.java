/*
 * Lets the user change the withdrawal password. onCreate binds the views, wires the header and
 * confirm button, then fetches the profile. If the profile has is_complete equal to 0, a dialog
 * either closes the screen or sends the user to a profile-completion screen chosen by
 * JC258.app_type. The confirm button checks the three fields locally and only then sends the old
 * and the repeated new password through a GetModifyProtectedPassword request; a successful
 * response shows a toast and closes the screen.
 */
package cn.jc258.android.ui.activity.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.ProfileInfoEntity;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetModifyProtectedPassword;
import cn.jc258.android.net.user.GetProfileInfo;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.newversion.CompleteAwardActivity;
import cn.jc258.android.ui.activity.other.HelpActivity;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;

public class RevisePasswordActivity extends BaseActivity implements
		OnClickListener {

	private Button bt_revisepas_reviseok;
	private EditText et_revisepas_oldpassword;
	private EditText et_revisepas_newpassword;
	/**
	 * Confirmation field; its trimmed text must equal the new-password field before any request is
	 * sent.
	 */
	private EditText et_revisepas_newpasswordb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revise_password);
		initWidget();
		setWidgetState();
		getUserInfo();
	}

	private void setWidgetState() {

		setHeaderTitle("修改提现密码");

		showLeftButton("返回", new OnClickListener() {

			@Override
			public void onClick(View view) {
				RevisePasswordActivity.this.finish();
			}
		});

		showRightButton("帮助", new OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(),
						HelpActivity.class));
					
				}
			
		});
		
		bt_revisepas_reviseok.setOnClickListener(this);
	}

	private void initWidget() {
		TextView et_revisepas_oldpassword_text = (TextView) findViewById(R.id.et_revisepas_oldpassword_text);
		et_revisepas_oldpassword = (EditText) findViewById(R.id.et_revisepas_oldpassword);
		et_revisepas_newpassword = (EditText) findViewById(R.id.et_revisepas_newpassword);
		et_revisepas_newpasswordb = (EditText) findViewById(R.id.et_revisepas_newpasswordb);
		bt_revisepas_reviseok = (Button) findViewById(R.id.bt_revisepas_reviseok);
		
		// App types 4, 5 and 6 get a different button background; the same three values also pick
		// the completion screen in setData.
		if(JC258.app_type == 4
				|| JC258.app_type == 5
				|| JC258.app_type == 6) {
			bt_revisepas_reviseok.setBackgroundResource(R.drawable.act_login_register_bg);
		} else {
			bt_revisepas_reviseok.setBackgroundResource(R.drawable.red_button);
		}

		// The label is made focusable, also in touch mode; the value returned by findFocus is not
		// used.
		et_revisepas_oldpassword_text.setFocusable(true);
		et_revisepas_oldpassword_text.setFocusableInTouchMode(true);
		et_revisepas_oldpassword_text.findFocus();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Header ids are handled here as well as by the anonymous listeners set in setWidgetState,
		// and both close the screen or open help the same way.
		case R.id.app_header_left_button:
			finish();
			break;

		case R.id.app_header_right_button:
				startActivity(new Intent(getApplicationContext(),
						HelpActivity.class));
			break;

		case R.id.bt_revisepas_reviseok:

			// All three inputs are trimmed, so leading or trailing spaces never reach the request
			// and a spaces-only entry counts as empty.
			String oldPwd = et_revisepas_oldpassword.getText().toString()
					.trim();
			String newPwd = et_revisepas_newpassword.getText().toString()
					.trim();
			String newPwddb = et_revisepas_newpasswordb.getText().toString()
					.trim();

			// Checks run in field order and stop at the first failure; each shows a short toast
			// (duration 0 is Toast.LENGTH_SHORT) and leaves through break without sending
			// anything.
			if (TextUtils.isEmpty(oldPwd)) {
				Toast.makeText(getApplicationContext(), "请输入原提现密码", 0)
						.show();
				break;
			} else if (TextUtils.isEmpty(newPwd)) {
				Toast.makeText(getApplicationContext(), "请输入新提现密码", 0)
				.show();
				break;
			} else if (TextUtils.isEmpty(newPwddb)) {
				Toast.makeText(getApplicationContext(), "请再次输入新提现密码", 0)
				.show();
				break;
			} else if (!newPwd.equals(newPwddb)) {
				Toast.makeText(getApplicationContext(), "两次密码输入不一致", 0)
				.show();
				break;
			}
			// Reached only when every check passed, so newPwddb equals newPwd here. Control then
			// falls into default, which only breaks.
			UpdatePwd(oldPwd, newPwddb);

		default:
			break;
		}
	}
	
	/**
	 * Only is_complete == 0 leads to any action; other values leave the form as it is. The first
	 * dialog listener closes the screen; the second passes the user name (and, outside app types 4
	 * to 6, the email and mobile too) to a completion screen and closes this one.
	 */
	private void setData(ProfileInfoEntity profileInfoEntity) {
		if (profileInfoEntity.is_complete == 0) {
			UiHelper.buildCustomAffirmDialog(this, "提示", "请先完善个人资料",
					new OnClickListener() {

						@Override
						public void onClick(View view) {
							RevisePasswordActivity.this.finish();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							
							if(JC258.app_type == 4
									|| JC258.app_type == 5
									|| JC258.app_type == 6) {
								Intent i3 = new Intent(getApplicationContext(),
										CompleteAwardActivity.class);
								i3.putExtra("user_name_key",
										profileInfoEntity.user_name);
								startActivity(i3);
								RevisePasswordActivity.this.finish();
							} else {
								Intent intent = new Intent(getApplicationContext(),
										PerfectMyinfoActivity.class);
								intent.putExtra("perfect-name",
										profileInfoEntity.user_name);
								intent.putExtra("perfect-email",
										profileInfoEntity.email);
								intent.putExtra("perfect-mobile",
										profileInfoEntity.mobile);
								startActivity(intent);
								RevisePasswordActivity.this.finish();
							}
						}
					});

		}
	}
	/**
	 * 
	 * 获取用户资料，资料未完善时提示用户完善
	 */
	private void getUserInfo() {
		final GetProfileInfo request = new GetProfileInfo(this);
		Runnable callBack = new Runnable() {

			@Override
			public void run() {
				ProfileInfoEntity profileInfoEntity = request.getProfileInfo();
				// A null result is skipped, so setData never receives null.
				if (profileInfoEntity != null) {
					setData(profileInfoEntity);
				}

			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callBack,
				true, false);
		proxy.execute();
	}

	/**
	 * Builds the request from the old and new password and runs it through JcRequestProxy; the
	 * callback then reads the request's outcome.
	 */
	private void UpdatePwd(String old_password, String password) {
		final GetModifyProtectedPassword request = new GetModifyProtectedPassword(
				RevisePasswordActivity.this, old_password, password);

		Runnable callBack = new Runnable() {

			@Override
			public void run() {

				boolean isRequestOk = request.getIsRequestOk();
				// When the request is not OK nothing happens here, so the form stays open with its
				// input for another try.
				if (isRequestOk) {

					Toast.makeText(getApplicationContext(), "提现密码修改成功！", 0)
							.show();
					RevisePasswordActivity.this.finish();

				}
			}
		};
		
		JcRequestProxy proxy = new JcRequestProxy(this, request, callBack,
				true, false);
		proxy.execute();
	}
}
