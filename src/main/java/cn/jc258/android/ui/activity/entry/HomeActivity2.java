/*
 * Drives the home screen: a sliding side menu of account and record actions, plus a main content
 * area with feature tiles and an auto-scrolling carousel of hot matches. onCreate wires the views
 * through initWidget, optionally hides one sport block by JC258.app_type, starts auto-login and
 * fetches the tile tips. onResume redraws the menu from the cached Account, reloads the matches
 * and restarts the carousel timer, and onPause stops it. Each app request runs through
 * JcRequestProxy with a Runnable callback that updates views afterward; the login, account,
 * balance and logout callbacks feed CacheDao and then updateMenuView. The shared matches list
 * backs the pager adapter, the indicator dots, the support buttons and goBet, and is replaced only
 * when a fetch returns a non-null list.
 */
package cn.jc258.android.ui.activity.entry;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.entity.sys.MatchTip;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.entity.worldcup.WorldMatch;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetMatchesCountAndTip;
import cn.jc258.android.net.sys.Login;
import cn.jc258.android.net.sys.Logout;
import cn.jc258.android.net.user.GetAccount;
import cn.jc258.android.net.user.GetUserAccountBalance;
import cn.jc258.android.net.worldcup.DoSupportTeam;
import cn.jc258.android.net.worldcup.GetWorldCupSingle;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.account.MsgListActivity;
import cn.jc258.android.ui.activity.account.NoticeListActivity;
import cn.jc258.android.ui.activity.account.RechargeActivity;
import cn.jc258.android.ui.activity.account.VipPrivilegeActivity;
import cn.jc258.android.ui.activity.bet.JCBetActivity;
import cn.jc258.android.ui.activity.ldw.LdwChampionContestActivity;
import cn.jc258.android.ui.activity.login.FindPasswordActivity;
import cn.jc258.android.ui.activity.login.LoginActivity;
import cn.jc258.android.ui.activity.login.RegisterActivity;
import cn.jc258.android.ui.activity.login.ResetPasswordActivity;
import cn.jc258.android.ui.activity.other.BBSActivity;
import cn.jc258.android.ui.activity.other.MoreActivity;
import cn.jc258.android.ui.activity.plan.PlanShowActivity;
import cn.jc258.android.ui.activity.record.BetRecordActivity;
import cn.jc258.android.ui.activity.result.ScoreLiveActivity;
import cn.jc258.android.ui.activity.result.ScoreResultActivity;
import cn.jc258.android.ui.activity.withdraw.BankInfoActivity;
import cn.jc258.android.ui.activity.withdraw.ReviseMyinfoActivity;
import cn.jc258.android.ui.activity.withdraw.RevisePasswordActivity;
import cn.jc258.android.ui.activity.withdraw.UserTakemoneyActivity;
import cn.jc258.android.ui.activity.worldcup.SingleMatchActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.helper.ImageStuffer;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.ui.widget.DialogUtil;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.NumberUtil;
import cn.jc258.android.util.PreferencesUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;
import com.fenrovik.lib.util.StringUtil;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class HomeActivity2 extends BaseActivity implements View.OnClickListener {
	private SlidingMenu slidingMenu = null;
	private View menu_other = null;
	private View layout_login = null;
	private View layout_no_login = null;
	private TextView menu_user_vip_text = null;

	private TextView txt_user_name = null;
	private TextView txt_user_balance = null;

	private Button btn_unread_num = null;

	private Button app_header_left_button_no = null;
	private Button app_header_left_button_login = null;
	private Button app_header_right_button_act = null;

	private View app_header_right_act = null;

	private boolean football_open_state = false;
	private boolean basketball_open_state = false;

	private SharedPreferences sharedPreferences = null;

	private View main2_one_match_win = null;
	private View main2_first_second = null;
	private View main2_football = null;
	private View main2_basketball = null;
	private View main2_match_result = null;
	private View inc_home_main2_hot_area = null;

	private ViewPager main2_hot_match_viewpager = null;
	private ViewGroup main2_hot_match_point_linear = null;
	private View menu_linear_gyj_record;

	/**
	 * A single adapter instance, created with the activity, so onResume, the match callback and
	 * the page listener all refresh the same pager and dot row.
	 */
	private MatchPagerAdapter pagerAdapter = new MatchPagerAdapter();

	/**
	 * Runs pagerTask on the thread that created the activity, so the pager is only touched from
	 * the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Advances the carousel by one page and re-posts itself, giving a page change every
	 * PAGER_AUTO_SCROLL_DELAY milliseconds until stopTimer removes it.
	 */
	private Runnable pagerTask = new Runnable() {
		@Override
		public void run() {
			int curSelect = main2_hot_match_viewpager.getCurrentItem();  
			// The index only ever grows. When there is more than one match, getCount is
			// Integer.MAX_VALUE, so the pager keeps moving forward and the adapter wraps the
			// position with a modulo.
			main2_hot_match_viewpager.setCurrentItem(++curSelect);
			mHandler.postDelayed(this, PAGER_AUTO_SCROLL_DELAY);  
		}
	};

	/**
	 * Delay in milliseconds, used both for the first post in startTimer and for each repeat inside
	 * pagerTask.
	 */
	private static final int PAGER_AUTO_SCROLL_DELAY = 5000;

	/**
	 * Shared click handler for the main-area tiles and for the buttons inside each carousel page;
	 * it dispatches on the view id.
	 */
	private View.OnClickListener homeMain2Listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main2_square_service:
				goWorldCupServer();
				break;
	
			case R.id.main2_square_match_score:
				doMenuScoreLive();
				break;
			case R.id.main2_square_expert_recommend:
				goExpertRecommend();
				break;
			case R.id.main2_one_match_win:
				// The one-match tile always opens the first match; goBet ignores the call when the
				// list is empty.
				goBet(0);
				break;
			case R.id.main2_first_second:
				goChampion();
				break;
			case R.id.main2_football:
				gotoFootballMethod(18);
				break;
			case R.id.main2_basketball:
				gotoBasketballMethod(25);
				break;
			case R.id.main2_match_result:
				doMenuScoreResult();
				break;
			case R.id.main2_hot_match_zan_left:
				// The like buttons carry their WorldMatch as the view tag (set in
				// updatePagerShow); 1 means host support and 2 means away support.
				doSupport(v, 1);
				break;
			case R.id.main2_hot_match_zan_right:
				doSupport(v, 2);
				break;
			case R.id.main2_hot_match_to_bet:
				// The bet button's tag is an Integer match index, not a WorldMatch, so this cast
				// depends on updatePagerShow tagging it that way.
				goBet((Integer) v.getTag());
				break;
			}
		}
	};

	/**
	 * Filled only by reqSingleMatchData; cleared and refilled in place, so the adapter and the
	 * listeners always see the current contents.
	 */
	private List<WorldMatch> matches = new ArrayList<WorldMatch>();

	/**
	 * Last numeric activity flag read from the tips response; toBannerActivity stores it so the
	 * banner badge stays hidden until a larger value arrives.
	 */
	private int act_state;
	/**
	 * Request code for the VIP screen; onActivityResult matches it together with result code 401.
	 */
	private static final int INTENT_REQ_VIP = 400;

	/**
	 * Index into matches for the page shown now; -1 until the first page selection, and doSupport
	 * refuses to act while it is out of range.
	 */
	private int curMatchIndex = -1;
	/**
	 * Keys into the app's shared preferences, read by autoLogin and updateTips and written by
	 * toBannerActivity.
	 */
	public static final String LAST_LOGIN_USER = "last_login_user";
	public static final String LAST_LOGIN_PASSWORD = "last_login_password";
	public static final String AUTO_LOGIN = "auto_login";
	public static final String ACTIVITY_HOME = "activity_home";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置内容视图
		setContentView(R.layout.act_home2);
		sharedPreferences = JC258.getSharedPreferences();
		// 初始换小部件
		initWidget();
		// Only app types 2 and 3 change the layout; any other value keeps both the football and
		// basketball blocks.
		switch (JC258.app_type) {
		case 2:
			setSingleFootball();
			break;
		case 3:
			setSingleBasketball();
			break;
		}
		// Runs after initWidget because the login callback ends in updateMenuView, which needs the
		// header and menu views already looked up.
		autoLogin();
		// The gesture guide is shown only until the user taps it once, because showGuesture sets
		// this flag in the dialog's click handler.
		if (!SharedDao.getBoolean("has_show_guesture_home")) {
			showGuesture();
		}
		reqPlayMethodsTips();
		
		// Lets the update check run on any network, not only Wi‑Fi, before update starts it.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets another screen bring this activity back with a follow-up action: 1 opens the
		// football bet screen with lottery id 18, 2 opens recharge, and 0 or any other value does
		// nothing.
		final int action = intent.getIntExtra("back_home_to_do", 0);
		switch (action) {
		case 1:
			gotoFootballMethod(18);
			break;
		case 2:
			doMenuBalanceClick();
			break;
		}
	}
	
	/**
	 * Inflates the full-screen guide, scales it to the screen width, and picks the background by
	 * app type (type 4 gets its own drawable).
	 */
	private void showGuesture() {
		View dView = View.inflate(this, R.layout.gesture_guide_home, null);
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		View home_gesture_view = dView.findViewById(R.id.home_gesture_view);
		if (JC258.app_type == 4) {
			home_gesture_view.setBackgroundResource(R.drawable.guesture_guide_home_worldcup_view);
		}
		else {
			home_gesture_view.setBackgroundResource(R.drawable.guesture_guide_home_normal_view);
		}
		home_gesture_view.setVisibility(View.VISIBLE);
		
		// The dialog is built here; a tap anywhere on the guide closes it and records that it has
		// been seen.
		final Dialog dialog = UiHelper.buildFullScreenDialog(this, dView);
		dView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				SharedDao.trueBoolean("has_show_guesture_home");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The menu is redrawn on every resume, so a login or logout done on another screen shows
		// up as soon as the user returns.
		updateMenuView();
		reqSingleMatchData();
		// Refreshes the pager and rebuilds the dots from the current list even before the new
		// match data arrives.
		pagerAdapter.notifyDataSetChanged();
		// Restarts auto-scroll; onPause removes the pending task so the pager does not advance
		// while the screen is hidden.
		startTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopTimer();
	}

	/**
	 * 自动登录
	 */
	public void autoLogin() {
		// Auto-login runs only if the flag is set and both the saved user and password are
		// non-empty; otherwise the flag is turned off so the next start skips straight past.
		boolean auto_login = JC258.getSharedPreferences().getBoolean(AUTO_LOGIN,
				false);
		if (auto_login) {
			String user = JC258.getSharedPreferences().getString(
					LAST_LOGIN_USER, null);
			String password = JC258.getSharedPreferences().getString(
					LAST_LOGIN_PASSWORD, null);
			if (StringUtil.isEmpty(user) || StringUtil.isEmpty(password)) {
				// 修改自动登录标志
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("auto_login", false);
				editor.commit();
			} else {
				// Starts the chain Login, then GetAccount, then CacheDao.cacheAccount, then
				// updateMenuView.
				requestLogin(user, password);
			}
		}
	}

	private void requestLogin(String user, String password) {
		final Login request = new Login(this, user, password);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				// On failure nothing more happens and the menu keeps its logged-out state.
				boolean isSuccess = request.isSuccessed();
				if (isSuccess) {
					// 请求账户数据
					requestAccount();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true,
				false);
		proxy.execute();
	}

	/**
	 * Fetches the full account after a successful login; a null account leaves the cache and the
	 * menu unchanged.
	 */
	private void requestAccount() {
		final GetAccount request = new GetAccount(this, true);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				Account account = request.getAccount();
				if (account != null) {
					// Caches the account before updateMenuView, because updateMenuView reads it
					// back from CacheDao.
					CacheDao.cacheAccount(account);
					updateMenuView();
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true,
				false);
		proxy.setProgressPrompt("正在请求账户信息，请稍候...");
		proxy.execute();
	}

	private void initWidget() {
		slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenulayout);
		// The touch margin for opening the menu is 200 base pixels scaled by screen width, e.g.
		// 200 × 1.5 = 300 pixels.
		slidingMenu.setTouchmodeMarginThreshold((int) (200 * JC258.screenWidthScale));
		// Each time the menu opens, the unread count is redrawn and the balance is fetched again,
		// so the figures in the menu stay current.
		slidingMenu
				.setOnOpenListener(new com.slidingmenu.lib.SlidingMenu.OnOpenListener() {
					@Override
					public void onOpen() {
						updateUnreadInboxNum();
						reqUserBalance();
					}
				});

		View menu_user = findViewById(R.id.menu_user);
		View menu_balance = findViewById(R.id.menu_balance);
		View menu_persional_info = findViewById(R.id.menu_persional_info);
		View menu_bank_info = findViewById(R.id.menu_bank_info);
		View menu_change_withdraw_pw = findViewById(R.id.menu_change_withdraw_pw);
		View menu_withdraw = findViewById(R.id.menu_withdraw);
		View menu_message = findViewById(R.id.menu_message);
		View menu_vip = findViewById(R.id.menu_vip);
		View menu_notice = findViewById(R.id.menu_notice);
		View menu_login = findViewById(R.id.menu_login);
		View menu_reginster = findViewById(R.id.menu_reginster);
		View menu_find_password = findViewById(R.id.menu_find_password);
		View menu_bet_record = findViewById(R.id.menu_bet_record);
		View menu_win_record = findViewById(R.id.menu_win_record);
		app_header_right_act = (View) findViewById(R.id.app_header_right_act);
		menu_linear_gyj_record= (View) findViewById(R.id.menu_linear_gyj_record);
		View menu_bet_list = findViewById(R.id.menu_bet_list);

		View menu_score_live = findViewById(R.id.menu_score_live);
		View menu_score_result = findViewById(R.id.menu_score_result);

		View menu_bbs = findViewById(R.id.menu_bbs);
		View menu_more = findViewById(R.id.menu_more);
		View menu_update_password = findViewById(R.id.menu_update_password);
		View menu_exit = findViewById(R.id.menu_exit);
		View layout_call = findViewById(R.id.layout_call);

		layout_login = findViewById(R.id.layout_login);
		layout_no_login = findViewById(R.id.layout_no_login);
		menu_other = findViewById(R.id.menu_other);

		menu_user_vip_text = (TextView) findViewById(R.id.menu_user_vip_text);

		// 标题栏
		app_header_left_button_no = (Button) findViewById(R.id.app_header_left_button_no);
		app_header_left_button_login = (Button) findViewById(R.id.app_header_left_button_login);
		// 右侧活动
		app_header_right_button_act = (Button) findViewById(R.id.app_header_right_button_act);

		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_user_balance = (TextView) findViewById(R.id.txt_user_balance);

		btn_unread_num = (Button) findViewById(R.id.btn_unread_num);

		app_header_left_button_no.setOnClickListener(this);
		app_header_left_button_login.setOnClickListener(this);
		app_header_right_button_act.setOnClickListener(this);

		menu_user.setOnClickListener(this);
		menu_balance.setOnClickListener(this);
		menu_persional_info.setOnClickListener(this);
		menu_bank_info.setOnClickListener(this);
		menu_change_withdraw_pw.setOnClickListener(this);
		menu_withdraw.setOnClickListener(this);
		menu_message.setOnClickListener(this);
		menu_vip.setOnClickListener(this);
		menu_notice.setOnClickListener(this);
		menu_login.setOnClickListener(this);
		menu_reginster.setOnClickListener(this);
		menu_find_password.setOnClickListener(this);
		menu_bet_record.setOnClickListener(this);
		menu_win_record.setOnClickListener(this);
		menu_linear_gyj_record.setOnClickListener(this);
		menu_bet_list.setOnClickListener(this);

		menu_score_live.setOnClickListener(this);
		menu_score_result.setOnClickListener(this);

		menu_bbs.setOnClickListener(this);
		menu_more.setOnClickListener(this);

		layout_call.setOnClickListener(this);
		menu_update_password.setOnClickListener(this);
		menu_exit.setOnClickListener(this);

		// Called last, after slidingMenu is set, because initMain2Widgets looks its views up
		// inside slidingMenu.getContent().
		initMain2Widgets();
	}

	/**
	 * Switches the header button and the menu between their logged-in and logged-out layouts based
	 * only on whether CacheDao holds an Account.
	 */
	private void updateMenuView() {
		Account account = CacheDao.getAccount();
		if (account != null) {
			app_header_left_button_no.setVisibility(View.GONE);
			app_header_left_button_login.setVisibility(View.VISIBLE);
			layout_login.setVisibility(View.VISIBLE);
			menu_other.setVisibility(View.VISIBLE);
			layout_no_login.setVisibility(View.GONE);
			// 用户信息
			txt_user_name.setText(account.user_name);
			// 用户余额
			txt_user_balance.setText("账户余额：" + account.balance);
			// 用户VIP特权
			menu_user_vip_text.setText("VIP特权：" + account.getVipLevel());
			
			// 读取未读消息
			if (slidingMenu.isMenuShowing()) {
				// The unread count is only redrawn while the menu is visible; otherwise the menu's
				// open listener does it later.
				updateUnreadInboxNum();
			}
			// The preference holds text; Boolean.parseBoolean turns the empty default, or anything
			// other than "true" in any case, into false, which hides the record entry.
			String isShowGyj = PreferencesUtil.getPreferences("is_show_gyj", "");
			boolean is_show_gyj = Boolean.parseBoolean(isShowGyj);
			Lg.d("=========", "==========>home2.isShowGyj====>"+isShowGyj);
			// A logged-out user never reaches this line, so this entry's visibility is only
			// updated for a logged-in account.
			menu_linear_gyj_record.setVisibility(is_show_gyj ? View.VISIBLE:View.GONE);
			//刷新余额
			reqUserBalance();

		} else {
			app_header_left_button_login.setVisibility(View.GONE);
			app_header_left_button_no.setVisibility(View.VISIBLE);
			layout_login.setVisibility(View.GONE);
			menu_other.setVisibility(View.GONE);
			layout_no_login.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Does nothing when logged out; otherwise fetches the balance and, if it is non-empty, writes
	 * it into the cached Account object itself as well as the label.
	 */
	private void reqUserBalance() {
		final Account account = CacheDao.getAccount();
		if (account != null) {
			final GetUserAccountBalance request = new GetUserAccountBalance(this);
			JcRequestProxy proxy;

			Runnable callback = new Runnable() {
				@Override
				public void run() {
					String balance = request.getBalance();
					if (!TextUtils.isEmpty(balance)) {
						// Changes the same Account instance held by CacheDao, so later reads of
						// the cached account see the new balance.
						account.balance = balance;
						txt_user_balance.setText("账户余额：" + account.balance );
					}
				}
			};
			proxy = new JcRequestProxy(this, request, callback, false, false);
			proxy.execute();
		}
	}

	private void updateUnreadInboxNum() {
		Account account = CacheDao.getAccount();
		if (account != null) {
			// The count is shown as text; concatenating with "" turns the number into a string.
			btn_unread_num.setText("" + account.unread_inbox_num);
		}
	}

	/**
	 * 单足球设置
	 */
	private void setSingleFootball() {
		// Hides the basketball block and strips the football block's divider lines and open-state
		// icon, leaving only the empty-text more button.
		View layout_basketball = findViewById(R.id.layout_basketball);
		layout_basketball.setVisibility(View.GONE);

		View layout_football = findViewById(R.id.layout_football);

		View line1 = layout_football.findViewById(R.id.line1);
		View line2 = layout_football.findViewById(R.id.line2);
		View img_f_open_state = layout_football
				.findViewById(R.id.img_f_open_state);
		Button btn_f_more = (Button) layout_football
				.findViewById(R.id.btn_f_more);
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		img_f_open_state.setVisibility(View.GONE);
		btn_f_more.setText("");
		btn_f_more.setVisibility(View.VISIBLE);
		
	}

	/**
	 * 单蓝球设置
	 */
	private void setSingleBasketball() {
		// Mirror of setSingleFootball: hides the football block and strips the same decorations
		// from the basketball block.
		View layout_football = findViewById(R.id.layout_football);
		layout_football.setVisibility(View.GONE);

		View layout_basketball = findViewById(R.id.layout_basketball);

		View line1 = layout_basketball.findViewById(R.id.line1);
		View line2 = layout_basketball.findViewById(R.id.line2);
		View img_b_open_state = layout_basketball
				.findViewById(R.id.img_b_open_state);
		Button btn_b_more = (Button) layout_basketball
				.findViewById(R.id.btn_b_more);

		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		img_b_open_state.setVisibility(View.GONE);
		btn_b_more.setText("");
		btn_b_more.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Handles the header buttons and every side-menu entry registered in initWidget; each case
		// calls one helper.
		switch (v.getId()) {
		case R.id.app_header_left_button_no:
			Intent intent = new Intent(getApplicationContext(),
					LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.app_header_left_button_login:
			// The logged-in header button opens the side menu, while the logged-out one above
			// opens the login screen.
			slidingMenu.showMenu();
			break;
		case R.id.app_header_right_button_act:
			toBannerActivity();
			break;
		case R.id.menu_login:
			doMenuLoginClick();
			break;
		case R.id.menu_reginster:
			doMenuRegisterClick();
			break;
		case R.id.menu_find_password:
			doMenuFindPasswordClick();
			break;
		case R.id.menu_user:
			doMenuUserClick();
			break;
		case R.id.menu_balance:
			doMenuBalanceClick();
			break;
		case R.id.menu_persional_info:
			doMenuPersionalInfoClick();
			break;
		case R.id.menu_bank_info:
			doMenuBankInfoClick();
			break;
		case R.id.menu_change_withdraw_pw:
			doMenuChangeWithdrawPwClick();
			break;
		case R.id.menu_withdraw:
			doMenuWithdrawClick();
			break;
		case R.id.menu_message:
			doMenuMessageClick();
			break;
		case R.id.menu_vip:
			doMenuVipClick();
			break;
		case R.id.menu_notice:
			doMenuNoticeClick();
			break;
		case R.id.menu_bet_record:
			doMenuBetRecordClick();
			break;
		case R.id.menu_win_record:
			doMenuWinRecordClick();
			break;
		case R.id.menu_linear_gyj_record:
			doMenuGyjRecordClick();
			break;
		case R.id.menu_bet_list:
			doMenuBetListClick();
			break;

		case R.id.menu_score_live:
			doMenuScoreLive();
			break;

		case R.id.menu_score_result:
			doMenuScoreResult();
			break;

		case R.id.menu_bbs:
			doMenuBbsClick();
			break;
		case R.id.menu_more:
			doMenuMoreClick();
			break;
		case R.id.menu_update_password:
			doUpdatePassword();
			break;
		case R.id.menu_exit:
			// The logout confirmation is offered only while a session id exists; its first button
			// has an empty handler, so it only closes the dialog.
			if (JC258.sid != null) {
				UiHelper.buildCustomAffirmDialog(this, "提示", "确定要退出登录吗？",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								doLogout();
							}
						});
			}
			break;
		case R.id.layout_call:
			// The number comes from string resources and is handed to IntentHelper.toCall.
			String phone = getResources().getString(R.string.service_phone);
			doCallClick(phone);
			break;
		}
	}

	private void toBannerActivity() {
		// If the badge is showing, the current act_state is saved first so updateTips will not
		// show the badge again for the same or a lower value.
		if (app_header_right_act.getVisibility() == View.VISIBLE) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(ACTIVITY_HOME, act_state);
			editor.commit();
			app_header_right_act.setVisibility(View.GONE);
		}
		Intent intent = new Intent(this, WebActivity.class);
		// WebActivity picks the page to load from this key.
		intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "banner_act");
		startActivity(intent);
	}

	private void doLogout() {
		logout();
	}

	/**
	 * Only a successful logout clears the cache and redraws the menu; on failure the user stays
	 * logged in locally.
	 */
	private void logout() {
		final Logout request = new Logout(this);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				if (request.isSuccessed()) {
					Lg.d("tg", "=======Logout======");
					CacheDao.logout();
					updateMenuView();
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true,
				false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}

	/**
	 * The football and basketball helpers both open JCBetActivity and differ only in the lottery
	 * id their callers pass.
	 */
	private void gotoFootballMethod(int lotteryId) {
		Intent intent = null;
		intent = new Intent(this, JCBetActivity.class);
		intent.putExtra("lottery_id", lotteryId);
		startActivity(intent);

	}

	private void gotoBasketballMethod(int lotteryId) {
		Intent intent = null;
			intent = new Intent(this, JCBetActivity.class);
		intent.putExtra("lottery_id", lotteryId);
		startActivity(intent);
	}

	private void doMenuUserClick() {

	}

	private void doMenuBalanceClick() {
		Intent intent = new Intent(this, RechargeActivity.class);
		startActivity(intent);
	}

	/**
	 * 个人资料
	 */
	private void doMenuPersionalInfoClick() {
		startActivity(new Intent(getApplicationContext(),
				ReviseMyinfoActivity.class));
	}

	/**
	 * 银行资料
	 */
	private void doMenuBankInfoClick() {
		startActivity(new Intent(getApplicationContext(),
				BankInfoActivity.class));
	}

	/**
	 * 修改提款密码
	 */
	private void doMenuChangeWithdrawPwClick() {
		startActivity(new Intent(getApplicationContext(),
				RevisePasswordActivity.class));
	}

	/**
	 * 前往提款
	 */
	private void doMenuWithdrawClick() {
		startActivity(new Intent(getApplicationContext(),
				UserTakemoneyActivity.class));
	}

	/**
	 * Live scores and results use the same lottery id 20 and are told apart by score_flag, 200 for
	 * live and 201 for results.
	 */
	private void doMenuScoreLive() {
		Intent intent = new Intent(this, ScoreLiveActivity.class);
		intent.putExtra("lottery_id", 20);
		intent.putExtra("score_flag", 200);
		startActivity(intent);
	}

	private void doMenuScoreResult() {
		Intent intent = new Intent(this, ScoreResultActivity.class);
		intent.putExtra("lottery_id", 20);
		intent.putExtra("score_flag", 201);
		startActivity(intent);
	}

	private void doMenuMessageClick() {
		Intent intent = new Intent(this, MsgListActivity.class);
		startActivity(intent);
	}

	private void doMenuVipClick() {
		Account account = CacheDao.getAccount();
		// A vip of -1 shows a toast instead; any other value opens the VIP screen for a result so
		// onActivityResult can close the menu.
		if (account.vip == -1) {
			UiHelper.toast(this, "登录betsite.example完善个人资料后即可查看");
		} else {
			Intent intent = new Intent(this, VipPrivilegeActivity.class);
			startActivityForResult(intent, INTENT_REQ_VIP);
		}
	}

	private void doMenuNoticeClick() {
		Intent intent = new Intent(this, NoticeListActivity.class);
		startActivity(intent);
	}

	private void doMenuLoginClick() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	private void doMenuRegisterClick() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	private void doMenuFindPasswordClick() {
		Intent intent = new Intent(this, FindPasswordActivity.class);
		startActivity(intent);
	}

	/**
	 * 投注记录
	 */
	private void doMenuBetRecordClick() {
		Intent intent = new Intent(getApplicationContext(),
				BetRecordActivity.class);
		// The three record entries share BetRecordActivity and pass record_type 0, 1 or 2 to pick
		// the list.
		intent.putExtra("record_type", 0);
		startActivity(intent);
	}

	/**
	 * 中奖纪录
	 */
	private void doMenuWinRecordClick() {
		Intent intent = new Intent(getApplicationContext(),
				BetRecordActivity.class);
		intent.putExtra("record_type", 1);
		startActivity(intent);
	}

	private void doMenuGyjRecordClick() {
		Intent intent = new Intent(this,BetRecordActivity.class);  
		intent.putExtra("record_type", 2);
		startActivity(intent);
	}
	
	/**
	 * 推荐计划
	 */
	private void doMenuBetListClick() {
		Intent intent = new Intent(this, PlanShowActivity.class);  
		startActivity(intent);
	}

	private void doMenuBbsClick() {
		Intent intent = new Intent(this, BBSActivity.class);
		startActivity(intent);
	}

	private void doMenuMoreClick() {
		Intent intent = new Intent(this, MoreActivity.class);
		startActivity(intent);
	}

	private void doCallClick(String phone_num) {
		IntentHelper.toCall(this, phone_num);
	}

	private void doUpdatePassword() {
		Intent intent = new Intent(getApplicationContext(),
				ResetPasswordActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 401 from the VIP screen closes the side menu; any other result leaves
		// it as it was.
		if (requestCode == INTENT_REQ_VIP && resultCode == 401) {
			slidingMenu.showContent();
		}
	}
	
	private void doCheckVersion() {
	
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					DialogUtil.getInstance().showUpdateDialog(HomeActivity2.this, updateInfo);
					break;
				}
			}
		});
	}
	
	private void initMain2Widgets() {
		// The carousel and tiles live in the sliding menu's content view, so they are looked up
		// from there rather than from the activity.
		View main2 = slidingMenu.getContent();
		inc_home_main2_hot_area = main2
				.findViewById(R.id.inc_home_main2_hot_area);
		View main2_square_service = main2
				.findViewById(R.id.main2_square_service);
		View main2_square_match_score = main2
				.findViewById(R.id.main2_square_match_score);
		View main2_square_expert_recommend = main2.findViewById(R.id.main2_square_expert_recommend);
		main2_one_match_win = main2
				.findViewById(R.id.main2_one_match_win);
		main2_first_second = main2
				.findViewById(R.id.main2_first_second);
		main2_football = main2.findViewById(R.id.main2_football);
		main2_basketball = main2.findViewById(R.id.main2_basketball);
		main2_match_result = main2.findViewById(R.id.main2_match_result);

		main2_square_service.setOnClickListener(homeMain2Listener);
		main2_square_match_score.setOnClickListener(homeMain2Listener);
		main2_square_expert_recommend.setOnClickListener(homeMain2Listener);
		main2_one_match_win.setOnClickListener(homeMain2Listener);
		main2_first_second.setOnClickListener(homeMain2Listener);
		main2_football.setOnClickListener(homeMain2Listener);
		main2_basketball.setOnClickListener(homeMain2Listener);
		main2_match_result.setOnClickListener(homeMain2Listener);

		main2_hot_match_viewpager = (ViewPager) main2
				.findViewById(R.id.main2_hot_match_viewpager);
		main2_hot_match_point_linear = (ViewGroup) main2
				.findViewById(R.id.main2_hot_match_point_linear);
		// Keeps one page on each side of the current one, so adjacent pages stay built and the
		// rest go back to the adapter's reuse stack.
		main2_hot_match_viewpager.setOffscreenPageLimit(1);
		main2_hot_match_viewpager.setAdapter(pagerAdapter);
		// Stops ancestor views from taking the touch stream once a touch starts on the pager, so
		// horizontal swipes move the pages; returning false still lets the pager handle the event.
		main2_hot_match_viewpager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 禁止ViewPager的父布局拦截触摸事件
				main2_hot_match_viewpager.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		main2_hot_match_viewpager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						doOnPageSelected(position);
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						// Auto-scroll is paused while the user drags or the pager settles and
						// restarted once it is idle.
						switch (state) {
						case ViewPager.SCROLL_STATE_IDLE:
							startTimer();
							break;
						case ViewPager.SCROLL_STATE_DRAGGING:
							stopTimer();
							break;
						case ViewPager.SCROLL_STATE_SETTLING:
							stopTimer();
							break;
						}
					}
				});
	}

	private void doOnPageSelected(int position) {
		int size = matches.size();
		// Turns the ever-growing pager position into a list index, e.g. 3 matches and position 7
		// give 7 % 3 = 1; with no matches it falls back to 0.
		curMatchIndex = size == 0 ? 0 : position%matches.size();
		pagerAdapter.doSelectPage(position);
	}

	
	private void startTimer() {
		// Posts one delayed run of pagerTask, which then keeps re-posting itself.
		mHandler.postDelayed(pagerTask, PAGER_AUTO_SCROLL_DELAY);  
	}
	
	private void stopTimer() {
		mHandler.removeCallbacks(pagerTask);
	}

	/**
	 * Fills one carousel page from a match. The Odds array needs at least three entries, and
	 * EndTime needs at least 16 characters for the substrings below.
	 */
	private void updatePagerShow(View item, WorldMatch match, int index) {
		TextView match_host_name = (TextView) item.findViewById(R.id.match_host_name);
		TextView match_away_name = (TextView) item.findViewById(R.id.match_away_name);
		TextView match_odd_win = (TextView) item.findViewById(R.id.match_odd_win);
		TextView match_odd_draw = (TextView) item.findViewById(R.id.match_odd_draw);
		TextView match_odd_lose = (TextView) item.findViewById(R.id.match_odd_lose);
		ImageView match_flag_host = (ImageView) item.findViewById(R.id.match_flag_host);
		ImageView match_flag_away = (ImageView) item.findViewById(R.id.match_flag_away);
		
		match_host_name.setText(match.HostName);
		match_away_name.setText(match.AwayName);
		// Odds indexes 0, 1 and 2 fill the win, draw and lose labels in that order.
		match_odd_win.setText(match.Odds[0]);
		match_odd_draw.setText(match.Odds[1]);
		match_odd_lose.setText(match.Odds[2]);
		if (match.HostPic != null) {
			ImageStuffer.getInstance(this).fillImage(match_flag_host, match.HostPic, true);
		}
		if (match.AwayPic != null) {
			ImageStuffer.getInstance(this).fillImage(match_flag_away, match.AwayPic, true);
		}
		
		TextView main2_hot_match_word = (TextView) item.findViewById(R.id.main2_hot_match_word);
		TextView main2_hot_match_type = (TextView) item.findViewById(R.id.main2_hot_match_type);
		TextView main2_hot_match_zan_left_count = (TextView) item.findViewById(R.id.main2_hot_match_zan_left_count);
		TextView main2_hot_match_zan_right_count = (TextView) item.findViewById(R.id.main2_hot_match_zan_right_count);
		TextView main2_hot_match_date = (TextView) item.findViewById(R.id.main2_hot_match_date);
		TextView main2_hot_match_time = (TextView) item.findViewById(R.id.main2_hot_match_time);
		// Without SportteryExtend there is no tip text and no support counts, so both sides show
		// an even 50% split.
		if (match.SportteryExtend != null) {
			main2_hot_match_word.setText(match.SportteryExtend.Tips);
			updateZanCount(match, main2_hot_match_zan_left_count, main2_hot_match_zan_right_count);
		}
		else {
			main2_hot_match_word.setText("");
			main2_hot_match_zan_left_count.setText("50%");
			main2_hot_match_zan_right_count.setText("50%");
		}
		main2_hot_match_type.setText(match.GameName);
		// Takes characters 5–9 for the date label and 11–15 for the time label from the same
		// EndTime string.
		main2_hot_match_date.setText(match.EndTime.substring(5, 10));
		main2_hot_match_time.setText(match.EndTime.substring(11, 16));
		
		View main2_hot_match_zan_left = item.findViewById(R.id.main2_hot_match_zan_left);
		View main2_hot_match_zan_right = item.findViewById(R.id.main2_hot_match_zan_right);
		View main2_hot_match_to_bet = item.findViewById(R.id.main2_hot_match_to_bet);

		main2_hot_match_zan_left.setOnClickListener(homeMain2Listener);
		main2_hot_match_zan_right.setOnClickListener(homeMain2Listener);
		main2_hot_match_to_bet.setOnClickListener(homeMain2Listener);
		
		// The like buttons carry the match object and the bet button carries the list index,
		// matching the casts in homeMain2Listener and doSupport.
		main2_hot_match_zan_left.setTag(match);
		main2_hot_match_zan_right.setTag(match);
		main2_hot_match_to_bet.setTag(index);
	}
	
	/**
	 * Shows host and away support as percentages; either TextView may be null and is then skipped.
	 */
	private void updateZanCount(WorldMatch match, TextView left, TextView right) {
		if (match.SportteryExtend != null) {
			float total = match.SportteryExtend.HostSupport + match.SportteryExtend.AwaySupport;
			// With no votes at all the split would divide by zero, so both sides show 50%.
			if (total == 0) {
				if (left != null) {
					left.setText("50%");
				}
				if (right != null) {
					right.setText("50%");
				}
			}
			else {
				// The host share is truncated toward zero and the away share is the remainder, so
				// the two always add to 100: 1 host and 2 away give 33% and 67%.
				int leftCount = (int) ((match.SportteryExtend.HostSupport / total) * 100);
				if (left != null) {
					left.setText(leftCount + "%");
				}
				if (right != null) {
					right.setText((100 - leftCount) + "%");
				}
			}
		}
	}
	
	/**
	 * Inner adapter that turns the shared matches list into an endless carousel, recycles page
	 * views through a stack, and keeps the dot indicators in step with the current page.
	 */
	class MatchPagerAdapter extends PagerAdapter {
		/**
		 * Maps each pager position to the view built for it, because instantiateItem returns the
		 * position rather than the view as the page key.
		 */
		private Map<Integer, View> itemViewMap = new HashMap<Integer, View>();
		/**
		 * Views removed by destroyItem wait here and are popped by getPagerItemView before any new
		 * inflation.
		 */
		private Stack<View> stack = new Stack<View>();
		/**
		 * Dot views reused across rebuilds; index i of this list is always the dot for match i.
		 */
		private List<View> pointsCache = new ArrayList<View>();
		
		@Override
		public int getCount() {
			// More than one match gives an effectively endless count so the pager can wrap; with
			// zero or one match the real size is used, so nothing loops.
			return matches.size() > 1 ? Integer.MAX_VALUE : matches.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key is an Integer position, so the view is found through itemViewMap and
			// compared to the view the pager asks about.
			return view.equals(itemViewMap.get(object));
		}

		@Override
		public int getItemPosition(Object object) {
			// Always reporting POSITION_NONE makes every notifyDataSetChanged rebuild the pages,
			// so new match data replaces the old views.
			return POSITION_NONE;
		}


		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int size = matches.size();
			// Wraps the position into the list, e.g. position 5 with 2 matches uses match 1; the
			// get that follows requires matches to be non-empty.
			int i = size == 0 ? 0 : position%size;
			WorldMatch match = matches.get(i);
			View item = getPagerItemView(match, i);
			// A later instantiate for the same position overwrites the entry, so the map always
			// holds the most recent view for that position.
			itemViewMap.put(position, item);
			container.addView(item);
			// Returning the position as the key works together with isViewFromObject and
			// destroyItem, which both look the view up by position.
			return position;
		}

		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The map entry is left in place; the view moves to the reuse stack and is rebound
			// with new data when popped.
			View item = itemViewMap.get(position);
			container.removeView(item);
			stack.push(item);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Every data refresh also rebuilds the dot row, so the number of dots follows
			// matches.size().
			updateViewpagerIndicators();
		}
		
		private void updateViewpagerIndicators() {
			// Clearing first and re-adding one dot per match keeps the dot count equal to the
			// match count; cached dots beyond the size stay unused.
			main2_hot_match_point_linear.removeAllViews();
			int size = matches.size();
			for (int i = 0; i < size; i++) {
				main2_hot_match_point_linear.addView(getPoint(i));
			}
		}
		
		private View getPoint(int position) {
			View point = null;
			// Reuses a cached dot when one exists for this index and clears its selected state;
			// otherwise a new dot is created and cached at the same index.
			if (position < pointsCache.size()) {
				point = pointsCache.get(position);
				point.setSelected(false);
			}
			else {
				point = new View(HomeActivity2.this);
				pointsCache.add(point);
				// Sixteen by sixteen base pixels, then scaled to the screen width by
				// relayoutViewHierarchy.
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						16, 16);
				point.setLayoutParams(lp);
				point.setBackgroundResource(R.drawable.selector_home_main3_point);
				RelayoutTool.relayoutViewHierarchy(point, JC258.screenWidthScale);
				point.setSelected(false);
			}
			return point;
		}
		
		private void doSelectPage(int position) {
			int mSize = matches.size();
			// The selected dot is the wrapped position, e.g. position 8 with 3 matches selects dot
			// 2.
			int offset = mSize == 0 ? 0 : position%mSize;
			int size = main2_hot_match_point_linear.getChildCount();
			for (int i = 0; i < size; i++) {
				// Walks only the dots currently attached, and the indexes match because
				// pointsCache holds dot i at index i.
				pointsCache.get(i).setSelected(i == offset);
			}
		}
		
		private View getPagerItemView(WorldMatch match, int index) {
			View item = null;
			// Inflates and scales a new page only when no recycled view is waiting; either way the
			// view is rebound below.
			if (stack.empty()) {
				item = View.inflate(HomeActivity2.this, R.layout.item_viewpager_main3_hot_match2, null);
				RelayoutTool.relayoutViewHierarchy(item, JC258.screenWidthScale);
			}
			else {
				item = stack.pop();
			}
			// Rebinds every field and tag, so a recycled view never shows the previous match's
			// data.
			updatePagerShow(item, match, index);
			return item;
		}
	}
	
	private void goWorldCupServer() {
		 Intent intent = new Intent(this, PlanShowActivity.class);  
		 startActivity(intent);
	}

	private void goExpertRecommend() {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "expert_commend");
		startActivity(intent);
	}

	/**
	 * Sends a support vote for the tapped match and, on success, adds one to the local count and
	 * redraws the percentages on that page only.
	 */
	private void doSupport(final View view, final int type) {
		final WorldMatch match = (WorldMatch) view.getTag();
		// Acts only after a page has been selected with a valid index, i.e. after doOnPageSelected
		// has run on a non-empty list.
		if (!(curMatchIndex >= 0 && curMatchIndex < matches.size())) {
			return;
		}
		// The type goes to the server unchanged: 1 votes for the host, 2 for the away side.
		final DoSupportTeam request = new DoSupportTeam(this, match.GameCode, type);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				if (request.isSuccess()) {
					if (match.SportteryExtend != null) {
						// Climbs from the tapped button to its page view so the count labels of
						// that exact page are updated.
						View page = findPagerItem(view);
						TextView main2_hot_match_zan_left_count = 
								(TextView) page.findViewById(R.id.main2_hot_match_zan_left_count);
						TextView main2_hot_match_zan_right_count = 
								(TextView) page.findViewById(R.id.main2_hot_match_zan_right_count);
						// After one host vote on 3 to 1, the counts become 4 to 1 and the labels
						// become 80% and 20%.
						if (type == 1) {
							match.SportteryExtend.HostSupport += 1;
							updateZanCount(match, main2_hot_match_zan_left_count, main2_hot_match_zan_right_count);
						}
						else if (type == 2) {
							match.SportteryExtend.AwaySupport += 1;
							updateZanCount(match, main2_hot_match_zan_left_count, main2_hot_match_zan_right_count);
						}
					}
					else {
						Lg.e(this, "match " + match.GameCode + " has not a SportteryExtend!");
					}
				}
				else {
					UiHelper.toast(HomeActivity2.this, request.getMessage());
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}

	private View findPagerItem(View view) {
		View v = view;
		// Stops at the child of the pager, i.e. the page root, or at the top of the tree if the
		// view is not inside the pager.
		while (v.getParent() instanceof View && v.getParent() != main2_hot_match_viewpager) {
			v = (View) v.getParent();
		}
		return v;
	}

	private void goBet(int index) {
		// Opens the single-match screen only for an index inside the current list; otherwise the
		// tap is ignored.
		if (!(matches.size() > 0 && index >= 0 && index < matches.size())) {
			return;
		}
		Intent intent = new Intent(this, SingleMatchActivity.class);
		intent.putExtra("match_index", index);
		startActivity(intent);
	}
	private void goChampion() {
		Intent intent = new Intent(this, LdwChampionContestActivity.class);  
		startActivity(intent);  
	}

	/**
	 * Loads the hot matches. The timer is stopped before the request and restarted only when at
	 * least one match arrives.
	 */
	private void reqSingleMatchData() {
		final GetWorldCupSingle request = new GetWorldCupSingle(this);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				List<WorldMatch> result = request.getMatches();
				// A null result keeps the previous list; an empty one clears it and leaves the hot
				// area as it was.
				if (result != null) {
					matches.clear();
					matches.addAll(result);
					pagerAdapter.notifyDataSetChanged();
					if (matches.size() > 0) {
						inc_home_main2_hot_area.setVisibility(View.VISIBLE);
						CacheDao.cacheWorldMatches(matches);
						// Selects page 0 straight away so curMatchIndex and the highlighted dot
						// are set before the user swipes, since the pager may not report a
						// selection for its first page.
						doOnPageSelected(0);
						startTimer();
					}
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true,
				false);
		proxy.setProgressPrompt("正在请求赛事数据，请稍候...");
		// Stopping here ensures the pager does not scroll onto pages that are about to be rebuilt.
		stopTimer();
		proxy.execute();
	}

	private void reqPlayMethodsTips() {
		final GetMatchesCountAndTip request = new GetMatchesCountAndTip(this);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				List<MatchTip> result = request.getMatchTips();
				if (result != null) {
					updateTips(result);
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, false,
				false);
		proxy.setProgressPrompt("正在请求赛事数据，请稍候...");
		proxy.execute();
	}
	
	/**
	 * Puts each tip's desc on the tile named by its lottery_type; unknown types are skipped, and
	 * "activity_flag" controls the banner badge instead of a tile.
	 */
	private void updateTips(List<MatchTip> tips) {
		for (MatchTip tip : tips) {
			TextView tip_word = null;
			if ("one_win".equals(tip.lottery_type)) {
				tip_word = (TextView) main2_one_match_win.findViewById(R.id.main2_play_word);
			}
			else if ("gyj".equals(tip.lottery_type)) {
				tip_word = (TextView) main2_first_second.findViewById(R.id.main2_play_word);
			}
			else if ("football".equals(tip.lottery_type)) {
				tip_word = (TextView) main2_football.findViewById(R.id.main2_play_word);
			}
			else if ("basketball".equals(tip.lottery_type)) {
				tip_word = (TextView) main2_basketball.findViewById(R.id.main2_play_word);
			}
			else if ("result".equals(tip.lottery_type)) {
				tip_word = (TextView) main2_match_result.findViewById(R.id.main2_play_word);
			}else if("activity_flag".equals(tip.lottery_type)){
			Lg.d("activity_flag", "活动的标记=="+tip.lottery_type);
				// The stored value defaults to -1, so the first numeric flag of 0 or more shows
				// the badge; e.g. stored 3 and desc "4" shows it, desc "3" does not.
				int def=sharedPreferences.getInt(ACTIVITY_HOME, -1);
				if(NumberUtil.isNumeric(tip.desc)){
					// Only a desc that passes NumberUtil.isNumeric reaches parseInt; a flag with a
					// non-numeric desc leaves act_state and the badge unchanged.
					act_state=Integer.parseInt(tip.desc);
					
					if(act_state>def){
						Lg.d("activity_flag", "def=="+def);
						app_header_right_act.setVisibility(View.VISIBLE);
					}
				}
			}
			
			if (tip_word != null) {
				tip_word.setText(tip.desc);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation and finishes only on the confirm button; the cancel button
		// has no listener.
		UiHelper.showAlertDialog(this, "提示：", "您确认要退出吗？",
				"确定", "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						finish();
					}
				}, null);
	}
	

	

	
}
