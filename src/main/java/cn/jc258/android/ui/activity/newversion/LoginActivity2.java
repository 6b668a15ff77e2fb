/*
 * Runs the login screen: it checks a typed user name and password, sends a login request, and on
 * success fetches the account, caches it, broadcasts the login to the home screens and closes. The
 * last user name, the remembered password and per-user remember/auto-login flags live in
 * SharedPreferences, read by initWidget during onCreate so that autoLogin can submit the form at
 * once. QQ and WeChat OAuth (openid) and Alipay (a server-supplied auth string run through
 * AuthTask on a worker thread, with the result posted back to mHandler) both end in ThirdLogin.
 * ThirdLogin either fetches the account or opens third-party registration. Every network call goes
 * through JcRequestProxy with a Runnable that reads the request's result.
 */
package cn.jc258.android.ui.activity.newversion;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.sys.Description;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.ALiLogin;
import cn.jc258.android.net.sys.AuthResult;
import cn.jc258.android.net.sys.Login;
import cn.jc258.android.net.sys.ThirdLogin;
import cn.jc258.android.net.user.GetAccount;
import cn.jc258.android.net.user.GetDescription;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.login.FindPasswordActivity;
import cn.jc258.android.ui.activity.tabfragment.GreenBallFansHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenMoreFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenNbaHomeFragment;
import cn.jc258.android.ui.activity.tabversion.ThirdRegisterActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.PreferencesUtil;

import com.alipay.sdk.app.AuthTask;
import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.StringUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * Each clickable view on the screen uses this activity as its listener, and onClick dispatches on
 * the view id.
 */
public class LoginActivity2 extends BaseActivity implements OnClickListener {

	public static final int REQUEST_CODE_LOGIN = 101;
	// 存储处理键。
	public static final String LOGIN_TYPE = "is_not_login";// 登录。
	/**
	 * Used both as the preference key for the last user name and as the broadcast action sent to
	 * the home screen after login.
	 */
	public static final String LAST_LOGIN_USER = "last_login_user";// 上次登录用户
	/**
	 * A single global key rather than a per-user one, so only the most recent user's password is
	 * ever stored.
	 */
	public static final String LAST_LOGIN_PASSWORD = "last_login_password";// 上次登录密码
	/**
	 * This and AUTO_LOGIN are suffixes appended to the user name, e.g. user "abc" gives the key
	 * "abcremember_pass".
	 */
	public static final String REMENBER_PASS = "remember_pass";// 记住密码
	public static final String AUTO_LOGIN = "auto_login";// 自动登录
	/**
	 * Written through PreferencesUtil from account.is_show_gyj once the account has been fetched.
	 */
	public static final String IS_SHOW_GYJ = "is_show_gyj";// 捐献


	/** 记住密码标示 */
	private static boolean remember = true;// 记住密码默认是开启

	/**
	 * Both flags are static, so they keep their values across instances of this activity; they are
	 * reloaded from preferences whenever a user name is known.
	 */
	private static boolean auto_login = true;// 自动登录默认是开启

	/** 登录成功后注册了首页广播 */
	private boolean receiversRegistered = false;

	/**
	 * Created in the OAuth onStart callback and dismissed in the error, complete and cancel
	 * callbacks.
	 */
	private Dialog dialog;
	/** 记住密码 */
	private TextView img_remeber_password;
	private TextView img_auto_in;

