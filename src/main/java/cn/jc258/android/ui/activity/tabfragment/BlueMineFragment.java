/*
 * Shows the user's account (name, balance, VIP level, masked bank card and phone, unread messages,
 * total winnings) and opens other screens from its menu. Each onResume fetches the account with
 * GetAccount1 through JcRequestProxy. When an account comes back it is cached in CacheDao, and
 * updateMenuView redraws from that cache, which also starts a bonus request. Logout asks for
 * confirmation, writes login flags to shared preferences, sends Logout, and on success clears the
 * cache and restarts BlueTabActivity. initWidget must run before any of these callbacks, since
 * they use the views it finds.
 */
package cn.jc258.android.ui.activity.tabfragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.Logout;
import cn.jc258.android.net.user.GetAccount1;
import cn.jc258.android.net.user.GetUserBonus;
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
import cn.jc258.android.ui.activity.tabversion.BlueCallCenterActivity;
import cn.jc258.android.ui.activity.tabversion.BlueRechargeActivity;
import cn.jc258.android.ui.activity.tabversion.BlueResetPassWordActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;
import cn.jc258.android.ui.activity.withdraw.UserTakemoneyActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.CheckUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

/**
 * 我的 tab of the blue tab screen: BlueMineActivity's page (its layout and its menu) as a fragment.
 */
public class BlueMineFragment extends BaseFragment implements OnClickListener {

