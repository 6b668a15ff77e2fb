/*
 * Signs a user in with a user name and password. It restores the last user name and that user's
 * remember-password and auto-login flags from shared preferences, and may submit the login at
 * once. Input is checked, then a Login request runs through JcRequestProxy. On success the flags
 * and password are saved and the account is fetched, cached and broadcast before the activity
 * finishes. Fragment receivers are registered in onCreate and unregistered in onDestroy by the
 * same app_type branches. Third-party OAuth runs through the Umeng social service.
 */
package cn.jc258.android.ui.activity.tabversion;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.sys.Description;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.Login;
import cn.jc258.android.net.user.GetAccount;
import cn.jc258.android.net.user.GetDescription;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.login.FindPasswordActivity;
import cn.jc258.android.ui.activity.tabfragment.BlueFootballHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueMixHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueMoreFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueNbaBetHomeFragment;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.PreferencesUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.StringUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * Login Activity.
 */
public class BlueTabLoginActivity extends BaseActivity implements OnClickListener {
	public static final int REQUEST_CODE_LOGIN = 101;
	public static final String LOGIN_TYPE = "is_not_login";
	/**
	 * Preferences key under which requestAccount stores the fetched account's is_show_gyj value.
	 */
	public static final String IS_SHOW_GYJ = "is_show_gyj";

	/** 自动登陆,记住密码 是否被选中 */
	public static final String REMENBER_PASS = "remember_pass";
	/**
	 * REMENBER_PASS and AUTO_LOGIN are suffixes appended to a user name to form per-user keys,
	 * e.g. user "user1" gives the keys "user1remember_pass" and "user1auto_login".
	 */
	public static final String AUTO_LOGIN = "auto_login";
    /**
     * Serves both as the preferences key for the last user name and as the broadcast action sent
     * after a successful account fetch, which the BlueMoreFragment receiver is registered for.
     */
    public static final String LAST_LOGIN_USER = "last_login_user";
    /**
     * Preferences key for the stored password that initWidget puts into the password field.
     */
    public static final String LAST_LOGIN_PASSWORD = "last_login_password";
	/**
	 * Both flags are static, so their values carry across instances of this activity in the same
	 * process; initWidget reloads them only when a last user name is stored.
	 */
	private static boolean remember = true;

	private static boolean auto_login = true;

	/**
	 * Progress dialog created in ThirdAuth's onStart and dismissed by that listener's other
	 * callbacks.
	 */
	private Dialog dialog;
	String partner_site;
	/**
	 * Set true only when initWidget fills the password field from a remembered, non-empty
	 * password; autoLogin needs it before it submits.
	 */
	Boolean login_bool = false;
	private EditText login_edit_user = null;
	private EditText login_edit_password = null;
	private View login_bt_login = null;
	private LinearLayout login_bt_register2 = null;
	private TextView act_login_to_donate = null;
	private View login_find_password = null;

