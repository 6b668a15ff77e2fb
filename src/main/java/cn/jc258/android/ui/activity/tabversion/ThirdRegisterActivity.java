/*
 * Registers a new member for a user arriving from another site, whose ids come in the launching
 * intent as "puser" and "psite". The form trims and checks the name, checks the password length
 * and requires the agreement box before sending a ThirdRegister request. On success it saves the
 * name, fetches and caches the account, broadcasts the login to the home fragments and opens the
 * success screen. Each request is passed to JcRequestProxy together with a Runnable that reads
 * that request's result.
 */
package cn.jc258.android.ui.activity.tabversion;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.ThirdRegister;
import cn.jc258.android.net.user.GetAccount;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.newversion.MessageRegisterActivity;
import cn.jc258.android.ui.activity.newversion.RegisterProtocalActivity;
import cn.jc258.android.ui.activity.newversion.RegisterSuccessActivity2;
import cn.jc258.android.ui.activity.tabfragment.GreenBallFansHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenMoreFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenNbaHomeFragment;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.StringUtil;

public class ThirdRegisterActivity extends BaseActivity implements OnClickListener {

	private EditText et_reg_name;
	private EditText et_reg_password;

	private ImageView img_act_register_yes;
	/**
	 * The agreement state of this screen. Each new screen starts true, meaning agreed, as its box
	 * shows.
	 */
	private boolean choose = true;
	private TextView tv_registration_protocol;
	private TextView tv_reg_privacy_policy;
	private Button tv_reg_sure;
	private RelativeLayout tv_reg_show_pass;

	private RelativeLayout rl_reg_content;

	/**
	 * Flipped only when the password field has text: true means the next tap masks the password,
	 * false means it shows it.
	 */
	boolean display_password = true;

