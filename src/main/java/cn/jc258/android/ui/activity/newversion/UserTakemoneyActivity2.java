/*
 * Runs the withdrawal form. On creation it fills the balance from the cached account, then asks
 * the server for bank details; depending on is_complete it either asks the user to finish profile
 * or bank setup, or shows the masked name, card number and bank. The amount field is cut to two
 * decimals as the user types. The confirm button checks amount and password locally before sending
 * the withdraw request. Both requests run through JcRequestProxy with a Runnable that reads the
 * request's result; a successful withdrawal updates the cached balance and opens a success screen.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.AppCfg;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.entity.user.Bank;
import cn.jc258.android.entity.user.BankInfoEntity;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetBankInfo;
import cn.jc258.android.net.user.GetWithdraw;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.other.HelpActivity;
import cn.jc258.android.ui.activity.withdraw.RequestSuccessActivity;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;

/**
 * 用户提现
 */
public class UserTakemoneyActivity2 extends BaseActivity implements View.OnClickListener {

	private EditText et_usertake_howmuch;
	private EditText et_usertake_password;
	private TextView tv_usertake_name;
	private TextView tv_usertake_money;
	private TextView tv_usertake_bankname; // 银行名称
	private TextView tv_usertake_idcard; // 提现银行卡号
	private TextView act_user_take_money_forget_pw;
	private WebView act_user_take_money_web;
	private Button bt_usertake_ok;
	private String user_password;
	private String user_money;

