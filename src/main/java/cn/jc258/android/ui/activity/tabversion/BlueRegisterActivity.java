/*
 * Shows the sign-up form and registers a new user from the name, password and phone entered. A
 * submit runs the checks in a fixed order, sends a `Register` request through `JcRequestProxy`,
 * and on success saves the user name and chains a `GetAccount` request. When an account comes back
 * it is cached, two broadcasts are sent and the success screen replaces this one. `onCreate` picks
 * which fragment receivers to register from `JC258.app_type`, and `onDestroy` unregisters them
 * with the same branches, so the two must stay matched.
 */
package cn.jc258.android.ui.activity.tabversion;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.Register;
import cn.jc258.android.net.user.GetAccount;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.newversion.MessageRegisterActivity;
import cn.jc258.android.ui.activity.newversion.RegisterProtocalActivity;
import cn.jc258.android.ui.activity.newversion.RegisterSuccessActivity2;
import cn.jc258.android.ui.activity.tabfragment.BlueFootballHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueMixHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueMoreFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueNbaBetHomeFragment;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.PhoneNumUtil;
import com.fenrovik.lib.util.StringUtil;

/**
 * 自动注册登录
 */
public class BlueRegisterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_act_register_yes;//注册协议,隐私政策 选中
	/**
	 * Static, so the agreement state lives on the class: a new instance starts with whatever the
	 * last one left, and the first value in the process is true.
	 */
	private static boolean choose = true;//注册协议,隐私政策 选中	
	private TextView tv_registration_protocol,tv_reg_privacy_policy;//注册协议,隐私政策
	private TextView tv_reg_sure;//确认注册
	private TextView tv_reg_msg;//短信注册
	private RelativeLayout tv_reg_show_pass;//登录密码是否可见
	private EditText et_reg_name,et_reg_password,et_reg_mobile;//用户名,密码,手机号
	private RelativeLayout rl_reg_content;
	/**
	 * Flipped by the show-password button; it is not read from the field's real input type.
	 */
	boolean display_password=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blue_register_layout);
		initHeader();
		initWidget();

		// The "last_login_user" action is the same string `goRegisterSuccess2` broadcasts after a
		// successful sign-up.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("last_login_user");
		
		//退出登陆广播
		IntentFilter home = new IntentFilter();
		home.addAction(BlueMoreFragment.EXIT_LOGIN);

		//注册用户名广播
		registerReceiver(BlueMoreFragment.mBroadcastReceiver, myIntentFilter);
		
		// app_type 3, 2, and 0 or 1 each pick a different home fragment's receiver for the
		// exit-login action; any other value registers none.
		if(JC258.app_type==3){
			
		registerReceiver(BlueNbaBetHomeFragment.mBroadcastReceiver, home);
		}else if(JC258.app_type==2){
			
			registerReceiver(BlueFootballHomeFragment.mBroadcastReceiver, home);
		}else if(JC258.app_type==0||JC258.app_type==1){
			registerReceiver(BlueMixHomeFragment.mBroadcastReceiver, home);
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must mirror `onCreate`: if `app_type` changed in between, `unregisterReceiver` would be
		// handed a receiver that was never registered here and throw `IllegalArgumentException`.
		unregisterReceiver(BlueMoreFragment.mBroadcastReceiver);
		if(JC258.app_type==3){
			unregisterReceiver(BlueNbaBetHomeFragment.mBroadcastReceiver);
		}else if(JC258.app_type==2){
			unregisterReceiver(BlueFootballHomeFragment.mBroadcastReceiver);
		}else if(JC258.app_type==0||JC258.app_type==1){
			unregisterReceiver(BlueMixHomeFragment.mBroadcastReceiver);
		}
	}
	private void initHeader() {
		showLeftButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setHeaderTitle("用户注册");
		showRightButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),BlueCallCenterActivity.class);
				startActivity(intent);
			}
		}, R.drawable.app_header_right_img_kf);
	}

	private void initWidget() {
		img_act_register_yes=(ImageView)findViewById(R.id.img_act_register_yes);
		tv_registration_protocol=(TextView)findViewById(R.id.tv_registration_protocol);
		tv_reg_privacy_policy=(TextView)findViewById(R.id.tv_reg_privacy_policy);
		tv_reg_sure=(TextView)findViewById(R.id.tv_reg_sure);
		tv_reg_msg=(TextView)findViewById(R.id.tv_reg_msg);
		tv_reg_show_pass=(RelativeLayout)findViewById(R.id.tv_reg_show_pass);
		et_reg_name=(EditText)findViewById(R.id.et_reg_name);
		et_reg_password=(EditText)findViewById(R.id.et_reg_password);
		et_reg_mobile=(EditText)findViewById(R.id.et_reg_mobile);
		rl_reg_content=(RelativeLayout)findViewById(R.id.rl_reg_content);
		tv_registration_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//加下划线
		tv_reg_privacy_policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//加下划线
		tv_reg_msg.setOnClickListener(this);//短信注册
		tv_reg_sure.setOnClickListener(this);//确认注册
		tv_reg_show_pass.setOnClickListener(this);//密码是否可见
		tv_reg_privacy_policy.setOnClickListener(this);//隐私政策
		tv_registration_protocol.setOnClickListener(this);//注册协议
		rl_reg_content.setOnClickListener(this);//注册协议,隐私政策 选中
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_reg_show_pass://密码是否可见
			// Clicking with an empty password does nothing. Because `display_password` starts
			// true, the first click with text masks the field and the next one shows it.
			if(!StringUtil.isEmpty(et_reg_password.getText().toString()))
			{
				if(display_password)
				{
					display_password=false;
					et_reg_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}else{
					display_password=true;
					et_reg_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
			break;
		case R.id.rl_reg_content://注册协议,隐私政策 选中
			// The image and `choose` always change together, and `doOnSubmitClick` reads `choose`
			// to block registration.
			if (choose) {
				img_act_register_yes
						.setBackgroundResource(R.drawable.blue_act_login_auto_no);
				choose = false;
			} else {
				img_act_register_yes
						.setBackgroundResource(R.drawable.blue_act_login_auto_yes);
				choose = true;
			}
			break;
		case R.id.tv_registration_protocol://注册协议
			intent=new Intent(this, RegisterProtocalActivity.class);
			intent.putExtra("football_win", 12);//12注册协议  13隐私政策
			startActivity(intent);
			break;
		case R.id.tv_reg_privacy_policy://隐私政策
			intent=new Intent(this, RegisterProtocalActivity.class);
			intent.putExtra("football_win", 13);//12注册协议  13隐私政策
			startActivity(intent);
			break;
		case R.id.tv_reg_sure://确认注册
			doOnSubmitClick();
			break;
		case R.id.tv_reg_msg://短信注册
			Intent intent_sms=new Intent(getApplicationContext(),MessageRegisterActivity.class);
			startActivity(intent_sms);
		}
	}
	/**
	 * Each check runs only when the one before passes, and the first failure shows its toast and
	 * stops. The order is: name present, name matches the pattern, password present, password 6 to
	 * 16 characters, phone present, phone valid, agreement ticked. For example, the name "ab"
	 * stops at the pattern check, and a 5-character password stops at the length check.
	 */
	private void doOnSubmitClick(){
		String user=checkStrInput(et_reg_name.getText().toString());
		String password=et_reg_password.getText().toString();
		String phone=et_reg_mobile.getText().toString().trim();
		if(!StringUtil.isEmpty(user)){
			if (checkUserName(user)) {
				if (!cn.jc258.android.util.StringUtil.isEmpty(password)) {
					if (password.length() >= 6 && password.length() <= 16) {
						if (!StringUtil.isEmpty(phone)) {
							if (PhoneNumUtil.isPhoneNum(phone)) {
								if (!choose) {
									UiHelper.toast(getApplicationContext(), "请勾选同意jc258.cn网站的《注册协议》和《隐私政策》");
								} else {
									requestRegister(user, password,phone);
								}
							} else {
								UiHelper.toast(getApplicationContext(), "请输入正确的手机号码！");
							}
						} else {
							UiHelper.toast(getApplicationContext(), "请输入正确的手机号码！");
						}
					} else {
						UiHelper.toast(getApplicationContext(), "请输入正确的密码！");
					}
				} else {
					UiHelper.toast(getApplicationContext(), "请输入正确的密码！");
				}
			} else {
				UiHelper.toast(getApplicationContext(), "请输入3-16位用户名，且只能包含中文、数字、字母及下划线！");
			}
		} else {
			UiHelper.toast(getApplicationContext(), "请输入3-16位用户名，且只能包含中文、数字、字母及下划线！");
		}
	}
	/**
	 * Returns the name with surrounding whitespace removed, so " abc " becomes "abc" before the
	 * pattern check.
	 */
	public String checkStrInput(String str) {
		String str1 = str.trim(); // 去除两边空格

		while (str1.startsWith(" ")) {
			str1 = str1.substring(1, str1.length()).trim();
		}
		while (str1.endsWith(" ")) {
			str1 = str1.substring(0, str1.length() - 1).trim();
		}
		return str1;	
	}

	/**
	 * 校验用户名
	 */
	public boolean checkUserName(String s) {
		// The whole string must be 3 to 16 characters, each an ASCII letter, digit, underscore or
		// CJK ideograph from U+4E00 to U+9FA5. "张三_1" passes; "a b" fails on both length and the
		// space.
		String check = "^[a-zA-Z0-9_\u4E00-\u9FA5]{3,16}$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(s);
		return matcher.matches();
	}
	private void requestRegister(final String user,String password,String phone){
		// `user` is final so the callback can save it; the password and phone are sent and not
		// kept.
		final Register request = new Register(this, user, password,phone);

		Runnable succeedCallback = new Runnable() {

			@Override
			public void run() {
				// The callback runs after the proxy finishes the request; `isSuccessed` decides
				// between saving and the failure toast.
				boolean isSuccess = request.isSuccessed();

				if (isSuccess) {
					//将注册用户名存入本地
					SharedPreferences sharedPreferences = JC258
							.getSharedPreferences();
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("last_login_user",user);
					// A null value removes the saved password, so a later auto login cannot reuse
					// an older account's password with this name.
					editor.putString("last_login_password",null);
					editor.commit();
					//我的帐户存储到本地
					requestAccount();//请求我的帐户
					UiHelper.toast(BlueRegisterActivity.this, "注册成功!");

				} else {
					UiHelper.toast(BlueRegisterActivity.this, "注册失败!");
				}
			}

		};

		JcRequestProxy proxy = new JcRequestProxy(this, request,
				succeedCallback, true, false);
		proxy.execute();
	}
	/**
	 * Only a non-null account is cached and leads on. A null one shows a failure toast and leaves
	 * the user on this form, already registered.
	 */
	private void requestAccount() {
		final GetAccount request = new GetAccount(this,true);

		Runnable succeedCallback = new Runnable() {
			@Override
			public void run() {
				Account account = request.getAccount();
				if(account!=null){
					CacheDao.cacheAccount(account);
					UiHelper.toast(BlueRegisterActivity.this, "登录成功!");
					goRegisterSuccess2();//跳转到注册成功页面
				}else{
					UiHelper.toast(BlueRegisterActivity.this, "登录失败!");
				}

			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request,succeedCallback,
				true, false);

		proxy.setProgressPrompt("正在请求账户信息，请稍候...");
		proxy.execute();
	}
	/**
	 * Sends both actions so the receivers registered in `onCreate` can react to the new login,
	 * then opens the success screen and finishes this one.
	 */
	private void goRegisterSuccess2() {
		//发送广播注册广播
		Intent mIntent = new Intent(
				"last_login_user");
		//发送广播注销广播
		Intent home = new Intent(
				BlueMoreFragment.EXIT_LOGIN);
		BlueRegisterActivity.this.sendBroadcast(mIntent);
		BlueRegisterActivity.this.sendBroadcast(home);
		//跳转到注册成功页面
		Intent intent=new Intent(this,RegisterSuccessActivity2.class);
		startActivity(intent);
		finish();
	}
}