	// 界面控件声明
	private EditText login_edit_user = null;
	private EditText login_edit_password = null;
	private View login_bt_login = null;
	private LinearLayout login_bt_register2 = null;
	private TextView act_login_to_donate = null;
	private View login_find_password = null;
	private LinearLayout ll_show_password;
	private LinearLayout layout_third;// 第三方图标
	/** 显示密码 */
	private boolean display_password = true;
	/** 记住密码布局 */
	private LinearLayout layout_remeber = null;
	/** 自动登录 */
	public LinearLayout ll_auto_in;
	private SharedPreferences sharedPreferences = null;
	public LinearLayout ll_remember_click;
	/**
	 * Holds the last logged-in name read from preferences, not the typed text; the toggle handlers
	 * build their per-user keys from it.
	 */
	String user = null;
	/**
	 * Set true only when initWidget filled the password field from a stored password; autoLogin
	 * submits only when this is set.
	 */
	Boolean login_bool=false;
	private TextView tv_login_regist;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	SendAuth.Resp resp = new SendAuth.Resp();
	/**
	 * Set by the clicked third-party button before authorization starts, then sent with ThirdLogin
	 * and passed on to registration.
	 */
	String partner_site;
	/**
	 * The Message.what value that routes the Alipay result to mHandler.
	 */
	private static final int SDK_AUTH_FLAG = 1;
	
	
	/**
	 * Built on the main thread, so handleMessage runs on the UI thread and can show toasts and
	 * start ThirdLogin even though the Alipay call ran on a worker thread.
	 */
	private Handler mHandler = new Handler() {
	    @SuppressWarnings("unused")
		public void handleMessage(Message msg) {
	        switch (msg.what) {
	            case SDK_AUTH_FLAG: {
	                @SuppressWarnings("unchecked")
					AuthResult authResult = new AuthResult((String) msg.obj);
	                String resultStatus = authResult.getResultStatus();

	                // 判断resultStatus 为“9000”且result_code
	                // 为“200”则代表授权成功
	                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
	                    Toast.makeText(LoginActivity2.this,
	                            "授权成功",
	                            Toast.LENGTH_SHORT).show();
	                    
	                    // The Alipay auth code takes the same role as the QQ/WeChat openid: it
	                    // goes to ThirdLogin as the partner user id.
	                    ThirdLogin(authResult.getAuthCode());
	                } else {
	                    // 其他状态值则为授权失败
	                    Toast.makeText(LoginActivity2.this,
	                            "授权失败",
	                            Toast.LENGTH_SHORT).show();

	                }
	                break;
	            }
	            default:
	                break;
	        }
	    };
	};


	// 初始化界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login2);
		// The order matters: preferences must be set before initWidget reads them, and initWidget
		// must set user and login_bool before autoLogin checks them.
		sharedPreferences = JC258.getSharedPreferences();
		initHeader();
		initWidget();
		autoLogin();
		requestDescription();
		/***第三方登陆*/
		
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(LoginActivity2.this,
				AppCfg.QQ_APPID, AppCfg.QQ_APPSECRET);
		// The QQ handler, and the WeChat handler below, must be added to the social SDK before
		// ThirdAuth calls doOauthVerify for those platforms.
		qqSsoHandler.addToSocialSDK();
		
		// 添加微信
		UMWXHandler wxHandler = new UMWXHandler(LoginActivity2.this,
				AppCfg.WINXIN_APPID,AppCfg.WEIXIN_APPSECRET); 
		wxHandler.addToSocialSDK();  
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A cached account means a login has already happened, so the screen closes on each return
		// to the foreground, including returns from screens it started.
		Account account = CacheDao.getAccount();
		if (!CheckUtil.isEmpty(account)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Receivers are registered only after a successful account fetch. The app_type branch must
		// match the one in requestAccount, because unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		if (receiversRegistered) {
			if (JC258.app_type == 6) {
				unregisterReceiver(GreenNbaHomeFragment.mBroadcastReceiver);
			} else {
				unregisterReceiver(GreenBallFansHomeFragment.mBroadcastReceiver);
				unregisterReceiver(GreenMoreFragment.mBroadcastReceiver);
			}
		}
	}

	/*
	 * 初始化标题栏
	 */
	private void initHeader() {
		setHeaderTitle("用户登录");
		showLeftButton("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginActivity2.this.finish();
			}
		});
		
		// The header's right button opens CallCenterActivity.
		showRightButton("", new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity2.this, CallCenterActivity.class);
				startActivity(intent);
			}
		}, R.drawable.app_header_right_img_kf);
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {

		login_edit_user = (EditText) findViewById(R.id.login_edit_user);
		login_edit_password = (EditText) findViewById(R.id.login_edit_password);
		login_bt_register2 = (LinearLayout) findViewById(R.id.login_bt_register2);
		act_login_to_donate = (TextView) findViewById(R.id.act_login_to_donate);
		login_find_password = findViewById(R.id.login_find_password);
		ll_show_password = (LinearLayout) findViewById(R.id.ll_show_password);
		/** 记住密码初始化 */
		layout_remeber = (LinearLayout) findViewById(R.id.layout2);
		img_remeber_password = (TextView) findViewById(R.id.img_remeber_password2);
		img_auto_in = (TextView) findViewById(R.id.img_auto_in);
		ll_remember_click = (LinearLayout) findViewById(R.id.ll_remember_click);
		ll_auto_in = (LinearLayout) findViewById(R.id.ll_auto_in);
		login_bt_login = findViewById(R.id.login_bt_login);
		tv_login_regist = (TextView) findViewById(R.id.tv_login_regist);
		layout_third=(LinearLayout) findViewById(R.id.layout_third_layout);
		
		//部分应用类型不显示第三方登录图标
		if(JC258.app_type ==6 ||JC258.app_type ==5){
			layout_third.setVisibility(View.GONE);
		}

		login_bt_login.setOnClickListener(this);
		login_bt_register2.setOnClickListener(this);
		login_find_password.setOnClickListener(this);
		ll_show_password.setOnClickListener(this);

		ll_remember_click.setOnClickListener(this);
		ll_auto_in.setOnClickListener(this);
		tv_login_regist.setOnClickListener(this);

		// On a first launch user stays null, so the flags keep their static values, which start as
		// true.
		user = sharedPreferences.getString(LAST_LOGIN_USER, null);// 第一次登录，获取sharepreferene获取不到值，user=null
		
		if (!StringUtil.isEmpty(user)) {
			login_edit_user.setText(user);
				// A user with no stored flags gets true for both.
				remember = sharedPreferences.getBoolean(user + REMENBER_PASS, true);
				auto_login = sharedPreferences.getBoolean(user + AUTO_LOGIN, true);
		}
		
		/**这里上次登录的密码和用户名是从当前的sharePrefernce文件中获取的*/
		String password = sharedPreferences.getString(LAST_LOGIN_PASSWORD, null);

		
		// The password field is filled only when remember is on and a non-empty password is
		// stored. For example, remember true with stored "abc123" fills the field and sets
		// login_bool, while remember false leaves it blank.
		if (!remember) {// 没有记住密码
			login_edit_password.setText("");
		} else if (!StringUtil.isEmpty(password)) {
			login_bool = true;
			login_edit_password.setText(password);
		}

		if (remember) {
			img_remeber_password.setBackgroundResource(R.drawable.act_login_auto_yes);
		} else {
			img_remeber_password.setBackgroundResource(R.drawable.act_login_auto_in);
		}

		if (auto_login) {
			img_auto_in.setBackgroundResource(R.drawable.act_login_auto_yes);
		} else {
			img_auto_in.setBackgroundResource(R.drawable.act_login_auto_in);
		}
		
		//第三方登录
		ImageView btn_qq = (ImageView) findViewById(R.id.qq_load);
		ImageView btn_wechat = (ImageView) findViewById(R.id.weixin_load);
		ImageView btn_ali = (ImageView) findViewById(R.id.zhifubao_load);
		btn_qq.setOnClickListener(this);
		btn_wechat.setOnClickListener(this);
		btn_ali.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_find_password:
			doOnFindPasswordClick();
			break;
		case R.id.login_bt_login:
			doOnLoginClick(); 
			break;
		case R.id.ll_show_password:
			// The toggle acts only when the field has text. display_password starts true, so the
			// first tap masks the input and the next tap shows it again.
			if(!StringUtil.isEmpty(login_edit_password.getText().toString())){
				if (display_password) {
					display_password = false;
					login_edit_password
							.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
									| InputType.TYPE_CLASS_TEXT);
				} else {
					display_password = true;
					login_edit_password
							.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
			break;
		case R.id.ll_remember_click:
			if(!CheckUtil.isEmpty(user)){
				// The flags are re-read here with a default of false (initWidget uses true), so
				// for a user whose flags were never saved, remember reads false and this tap turns
				// it on.
				auto_login = sharedPreferences.getBoolean(user + AUTO_LOGIN, false);
				remember = sharedPreferences.getBoolean(user + REMENBER_PASS, false);
			}
			Editor editor = sharedPreferences.edit();
			// Turning remember off also turns auto-login off, because auto-login needs a stored
			// password.
			if (remember) {
				img_remeber_password
						.setBackgroundResource(R.drawable.act_login_auto_in);
				img_auto_in
						.setBackgroundResource(R.drawable.act_login_auto_in);
				// Same as remember = !remember.
				remember = (remember == true) ? false : true;
				auto_login = false;
			} else {
				img_remeber_password
						.setBackgroundResource(R.drawable.act_login_auto_yes);
				remember = (remember == true) ? false : true;
			}
			
			// With no known last user, only the static fields and icons change, and commit writes
			// nothing new.
			if(!CheckUtil.isEmpty(user)){
				editor.putBoolean(user + REMENBER_PASS, remember);// 记住密码设置存储到sharepreferences
				editor.putBoolean(user + AUTO_LOGIN, auto_login);
			}
			editor.commit();
			break;
		case R.id.ll_auto_in:
			if(!CheckUtil.isEmpty(user)){
				auto_login = sharedPreferences.getBoolean(user + AUTO_LOGIN, false);
				// Here remember falls back to true, unlike the false default in the remember
				// handler.
				remember = sharedPreferences.getBoolean(user + REMENBER_PASS, true);
			}
			
			// Turning auto-login on also forces remember on; turning it off leaves remember as it
			// was.
			if (auto_login) {
				img_auto_in
						.setBackgroundResource(R.drawable.act_login_auto_in);
				auto_login = (auto_login == true) ? false : true;
			} else {
				img_auto_in
						.setBackgroundResource(R.drawable.act_login_auto_yes);
				img_remeber_password
						.setBackgroundResource(R.drawable.act_login_auto_yes);
				auto_login = (auto_login == true) ? false : true;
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
		//qq登录按钮
		case  R.id.qq_load:
			// partner_site must be set before authorization, because ThirdLogin reads it when the
			// callback arrives.
			partner_site ="qq";
			ThirdAuth(SHARE_MEDIA.QQ);
			break;
		case R.id.weixin_load:
			partner_site ="weixin";
			ThirdAuth(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.zhifubao_load:
			partner_site ="alipay";
			ALiLogin();
			break;
		}

	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		// The flag is re-read with a default of false, and login_bool must also be true. For
		// example, on a first launch no user is stored, so nothing is submitted.
		if(!CheckUtil.isEmpty(user)){
			auto_login = sharedPreferences.getBoolean(user + AUTO_LOGIN, false);
			if(auto_login && login_bool){
				doOnLoginClick();
			}
		}
	}

	/**
	 * 登录按钮单击事件
	 */
	private void doOnLoginClick() {
		// This local user shadows the field, so validation and the request use the typed name, not
		// the stored one.
		String user = login_edit_user.getText().toString();
		String password = login_edit_password.getText().toString();
		user = checkUserInput(user);

		if (StringUtil.isEmpty(user)) {
			UiHelper.toast(getApplicationContext(), "请输入用户名!");

		} else {
			// Only the length is checked: "ab" passes, "a" gets the toast. An 11-digit phone
			// number passes simply because it fits within 2–20 characters.
			if (user.length() >= 2 && user.length() <= 20) {
				if (StringUtil.isEmpty(password)) {
					UiHelper.toast(getApplicationContext(), "请输入密码!");
				} else {
					if (password.length() >= 6 && password.length() <= 16) {
						requestLogin(user, password);
					} else
						UiHelper.toast(getApplicationContext(), "请输入6-16位密码！");
				}
			} else {
				UiHelper.toast(getApplicationContext(), "请输入2-20位用户名或11位手机号码！");
			}
		}
	}

	/**
	 * 验证用户输入数据
	 * 
	 * @return 去掉首尾空格后的用户名
	 */
	public String checkUserInput(String user) {
		// The input must be non-null. trim() already strips leading and trailing characters up to
		// U+0020, and the loops repeat the trim until neither end is an ASCII space; "" comes back
		// as "".
		String reUser = user.trim();
		while (reUser.startsWith(" ")) {
			reUser = reUser.substring(1, reUser.length()).trim();
		}
		while (reUser.endsWith(" ")) {
			reUser = reUser.substring(0, reUser.length() - 1).trim();
		}
		return reUser;
	}

	/**
	 * 注册按钮单击事件。
	 */
	private void doOnRegisterClick() {
		// 跳转到注册页面
		Intent intent = new Intent(LoginActivity2.this,	UserRegisterActivity.class);
		startActivity(intent);
	}

	/**
	 * 找回密码按钮单击事件。
	 */
	private void doOnFindPasswordClick() {
		  Intent intent = new Intent(LoginActivity2.this, 
		  FindPasswordActivity.class);
		  startActivity(intent);
		 
	}

	/**
	 * 登录请求
	 */
	private void requestLogin(final String user, final String password) {
		// bounds is handed to JcRequestProxy together with the request and reads
		// request.isSuccessed() to act on the outcome.
		final Login request = new Login(this, user, password);
		Runnable bounds = new Runnable() {
			@Override
			public void run() {
				if (!CheckUtil.isEmpty(user)) {
					// The per-user stored flags win, with the current static values used when no
					// entry exists.
					auto_login = sharedPreferences.getBoolean(user + AUTO_LOGIN, auto_login);
					remember = sharedPreferences.getBoolean(user + REMENBER_PASS, remember);
				}
				Editor editor = sharedPreferences.edit();
				// The user name is saved as the last login even when the login fails.
				editor.putString(LAST_LOGIN_USER, user);// 上次登录用户
				boolean isSuccess = request.isSuccessed();
				if (isSuccess) {
					if (remember) {
						editor.putString(LAST_LOGIN_PASSWORD, password);
						editor.putBoolean(user + REMENBER_PASS, true); // 记住密码状态
					} else {
						editor.putString(LAST_LOGIN_PASSWORD, "");
						if(!CheckUtil.isEmpty(user)){
							editor.putBoolean(user + REMENBER_PASS, false);
						}
						
					}

					// Auto-login stores the password even if the remember branch just blanked it.
					// For example, remember false with auto true first writes "" and then the
					// password, so the password is what gets stored.
					if (auto_login) {
						editor.putString(LAST_LOGIN_PASSWORD, password);
						if(!CheckUtil.isEmpty(user)){
							editor.putBoolean(user + AUTO_LOGIN, true);
						}
					}else{
						if(!CheckUtil.isEmpty(user)){
							editor.putBoolean(user + AUTO_LOGIN, false);
						}
					}
					// The account fetch completes the login; the preferences are committed right
					// after it is started.
					requestAccount();
				} else {
					// Putting null for a SharedPreferences string removes the key, so a failed
					// login forgets the stored password.
					editor.putString(LAST_LOGIN_PASSWORD, null);
				}
				editor.commit();
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, bounds, true, false);
		proxy.execute();
	}

	/**
	 * 请求账户信息
	 */
	private void requestAccount() {
		Log.d("requestAccount()", "  22222");
		final GetAccount request = new GetAccount(this, true);
		Runnable bounds = new Runnable() {
			@Override
			public void run() {
				Account account = request.getAccount();
				// A null account means the fetch failed; nothing is cached and the screen stays
				// open.
				if (account != null) {
					CacheDao.cacheAccount(account);

					UiHelper.toast(LoginActivity2.this, "登录成功");

					
					// The receivers are registered on this activity's context, and
					// receiversRegistered lets onDestroy unregister the same set.
					IntentFilter myIntentFilter = new IntentFilter();
					myIntentFilter.addAction(LAST_LOGIN_USER);
					receiversRegistered = true;
					if(JC258.app_type==6){
						registerReceiver(GreenNbaHomeFragment.mBroadcastReceiver, myIntentFilter);
					} else {
						IntentFilter  more= new IntentFilter();
						more.addAction(GreenMoreFragment.EXIT_LOGIN);
						//Home首页广播
						registerReceiver(GreenBallFansHomeFragment.mBroadcastReceiver, myIntentFilter);
						//注册"更多"页广播
						registerReceiver(GreenMoreFragment.mBroadcastReceiver, more);
						// This EXIT_LOGIN broadcast reaches the "more" page receiver that was
						// registered just above.
						Intent intent_more = new Intent(GreenMoreFragment.EXIT_LOGIN);
						sendBroadcast(intent_more);
					}
					// The home broadcast uses LAST_LOGIN_USER as its action, which matches
					// myIntentFilter.
					Intent home = new Intent(LAST_LOGIN_USER);
					sendBroadcast(home);
					PreferencesUtil.putPreferences(IS_SHOW_GYJ, account.is_show_gyj);
					
					LoginActivity2.this.finish();// 关闭当前Activity。
				} else {
					UiHelper.toast(LoginActivity2.this, "登录失败");
				}

			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, bounds, true, false);
		proxy.setProgressPrompt("正在请求账户信息，请稍候...");
		proxy.execute();
	}

	/**
	 * 商户描述信息
	 */
	private void requestDescription() {
		final GetDescription request = new GetDescription(this);
		Runnable bounds = new Runnable() {
			@Override
			public void run() {
				Description description = request.getDescriptionDetail();
				// The donate text is shown whenever a description comes back, and its text is
				// replaced only when signup is non-empty.
				if (!CheckUtil.isEmpty(description)) {
					act_login_to_donate.setVisibility(View.VISIBLE);
					if( !CheckUtil.isEmpty(description.signup)){
						act_login_to_donate.setText( description.signup);
					}
				} else {
					act_login_to_donate.setVisibility(View.GONE);
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, bounds, true, false);
		proxy.execute();
	}
	
	
	/***
	 * 第三方登陆
	 */
	private void ThirdLogin(final String pid) {
		Log.d("IPIPIpIPIP========    ", AppCfg.LOCAL_IP);
		// pid is either the QQ/WeChat openid or the Alipay auth code; partner_site tells the
		// server which of them it is.
		final ThirdLogin request = new ThirdLogin(this, pid,partner_site,AppCfg.LOCAL_IP);
		Runnable bounds = new Runnable() {
			@Override
			public void run() {
				boolean is_user_exit = request.is_exist_partner_user();
				// A known partner user follows the same account-fetch path as a password login. An
				// unknown one is sent to ThirdRegisterActivity with extras puser and psite, while
				// this screen stays open.
				if (is_user_exit) {
					requestAccount();
				} else {
					Intent intent = new Intent(LoginActivity2.this, ThirdRegisterActivity.class);
					intent.putExtra("puser", pid);
					intent.putExtra("psite", partner_site);
					startActivity(intent);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, bounds, true,false);
		proxy.execute();
	}

	/**
	 * QQ，微信等登录
	 */
	private void ThirdAuth(final SHARE_MEDIA platform) {
		// The dialog opened in onStart is dismissed in each of the other three callbacks.
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				dialog = UiHelper.showCenterProgressDialog(
						LoginActivity2.this, "授权中...", true);

			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {

				dialog.dismiss();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				dialog.dismiss();
				// Only the openid from the result bundle is used; an empty one is reported as a
				// failed authorization.
				String openid = value.getString("openid");
				if (!TextUtils.isEmpty(openid)) {
					ThirdLogin(openid);

				} else {
					Toast.makeText(LoginActivity2.this, "授权失败",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity2.this, "授权取消",
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
	}
	
	/****
	 * 阿里支付返回授权信息
	 */
	private void ALiLogin() {
		// The server request supplies the signed auth string; on failure nothing is shown and the
		// flow stops here.
		final ALiLogin request = new ALiLogin(this);
		Runnable bounds = new Runnable() {
			@Override
			public void run() {
				boolean success = request.isSuccess();
				if (success) {
					GetALiAuth(request.getAlipay_str());
				}

			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, bounds, true,false);
		proxy.execute();
	}
	
	/****
	 *   支付宝授权
	 */
	private void GetALiAuth(final String authinfo){
	     // AuthTask.auth blocks until the user finishes, so it runs on a new thread; the result
	     // comes back to the UI thread through mHandler under SDK_AUTH_FLAG.
	     Runnable authRunnable = new Runnable() {
	            @Override
	            public void run() {
	                // 构造AuthTask 对象
	                AuthTask authTask = new AuthTask(LoginActivity2.this);
	                // 调用授权接口，获取授权结果
	                String result = authTask.auth(authinfo);

	                Message msg = new Message();
	                msg.what = SDK_AUTH_FLAG;
	                msg.obj = result;
	                mHandler.sendMessage(msg);
	            }
	        };
	     // 在子线程中调用授权接口
	        Thread authThread = new Thread(authRunnable);
	        authThread.start();
		
	}

}