	/**
	 * The order matters: initWidget looks up the views that setWidgetState attaches listeners to,
	 * and getBankInfo writes into those same views, so it comes last.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_takemoney2);
		initWidget();
		setWidgetState();
		getBankInfo();// 获得余额和银行信息

	}

	private void setWidgetState() {
		setHeaderTitle("提款申请");
		showLeftButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightButton("帮助", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), HelpActivity.class));
			}
		});
		bt_usertake_ok.setOnClickListener(this);
		act_user_take_money_forget_pw.setOnClickListener(this);
	}

	private void initWidget() {
		TextView tv_usertake_money_text = (TextView) findViewById(R.id.tv_usertake_money_text);// 取现金额
		tv_usertake_money = (TextView) findViewById(R.id.tv_usertake_money);// 账户余额
		et_usertake_howmuch = (EditText) findViewById(R.id.et_usertake_howmuch);
		tv_usertake_name = (TextView) findViewById(R.id.tv_usertake_name);// 取款人姓名 
		tv_usertake_bankname = (TextView) findViewById(R.id.tv_usertake_bankname);
		tv_usertake_idcard = (TextView) findViewById(R.id.tv_usertake_idcard);// 取款人的卡号
		et_usertake_password = (EditText) findViewById(R.id.et_usertake_password);// 取现密码
		bt_usertake_ok = (Button) findViewById(R.id.bt_usertake_ok);
		act_user_take_money_forget_pw = (TextView) findViewById(R.id.act_user_take_money_forget_pw);// 忘记密码
		act_user_take_money_web = (WebView) findViewById(R.id.act_user_take_money_web);// 提款说明
		act_user_take_money_web.getSettings().getJavaScriptEnabled();
		act_user_take_money_web.loadUrl(AppCfg.MONEY_APP_INHELP);
		tv_usertake_money_text.setFocusable(true);
		tv_usertake_money_text.setFocusableInTouchMode(true);
		tv_usertake_money_text.findFocus();

		// 只能输入保留两位小数点
		et_usertake_howmuch.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the first dot counts; anything more than two characters after it is
				// deleted. For "12.345", posDot=2 and len=6, so a=4 and delete(5, 6) leaves
				// "12.34". A pasted "1.23456" becomes "1.23" in one step. The delete fires this
				// listener again, but then a=3 and nothing changes, so it does not loop.
				int posDot = s.toString().indexOf(".");
				int len = s.length();
				if (posDot > -1) {// 判断是否已经存在点，只能输入两位小数
					int a = len - posDot;
					if (a > 3) {
						s.delete(posDot + 3, len);
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_usertake_ok:
			// Checks run in order and stop at the first failure: empty amount, empty password,
			// amount range, then amount against the displayed balance. Only input that passes all
			// four is sent.
			String money = et_usertake_howmuch.getText().toString().trim();
			String pwd = et_usertake_password.getText().toString().trim();
			// A lone "." is rejected here because Double.valueOf(".") would throw
			// NumberFormatException in the checks below.
			if (TextUtils.isEmpty(money) || ".".equals(money)) {
				Toast.makeText(UserTakemoneyActivity2.this, "请输入金额", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(UserTakemoneyActivity2.this, "请输入本站提现密码",
						Toast.LENGTH_SHORT).show();
			} else if (Double.valueOf(money) > 100000 || Double.valueOf(money) < 10) {
				Toast.makeText(UserTakemoneyActivity2.this, "单笔提现最少10元，最多10万元",
						Toast.LENGTH_SHORT).show();
			} else if (Double.valueOf(money) > Double
					.valueOf(tv_usertake_money.getText().toString())) {
				Toast.makeText(UserTakemoneyActivity2.this, "取现金额要小于账户余额",
						Toast.LENGTH_SHORT).show();
			} else {
				sendWithdraw(money, pwd);
			}
			break;
		case R.id.act_user_take_money_forget_pw: // 点击忘记密码
			Intent intentForget = new Intent(this, ForgetWithdrawalsPasswordActivity.class);
			startActivity(intentForget);
			break;
		case R.id.app_header_left_button:
			finish();
			break;
		case R.id.app_header_right_button:
			startActivity(new Intent(getApplicationContext(), HelpActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 设置银行信息
	 */
	private void setData(final BankInfoEntity bankInfoEntity) {
		// is_complete 0 means the profile is unfinished, 1 means bank details are missing, and any
		// other value shows the bank details. In each dialog the first listener just closes this
		// screen and the second opens the matching setup screen before closing it.
		if (bankInfoEntity.is_complete == 0) {
			//提示完善个人资料
			UiHelper.buildCustomAffirmDialog(this, "提示", "请先完善个人资料", new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			}, new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), CompleteAwardActivity.class);
						intent.putExtra("user_name_key", bankInfoEntity.user_name);
						startActivity(intent);
						finish();
					}
				});

		}
		else if (bankInfoEntity.is_complete == 1) {
			//提示完善银行信息
			UiHelper.buildCustomAffirmDialog(this, "提示", "请先完善银行信息", new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			}, new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(), BankInfoActivity2.class));
					finish();
				}
			});
		} else { //有银行信息
			// Masks the first character of the real name, for example "张三" becomes "*三".
			String trueName = bankInfoEntity.real_name.replaceFirst("" + bankInfoEntity.real_name.charAt(0), "*");
			String b = bankInfoEntity.bank_no.substring(0, 4);
			String e = bankInfoEntity.bank_no.substring(bankInfoEntity.bank_no.length() - 4, bankInfoEntity.bank_no.length());
			// Keeps the first and last four digits with a fixed ten stars between them, whatever
			// the length, so "6222021234567890" shows as "6222**********7890".
			String idCard = b + "**********" + e;
			
			
			String bank_code = bankInfoEntity.bank_code;
			for (Bank mBank : bankInfoEntity.banks) {
				if (mBank.bid.equals(bankInfoEntity.bank_code)) {
					String bname = mBank.bname;
				}
			}

			tv_usertake_name.setText(trueName);// 取款人姓名 
			tv_usertake_idcard.setText(idCard);
			// The bank shown is bank_details from the response.
			tv_usertake_bankname.setText(bankInfoEntity.bank_details);
		}
	}

	private void reqUserBalance() {
		// With no cached account the balance view keeps its layout text.
		Account account = CacheDao.getAccount();
		if(account!=null){
			tv_usertake_money.setText(account.balance);
		}
	}

	/**
	 * 查询银行信息
	 * 
	 */
	private void getBankInfo() {
		// 先取缓存;
		reqUserBalance();

		// 需要刷新的请求:
		final GetBankInfo request = new GetBankInfo(this);

		// 需要刷新的请求,请求后需刷新的界面:
		final Runnable callback = new Runnable() {
			@Override
			public void run() {
				// If no entity comes back, the form keeps whatever it showed before, and no dialog
				// appears.
				BankInfoEntity bankInfoEntity = request.getBankInfoEntity();
				if (bankInfoEntity != null) {
					setData(bankInfoEntity);
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.execute();
	}

	/**
	 * 发送提现请求
	 */
	private void sendWithdraw(final String money, final String protected_password) {
		// The amount goes to the server as the trimmed text the user typed, not as the parsed
		// number.
		final GetWithdraw request = new GetWithdraw(this, money, protected_password);
		final Runnable callback = new Runnable() {
			@Override
			public void run() {
				// An empty balance is treated as failure, and the user stays on this screen. On
				// success the cached balance is updated before leaving, so other screens read the
				// new amount, when CacheDao still holds an account.
				String balance = request.getBalance();
				if (!TextUtils.isEmpty(balance)) {
					Account account = CacheDao.getAccount();
					if (account != null) {
						account.balance = balance;
					}
					Intent intent = new Intent(getApplicationContext(), RequestSuccessActivity.class);
					startActivity(intent);
					finish();
				}
			}
		};
		final JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.execute();
	}
}
