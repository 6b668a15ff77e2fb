/*
 * Screen where a user enters a real name, an ID card number and a withdrawal password; the input
 * is checked on the device and then saved through a request. onCreate builds the header and
 * widgets, shows a user name passed in the intent, and starts a profile fetch. That fetch's
 * callback stores the result in entity and refreshes the displayed name. Pressing save fetches the
 * profile again and runs checkEdit, which writes the trimmed inputs into entity and passes it to
 * setUserInfo only when every check passes. A successful save shows a toast and closes the screen.
 */
package cn.jc258.android.ui.activity.newversion;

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
import cn.jc258.android.net.user.GetInitProfile;
import cn.jc258.android.net.user.GetProfileInfo;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.tabversion.BlueCallCenterActivity;
import cn.jc258.android.util.StringUtil;

import com.zaldaria.android.mix.R;

public class CompleteAwardActivity extends BaseActivity implements
		OnClickListener {
	private EditText et_ca_true_name, et_ca_id_card, et_ca_pwd_cash,
			et_ca_sure_pwd_cash,et_ca_mail;
	private Button complete_award_save;
	private TextView tv_ca_user_name;
	/**
	 * Profile loaded by the reqUserInfo callback, or created by checkEdit. checkEdit overwrites
	 * its real_name, id_card and protected_password with the form values, so any other loaded
	 * fields go to GetInitProfile unchanged.
	 */
	private ProfileInfoEntity entity;
	private TextView tv_ca_bottom_info;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_complete_award);
		initHeader();
		initWidget();
		// Name supplied by the launching screen under USER_NAME_KEY. When StringUtil.isEmpty
		// reports it empty, the label keeps its layout text until the profile callback fills it.
		String name = getIntent().getStringExtra(
				CompleteAwardActivity.USER_NAME_KEY);
		if (!StringUtil.isEmpty(name)) {
			tv_ca_user_name.setText(name);
		}
		// Fills entity; until this request's callback runs, entity stays null and checkEdit
		// starts from a new one.
		reqUserInfo();
	}

	private void initHeader() {
		setHeaderTitle("完善领奖信息");
		showLeftButton("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// App types 4, 5 and 6 open CallCenterActivity; every other value opens
		// BlueCallCenterActivity. Both buttons use the same icon.
		if (JC258.app_type == 4 || JC258.app_type==5 || JC258.app_type==6) {
			showRightButton("", new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							CompleteAwardActivity.this,
							CallCenterActivity.class);
					startActivity(intent);
				}
			}, R.drawable.app_header_right_img_kf);
		}else {
			showRightButton("", new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							CompleteAwardActivity.this,
							BlueCallCenterActivity.class);
					startActivity(intent);
				}
			}, R.drawable.app_header_right_img_kf);
		}
	}

	private void initWidget() {
		tv_ca_user_name = (TextView) findViewById(R.id.tv_ca_user_name);
		et_ca_true_name = (EditText) findViewById(R.id.et_ca_true_name);
		et_ca_id_card = (EditText) findViewById(R.id.et_ca_id_card);
		et_ca_pwd_cash = (EditText) findViewById(R.id.et_ca_pwd_cash);
		et_ca_sure_pwd_cash = (EditText) findViewById(R.id.et_ca_sure_pwd_cash);
		complete_award_save = (Button) findViewById(R.id.complete_award_save);
		tv_ca_bottom_info = (TextView) findViewById(R.id.tv_ca_bottom_info);
		tv_ca_bottom_info.setText("如有疑问请登录lottery.example申请重置\n或致电客服：4000-000-000");
		complete_award_save.setOnClickListener(this);
		// The same three app types keep the layout's button background; all others get the blue
		// pressed drawable.
		if (JC258.app_type != 4 && JC258.app_type != 5 && JC258.app_type != 6) {
			complete_award_save
					.setBackgroundResource(R.drawable.blue_btn_pressed);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.complete_award_save:
			// This fetch is asynchronous, so checkEdit below still works on the previously loaded
			// entity, or a new one before the first load; the reply later replaces entity with a
			// fresh object.
			reqUserInfo();
			checkEdit();
			break;

		default:
			break;
		}
	}

	/**
	 * 判断用户输入信息。
	 */
	private void checkEdit() {
		// The checks run in a fixed order and stop at the first failure, each showing one short
		// toast: non-empty name, name length 2 to 20, ID card of exactly 18 characters, non-empty
		// password, non-empty confirmation, then matching passwords.
		if (entity == null) {
			entity = new ProfileInfoEntity();
		}
		// Inputs are trimmed before they are checked and stored, so "  ab " counts as the
		// two-character name "ab" and outer spaces never reach the saved password.
		entity.real_name = et_ca_true_name.getText().toString().trim();
		entity.id_card = et_ca_id_card.getText().toString().trim();
		entity.protected_password = et_ca_pwd_cash.getText().toString().trim();
		String pwdOk = et_ca_sure_pwd_cash.getText().toString().trim();
		if (TextUtils.isEmpty(entity.real_name)) {
			Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
		} else {
			// length() counts UTF-16 chars, so a two-character Chinese name passes and a
			// 21-character name fails.
			if (entity.real_name.length() < 2 || entity.real_name.length() > 20) {
				Toast.makeText(this, "真实姓名必须是2-20位", Toast.LENGTH_SHORT).show();
			} else {
				// Only the length is checked here, so any 18 characters pass, digits or not.
				if (TextUtils.isEmpty(entity.id_card) || entity.id_card.length()!=18) {
					Toast.makeText(this, "请输入真实的身份证号", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (TextUtils.isEmpty(entity.protected_password)) {
						Toast.makeText(this, "请输入提款密码", Toast.LENGTH_SHORT).show();
					} else {
						if (TextUtils.isEmpty(pwdOk)) {
							Toast.makeText(this, "请再次输入提款密码", Toast.LENGTH_SHORT)
									.show();
						} else {
							// The comparison uses trimmed values, so two entries that differ only
							// in outer spaces count as equal.
							if (!entity.protected_password.equals(pwdOk)) {
								Toast.makeText(this, "两次密码输入不一致",
										Toast.LENGTH_SHORT).show();
							} else {
								// Reached only when all six checks have passed.
								setUserInfo(entity);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 保存完善信息。
	 */
	private void setUserInfo(ProfileInfoEntity entity) {
		final GetInitProfile request = new GetInitProfile(this, entity);
		Runnable postRun = new Runnable() {
			@Override
			public void run() {
				// Runs once the save request ends. When getIsRequestOk is false this callback does
				// nothing, and the form stays open for another try.
				if (request.getIsRequestOk()) {
					Toast.makeText(CompleteAwardActivity.this, "完善领奖信息成功",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, postRun,
				false, false);
		proxy.execute();
	}

	private void jumpSureInfo() {
		Intent intent = new Intent(this, PersonalInfoActivity.class);
		startActivity(intent);
	}

	private void reqUserInfo() {
		final GetProfileInfo request = new GetProfileInfo(this);
		Runnable postRun = new Runnable() {
			@Override
			public void run() {
				// A null profile leaves entity and the name label as they were.
				ProfileInfoEntity profileInfoEntity = request.getProfileInfo();
				if (profileInfoEntity != null) {
					initUserInfo(profileInfoEntity);
					// Replacing entity discards what checkEdit wrote into the old object; the next
					// checkEdit copies the form values into the new one.
					entity = profileInfoEntity;
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, postRun, true,
				false);
		proxy.execute();
	}

	private void initUserInfo(ProfileInfoEntity profileInfoEntity) {
		// An empty user_name keeps whatever name the intent supplied.
		if (!TextUtils.isEmpty(profileInfoEntity.user_name)) {
			tv_ca_user_name.setText(profileInfoEntity.user_name);
		}
	}

	/**
	 * Intent extra key read in onCreate for the user name shown at the top.
	 */
	public static final String USER_NAME_KEY = "user_name_key";
	public static final String IS_COMPLETE = "is_complete";
}
