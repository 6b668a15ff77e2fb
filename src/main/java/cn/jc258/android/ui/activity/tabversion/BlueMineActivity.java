/*
 * Shows the signed-in user's account page and routes taps to account screens. Each onResume sends
 * GetAccount1 through JcRequestProxy; its callback caches the Account in CacheDao and calls
 * updateMenuView, which reads it back, fills name, balance, VIP level, unread count and masked
 * bank and mobile numbers, and starts getUserBonus. updateMenuView also sets boolMoble, which
 * onClick later uses to pick the phone binding screen. Logout runs in a fixed order: the confirm
 * dialog writes preferences, the Logout request runs, and on success the cache is cleared,
 * receivers are registered, two broadcasts are sent and the activity finishes.
 */
package cn.jc258.android.ui.activity.tabversion;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.Logout;
import cn.jc258.android.net.user.GetAccount1;
import cn.jc258.android.net.user.GetUserBonus;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.account.MsgListActivity;
import cn.jc258.android.ui.activity.account.VipPrivilegeActivity;
import cn.jc258.android.ui.activity.mobilephone.PhoneBind;
import cn.jc258.android.ui.activity.mobilephone.PhoneBind_ed;
import cn.jc258.android.ui.activity.newversion.AcceptPrizeActivity;
import cn.jc258.android.ui.activity.newversion.AlwaysMarqueeTextView;
import cn.jc258.android.ui.activity.newversion.BankInfoActivity2;
import cn.jc258.android.ui.activity.newversion.FundsListActivity;
import cn.jc258.android.ui.activity.newversion.PersonalInfoActivity;
import cn.jc258.android.ui.activity.newversion.VipPersonOldVerActivity;
import cn.jc258.android.ui.activity.record.BetRecordActivity;
import cn.jc258.android.ui.activity.tabfragment.BlueFootballHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueMixHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueMoreFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueNbaBetHomeFragment;
import cn.jc258.android.ui.activity.withdraw.UserTakemoneyActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.PreferencesUtil;

import com.zaldaria.android.mix.R;

/**
 * 个人主页
 */
public class BlueMineActivity extends BaseActivity implements OnClickListener {

