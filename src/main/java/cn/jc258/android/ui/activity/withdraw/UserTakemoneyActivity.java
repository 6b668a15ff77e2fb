/*
 * Collects a withdrawal amount and the withdrawal password and submits them. onCreate binds the
 * views, shows the cached account balance from CacheDao, then fetches bank info. setData then
 * either sends the user off to complete the profile or the bank details, or fills in the masked
 * name, the masked card number and the bank names. A text watcher keeps the amount to two decimal
 * places. The confirm button checks the amount against the 10 to 100000 range and the shown
 * balance before sendWithdraw runs the GetWithdraw request. A non-empty balance in the response is
 * written to the cached Account and opens RequestSuccessActivity.
 */
package cn.jc258.android.ui.activity.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.entity.user.Bank;
import cn.jc258.android.entity.user.BankInfoEntity;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetBankInfo;
import cn.jc258.android.net.user.GetWithdraw;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.newversion.CompleteAwardActivity;
import cn.jc258.android.ui.activity.other.HelpActivity;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;

public class UserTakemoneyActivity extends BaseActivity implements
		OnClickListener {

	private String user_money;
	/**
	 * Shows the cached balance string; onClick parses this text as a double to cap the withdrawal
	 * amount.
	 */
	private TextView tv_usertake_money;
	private String user_password;
	private EditText et_usertake_howmuch;
	private TextView tv_usertake_name;
	private TextView tv_usertake_bank;
	private TextView tv_usertake_bankname;
	private TextView tv_usertake_idcard;
	private EditText et_usertake_password;
	private Button bt_usertake_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_takemoney);
		initWidget();
		setWidgetState();
		getBankInfo();
	}

	private void setWidgetState() {
		setHeaderTitle("账户提现");
		showLeftButton("返回", new OnClickListener() {

			@Override
			public void onClick(View view) {
				UserTakemoneyActivity.this.finish();
			}
		});

		showRightButton("帮助", new OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(),
								HelpActivity.class));
			}
		});

		bt_usertake_ok.setOnClickListener(this);
	}

	private void initWidget() {
		TextView tv_usertake_money_text = (TextView) findViewById(R.id.tv_usertake_money_text);
		tv_usertake_money = (TextView) findViewById(R.id.tv_usertake_money);
		et_usertake_howmuch = (EditText) findViewById(R.id.et_usertake_howmuch);
		tv_usertake_name = (TextView) findViewById(R.id.tv_usertake_name);
		tv_usertake_bank = (TextView) findViewById(R.id.tv_usertake_bank);
		tv_usertake_bankname = (TextView) findViewById(R.id.tv_usertake_bankname);
		tv_usertake_idcard = (TextView) findViewById(R.id.tv_usertake_idcard);
		et_usertake_password = (EditText) findViewById(R.id.et_usertake_password);
		bt_usertake_ok = (Button) findViewById(R.id.bt_usertake_ok);

		tv_usertake_money_text.setFocusable(true);
		tv_usertake_money_text.setFocusableInTouchMode(true);
		tv_usertake_money_text.findFocus();

		et_usertake_howmuch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Drops any digits beyond two after the first dot. Example: "12.345" has the dot
				// at 2 and length 6; 6 - 2 = 4 > 3, so characters from index 5 on are deleted,
				// leaving "12.34". The delete calls this method again, where 5 - 2 = 3 ends it.
				// Text without a dot is left alone.
				String temp = s.toString();
				int posDot = temp.indexOf(".");
				int length = s.length();
				if (posDot <= -1) {
					return;
				} else {
					if ((length - posDot)> 3) {

						s.delete(posDot + 3, length);
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Header ids repeat what the anonymous header listeners in setWidgetState do.
		case R.id.app_header_left_button:
			finish();
			break;

		case R.id.app_header_right_button:

				startActivity(new Intent(getApplicationContext(),
						HelpActivity.class));
			break;

		case R.id.bt_usertake_ok:
			// Both inputs are trimmed, so a spaces-only entry counts as empty.
			String money = et_usertake_howmuch.getText().toString().trim();
			String pwd = et_usertake_password.getText().toString().trim();

			// Checks run in order and stop at the first failure, each with a short toast and a
			// break that skips sending.
			if (TextUtils.isEmpty(money)) {
				Toast.makeText(this, "请输入金额", 0).show();
				break;
			} else if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(this, "请输入本站提现密码", 0).show();
				break;

			} else if (!isNumber(money)) {
				Toast.makeText(this, "请输入金额", 0).show();
				break;
			} else if (Double.valueOf(money) > 100000
					|| Double.valueOf(money) < 10) {
				Toast.makeText(this, "单笔提现最少10元，最多10万元", 0).show();
				break;
			} else if (Double.valueOf(money) > Double
					.valueOf(tv_usertake_money.getText().toString())) {
				// 比较输入金额和账户余额
				Toast.makeText(this, "取现金额要小于账户余额", 0).show();
				break;
			}
			// Reached only after every check passed; control then falls into default, which only
			// breaks.
			sendWithdraw(money, pwd);

		default:
			break;
		}
	}

	/**
	 * Accepts whatever Double.valueOf parses, including exponent notation such as "1e3" (1000.0).
	 */
	private boolean isNumber(String s) {
		try {
			Double.valueOf(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * is_complete selects the branch: 0 asks for the profile to be completed, 1 asks for the bank
	 * details, and any other value shows the account.
	 */
	private void setData(BankInfoEntity bankInfoEntity) {
		if (bankInfoEntity.is_complete == 0) {
			UiHelper.buildCustomAffirmDialog(this, "提示", "请先完善个人资料",
					new OnClickListener() {

						@Override
						public void onClick(View view) {
							UserTakemoneyActivity.this.finish();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent i3 = new Intent(getApplicationContext(),
									CompleteAwardActivity.class);
							i3.putExtra("user_name_key",
									bankInfoEntity.user_name);
							startActivity(i3);
							UserTakemoneyActivity.this.finish();

						}
					});
		} else if (bankInfoEntity.is_complete == 1) {

			UiHelper.buildCustomAffirmDialog(this, "提示", "请先完善银行信息",
					new OnClickListener() {

						@Override
						public void onClick(View view) {
							UserTakemoneyActivity.this.finish();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(getApplicationContext(),
									BankInfoActivity.class));
							UserTakemoneyActivity.this.finish();
						}
					});

		} else { // 显示用户帐户信息
			// 遮真实姓名
			String trueName = bankInfoEntity.real_name.replaceFirst(""
					+ bankInfoEntity.real_name.charAt(0), "*");
			// 显示银行卡号
			String b = bankInfoEntity.bank_no.substring(0, 4);
			String e = bankInfoEntity.bank_no.substring(
					bankInfoEntity.bank_no.length() - 4,
					bankInfoEntity.bank_no.length());
			String idCard = b + "**********" + e;
			String bankName = bankInfoEntity.bank_code;

			// Turns the bank code into a display name; the last matching entry wins, and with no
			// match the raw code is shown.
			for (Bank bank : bankInfoEntity.banks) {
				if (bank.bid.equals(bankInfoEntity.bank_code)) {
					bankName = bank.bname;
				}
			}
			tv_usertake_name.setText(trueName);
			tv_usertake_idcard.setText(idCard);
			tv_usertake_bank.setText(bankName);
			tv_usertake_bankname.setText(bankInfoEntity.bank_details);
		}
	}

	/**
	 * Reads only the local cache; with no cached Account the balance view keeps its layout text.
	 */
	private void reqUserBalance() {

		Account account = CacheDao.getAccount();
		if (account != null) {
			tv_usertake_money.setText(account.balance);
		}

	}

	private void getBankInfo() {
		// 显示用户余额
		reqUserBalance();

		/**
		 * 用户银行信息显示
		 */

		final GetBankInfo request = new GetBankInfo(UserTakemoneyActivity.this);

		Runnable callBack = new Runnable() {

			@Override
			public void run() {
				BankInfoEntity bankInfoEntity = request.getBankInfoEntity();
				if (bankInfoEntity != null) {
					// A null result is skipped, so setData never receives null.
					setData(bankInfoEntity);
				}

			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callBack,
				true, false);
		proxy.execute();
	}

	private void sendWithdraw(String money, String protected_password) {

		/**
		 * 用户提交提现申请 跳转到SUCCESS提示页面
		 */

		final GetWithdraw request = new GetWithdraw(this, money,
				protected_password);

		Runnable callBack = new Runnable() {

			@Override
			public void run() {
				String balance = request.getBalance();
				// A non-empty returned balance is taken as success; otherwise the screen stays
				// open.
				if (!TextUtils.isEmpty(balance)) {
					// 修改用户余额
					Account account = CacheDao.getAccount();
					if (account != null) {
						// Writes the new balance into the Account object returned by
						// CacheDao.getAccount.
						account.balance = balance;
					}
					Intent i = new Intent(getApplicationContext(),
							RequestSuccessActivity.class);
					startActivity(i);
					UserTakemoneyActivity.this.finish();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callBack,
				true, false);
		proxy.execute();

	}

}