	/**
	 * Read once in onCreate and passed unchanged to ThirdRegister; they stay null if the intent
	 * lacks the extras.
	 */
	String pid;
	String psite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_third_register);
		pid = getIntent().getStringExtra("puser");
		psite = getIntent().getStringExtra("psite");
		initHeader();
		initWidget();
	}

	private void initHeader() {
		showLeftButton("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setHeaderTitle("会员注册");
	}

	private void initWidget() {
		img_act_register_yes = (ImageView) findViewById(R.id.img_act_register_yes);
		tv_registration_protocol = (TextView) findViewById(R.id.tv_registration_protocol);
		tv_reg_privacy_policy = (TextView) findViewById(R.id.tv_reg_privacy_policy);
		tv_reg_sure = (Button) findViewById(R.id.tv_reg_sure);
		tv_reg_show_pass = (RelativeLayout) findViewById(R.id.tv_reg_show_pass);
		et_reg_name = (EditText) findViewById(R.id.et_reg_name);
		et_reg_password = (EditText) findViewById(R.id.et_reg_password);
		rl_reg_content = (RelativeLayout) findViewById(R.id.rl_reg_content);

		tv_registration_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_reg_privacy_policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_reg_sure.setOnClickListener(this);
		tv_reg_show_pass.setOnClickListener(this);
		tv_reg_privacy_policy.setOnClickListener(this);
		tv_registration_protocol.setOnClickListener(this);
		rl_reg_content.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int  id = v.getId();
		switch (id) {
		// An empty field leaves both the flag and the input type unchanged. Visible mode sets only
		// the variation flag, without TYPE_CLASS_TEXT.
		case  R.id.tv_reg_show_pass:
			if (!StringUtil.isEmpty(et_reg_password.getText().toString())) {
				if (display_password == true) {
					display_password = false;
					et_reg_password
							.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					display_password = true;
					et_reg_password
							.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
			break;
		// Each tap on the agreement row flips choose and sets the image that goes with the new
		// value. doOnSubmitClick blocks the request while choose is false.
		case R.id.rl_reg_content:
			if (choose) {
				img_act_register_yes.setBackgroundResource(R.drawable.act_login_auto_in);
				choose = false;
			} else {
				img_act_register_yes.setBackgroundResource(R.drawable.act_login_auto_yes);
				choose = true;
			}
			break;
		// Both links open the same screen, told apart only by the "football_win" extra: 12 for the
		// agreement and 13 for the privacy policy.
		case R.id.tv_registration_protocol:
			Intent intent = new Intent(this, RegisterProtocalActivity.class);
			int football_win = 12;
			intent.putExtra("football_win", football_win);
			startActivity(intent);
			break;
		case R.id.tv_reg_privacy_policy:
			Intent intent2 = new Intent(this, RegisterProtocalActivity.class);
			int football_win2 = 13;
			intent2.putExtra("football_win", football_win2);
			startActivity(intent2);
			break;
		case R.id.tv_reg_sure:
			doOnSubmitClick();
			break;
		case R.id.tv_reg_msg:
			Intent intent_sms = new Intent(getApplicationContext(),MessageRegisterActivity.class);
			startActivity(intent_sms);
			break;
		}
	}

	private void doOnSubmitClick() {
		// Only the name is trimmed, so spaces in the password count toward its length.
		String user = checkStrInput(et_reg_name.getText().toString());
		String password = et_reg_password.getText().toString();

		// Checks run in order (name, then password length 6 to 16, then agreement), and the first
		// failure shows a toast and returns. For example, " ab " trims to "ab", which has two
		// characters and fails the name pattern.
		if (StringUtil.isEmpty(user) || !checkUserName(user)) {
			UiHelper.toast(getApplicationContext(), "请输入3-16位用户名，且只能包含中文、数字、字母及下划线！");
			return;
		}
		if (cn.jc258.android.util.StringUtil.isEmpty(password) || password.length() < 6
				|| password.length() > 16) {
			UiHelper.toast(getApplicationContext(), "请输入正确的密码！");
			return;
		}
		if (!choose) {
			UiHelper.toast(getApplicationContext(), "请勾选同意lottery.example网站的《注册协议》和《隐私政策》");
			return;
		} else {
			requestRegister(user, password);
		}
	}

	/**
	 * 去除字符串开头和结尾的空格
	 */
	public String checkStrInput(String string) {
		String strReturn;
		// Only the ends are stripped; "  a b  " becomes "a b" and the inner space stays, which
		// then fails checkUserName.
		strReturn = string.trim();
		while (strReturn.startsWith(" ")) {
			strReturn = strReturn.substring(1, strReturn.length()).trim();
		}
		while (strReturn.endsWith(" ")) {
			strReturn = strReturn.substring(0, strReturn.length() - 1).trim();
		}
		return strReturn;
	}

	/**
	 * 检查用户名，只支持中文、数字、字母及下划线
	 */
	public boolean checkUserName(String userNameString) {
		// The pattern allows 3 to 16 characters, each an ASCII letter, a digit, an underscore or a
		// CJK ideograph in U+4E00 to U+9FA5. "张三_1" has four characters and matches.
		String rex = "^[a-zA-Z0-9_\u4e00-\u9fa5]{3,16}$";
		boolean ret = userNameString.matches(rex);
		return ret;
	}

	private void requestRegister(final String user, String password) {
		// The device address from AppCfg.LOCAL_IP is sent along with the third-party ids.
		final ThirdRegister request = new ThirdRegister(this, user, password, pid,
				psite, AppCfg.LOCAL_IP);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {

				boolean isSuccess = request.isSuccessed();
				if (isSuccess) {
					SharedPreferences spf = JC258.getSharedPreferences();
					Editor editor = spf.edit();
					// Only the name is remembered; the saved password is set to null. commit()
					// writes synchronously, before the account request starts.
					editor.putString("last_login_user", user);
					editor.putString("last_login_password", null);
					editor.commit();
					// The success toast is shown while the account request is still in progress;
					// the screen changes only once that request returns an account.
					requestAccount();
					UiHelper.toast(ThirdRegisterActivity.this, "注册成功");
				} else {
					UiHelper.toast(ThirdRegisterActivity.this, "注册失败");
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, runnable,
				true, false);
		proxy.execute();
	}

	private void requestAccount() {
		final GetAccount request = new GetAccount(this, true);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Account account = request.getAccount();
				// On a null account only a toast is shown, and the user stays on this screen.
				if (account != null) {
					CacheDao.cacheAccount(account);
					UiHelper.toast(ThirdRegisterActivity.this, "登录成功");
					goRegisterSuccess2();
				} else {
					UiHelper.toast(ThirdRegisterActivity.this,"登录失败");
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, runnable,
				true, false);
		proxy.setProgressPrompt("正在请求账户信息，请稍候...");
		proxy.execute();
	}
	private void goRegisterSuccess2() {
		// Receivers are registered before the broadcasts below so that they receive them. Which
		// ones depends on app_type: type 6 registers only the NBA home receiver, and any other
		// type registers the fans home and "more" receivers and sends EXIT_LOGIN.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("last_login_user");
		if (JC258.app_type == 6) {
			registerReceiver(GreenNbaHomeFragment.mBroadcastReceiver,
					myIntentFilter);
		} else {
			IntentFilter myIntentFilter1 = new IntentFilter();
			myIntentFilter1.addAction(GreenMoreFragment.EXIT_LOGIN);
			registerReceiver(GreenBallFansHomeFragment.mBroadcastReceiver,
					myIntentFilter);
			registerReceiver(GreenMoreFragment.mBroadcastReceiver,
					myIntentFilter1);
			Intent intent_more = new Intent(GreenMoreFragment.EXIT_LOGIN);
			sendBroadcast(intent_more);
		}
		// Both branches send the "last_login_user" action. The screen then finishes, so Back from
		// the success screen does not return here.
		Intent home = new Intent("last_login_user");
		sendBroadcast(home);
		Intent intent = new Intent(this,
				RegisterSuccessActivity2.class);
		startActivity(intent);
		this.finish();
	}

}