	/**
	 * Visible only while a non-empty cached account is rendered; load_layout takes its place
	 * otherwise.
	 */
	private View layout_login = null;
	private Button menu_get_money;
	private LinearLayout load_layout;
	private TextView menu_user_vip_text = null;
	private TextView menu_bank_info_text = null;
	private TextView menu_mobile_info_text = null;
	private AlwaysMarqueeTextView txt_user_name = null;
	private TextView txt_user_balance = null;
	private TextView btn_unread_num;
	private LinearLayout btn_exitlogin;
	private TextView tv_record;
	/**
	 * Copied from account.is_mobile_authenticate in updateMenuView; it stays false until an
	 * account has been rendered, so an early tap on the mobile entry opens PhoneBind.
	 */
	private boolean boolMoble = false;
	private View menu_vip_person;
	private Button btn_call;
	RelativeLayout btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blue_layout_mine);
		initWidget();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so changes made in screens opened from here,
		// such as binding a phone or bank card, show up when the user comes back.
		requestAccount();// 获取账户
	}

	@SuppressWarnings("deprecation")
	private void initWidget() {
		btn_back = (RelativeLayout) findViewById(R.id.app_header_rlayout_left);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		View menu_user = findViewById(R.id.menu_user);
		View menu_balance = findViewById(R.id.menu_balance);
		View menu_persional_info = findViewById(R.id.menu_persional_info);
		View menu_bank_info = findViewById(R.id.menu_bank_info);
		View menu_mobile_info = findViewById(R.id.menu_mobile_info);
		View menu_modify_password = findViewById(R.id.menu_modify_password);
		txt_user_name = (AlwaysMarqueeTextView) findViewById(R.id.txt_user_name);
		menu_get_money = (Button) findViewById(R.id.menu_get_money);
		btn_unread_num = (TextView) findViewById(R.id.btn_unread_num);
		txt_user_balance = (TextView) findViewById(R.id.txt_user_balance);
		btn_exitlogin = (LinearLayout) findViewById(R.id.btn_mine_exitlogin);
		tv_record = (TextView) findViewById(R.id.tv_blue_mine_record);
		View menu_withdraw = findViewById(R.id.menu_withdraw);
		View menu_message = findViewById(R.id.menu_message);
		menu_vip_person = findViewById(R.id.menu_vip_person);
		View menu_bet_record = findViewById(R.id.menu_bet_record);
		View menu_win_record = findViewById(R.id.menu_win_record);
		View menu_zjmx = findViewById(R.id.menu_zjmx);

		btn_call = (Button) findViewById(R.id.btn_call);

		layout_login = findViewById(R.id.layout_login);
		load_layout = (LinearLayout) findViewById(R.id.loading_layout);

		menu_user_vip_text = (TextView) findViewById(R.id.menu_user_vip_text);
		menu_bank_info_text = (TextView) findViewById(R.id.menu_bank_info_text);
		menu_mobile_info_text = (TextView) findViewById(R.id.menu_mobile_info_text);

		menu_get_money.setOnClickListener(this);
		menu_user.setOnClickListener(this);
		menu_balance.setOnClickListener(this);
		menu_persional_info.setOnClickListener(this);
		menu_bank_info.setOnClickListener(this);
		menu_mobile_info.setOnClickListener(this);
		menu_modify_password.setOnClickListener(this);
		menu_withdraw.setOnClickListener(this);
		menu_message.setOnClickListener(this);
		menu_vip_person.setOnClickListener(this);
		menu_bet_record.setOnClickListener(this);
		menu_win_record.setOnClickListener(this);
		menu_zjmx.setOnClickListener(this);

		btn_call.setOnClickListener(this);
		btn_exitlogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Every view given this activity as its listener in initWidget is handled here by id, and
		// unknown ids fall through to default.
		switch (view.getId()) {
		case R.id.menu_user:
			final Account account = CacheDao.getAccount();
			// A vip value of -1 is treated as not signed in and gets a toast instead of the VIP
			// privilege screen; this branch reads the cached account directly rather than fetching
			// it.
			if (account.vip == -1) {
				// 没登陆给予提示
				UiHelper.toast(BlueMineActivity.this, "登录lottery.example完善个人资料后即可查看");
			} else {
				Intent intent = new Intent(BlueMineActivity.this,
						VipPrivilegeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.menu_balance:
			Intent intent = new Intent(BlueMineActivity.this,
					BlueRechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.menu_persional_info:
			startActivity(new Intent(this, PersonalInfoActivity.class));
			break;
		case R.id.menu_bank_info:
			startActivity(new Intent(this, BankInfoActivity2.class));
			break;
		case R.id.menu_withdraw:
			startActivity(new Intent(this, UserTakemoneyActivity.class));
			break;
		case R.id.menu_message:
			startActivity(new Intent(this, MsgListActivity.class));
			break;
		case R.id.menu_bet_record:
			Intent bet_record = new Intent(BlueMineActivity.this,
					BetRecordActivity.class);
			// The bet record and win record entries open the same BetRecordActivity and differ
			// only in this extra: 0 here, 1 below.
			bet_record.putExtra("record_type", 0);
			startActivity(bet_record);
			break;
		case R.id.menu_win_record:
			Intent record = new Intent(BlueMineActivity.this,
					BetRecordActivity.class);
			record.putExtra("record_type", 1);
			startActivity(record);
			break;
		case R.id.menu_get_money:
			startActivity(new Intent(BlueMineActivity.this,
					AcceptPrizeActivity.class));
			break;
		case R.id.menu_vip_person:
			Intent intent_v = new Intent(BlueMineActivity.this,
					VipPersonOldVerActivity.class);
			startActivity(intent_v);
			break;
		case R.id.menu_zjmx:
			startActivity(new Intent(this, FundsListActivity.class));
			break;
		case R.id.menu_mobile_info:
			// Authenticated users open the screen for an already bound phone, and everyone else
			// opens the binding screen.
			if (boolMoble) {
				startActivity(new Intent(this, PhoneBind_ed.class));
			} else {
				startActivity(new Intent(this, PhoneBind.class));
			}
			break;
		case R.id.menu_modify_password:
			startActivity(new Intent(this, BlueResetPassWordActivity.class));
			break;
		case R.id.app_header_rlayout_left:
			this.finish();
			break;
		case R.id.btn_call:
			startActivity(new Intent(this, BlueCallCenterActivity.class));
			break;
		case R.id.btn_mine_exitlogin:
			SharedPreferences sharedPreferences = JC258
					.getSharedPreferences();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// These preferences are written only when the dialog is confirmed, just before the
			// logout request.
			// The first listener does nothing and just closes the dialog. The second runs the
			// logout request.
			UiHelper.buildCustomAffirmDialog(BlueMineActivity.this, "提示",
					"确定要退出登录吗？", new OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							// These writes are committed as soon as the user confirms, before
							// logout() is called, so they are kept even if the logout request then
							// fails.
							editor.putBoolean("is_not_login", true);
							editor.putString("last_login_password", null);
							editor.commit();
							logout();
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * 获取账户信息
	 */
	private void requestAccount() {
		Log.d("requestAccount aaaaa-------", " requestAccount()");
		// A fresh request object is built per call so the callback can read this request's result
		// through the captured final reference.
		final GetAccount1 request = new GetAccount1(this, true, "1");
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				Account account = request.getAccount();
				// A null account leaves the cache and the views as they were, so the page keeps
				// showing the last rendered state.
				if (account != null) {
					CacheDao.cacheAccount(account);
					updateMenuView();
				}
			}
		};
		// Unlike logout, this passes false as the fourth argument and sets no progress prompt.
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				false, false);
		proxy.execute();
	}

	/**
	 * 取用户中奖金额
	 */
	private void getUserBonus() {
		final GetUserBonus request = new GetUserBonus(this);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				String bonus = request.getBonus();
				// A bonus is shown only when it is non-empty and not "0"; for example "120"
				// renders the label "累计中奖 " in #445651 followed by "120元" in #FD5908, and any
				// other value clears the text.
				if ((bonus != "null") && (!TextUtils.isEmpty(bonus))
						&& (bonus.length() != 0) && (!bonus.equals("0"))) {
					tv_record
							.setText(Html
									.fromHtml("<font color='#445651'>累计中奖 </font><font color='#FD5908'>"
											+ bonus + "元</font>"));
				} else {
					tv_record.setText("");
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				false, false);
		proxy.execute();
	}

	/**
	 * 更新个人主页信息
	 */
	private void updateMenuView() {
		Account account = CacheDao.getAccount();
		// An empty cached account shows the loading layout and hides the account details; nothing
		// else on the page is updated in that case.
		if (CheckUtil.isEmpty(account)) {

			// 未登录状态
			layout_login.setVisibility(View.GONE);
			load_layout.setVisibility(View.VISIBLE);
		} else {
			// Fired on every render of a non-empty account, so the bonus line refreshes each time
			// the account does.
			getUserBonus();
			layout_login.setVisibility(View.VISIBLE);
			load_layout.setVisibility(View.GONE);

			boolMoble = account.is_mobile_authenticate;

			txt_user_name.setText(account.user_name);
			txt_user_balance.setText(account.balance + "元");
			menu_user_vip_text.setText(account.getVipLevel());
			// The unread badge is hidden at zero; a count of 3 shows the text "3".
			if (account.unread_inbox_num == 0)
				btn_unread_num.setVisibility(View.GONE);
			else {
				btn_unread_num.setVisibility(View.VISIBLE);
				btn_unread_num.setText(account.unread_inbox_num + "");
			}

			// show_activity and is_charge_gift each toggle one entry, so these rows appear or
			// disappear per account.
			if (account.show_activity) {
				menu_vip_person.setVisibility(View.VISIBLE);
			} else {
				menu_vip_person.setVisibility(View.GONE);
			}
			if (account.is_charge_gift)
				menu_get_money.setVisibility(View.VISIBLE);
			else
				menu_get_money.setVisibility(View.GONE);
			// The literal text "null" is treated like an empty value. Otherwise the card number
			// keeps its first four and last four characters around six asterisks, so
			// "6222021234567890" becomes "6222******7890".
			if ((!"null".equals(account.bank_no))
					&& (!TextUtils.isEmpty(account.bank_no))
					&& (account.bank_no.length() != 0)) {
				String b = account.bank_no.substring(0, 4);
				String e = account.bank_no.substring(
						account.bank_no.length() - 4, account.bank_no.length());
				String idCard = b + "******" + e;
				menu_bank_info_text.setText(idCard);
			} else {
				menu_bank_info_text.setText("");
			}

			// The mobile number is shown only when it is authenticated, as seven asterisks plus
			// its last four digits, so "13800001234" becomes "*******1234"; in every other case
			// the text is cleared.
			if ((account.mobile != "null")
					&& (!TextUtils.isEmpty(account.mobile))
					&& (account.mobile.length() != 0)) {
				if (boolMoble) {
					String f = account.mobile.substring(
							account.mobile.length() - 4, account.mobile
									.length());
					String idmobile = "*******" + f;
					menu_mobile_info_text.setText(idmobile);
				} else {
					menu_mobile_info_text.setText("");
				}
			} else {
				menu_mobile_info_text.setText("");
			}

			// Reads the is_show_gyj preference with "" as the default and logs it.
			String isShowGyj = PreferencesUtil.getPreferences(
					"is_show_gyj", "");
			Boolean.parseBoolean(isShowGyj);
			Lg.d("=========", "==========>home2.isShowGyj====>" + isShowGyj);
			if (CheckUtil.isEmpty(JC258.sid)) {
			} else {
			}

		}

	}

	/**
	 * 退出登录
	 */
	private void logout() {
		final Logout request = new Logout(this);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				// Only a successful request clears the cache and closes the page; on failure the
				// activity stays open with the cached account intact.
				if (request.isSuccessed()) {
					Lg.d("tg", "=======Logout======");
					CacheDao.logout();
					// The EXIT_LOGIN filter is used only for the home fragment receiver chosen
					// below by app_type.
					IntentFilter myIntentFilter = new IntentFilter();
					myIntentFilter.addAction(BlueMoreFragment.EXIT_LOGIN);
					// 注册广播
					IntentFilter intentFilter_more = new IntentFilter();
					intentFilter_more.addAction("last_login_user");
					// BlueMoreFragment's receiver always listens for "last_login_user", whatever
					// the app type.
					registerReceiver(BlueMoreFragment.mBroadcastReceiver,
							intentFilter_more);
					// app_type selects which home fragment receives EXIT_LOGIN: 3 uses the NBA
					// fragment, 2 the football fragment, and 0 or 1 the mix fragment; any other
					// value registers no home receiver.
					if (JC258.app_type == 3) {
						registerReceiver(
								BlueNbaBetHomeFragment.mBroadcastReceiver,
								myIntentFilter);
					} else if (JC258.app_type == 2) {
						registerReceiver(
								BlueFootballHomeFragment.mBroadcastReceiver,
								myIntentFilter);
					} else if (JC258.app_type == 0
							|| JC258.app_type == 1) {
						registerReceiver(
								BlueMixHomeFragment.mBroadcastReceiver,
								myIntentFilter);
					}
					Intent mIntent_home = new Intent(BlueMoreFragment.EXIT_LOGIN);
					Intent mIntent_more = new Intent("last_login_user");
					// Sent only after the registrations above, so the registered receivers are
					// listening when each broadcast goes out.
					sendBroadcast(mIntent_home);
					sendBroadcast(mIntent_more);
					// Closes this page once both broadcasts have gone out.
					finish();
				}
			}
		};
		// Passes true as the fourth argument and sets the "请稍候..." prompt, while the account and
		// bonus requests pass false and set none.
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}
}
