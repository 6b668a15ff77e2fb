/*
 * A login screen. It validates the typed user name and password and sends a Login request through
 * JcRequestProxy. On success it sends a GetAccount request, caches the result and closes the
 * screen. Shared preferences hold the last user name, the last password and the auto-login flag.
 * initWidget reads them to prefill the form and the check image, a tap on layout2 flips the flag,
 * and the Login callback decides whether the password is kept. Registration replaces this screen,
 * while password recovery opens on top of it.
 */
package cn.jc258.android.ui.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.Login;
import cn.jc258.android.net.user.GetAccount;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.PreferencesUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.StringUtil;

/**
 * 登录界面
 * 
 * 
 */
public class LoginActivity extends BaseActivity implements OnClickListener {
	private EditText login_edit_user = null;
	private EditText login_edit_password = null;
	private View login_bt_login = null;
	private View login_bt_register = null;
	private View login_find_password = null;
	private Button btn_show_password = null;
	/**
	 * Starts true, so the first tap with text present masks the field and relabels the button.
	 */
	private boolean display_password = true;
	private LinearLayout layout_remeber = null;// 自动登录
	/**
	 * The same store as JC258.getSharedPreferences(). It is set in onCreate before initWidget
	 * reads it.
	 */
	private SharedPreferences sharedPreferences = null;// 自动登录标志
	private ImageView img_remeber_password = null;// 状态图片

	/**
	 * Preference keys. AUTO_LOGIN is written by the layout2 toggle and read again in the login
	 * callback; the two LAST_LOGIN keys are written in that callback and read in initWidget.
	 */
	public static final String AUTO_LOGIN = "auto_login";
	public static final String LAST_LOGIN_USER = "last_login_user";
	public static final String LAST_LOGIN_PASSWORD = "last_login_password";
	public static final String IS_SHOW_GYJ = "is_show_gyj";
	public static final int REQUEST_CODE_LOGIN=101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		sharedPreferences = JC258.getSharedPreferences();
		
