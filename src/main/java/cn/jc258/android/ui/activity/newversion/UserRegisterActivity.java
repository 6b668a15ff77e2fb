/*
 * Runs the user registration screen: it validates the user name, password, phone and agreement
 * state, then sends a Register request through JcRequestProxy. On success it stores the user name
 * as the last login and chains a GetAccount request. When that request returns an account, it
 * caches the account, registers home and more-tab receivers, and broadcasts the login change. It
 * then opens the success screen and closes itself. Other taps open SMS registration or the
 * agreement or privacy page, toggle password visibility and flip the agreement checkbox.
 */
package cn.jc258.android.ui.activity.newversion;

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

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.Register;
import cn.jc258.android.net.user.GetAccount;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.tabfragment.GreenBallFansHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenMoreFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenNbaHomeFragment;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.PhoneNumUtil;
import com.fenrovik.lib.util.StringUtil;

public class UserRegisterActivity extends BaseActivity  implements View.OnClickListener{

	private ImageView img_act_register_yes;
	private TextView tv_registration_protocol; //注册协议
	private TextView tv_reg_privacy_policy;//隐私策略
	/**
	 * The agreement checkbox state of this screen; each new screen starts as agreed, as its box
	 * shows.
	 */
	private boolean choose=true;
	private TextView tv_reg_sure;
	private TextView tv_reg_msg;//通过短信认证
	private RelativeLayout tv_reg_show_pass;
	private EditText et_reg_name,et_reg_password,et_reg_mobile;
	private RelativeLayout rl_reg_content;
	/**
	 * Tracks the mode the next show-password tap switches away from: while true, the next tap
	 * masks the password and sets this to false.
	 */
	boolean display_password = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_register);
		initHeader();
		initWidget();
	}
	
	private void initHeader() {
		showLeftButton("", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		setHeaderTitle("用户注册");

		showRightButton("", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 进入客服
				Intent intent = new Intent(getApplicationContext(),
						CallCenterActivity.class);
				startActivity(intent);
			}
		}, R.drawable.app_header_right_img_kf);
	}

	private void initWidget() {
		img_act_register_yes = (ImageView)findViewById(R.id.img_act_register_yes);
		tv_registration_protocol = (TextView)findViewById(R.id.tv_registration_protocol);
		tv_reg_privacy_policy = (TextView)findViewById(R.id.tv_reg_privacy_policy);
		tv_reg_sure = (TextView)findViewById(R.id.tv_reg_sure);
		tv_reg_msg  = (TextView)findViewById(R.id.tv_reg_msg);
		tv_reg_show_pass = (RelativeLayout)findViewById(R.id.tv_reg_show_pass);
		et_reg_name = (EditText)findViewById(R.id.et_reg_name);
		et_reg_password = (EditText)findViewById(R.id.et_reg_password);
		et_reg_mobile = (EditText)findViewById(R.id.et_reg_mobile);
		rl_reg_content = (RelativeLayout)findViewById(R.id.rl_reg_content);
		
		// 给注册协议和隐私政策实现下划线效果
		tv_registration_protocol.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); 
		tv_reg_privacy_policy.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); 
		
		tv_reg_msg.setOnClickListener(this);
		tv_reg_sure.setOnClickListener(this);
		tv_reg_show_pass.setOnClickListener(this);
		tv_reg_privacy_policy.setOnClickListener(this);
		tv_registration_protocol.setOnClickListener(this);
		rl_reg_content.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_reg_msg:
			Intent intent_sms = new Intent(getApplicationContext(),
					MessageRegisterActivity.class);
			startActivity(intent_sms);
			break;

		case R.id.tv_reg_sure:
			doOnSubmitClick();
			break;
			
		case R.id.tv_reg_show_pass:
			// Toggles only when the password field has text; on an empty field the tap is ignored
			// and the input type stays as it is.
			if(!StringUtil.isEmpty(et_reg_password.getText().toString())){
				if (this.display_password) {
					this.display_password = false;
					et_reg_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD); 
				} else {
					this.display_password = true;
					et_reg_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); 
				}
			}
			break;
			
		case R.id.tv_registration_protocol:
			intent = new Intent(this,RegisterProtocalActivity.class);
		 	// The agreement and privacy links open the same RegisterProtocalActivity and differ
		 	// only in this extra, which is 12 here and 13 for the privacy policy.
		 	intent.putExtra("football_win", 12);
			startActivity(intent);
			break;
			
		case R.id.rl_reg_content:
			// Flips choose and swaps the checkbox image to match; doOnSubmitClick refuses to
			// register while choose is false.
			if (choose) {
				img_act_register_yes.setBackgroundResource(R.drawable.act_login_auto_in);
				choose = false;
			}else{
				img_act_register_yes.setBackgroundResource(R.drawable.act_login_auto_yes);
				choose = true;
			}
			break;
			
		case R.id.tv_reg_privacy_policy:
			intent = new Intent(this,RegisterProtocalActivity.class);//隐私政策
			intent.putExtra("football_win", 13);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
	
	private void doOnSubmitClick() {
		// Checks run in order: name, password, phone, then agreement, and only the first failure
		// is toasted. The password is not trimmed, so spaces count toward its 6 to 16 length; for
		// example "abcde " passes with length 6.
		String user = checkStrInput(et_reg_name.getText().toString());
		String password = et_reg_password.getText().toString();
		String phone = et_reg_mobile.getText().toString().trim();
		if (!StringUtil.isEmpty(user) && checkUserName(user)) {
			if (!cn.jc258.android.util.StringUtil.isEmpty(password) && password.length()>=6 && password.length()<=16) {
				// 手机号码
				if (!com.fenrovik.lib.util.StringUtil.isEmpty(phone) && PhoneNumUtil.isPhoneNum(phone)) {
					// 注册协议
					if(choose)
					{
						requestRegister(user, password, phone);
					}
					else
					{	
						UiHelper.toast(getApplicationContext(), "请勾选同意jc258.cn网站的《注册协议》和《隐私政策》");
					}
				} else {
					UiHelper.toast(getApplicationContext(),
							"请输入正确的手机号码！");
				}
			} else {
				UiHelper.toast(getApplicationContext(), "请输入正确的密码！");
				return;
			}
		} 
		
		else {
			UiHelper.toast(getApplicationContext(), "请输入3-16位用户名，且只能包含中文、数字、字母及下划线！");
		}
		
		
	}
	
	/**
	 * 去掉字符串首尾的所有空格
	 * @param input
	 * @return
	 */
    public String checkStrInput(String input) {
        // Returns the input with spaces stripped from both ends, for example "  bob " gives "bob".
        input = input.trim();
        //首位有空格
        while(input.startsWith(" ")) {
            input = input.substring(1,input.length()).trim();
        }
        //末尾有空格
        while(input.endsWith(" ")) {
            input = input.substring(0,input.length()-1).trim();
        }
        return input;
    }
    
	public boolean checkUserName(String userName) {
    	// Accepts 3 to 16 characters, each a Latin letter, digit, underscore or CJK ideograph in
    	// U+4E00 to U+9FA5. For example, "ab" fails on length and "a b c" fails on the spaces.
    	return userName.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5]{3,16}$");
	}
    
    
	private void requestRegister(final String user, final String password, String phone) {
		final Register request = new Register(this, user, password, phone);
		Runnable callback = new Runnable() {

			@Override
			public void run() {
				// Runs after the proxy has executed the request. Only on success does it save the
				// last login user, drop the saved password and start requestAccount.
				boolean isSuccess = request.isSuccessed();
				if (isSuccess) {
					//记录上一次登录的用户名
					SharedPreferences.Editor editor = JC258.getSharedPreferences().edit();
					editor.putString("last_login_user", user);
					// Putting null for a SharedPreferences key removes it, so no earlier saved
					// password stays next to the new user name.
					editor.putString("last_login_password", null);
					editor.commit();
					
					// The account fetch starts before the success toast. The screen only moves on
					// if the fetch returns an account, so a failed fetch leaves the user
					// registered but still on this screen.
					requestAccount();
					UiHelper.toast(UserRegisterActivity.this, "注册成功!");
				} else {
					UiHelper.toast(UserRegisterActivity.this, "注册失败!");
				}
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
				if (account != null) {
					// The account is cached before goRegisterSuccess2 sends its broadcasts and
					// opens the success screen.
					CacheDao.cacheAccount(account);
					UiHelper.toast(UserRegisterActivity.this, "登录成功!");
					goRegisterSuccess2();
				} else {
					UiHelper.toast(UserRegisterActivity.this, "登录失败!");
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.setProgressPrompt("正在请求账户信息，请稍候...");
		proxy.execute();
	}
	
	private void goRegisterSuccess2(){
		  IntentFilter myIntentFilter = new IntentFilter();
		  myIntentFilter.addAction("last_login_user");
		 // With app_type 6, only the NBA home receiver is registered for the last-login action.
		 // Otherwise the ball-fans home receiver is registered for that action and the more-tab
		 // receiver for EXIT_LOGIN, and EXIT_LOGIN is sent at once. Registering comes before each
		 // send so those receivers can get the broadcasts.
		 if(JC258.app_type==6){
			 this.registerReceiver(GreenNbaHomeFragment.mBroadcastReceiver, myIntentFilter);
		 }else{
			
        	 IntentFilter intentFilter = new IntentFilter();
           	 intentFilter.addAction(GreenMoreFragment.EXIT_LOGIN);
           	 this.registerReceiver(GreenBallFansHomeFragment.mBroadcastReceiver, myIntentFilter);
           	 this.registerReceiver(GreenMoreFragment.mBroadcastReceiver, intentFilter);
           	
           	 Intent intent_more = new Intent(GreenMoreFragment.EXIT_LOGIN);
           	 this.sendBroadcast(intent_more);
		 }
		 // Sent in both branches after the receivers are registered on this activity, which then
		 // finishes right after starting RegisterSuccessActivity2.
		 Intent home = new Intent("last_login_user");
		 this.sendBroadcast(home);
		
		 Intent intent = new Intent(UserRegisterActivity.this, RegisterSuccessActivity2.class);
		 startActivity(intent);
		 this.finish();
		
	  }


}