	private View layout_login = null;
	/**
	 * Shown only when the cached account has is_charge_gift set.
	 */
	private Button menu_get_money;
	/**
	 * Shown in place of layout_login while no account is cached.
	 */
	private LinearLayout load_layout;
	private TextView menu_user_vip_text = null;
	private TextView menu_bank_info_text = null;
	private TextView menu_mobile_info_text = null;
	private AlwaysMarqueeTextView txt_user_name = null;
	private TextView txt_user_balance = null;
	private TextView btn_unread_num;
	private TextView tv_record;
	/**
	 * The mobile-verified flag, copied from the account on each redraw; it is false until the
	 * first account arrives and decides which phone screen the menu opens.
	 */
	private boolean boolMoble = false;
	/**
	 * Shown only when the account's show_activity is set.
	 */
	private View menu_vip_person;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.blue_layout_mine, null);
		RelayoutTool.relayoutViewHierarchy(rootView, scale);
		context = getActivity();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initWidget();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The account is fetched again on every resume, so returning from a screen opened here
		// redraws the tab from fresh data.
		requestAccount();// 获取账户
	}

	private void initWidget() {
		txt_user_name = (AlwaysMarqueeTextView) rootView.findViewById(R.id.txt_user_name);
		menu_get_money = (Button) rootView.findViewById(R.id.menu_get_money);
		btn_unread_num = (TextView) rootView.findViewById(R.id.btn_unread_num);
		txt_user_balance = (TextView) rootView.findViewById(R.id.txt_user_balance);
		tv_record = (TextView) rootView.findViewById(R.id.tv_blue_mine_record);
		menu_vip_person = rootView.findViewById(R.id.menu_vip_person);
		layout_login = rootView.findViewById(R.id.layout_login);
		load_layout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
		menu_user_vip_text = (TextView) rootView.findViewById(R.id.menu_user_vip_text);
		menu_bank_info_text = (TextView) rootView.findViewById(R.id.menu_bank_info_text);
		menu_mobile_info_text = (TextView) rootView.findViewById(R.id.menu_mobile_info_text);

		// Every id listed here must exist in blue_layout_mine, because setOnClickListener is
		// called directly on the result of findViewById.
		int[] menus = { R.id.menu_get_money, R.id.menu_user, R.id.menu_balance, R.id.menu_persional_info,
				R.id.menu_bank_info, R.id.menu_mobile_info, R.id.menu_modify_password, R.id.menu_withdraw,
				R.id.menu_message, R.id.menu_vip_person, R.id.menu_bet_record, R.id.menu_win_record,
				R.id.menu_zjmx, R.id.btn_call, R.id.btn_mine_exitlogin };
		for (int id : menus) {
			rootView.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_user:
			Account account = CacheDao.getAccount();
			// With vip equal to -1 the user only gets a toast, and VipPrivilegeActivity is not
			// opened.
			if (account.vip == -1) {
				UiHelper.toast(context, "登录lottery.example完善个人资料后即可查看");
			} else {
				startActivity(new Intent(context, VipPrivilegeActivity.class));
			}
			break;
		case R.id.menu_balance:
			startActivity(new Intent(context, BlueRechargeActivity.class));
			break;
		case R.id.menu_persional_info:
			startActivity(new Intent(context, PersonalInfoActivity.class));
			break;
		case R.id.menu_bank_info:
			startActivity(new Intent(context, BankInfoActivity2.class));
			break;
		case R.id.menu_withdraw:
			startActivity(new Intent(context, UserTakemoneyActivity.class));
			break;
		case R.id.menu_message:
			startActivity(new Intent(context, MsgListActivity.class));
			break;
		case R.id.menu_bet_record:
		case R.id.menu_win_record:
			// record_type 0 投注记录, 1 中奖记录
			Intent record = new Intent(context, BetRecordActivity.class);
			// Both record items share one case. For example, tapping menu_win_record puts
			// record_type 1.
			record.putExtra("record_type", view.getId() == R.id.menu_bet_record ? 0 : 1);
			startActivity(record);
			break;
		case R.id.menu_get_money:
			startActivity(new Intent(context, AcceptPrizeActivity.class));
			break;
		case R.id.menu_vip_person:
			startActivity(new Intent(context, VipPersonOldVerActivity.class));
			break;
		case R.id.menu_zjmx:
			startActivity(new Intent(context, FundsListActivity.class));
			break;
		case R.id.menu_mobile_info:
			// The choice uses boolMoble from the last redraw, so before any account has loaded it
			// always opens PhoneBind.
			startActivity(new Intent(context, boolMoble ? PhoneBind_ed.class : PhoneBind.class));
			break;
		case R.id.menu_modify_password:
			startActivity(new Intent(context, BlueResetPassWordActivity.class));
			break;
		case R.id.btn_call:
			startActivity(new Intent(context, BlueCallCenterActivity.class));
			break;
		case R.id.btn_mine_exitlogin:
			// The editor is taken before the dialog is shown, but nothing is written until the
			// second listener runs.
			SharedPreferences.Editor editor = JC258.getSharedPreferences().edit();
			// The first listener has an empty body, so choosing that button writes nothing and
			// does not log out.
			UiHelper.buildCustomAffirmDialog(context, "提示", "确定要退出登录吗？", new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			}, new OnClickListener() {

				@Override
				public void onClick(View v) {
					editor.putBoolean("is_not_login", true);
					editor.putString("last_login_password", null);
					// The flags are committed before the Logout request is sent, so they stay
					// saved even if that request fails.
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
		// The request's result is read only inside the callback handed to JcRequestProxy together
		// with it.
		final GetAccount1 request = new GetAccount1(context, true, "1");
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				Account account = request.getAccount();
				// A null account leaves both the cache and the view as they were.
				if (account != null) {
					CacheDao.cacheAccount(account);
					updateMenuView();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, false, false);
		proxy.execute();
	}

	/**
	 * 取用户中奖金额
	 */
	private void getUserBonus() {
		final GetUserBonus request = new GetUserBonus(context);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				String bonus = request.getBonus();
				// For example, a bonus of "120" shows "累计中奖 120元" in two colours; "0", "", null or
				// the text "null" clear the line.
				if (!"null".equals(bonus) && !TextUtils.isEmpty(bonus) && !bonus.equals("0")) {
					tv_record.setText(Html.fromHtml("<font color='#445651'>累计中奖 </font><font color='#FD5908'>"
							+ bonus + "元</font>"));
				} else {
					tv_record.setText("");
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, false, false);
		proxy.execute();
	}

	/**
	 * 更新个人主页信息
	 */
	private void updateMenuView() {
		Account account = CacheDao.getAccount();
		// With no cached account, the content is hidden, the loading layout is shown, and no bonus
		// request is made.
		if (CheckUtil.isEmpty(account)) {
			layout_login.setVisibility(View.GONE);
			load_layout.setVisibility(View.VISIBLE);
			return;
		}
		// The bonus is requested again on each redraw that has an account.
		getUserBonus();
		layout_login.setVisibility(View.VISIBLE);
		load_layout.setVisibility(View.GONE);
		boolMoble = account.is_mobile_authenticate;
		txt_user_name.setText(account.user_name);
		txt_user_balance.setText(account.balance + "元");
		menu_user_vip_text.setText(account.getVipLevel());
		// The badge is hidden at 0; otherwise it shows the count, so 3 shows "3".
		if (account.unread_inbox_num == 0) {
			btn_unread_num.setVisibility(View.GONE);
		} else {
			btn_unread_num.setVisibility(View.VISIBLE);
			btn_unread_num.setText(account.unread_inbox_num + "");
		}
		menu_vip_person.setVisibility(account.show_activity ? View.VISIBLE : View.GONE);
		menu_get_money.setVisibility(account.is_charge_gift ? View.VISIBLE : View.GONE);
		// 银行卡号只显示前4位和后4位, 手机号只在已验证时显示后4位
		if (!"null".equals(account.bank_no) && !TextUtils.isEmpty(account.bank_no)) {
			// Only the first four and last four characters are kept. For example,
			// "6222021234567890" becomes "6222******7890".
			String b = account.bank_no.substring(0, 4);
			String e = account.bank_no.substring(account.bank_no.length() - 4);
			menu_bank_info_text.setText(b + "******" + e);
		} else {
			menu_bank_info_text.setText("");
		}
		if (!"null".equals(account.mobile) && !TextUtils.isEmpty(account.mobile) && boolMoble) {
			// The number is shown only when it is verified, as seven stars and its last four
			// digits. For example, "13800001234" becomes "*******1234".
			menu_mobile_info_text.setText("*******" + account.mobile.substring(account.mobile.length() - 4));
		} else {
			menu_mobile_info_text.setText("");
		}
	}

	/**
	 * 退出登录: the tab screen is started again, so every tab reads the logged-out cache.
	 */
	private void logout() {
		final Logout request = new Logout(context);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				// When the request fails, the cache is kept and the user stays on this screen, but
				// the preference flags written earlier remain.
				if (request.isSuccessed()) {
					CacheDao.logout();
					getActivity().finish();
					startActivity(new Intent(context, BlueTabActivity.class));
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
		// This is the only request here with the fourth argument true and a progress prompt set.
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}
}