		initHeader();
		initWidget();
	}

	private void initHeader() {
		setHeaderTitle("用户登录");
		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		showRightButton("客服电话", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number comes from the service_phone string resource and is handed to
				// IntentHelper.toCall.
				String phone = getResources().getString(R.string.service_phone);
				IntentHelper.toCall(LoginActivity.this, phone);
			}
		});
	}

	private void initWidget() {
		login_edit_user = (EditText) findViewById(R.id.login_edit_user);
		login_edit_password = (EditText) findViewById(R.id.login_edit_password);
		login_bt_login = findViewById(R.id.login_bt_login);
		login_bt_register = findViewById(R.id.login_bt_register);
		login_find_password = findViewById(R.id.login_find_password);
		btn_show_password = (Button) findViewById(R.id.btn_show_password);
		layout_remeber = (LinearLayout) findViewById(R.id.layout2);
		img_remeber_password = (ImageView) findViewById(R.id.img_remeber_password);

		login_bt_login.setOnClickListener(this);
		login_bt_register.setOnClickListener(this);
		login_find_password.setOnClickListener(this);
		btn_show_password.setOnClickListener(this);
		layout_remeber.setOnClickListener(this);

		// 初始化登录账号和密码
		String user = JC258.getSharedPreferences().getString(LAST_LOGIN_USER, null);
		// An empty or missing stored value leaves the field as the layout defines it.
		if (!StringUtil.isEmpty(user)) {
			login_edit_user.setText(user);
		}
		String password = JC258.getSharedPreferences().getString(LAST_LOGIN_PASSWORD, null);
		if (!StringUtil.isEmpty(password)) {
			login_edit_password.setText(password);
		}

		// 初始化自动登录标志
		boolean auto_login = sharedPreferences.getBoolean(AUTO_LOGIN, false);
		Log.d("tg", "LoginActivity/auto login/init/" + auto_login);
		if (auto_login) {
			img_remeber_password.setBackgroundResource(R.drawable.act_login_img_remeber);
		} else {
			img_remeber_password.setBackgroundResource(R.drawable.act_login_img_no_remeber);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_bt_login:
			doOnLoginClick();
			break;
		case R.id.login_bt_register:
			doOnRegisterClick();
			break;
		case R.id.login_find_password:
			doOnFindPasswordClick();
			break;
		case R.id.btn_show_password:
			// Taps are ignored while the password field is empty. The button label names the
			// action the next tap will perform.
			if (!StringUtil.isEmpty(login_edit_password.getText().toString())) {
				if (display_password) {
					display_password = false;
					login_edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					btn_show_password.setText("显示");
				} else {
					display_password = true;
					login_edit_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					btn_show_password.setText("隐藏");
				}
			}
			break;
		case R.id.layout2:
			// Each tap reads the stored flag, inverts it and commits it at once, so the choice is
			// saved even if the user never logs in.
			boolean auto_login = sharedPreferences.getBoolean(AUTO_LOGIN, false);
			auto_login = !auto_login;// 更新状态

			Editor editor = sharedPreferences.edit();
			if (auto_login) {
				img_remeber_password.setBackgroundResource(R.drawable.act_login_img_remeber);
			} else {
				img_remeber_password.setBackgroundResource(R.drawable.act_login_img_no_remeber);
			}
			editor.putBoolean(AUTO_LOGIN, auto_login);
			editor.commit();
			Log.d("tg", "LoginActivity/auto login/update/" + auto_login);
			break;
		}
	}

	/**
	 * 判断自动登录
	 */
	private void autoLogin() {
		boolean isAuto = sharedPreferences.getBoolean(AUTO_LOGIN, false);
		if (isAuto) {
			doOnLoginClick();
		}
	}

	private void doOnLoginClick() {
		String user = login_edit_user.getText().toString();
		String password = login_edit_password.getText().toString();
		// Only the user name is trimmed. The password is checked exactly as typed, so spaces count
		// toward its length.
		user = checkUserInput(user);//去除多余的空格

		if (StringUtil.isEmpty(user)) {
			UiHelper.toast(getApplicationContext(), "请输入用户名!");
			return;
		}

		// Length is counted after trimming. For example, "  a  " becomes "a" and fails with 1
		// character; 21 characters also fail, while 2 to 20 pass.
		if (user.length() < 2 || user.length() > 20) {
			UiHelper.toast(getApplicationContext(), "请输入2-20位用户名或11位手机号码！");
			return;
		}

		if (StringUtil.isEmpty(password)) {
			UiHelper.toast(getApplicationContext(), "请输入密码!");
			return;
		}
		// The range is inclusive from 6 to 16: a 5-character password is rejected and a
		// 16-character one is accepted.
		if (password.length() < 6 || password.length() > 16) {
			UiHelper.toast(getApplicationContext(), "请输入6-16位密码！");
			return;
		}

		requestLogin(user, password);
	}

	/**
	 * 去除多余的空格
	 * 
	 * @param text
	 */
	public String checkUserInput(String text) {
		// trim() drops spaces and control characters at both ends, and the loops then strip any
		// leading or trailing space still left. Inner spaces stay, so "  ab c " returns "ab c". A
		// null text throws.
		String str = text.trim();
		// 去除多余前缀的空格
		while (str.startsWith(" ")) {
			str = str.substring(1, str.length()).trim();
		}

		// 去除多余后缀的空格
		while (str.endsWith(" ")) {
			str = str.substring(0, str.length() - 1).trim();
		}

		return str;
	}

	private void doOnRegisterClick() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
		// The login screen closes, so leaving RegisterActivity does not return here.
		finish();
	}

	private void doOnFindPasswordClick() {
		Intent intent = new Intent(this, FindPasswordActivity.class);
		startActivity(intent);
	}

	private void requestLogin(final String user, final String password) {
		// user and password are final so the callback stores exactly the values that were sent.
		final Login request = new Login(this, user, password);
		Runnable callback = new Runnable() {

			@Override
			public void run() {
				// 读取自动登录标志位
				boolean isAuto = sharedPreferences.getBoolean(AUTO_LOGIN, false);
				Log.d("tg", "LoginActivity/auto login/read/" + isAuto);

				Editor editor = sharedPreferences.edit();
				// The user name is stored whether or not login succeeds, so the next visit
				// prefills it.
				editor.putString(LAST_LOGIN_USER, user);

				// 判断是否登陆成功
				boolean isSuccess = request.isSuccessed();
				if (isSuccess) {
					// The password is kept only when login succeeds and auto-login is on. Passing
					// null to putString removes the key, which clears any password saved earlier.
					if (isAuto) {
						editor.putString(LAST_LOGIN_PASSWORD, password);
					} else {
						editor.putString(LAST_LOGIN_PASSWORD, null);
					}
					// The account request starts before commit; the commit below still runs inside
					// this callback.
					requestAccount();
				} else {
					editor.putString(LAST_LOGIN_PASSWORD, null);
				}
				editor.commit();
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.execute();
	}

	private void requestAccount() {
		final GetAccount request = new GetAccount(this, true);
		Runnable callback = new Runnable() {

			@Override
			public void run() {
				Account account = request.getAccount();
				// A null account leaves the screen open and shows a failure toast.
				if (account != null) {
					// The account is cached first. Then the is_show_gyj value is written to
					// preferences under IS_SHOW_GYJ before this screen closes.
					CacheDao.cacheAccount(account);
					UiHelper.toast(LoginActivity.this, "登录成功!");
					Lg.d("=========", "==========>account.is_show_gyj"
							+ account.is_show_gyj);
					PreferencesUtil.putPreferences(IS_SHOW_GYJ, account.is_show_gyj);
					LoginActivity.this.finish();
				} else {
					UiHelper.toast(LoginActivity.this, "登录失败!");
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.setProgressPrompt("正在请求账户信息，请稍候...");
		proxy.execute();
	}

}