	private LinearLayout ll_show_password;
	// 记住密码
	private LinearLayout layout_remeber=null;
	private TextView img_auto_in;
	private TextView img_remeber_password;
	public LinearLayout ll_remember_click;
	public LinearLayout ll_auto_in;
	/**
	 * Starts true, so the first tap on ll_show_password switches the field to masked input.
	 */
	private boolean display_password = true;
	private SharedPreferences sharedPreferences = null;
	private TextView tv_login_regist;
	/**
	 * Last logged-in name read in initWidget and used as the per-user key prefix; doOnLoginClick
	 * and requestLogin use their own local user instead.
	 */
	String user = null;
	/**
	 * Umeng social service shared by ThirdAuth, login and getUserInfo.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetab_login_layout);
		// Must be set before initWidget and autoLogin, because both read from it.
		sharedPreferences = JC258.getSharedPreferences();
		initHeader();
		initWidget();
		// Runs after initWidget because it depends on the user and login_bool values set there,
		// and the login it may trigger reads the filled edit texts.
		autoLogin();	//登录
		requestDescription();
        // The BlueMoreFragment receiver is always registered; an app_type outside 0 to 3 registers
        // no home receiver, which matches the branches in onDestroy.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(LAST_LOGIN_USER);
        IntentFilter home = new IntentFilter();
        // 注册广播
        home.addAction(BlueMoreFragment.EXIT_LOGIN);
        //BlueMoreFragment 注册广播
        registerReceiver(BlueMoreFragment.mBroadcastReceiver, myIntentFilter);
        // 首页 注册广播
        if(JC258.app_type == 3){
            registerReceiver(BlueNbaBetHomeFragment.mBroadcastReceiver, home);
        }else if(JC258.app_type == 2){
            registerReceiver(BlueFootballHomeFragment.mBroadcastReceiver, home);
        }else if(JC258.app_type == 0){
            registerReceiver(BlueMixHomeFragment.mBroadcastReceiver, home);
        }else if(JC258.app_type == 1){
            registerReceiver(BlueMixHomeFragment.mBroadcastReceiver, home);
        }
	}
	@Override
	protected  void onResume(){
		super.onResume();
	}

    @Override
    protected  void onDestroy(){
        super.onDestroy();
        unregisterReceiver(BlueMoreFragment.mBroadcastReceiver);
        if(JC258.app_type == 3){
            unregisterReceiver(BlueNbaBetHomeFragment.mBroadcastReceiver);
        }else if(JC258.app_type == 2) {
            unregisterReceiver(BlueFootballHomeFragment.mBroadcastReceiver);
        }else if(JC258.app_type == 0 || JC258.app_type == 1){
            unregisterReceiver(BlueMixHomeFragment.mBroadcastReceiver);
        }

    }
	private void initHeader() {
		setHeaderTitle("用户登录");
		showLeftButton("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		showRightButton("", new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(BlueTabLoginActivity.this, BlueCallCenterActivity.class);
				startActivity(intent);
			}
		}, R.drawable.app_header_right_img_kf);
	}

	private void initWidget() {
		login_edit_user = (EditText) findViewById(R.id.login_edit_user);
		login_edit_password = (EditText) findViewById(R.id.login_edit_password);
		login_bt_register2 = (LinearLayout) findViewById(R.id.login_bt_register2);
		act_login_to_donate = (TextView) findViewById(R.id.act_login_to_donate);
		login_find_password = findViewById(R.id.login_find_password);
		ll_show_password = (LinearLayout) findViewById(R.id.ll_show_password);
		layout_remeber = (LinearLayout) findViewById(R.id.layout2);
		img_remeber_password = (TextView) findViewById(R.id.img_remeber_password2);
		img_auto_in = (TextView) findViewById(R.id.img_auto_in);
		ll_remember_click = (LinearLayout) findViewById(R.id.ll_remember_click);
		ll_auto_in=(LinearLayout) findViewById(R.id.ll_auto_in);
		login_bt_login = findViewById(R.id.login_bt_login);
		tv_login_regist = (TextView) findViewById(R.id.tv_login_regist);
		login_bt_login.setOnClickListener(this);
		login_bt_register2.setOnClickListener(this);
		login_find_password.setOnClickListener(this);
		ll_show_password.setOnClickListener(this);
		ll_remember_click.setOnClickListener(this);
		ll_auto_in.setOnClickListener(this);
		tv_login_regist.setOnClickListener(this);
		// A null or empty last user leaves the field blank and keeps the static flags as they are.
		user = sharedPreferences.getString(LAST_LOGIN_USER, null);
		if (!StringUtil.isEmpty(user)) {
			login_edit_user.setText(user);
			// With no stored flag for this user, both flags default to true.
			remember = sharedPreferences.getBoolean(user + REMENBER_PASS, true);
			auto_login = sharedPreferences.getBoolean(user + AUTO_LOGIN, true);
           				}

		String password = sharedPreferences.getString(LAST_LOGIN_PASSWORD, null);
        // When remember is off, the field is cleared even if a password is stored, so login_bool
        // stays false.
        if (!remember) {
           login_edit_password.setText("");
        } else if (!StringUtil.isEmpty(password)) {
			login_bool = true;
			login_edit_password.setText(password);
		}

        if(remember){
            img_remeber_password.setBackgroundResource(R.drawable.blue_act_login_auto_yes);
        }else{
            img_remeber_password.setBackgroundResource(R.drawable.blue_act_login_auto_no);
        }
        if(auto_login){
            img_auto_in.setBackgroundResource(R.drawable.blue_act_login_auto_yes);
        }else{
            img_auto_in.setBackgroundResource(R.drawable.blue_act_login_auto_no);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_find_password:
			doOnFindPasswordClick();
			break;
		case R.id.weixin_load:
			partner_site = "weixin";
			ThirdAuth(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.login_bt_login:
			doOnLoginClick();
			break;
		case R.id.ll_show_password:
			// Toggling is ignored while the password field is empty.
			if (!StringUtil.isEmpty(login_edit_password.getText().toString())) {
				if (display_password) {
					display_password = false;
					login_edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					display_password = true;
					login_edit_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
			break;
		case R.id.ll_remember_click:
			// Reloads the stored flags with default false, then flips remember. Turning remember
			// off also turns auto-login off, e.g. stored true/true becomes false/false and both
			// icons show "no". Turning it on leaves auto-login unchanged.
			if(!CheckUtil.isEmpty(user)){
				auto_login = sharedPreferences.getBoolean(user + AUTO_LOGIN, false);
				remember = sharedPreferences.getBoolean(user + REMENBER_PASS, false);
			}
			Editor editor = sharedPreferences.edit();
			if(remember){
				img_remeber_password.setBackgroundResource(R.drawable.blue_act_login_auto_no);
				img_auto_in.setBackgroundResource(R.drawable.blue_act_login_auto_no);
				remember=remember?false:true;
				auto_login = false;
			}else{
				img_remeber_password.setBackgroundResource(R.drawable.blue_act_login_auto_yes);
				remember=remember?false:true;
			}
			// Without a known last user the new flags live only in the static fields; the commit
			// then writes nothing.
			if(!CheckUtil.isEmpty(user)){
				editor.putBoolean(user + REMENBER_PASS, remember);
				editor.putBoolean(user + AUTO_LOGIN, auto_login);
			}
			editor.commit();
			break;
		case R.id.ll_auto_in://自动登录
			// Turning auto-login on also forces remember on, since auto-login needs a saved
			// password; turning it off leaves remember as it is.
			if(!CheckUtil.isEmpty(user)){
				auto_login = sharedPreferences.getBoolean(user + AUTO_LOGIN, false);
				remember = sharedPreferences.getBoolean(user + REMENBER_PASS, true);
			}
			if(auto_login){
				img_auto_in.setBackgroundResource(R.drawable.blue_act_login_auto_no);
				auto_login=auto_login?false:true;
			}else{
				img_auto_in.setBackgroundResource(R.drawable.blue_act_login_auto_yes);
				img_remeber_password.setBackgroundResource(R.drawable.blue_act_login_auto_yes);
				auto_login=auto_login?false:true;
				remember = true;
            }
			Editor editor_auto = sharedPreferences.edit();
			if(!CheckUtil.isEmpty(user)){
				editor_auto.putBoolean(user + AUTO_LOGIN, auto_login);
				editor_auto.putBoolean(user + REMENBER_PASS, remember);
			}
			editor_auto.commit();
			break;
		case R.id.login_bt_register2:
			doOnRegisterClick();
			break;

		default:
			break;
		}
	}

	/**
	 * Starts OAuth for the given platform. The progress dialog opens in onStart and is dismissed
	 * on error, completion or cancel; the result is only logged.
	 */
	private void ThirdAuth(final SHARE_MEDIA platform) {
		mController.doOauthVerify(BlueTabLoginActivity.this, platform, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				dialog = UiHelper.showCenterProgressDialog(BlueTabLoginActivity.this, "授权中...", true);
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				dialog.dismiss();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// 只记录字段名，不记录授权令牌
				Log.d("LLLLLLLLLLLL", value.keySet().toString());
				dialog.dismiss();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(BlueTabLoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
	}

	/**
	 * 自动登陆
	 */
	private void autoLogin() {
		// Rereads the flag with default false, unlike initWidget's default of true. A user with no
		// stored auto-login flag is therefore not logged in here.
		if(!CheckUtil.isEmpty(user)){
			auto_login = sharedPreferences.getBoolean(user + AUTO_LOGIN, false);
			if (auto_login && login_bool) {
				doOnLoginClick();
			}
		}
	}

	/**
	 * 登录
	 */
	private void doOnLoginClick() {
		// The user name is trimmed before it is checked; the password is checked as typed.
		String user = login_edit_user.getText().toString();
		String password = login_edit_password.getText().toString();
		user=checkUserInput(user);
		if (StringUtil.isEmpty(user)) {
			UiHelper.toast(getApplicationContext(), "请输入用户名!");
		} else if (user.length() < 2 || user.length() > 20) {//用户名长度为2-20位
			UiHelper.toast(getApplicationContext(), "请输入2-20位用户名或11位手机号码！");
		} else if (StringUtil.isEmpty(password)) {
			UiHelper.toast(getApplicationContext(), "请输入密码!");
		} else if (password.length() < 6 || password.length() > 16) {
			UiHelper.toast(getApplicationContext(), "请输入6-16位密码！");
		} else {
			requestLogin(user, password);
		}
	}

	/**
	 * Because trim already strips leading and trailing whitespace, the loops only repeat that
	 * step, e.g. "  ab " becomes "ab".
	 */
	public String checkUserInput(String str){
		String s1=str.trim();
		while(s1.startsWith(" ")){
			s1=s1.substring(1,s1.length()).trim();
		}
		while(s1.endsWith(" ")){
			s1=s1.substring(0,s1.length()-1).trim();
		}
		return s1;
	}
	private void doOnRegisterClick() {
		Intent intent = new Intent(BlueTabLoginActivity.this, BlueRegisterActivity.class);
		startActivity(intent);
	}

	private void doOnFindPasswordClick() {
		Intent intent = new Intent(BlueTabLoginActivity.this, FindPasswordActivity.class);
		startActivity(intent);
	}

	/**
	 * 发送请求，登陆
	 * 
	 * @param user
	 *            用户
	 * @param password
	 *            密码
	 */
	private void requestLogin(final String user, final String password) {
		// The callback runs after the proxy finishes the request.
		final Login request = new Login(BlueTabLoginActivity.this, user, password);
		Runnable callback = new Runnable() {
			@Override
			public void run() {

				// Stored per-user flags win; the in-memory values serve only as defaults when
				// nothing is stored.
				if(!CheckUtil.isEmpty(user)){
					auto_login = sharedPreferences.getBoolean(user + AUTO_LOGIN, auto_login);
					remember = sharedPreferences.getBoolean(user + REMENBER_PASS, remember);
				}
				Editor editor = sharedPreferences.edit();
				// The user name is saved as the last user whether or not the login succeeds.
				editor.putString(LAST_LOGIN_USER, user);

				boolean isSuccess = request.isSuccessed();
				if (isSuccess) {
					// When remember is off the password is first blanked, but an enabled
					// auto_login below writes it back, because auto-login needs the stored
					// password.
					if(remember){
						editor.putString(LAST_LOGIN_PASSWORD, password);
						editor.putBoolean(user + REMENBER_PASS, true);
					}else{
						editor.putString(LAST_LOGIN_PASSWORD, "");
						if(!CheckUtil.isEmpty(user)){
							editor.putBoolean(user + REMENBER_PASS, false);
						}
					}

					if(auto_login){
						editor.putString(LAST_LOGIN_PASSWORD, password);
						if(!CheckUtil.isEmpty(user)){
							editor.putBoolean(user + AUTO_LOGIN, true);
						}
					}else{
						if(!CheckUtil.isEmpty(user)){
							editor.putBoolean(user + AUTO_LOGIN, false);
						}
					}

					// A successful login counts as complete only after the account fetch succeeds.
					requestAccount();
				} else {
					// With SharedPreferences, putting null removes the key, so the next launch has
					// no password, leaves login_bool false and skips auto-login.
					editor.putString(LAST_LOGIN_PASSWORD, null);
				}
				editor.commit();
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.execute();
	}

	/**
	 * 发送请求，获取款户信息
	 */
	private void requestAccount() {
		Log.d("requestAccount()", "  22222");
		final GetAccount request = new GetAccount(this, true);
		Runnable callback = new Runnable() {// 获取用户数据
			@Override
			public void run() {
				// A null account is reported as a login failure even though the login request
				// succeeded, and the activity stays open.
				Account account = request.getAccount();
                if (account != null) {
                    CacheDao.cacheAccount(account);
                    UiHelper.toast(BlueTabLoginActivity.this, "登录成功");
                    //成功后发送广播
                    Intent mIntent = new Intent(LAST_LOGIN_USER);
                    Intent home = new Intent(BlueMoreFragment.EXIT_LOGIN);
                    sendBroadcast(mIntent);
                    sendBroadcast(home);
                    Lg.d("test", "==========>requestAccount.is_show_gyj" + account.is_show_gyj + ",====>account.name====>" + account.user_name);
                    PreferencesUtil.putPreferences(IS_SHOW_GYJ, account.is_show_gyj);
                    // Finishing leads to onDestroy, which unregisters the receivers registered in
                    // onCreate.
                    finish();
                } else {
                    UiHelper.toast(BlueTabLoginActivity.this, "登录失败");
                }
            }
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.setProgressPrompt("正在请求账户信息，请稍候...");
		proxy.execute();
	}

	private void requestDescription() {
		final GetDescription request = new GetDescription(this);
		Runnable callback = new Runnable() {

			@Override
			public void run() {
				// The text view is shown only when a description arrives; its text is replaced
				// only when signup is non-empty, otherwise the layout's text stays.
				Description description = request.getDescriptionDetail();
				if (!CheckUtil.isEmpty(description)) {
					act_login_to_donate.setVisibility(View.VISIBLE);
					if (!CheckUtil.isEmpty(description.signup)) {
						act_login_to_donate.setText(description.signup);
					}

				} else {
					act_login_to_donate.setVisibility(View.GONE);
				}

			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.execute();

	}

	/**
	 * 根据不同的平台进行登陆授权
	 * 
	 * @param platform
	 *            平台
	 */
	private void login(SHARE_MEDIA platform) {
		// After OAuth succeeds, platform info is fetched only if the returned bundle holds a
		// non-empty "uid".
		mController.doOauthVerify(BlueTabLoginActivity.this, platform, new UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// 获取相关授权信息
				Toast.makeText(BlueTabLoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
				// 只记录字段名，不记录授权令牌
				Log.d("LLLLLLLLLLLL", value.keySet().toString());
				String uid = value.getString("uid");
				if (!TextUtils.isEmpty(uid)) {
					getUserInfo(platform);
				} else {
					Toast.makeText(BlueTabLoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}

	/**
	 * 获取授权用户的相关数据
	 */
	private void getUserInfo(SHARE_MEDIA platform) {
		// A non-null info map is logged and shown in a toast; the status code is not checked.
		mController.getPlatformInfo(BlueTabLoginActivity.this, platform, new UMDataListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if (info != null) {
					Log.d("#########", "##########" + info.toString());
					Toast.makeText(BlueTabLoginActivity.this, info.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
