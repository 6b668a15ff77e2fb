/*
 * Builds the home screen: a sliding side menu whose entries depend on the cached account, and a
 * main area with shortcut tiles and an auto-scrolling pager of featured matches. onCreate wires
 * the widgets, then starts asynchronous requests for tile tips, the update check, the account (or
 * an auto-login first) and the match list. Each request runs through JcRequestProxy with a
 * callback that writes into CacheDao or the shared matches list, then refreshes the views from
 * there. The pager cycles through matches every five seconds through a self-reposting Handler
 * task, which resume, fetches and idle scrolls start and pause or dragging stop.
 */
package cn.jc258.android.ui.activity.newversion;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.entity.sys.MatchTip;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.entity.user.BankInfoEntity;
import cn.jc258.android.entity.user.ProfileInfoEntity;
import cn.jc258.android.entity.worldcup.WorldMatch;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetMatchesCountAndTip;
import cn.jc258.android.net.sys.Login;
import cn.jc258.android.net.sys.Logout;
import cn.jc258.android.net.user.GetAccount1;
import cn.jc258.android.net.user.GetBankInfo;
import cn.jc258.android.net.user.GetProfileInfo;
import cn.jc258.android.net.worldcup.DoSupportTeam;
import cn.jc258.android.net.worldcup.GetWorldCupSingle;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.account.NoticeListActivity;
import cn.jc258.android.ui.activity.ldw.LdwChampionContestActivity;
import cn.jc258.android.ui.activity.login.FindPasswordActivity;
import cn.jc258.android.ui.activity.login.ResetPassWord;
import cn.jc258.android.ui.activity.mobilephone.PhoneBind;
import cn.jc258.android.ui.activity.mobilephone.PhoneBind_ed;
import cn.jc258.android.ui.activity.other.BBSActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.helper.ImageStuffer;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.ui.widget.DialogUtil;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.NumberUtil;
import cn.jc258.android.util.PreferencesUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;
import com.fenrovik.lib.util.StringUtil;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.SlidingMenu.OnOpenListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 新的主页
 */

public class HomeActivity4 extends BaseActivity implements OnClickListener {

	/** 抽屉菜单 */
	private SlidingMenu slidingMenu = null;
	/** 其他 */
	private View menu_other = null;
	/**登录*/
	private View layout_login = null;
	/**
	 * Shown instead of layout_login when CacheDao holds no account; updateMenuView toggles the two
	 * together with menu_other.
	 */
	private View layout_no_login = null;
	/** vip 等级 */
	private TextView menu_user_vip_text = null;
	/** 绑定银行卡 */
	private TextView menu_bank_info_text = null;
	/** 绑定手机号 */
	private TextView menu_mobile_info_text = null;
	/** 贵宾彩金 */
	private View menu_vip_person = null;
	/** 领取彩金 */
	private Button menu_get_money = null;
	
	/** 跑马灯：用户名 */
	private AlwaysMarqueeTextView txt_user_name = null;
	/** 余额 */
	private TextView txt_user_balance = null;
	/** 站内信 */
	private Button btn_unread_num = null;
	/** 登录 */
	private Button app_header_left_button_no = null;
	/**
	 * Visible only while an account is cached, and opens the side menu; app_header_left_button_no
	 * takes its place when logged out and opens the login screen.
	 */
	private Button app_header_left_button_login = null;
	/** banner */
	private Button app_header_right_button_act = null;
	/**
	 * Marker made visible by updateTips when the server's activity flag is higher than the stored
	 * one, and hidden again by toBannerActivity.
	 */
	private View app_header_right_act = null;
	/** 点击旋转 */
	private View act_hm2_v_update = null;
	/** 活动标记 */
	private int act_state;

	/** 广告是否读取 */
	public static final String SHOW_READ = "show_red";
	/** 活动内部值 */
	public static final String ACTIVITY_HOME = "activity_home";

	/** 手机是否已绑定 */
	private boolean boolMoble = false;
	/** 自动登录 */
	public static final String AUTO_LOGIN = "auto_login";
	/** 用户名 */
	public static final String LAST_LOGIN_USER = "last_login_user";
	/** 密码 */
	public static final String LAST_LOGIN_PASSWORD = "last_login_password";
	/**
	 * Assigned in onCreate before initWidget and any request, so updateTips and toBannerActivity
	 * can rely on it being set.
	 */
	private SharedPreferences sharedPreferences = null;
	/**
	 * Last logged-in user name, read in onCreate and used only as the key prefix for the per-user
	 * auto-login flag.
	 */
	private String user;

	/**
	 * Read once at creation, only to choose between refreshing the account and trying an
	 * auto-login.
	 */
	Account account1 = null;

	/** vip跳转 */
	private static final int INTENT_REQ_VIP = 400;
	
	/** maim界面 **/
	private View main2_one_match_win = null;
	/**
	 * Tile views are kept as fields because updateTips later looks up each tile's tip text view
	 * inside them.
	 */
	private View main2_first_second = null;
	private View main2_football = null;
	private View main2_basketball = null;
	private View main2_match_result = null;

	/**
	 * Stays in its layout state until a match fetch returns at least one match, then is made
	 * visible.
	 */
	private View inc_home_main2_hot_area = null;
	private ViewPager main2_hot_match_viewpager = null;
	/**
	 * Holds one indicator dot per match; MatchPagerAdapter rebuilds its children on every
	 * notifyDataSetChanged.
	 */
	private ViewGroup main2_hot_match_point_linear = null;
	/**
	 * Built during field initialization, but its notifyDataSetChanged touches
	 * main2_hot_match_point_linear, so it must not be notified before initWidget has run.
	 */
	private MatchPagerAdapter pagerAdapter = new MatchPagerAdapter();
	/**
	 * Created with no Looper argument while the activity is constructed, so pagerTask runs on that
	 * thread's message loop.
	 */
	private Handler mHandler = new Handler();
	/** 更新时间5秒 */
	private static final int PAGER_AUTO_SCROLL_DELAY = 5000;
	/**
	 * Advances the pager one page and reposts itself, so once posted it repeats every
	 * PAGER_AUTO_SCROLL_DELAY ms until stopTimer removes it.
	 */
	private Runnable pagerTask = new Runnable() {
		@Override
		public void run() {
			int curSelect = main2_hot_match_viewpager.getCurrentItem();
			// Pages keep growing instead of wrapping because getCount is Integer.MAX_VALUE for two
			// or more matches; with 3 matches, moving from page 7 to 8 shows match 8 % 3 = 2.
			main2_hot_match_viewpager.setCurrentItem(++curSelect);
			mHandler.postDelayed(this, PAGER_AUTO_SCROLL_DELAY);
		}
	};
	
	/**
	 * Shared by the main-area tiles and by the buttons inside each pager item; the vote buttons
	 * carry their WorldMatch as tag and the bet button carries its match index, both set in
	 * updatePagerShow.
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
				// The one-match tile always opens the first match of the list, if there is one.
				goBet(0);
				break;
			case R.id.main2_first_second:
				goChampion();
				break;
			case R.id.main2_football:
				// The lottery ids are passed through unchanged as the "lottery_id" extra.
				gotoFootballMethod(18);
				break;
			case R.id.main2_basketball:
				gotoBasketballMethod(25);
				break;
			case R.id.main2_match_result:
				doMenuScoreResult();
				break;
			case R.id.main2_hot_match_zan_left:
				// 1 votes for the host and 2 for the away side, matching doSupport's type values.
				doSupport(v, 1);
				break;
			case R.id.main2_hot_match_zan_right:
				doSupport(v, 2);
				break;

			case R.id.main2_hot_match_to_bet:
				// The tag is the index into matches, not the pager position, so it is already in
				// range for goBet.
				goBet((Integer) v.getTag());
				break;
			}
		}
	};
	
	/**
	 * Cleared and refilled in place by the fetch callback, so the adapter, goBet and doSupport
	 * always see the same list object.
	 */
	private List<WorldMatch> matches = new ArrayList<WorldMatch>();
	/**
	 * Stays -1 until a page is selected; doSupport sends nothing while it is outside the bounds of
	 * matches.
	 */
	private int curMatchIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content view must be set before initWidget, since every findViewById there reads
		// from it.
		setContentView(R.layout.act_home4);
		sharedPreferences = JC258.getSharedPreferences();
		initWidget();

		Log.d("JC258.sid ========", "" + JC258.sid);
		// 显示引导页
		if (!SharedDao.getBoolean("has_show_guesture_home")) {
			showGuesture();
		}
		// 玩法提示
		reqPlayMethodsTips();
		// sdk初试化
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Runs the update check with the wifi-only restriction turned off, so it also runs on
		// mobile data.
		UmengUpdateAgent.update(this);

		// With a cached account only a refresh is needed; otherwise an auto-login is attempted,
		// which fetches the account on success.
		account1 = CacheDao.getAccount();
		if (!CheckUtil.isEmpty(account1)) {
			requestAccount();
		} else {
			// Must be set before autoLogin, which builds its preference key from it: user "abc"
			// reads "abc" + AUTO_LOGIN, and an empty name reads AUTO_LOGIN alone.
			user = sharedPreferences.getString(LAST_LOGIN_USER, "");
			autoLogin();
		}
		
		reqSingleMatchData();
		// On a new activity matches is still empty here, so this only clears the indicator row;
		// the fetch callback notifies again with data.
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets other screens bring this activity back and ask it to continue: 1 opens the football
		// betting screen, 2 opens recharge, and a missing extra (0) or any other value does
		// nothing.
		int action = intent.getIntExtra("back_home_to_do", 0);
		switch (action) {
		case 1:
			gotoFootballMethod(18);
			break;
		case 2:
			doMenuBalanceClick();
			break;
		}
	}

	/** 手势引导页 */
	private void showGuesture() {
		View dView = View.inflate(this, R.layout.gesture_guide_home, null);
		// Scales the guide to the screen width the same way other inflated views in this class are
		// scaled.
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		View home_gesture_view = dView.findViewById(R.id.home_gesture_view);
		// app_type 4 or 5 selects the alternate guide background; every other value gets the
		// normal one.
		if (JC258.app_type == 4 || JC258.app_type == 5) {
			home_gesture_view
					.setBackgroundResource(R.drawable.guesture_guide_home_worldcup_view);
		} else {
			home_gesture_view
					.setBackgroundResource(R.drawable.guesture_guide_home_normal_view);
		}
		home_gesture_view.setVisibility(View.VISIBLE);

		final Dialog dialog = UiHelper.buildFullScreenDialog(this, dView);
		// Tapping anywhere on the guide closes it and records that it has been seen.
		dView.setOnClickListener(new OnClickListener() {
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
		// Rebuilding the menu from the cache on every resume picks up logins and logouts done on
		// other screens.
		updateMenuView();
		// Paired with stopTimer in onPause so the pager does not scroll while the activity is
		// hidden.
		startTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopTimer();
	}

	/** 自动登录 */
	public void autoLogin() {
		// The auto-login flag is stored per user, keyed by the user field plus AUTO_LOGIN; false
		// when absent.
		boolean auto_login = JC258.getSharedPreferences().getBoolean(
				user + AUTO_LOGIN, false);
		Log.d("autoLogin----------", auto_login + "");
		if (auto_login) {
			// This local shadows the user field, so the flag is keyed by the field while the
			// credentials come straight from preferences.
			String user = JC258.getSharedPreferences().getString(
					LAST_LOGIN_USER, null);
			String password = JC258.getSharedPreferences().getString(
					LAST_LOGIN_PASSWORD, null);
			// A login request goes out only when both name and password are stored; the exit
			// handler stores a null password, which blocks auto-login afterwards.
			if (!StringUtil.isEmpty(user) && !StringUtil.isEmpty(password)) {
				requestLogin(user, password);
			}
		}
	}

	/** 登录 */
	private void requestLogin(String user, String password) {
		final Login request = new Login(this, user, password);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				// Only a successful login fetches the account; a failure does nothing further
				// here.
				boolean isSuccess = request.isSuccessed();
				if(isSuccess){
					requestAccount();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.execute();
	}

	/** 账户 */
	private void requestAccount() {
		Log.d("requestAccount aaaaa-------", " requestAccount()");
		final GetAccount1 request = new GetAccount1(this, true, "1");

		Runnable callback = new Runnable() {
			@Override
			public void run() {
				// A null account leaves both the cache and the menu as they were.
				Account account = request.getAccount();
				if (account != null) {
					// The account is cached before updateMenuView because that method reads only
					// from CacheDao.
					CacheDao.cacheAccount(account);
					updateMenuView();
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.setProgressPrompt("正在请求账户信息，请稍候...");
		proxy.execute();
	}

	@SuppressLint("WrongViewCast")
	private void initWidget() {
		slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenulayout);
		slidingMenu
				.setTouchmodeMarginThreshold((int) (200 * JC258.screenWidthScale)); // 最大距离
		slidingMenu.setOnOpenListener(new OnOpenListener() {
			@Override
			public void onOpen() {
				// Refreshes the unread count from the cached account each time the menu opens.
				updateUnreadInboxNum();
			}
		});

		// These views only need click listeners, so they stay local instead of becoming fields.
		View menu_user = findViewById(R.id.menu_user);
		View menu_balance = findViewById(R.id.menu_balance);
		View menu_persional_info = findViewById(R.id.menu_persional_info);
		View menu_bank_info = findViewById(R.id.menu_bank_info);
		View menu_mobile_info = findViewById(R.id.menu_mobile_info);
		View menu_modify_password = findViewById(R.id.menu_modify_password);
		View menu_withdraw = findViewById(R.id.menu_withdraw);
		View menu_message = findViewById(R.id.menu_message);
		menu_vip_person = findViewById(R.id.menu_vip_person);
		View menu_vip = findViewById(R.id.menu_vip);
		View menu_login = findViewById(R.id.menu_login);
		View menu_reginster = findViewById(R.id.menu_reginster);
		View menu_find_password = findViewById(R.id.menu_find_password);
		View menu_bet_record = findViewById(R.id.menu_bet_record);
		View menu_win_record = findViewById(R.id.menu_win_record);
		View menu_zjmx = findViewById(R.id.menu_zjmx);
		app_header_right_act = findViewById(R.id.app_header_right_act);

		// Kept as a field so updateMenuView can show or hide it from the "is_show_gyj" preference.
		menu_linear_gyj_record = findViewById(R.id.menu_linear_gyj_record);
		View menu_bet_list = findViewById(R.id.menu_bet_list);
		View menu_score_live = findViewById(R.id.menu_score_live);
		View menu_score_result = findViewById(R.id.menu_score_result);
		View menu_bbs = findViewById(R.id.menu_bbs);
		View menu_more = findViewById(R.id.menu_more);
		View menu_exit = findViewById(R.id.menu_exit);
		View layout_call = findViewById(R.id.layout_call);

		layout_login = findViewById(R.id.layout_login);
		layout_no_login = findViewById(R.id.layout_no_login);
		menu_other = findViewById(R.id.menu_other);

		menu_user_vip_text = (TextView) findViewById(R.id.menu_user_vip_text);
		menu_bank_info_text = (TextView) findViewById(R.id.menu_bank_info_text);
		menu_mobile_info_text = (TextView) findViewById(R.id.menu_mobile_info_text);

		app_header_left_button_no = (Button) findViewById(R.id.app_header_left_button_no);
		app_header_left_button_login = (Button) findViewById(R.id.app_header_left_button_login);
		app_header_right_button_act = (Button) findViewById(R.id.app_header_right_button_act);
		txt_user_name = (AlwaysMarqueeTextView) findViewById(R.id.txt_user_name);
		txt_user_balance = (TextView) findViewById(R.id.txt_user_balance);
		btn_unread_num = (Button) findViewById(R.id.btn_unread_num);
		menu_get_money = (Button)findViewById(R.id.menu_get_money);

		act_hm2_v_update = findViewById(R.id.act_hm2_v_update);
		act_hm2_v_update.setOnClickListener(this);
		
		app_header_left_button_no.setOnClickListener(this);
		app_header_left_button_login.setOnClickListener(this);
		app_header_right_button_act.setOnClickListener(this);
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
		menu_vip.setOnClickListener(this);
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
		menu_exit.setOnClickListener(this);
		menu_zjmx.setOnClickListener(this);

		// Must run after slidingMenu is assigned, because initMain2Widgets looks its views up in
		// slidingMenu.getContent().
		initMain2Widgets();
	}

	/** 按钮显示和数据更新 */
	private void updateMenuView() {
		
		// 取出用户对象
		Account account = CacheDao.getAccount();
		// The logged-in branch; the else branch only swaps visibilities and leaves the old texts
		// in place.
		if (!CheckUtil.isEmpty(account)) {
			app_header_left_button_no.setVisibility(View.GONE);
			app_header_left_button_login.setVisibility(View.VISIBLE);
			
			layout_login.setVisibility(View.VISIBLE);
			menu_other.setVisibility(View.VISIBLE);
			layout_no_login.setVisibility(View.GONE);

			// Saved so doMenuMobileInfoClick can choose between the bound and unbound phone
			// screens.
			boolMoble = account.is_mobile_authenticate;
			txt_user_name.setText(account.user_name);
			txt_user_balance.setText(account.balance + "元");
			menu_user_vip_text.setText(account.getVipLevel());

			if(account.show_activity){
				menu_vip_person.setVisibility(View.VISIBLE);
			}else{
				menu_vip_person.setVisibility(View.GONE);
			}
			
			if(account.is_charge_gift){
				menu_get_money.setVisibility(View.VISIBLE);
			}else{
				menu_get_money.setVisibility(View.GONE);
			}
			
			// 取卡
			if (!"null".equals(account.bank_no)
					&& !TextUtils.isEmpty(account.bank_no)
					&& account.bank_no.length() != 0) {
				// Masks the card as first four digits, six stars, last four: "6222001234567890"
				// becomes "6222******7890". The literal string "null" and empty values show
				// nothing.
				String b = account.bank_no.substring(0, 4);
				String e = account.bank_no.substring(
						account.bank_no.length() - 4, account.bank_no.length());
				String idCard = b + "******" + e;
				menu_bank_info_text.setText(idCard);
			} else {
				menu_bank_info_text.setText("");
			}

			// 取手机
			if (!"null".equals(account.mobile) && !TextUtils.isEmpty(account.mobile)
					&& account.mobile.length() != 0) {
				// The last four digits show only for an authenticated mobile: "13800001234"
				// becomes "*******1234"; otherwise the text is cleared.
				if (boolMoble) {
					String f = account.mobile.substring(
							account.mobile.length() - 4,
							account.mobile.length());
					String idmobile = "*******" + f;
					menu_mobile_info_text.setText(idmobile);
				} else {
					menu_mobile_info_text.setText("");
				}
			} else {
				menu_mobile_info_text.setText("");
			}
			// 更新站内信
			if (slidingMenu.isMenuShowing() && !CheckUtil.isEmpty(JC258.sid)) {
				updateUnreadInboxNum();
			}
			// 冠亚军记录显示
			String isShowGyj = PreferencesUtil.getPreferences("is_show_gyj", "");
			// Boolean.parseBoolean accepts "true" in any letter case; every other value, including
			// the empty default, hides the row.
			boolean is_show_gyj = Boolean.parseBoolean(isShowGyj);
			Lg.d("=========", "==========>home2.isShowGyj====>"
					+ isShowGyj);
			menu_linear_gyj_record
					.setVisibility(is_show_gyj ? View.VISIBLE : View.GONE);
			if (!CheckUtil.isEmpty(JC258.sid)) {
			}
		} else {
			app_header_left_button_login.setVisibility(View.GONE);
			app_header_left_button_no.setVisibility(View.VISIBLE);
			
			layout_login.setVisibility(View.GONE);
			menu_other.setVisibility(View.GONE);
			layout_no_login.setVisibility(View.VISIBLE);
		}
	}

	/** 更新站内信 */
	private void updateUnreadInboxNum() {
		// 取出用户对象
		Account account = CacheDao.getAccount();
		if (account != null) {
			btn_unread_num.setText("" + account.unread_inbox_num);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the header buttons, every side-menu entry and the refresh icon, all registered
		// in initWidget.
		switch (v.getId()) {
		case R.id.app_header_left_button_no:{
			Intent intent = new Intent(getApplicationContext(),
					LoginActivity2.class);
			startActivity(intent);
			break;
		}
		case R.id.app_header_left_button_login:
			slidingMenu.showMenu();
			break;
		case R.id.app_header_right_button_act:
			toBannerActivity();
			break;
		case R.id.menu_login:// 登录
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
		case R.id.menu_withdraw:
			doMenuWithdrawClick();
			break;
		case R.id.menu_message:
			doMenuMessageClick();
			break;
		case R.id.menu_vip:
			doMenuVipClick();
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
		case R.id.menu_exit: {// 退出
			SharedPreferences sharedPreferences = JC258.getSharedPreferences();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// These writes happen as soon as the exit entry is tapped, before the confirmation
			// dialog is answered.
			editor.putBoolean("is_not_login", true);
			editor.putString(LAST_LOGIN_PASSWORD, null);
			editor.commit();

			// The first listener (dismiss) does nothing; only the second one sends the logout
			// request.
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
			break;
		}
		case R.id.layout_call: {
			String phone = getResources().getString(R.string.service_phone);
			doCallClick(phone);
			break;
		}
		case R.id.act_hm2_v_update: {
			// 旋转
			AnimationSet animationSet = new AnimationSet(true);
			// Spins the icon once around its centre, 0 to 359 degrees over one second; it triggers
			// no data reload.
			RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(1000);
			animationSet.addAnimation(rotateAnimation);
			act_hm2_v_update.startAnimation(animationSet);
			break;
		}
		case R.id.menu_get_money:
			doMenuAcceptPrize();
			break;
		case R.id.menu_vip_person:
			// Reachable only while the entry is visible, which updateMenuView ties to
			// account.show_activity.
			Intent intent_v = new Intent(this, VipPersonActivity.class);
			startActivity(intent_v);
			break;
		case R.id.menu_zjmx:
			doMenuZjmxClick();
			break;
		case R.id.menu_mobile_info:
			doMenuMobileInfoClick();
			break;
		case R.id.menu_modify_password:
			doMenuPasswordClick();
			break;
		}
	}

	/** 资金明细 */
	private void doMenuZjmxClick() {
		startActivity(new Intent(getApplicationContext(),
				FundsListActivity.class));
	}
	/** 领取彩金 */
	private void doMenuAcceptPrize(){
		startActivity(new Intent(getApplicationContext(),
				AcceptPrizeActivity.class));
	}

	/** banner点击 */
	private void toBannerActivity() {
		// 关闭和设置
		if (app_header_right_act.getVisibility() == View.VISIBLE) {
			
			// Stores the activity value last seen, so updateTips re-shows the marker only when the
			// server sends a higher one: stored 3 and server 4 shows it, and tapping here stores
			// 4.
			Editor editor = sharedPreferences.edit();
			editor.putInt(ACTIVITY_HOME, act_state);
			editor.commit();
			// 关闭
			app_header_right_act.setVisibility(View.GONE);
		}

		// The web screen opens with the "banner_act" key whether or not the marker was showing.
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "banner_act");
		startActivity(intent);
	}

	/** 注销 */
	private void doLogout() {
		logout();
	}

	/** 发送注销请求 */
	private void logout() {
		final Logout request = new Logout(this);

		Runnable callback = new Runnable() {
			@Override
			public void run() {
				// Only a successful logout clears the cached account; updateMenuView then switches
				// the UI to the logged-out layout.
				if (request.isSuccessed()) {
					Lg.d("tg", "=======Logout======");
					CacheDao.logout();
					updateMenuView();
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}

	private void gotoFootballMethod(int lotteryId) {
		// Football and basketball open the same betting screen and differ only in the lottery id
		// passed.
		Intent intent = new Intent(this, JCBetActivity2.class);
		intent.putExtra("lottery_id", lotteryId);
		startActivity(intent);
	}

	private void gotoBasketballMethod(int lotteryId) {
		Intent intent = new Intent(this, JCBetActivity2.class);
		intent.putExtra("lottery_id", lotteryId);
		startActivity(intent);
	}

	private void doMenuUserClick() {
	}

	private void doMenuBalanceClick() {
		Intent intent = new Intent(this, RechargeActivity2.class);
		startActivity(intent);
	}

	private BankInfoEntity originalBankInfo = null;

	private void getBankInfo() {
		final GetBankInfo request = new GetBankInfo(this);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				originalBankInfo = request.getBankInfoEntity();
				if (originalBankInfo != null) {
					if (!"null".equals(originalBankInfo.bank_no)
							&& !TextUtils.isEmpty(originalBankInfo.bank_no)
							&& originalBankInfo.bank_no.length() != 0) {
						String b = originalBankInfo.bank_no.substring(0, 4);
						String e = originalBankInfo.bank_no.substring(
								originalBankInfo.bank_no.length() - 4,
								originalBankInfo.bank_no.length());
						String idCard = b + "******" + e;
						menu_bank_info_text.setText(idCard);
					} else {
						menu_bank_info_text.setText("");
					}
				} else {
					originalBankInfo = new BankInfoEntity();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				false, false);
		proxy.execute();
	}

	private void doMenuPersionalInfoClick() {
		// Fetches the profile before choosing a screen: is_complete 0 opens CompleteAwardActivity,
		// anything else opens ModifyInfoActivity, and an empty response opens nothing.
		final GetProfileInfo request = new GetProfileInfo(this);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				ProfileInfoEntity profileInfoEntity = request.getProfileInfo();
				if (!CheckUtil.isEmpty(profileInfoEntity)) {
					if (profileInfoEntity.is_complete == 0) {
						startActivity(new Intent(getApplicationContext(),
								CompleteAwardActivity.class));  
					} else {
						startActivity(new Intent(getApplicationContext(),
								ModifyInfoActivity.class));
					}
				}
			}

		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();
	}

	private void doMenuBankInfoClick() {
		startActivity(new Intent(getApplicationContext(),
				BankInfoActivity2.class));
	}

	/** 绑定手机 */
	private void doMenuMobileInfoClick() {
		// Uses the flag saved by the most recent updateMenuView.
		if (boolMoble) {
			startActivity(new Intent(getApplicationContext(),
					PhoneBind_ed.class));
		} else {
			startActivity(new Intent(getApplicationContext(), PhoneBind.class));
		}
	}

	/** 修改密码 */
	private void doMenuPasswordClick() {
		startActivity(new Intent(getApplicationContext(), ResetPassWord.class));
	}

	private void doMenuWithdrawClick() {
		startActivity(new Intent(getApplicationContext(), UserTakemoneyActivity2.class));
	}

	private void doMenuScoreLive() {
		Intent intent = new Intent(this, ScoreLiveActivity2.class);
		// Live scores and results share lottery id 20 and differ only in score_flag, 200 or 201.
		intent.putExtra("lottery_id", 20);
		intent.putExtra("score_flag", 200);
		startActivity(intent);
	}

	private void doMenuScoreResult() {
		Intent intent = new Intent(this, ScoreResultActivity2.class);
		intent.putExtra("lottery_id", 20);
		intent.putExtra("score_flag", 201);
		startActivity(intent);
	}

	/** 消息中心 */
	private void doMenuMessageClick() {
		Intent intent = new Intent(this, MesssageCenterActivity.class);
		startActivity(intent);
	}

	/** vip */
	private void doMenuVipClick() {
		Log.d("account.vip==1", "wwww");
		Account account = CacheDao.getAccount();
		Log.d("account.vip==2", account.vip + "");
		// A vip value of -1 shows a hint instead of the privilege screen; other values open it and
		// expect a result in onActivityResult.
		if (account.vip == -1) {
			UiHelper.toast(this, "登录JC258.CN完善个人资料后即可查看");
		} else {
			Intent intent = new Intent(this, VipPrivilegeActivity2.class);
			startActivityForResult(intent, INTENT_REQ_VIP);
		}
	}

	/** 公告 */
	private void doMenuNoticeClick() {
		Intent intent = new Intent(this, NoticeListActivity.class);
		startActivity(intent);
	}

	private void doMenuLoginClick() {
		Intent intent = new Intent(this, LoginActivity2.class);
		startActivity(intent);
	}

	private void doMenuRegisterClick() {
		Intent intent = new Intent(this, UserRegisterActivity.class);
		startActivity(intent);
	}

	private void doMenuFindPasswordClick() {
		Intent intent = new Intent(this, FindPasswordActivity.class);
		startActivity(intent);
	}

	/** 投注纪录 */
	private void doMenuBetRecordClick() {
		Intent intent = new Intent(getApplicationContext(),
				BetRecordActivity2.class);
		// The three record entries share BetRecordActivity2; record_type 0, 1 or 2 selects which
		// list it shows.
		intent.putExtra("record_type", 0);
		startActivity(intent);
	}

	/** 中奖纪录 */
	private void doMenuWinRecordClick() {
		Intent intent = new Intent(getApplicationContext(),
				BetRecordActivity2.class);
		intent.putExtra("record_type", 1);
		startActivity(intent);
	}

	private View menu_linear_gyj_record;

	private void doMenuGyjRecordClick() {
		Intent intent = new Intent(this, BetRecordActivity2.class);
		intent.putExtra("record_type", 2);
		startActivity(intent);
	}

	private void doMenuBetListClick() {
		Intent intent = new Intent(this, PlanShowActivity2.class);
		startActivity(intent);
	}

	private void doMenuBbsClick() {

		Intent intent = new Intent(this, BBSActivity.class);
		startActivity(intent);
	}

	private void doMenuMoreClick() {
		Intent intent = new Intent(this, MoreActivity2.class);
		startActivity(intent);

	}

	private void doCallClick(String phone_num) {
		IntentHelper.toCall(this, phone_num);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the VIP screen's request code combined with result code 401 returns the sliding
		// menu to the main content.
		if (requestCode == INTENT_REQ_VIP && resultCode == 401) {
			slidingMenu.showContent();
		}
	}

	/** 检查更新 */
	private void doCheckVersion() {
		UmengUpdateAgent.forceUpdate(this);

		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					DialogUtil.getInstance().showUpdateDialog(
							HomeActivity4.this, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(HomeActivity4.this, "没有更新", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			}
		});
	}

	private void initMain2Widgets() {

		// The tiles and the pager live in the sliding menu's content view, so they are looked up
		// there and not on the activity.
		View main2 = slidingMenu.getContent();

		inc_home_main2_hot_area = main2
				.findViewById(R.id.inc_home_main2_hot_area);

		View main2_square_service = main2
				.findViewById(R.id.main2_square_service);
		View main2_square_match_score = main2
				.findViewById(R.id.main2_square_match_score);
		View main2_square_expert_recommend = main2
				.findViewById(R.id.main2_square_expert_recommend);

		main2_one_match_win = main2.findViewById(R.id.main2_one_match_win);
		main2_first_second = main2.findViewById(R.id.main2_first_second);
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

		// Keeps one page on each side of the current one alive, so at most three item views are
		// attached at a time.
		main2_hot_match_viewpager.setOffscreenPageLimit(1);
		main2_hot_match_viewpager.setAdapter(pagerAdapter);
		main2_hot_match_viewpager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops ancestors, including the sliding menu, from taking horizontal swipes away
				// from the pager; returning false lets the pager handle the event itself.
				main2_hot_match_viewpager.getParent()
						.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		main2_hot_match_viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int i) {
				doOnPageSelected(i);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Manual dragging and settling stop the auto-scroll, and reaching idle restarts
				// it, so the next automatic move comes five seconds after a swipe ends.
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
		// Maps the endless pager position onto a match: with 3 matches, position 7 gives index 1;
		// an empty list gives 0.
		curMatchIndex = (size == 0) ? (0) : (position % matches.size());
		pagerAdapter.doSelectPage(position);
	}

	private void startTimer() {
		// Posts a single delayed run; pagerTask keeps the cycle going by reposting itself.
		mHandler.postDelayed(pagerTask, PAGER_AUTO_SCROLL_DELAY);
	}

	private void stopTimer() {
		mHandler.removeCallbacks(pagerTask);
	}

	/**
	 * 热点赛事部分的数据更新显示
	 * 
	 * @param item
	 * @param match
	 * @param index
	 */
	private void updatePagerShow(View item, WorldMatch match, int index) {
		TextView match_host_name = (TextView) item
				.findViewById(R.id.match_host_name);
		TextView match_away_name = (TextView) item
				.findViewById(R.id.match_away_name);
		TextView match_odd_win = (TextView) item
				.findViewById(R.id.match_odd_win);
		TextView match_odd_draw = (TextView) item
				.findViewById(R.id.match_odd_draw);
		TextView match_odd_lose = (TextView) item
				.findViewById(R.id.match_odd_lose);
		ImageView match_flag_host = (ImageView) item
				.findViewById(R.id.match_flag_host);
		ImageView match_flag_away = (ImageView) item
				.findViewById(R.id.match_flag_away);

		match_host_name.setText(match.HostName);
		match_away_name.setText(match.AwayName);
		// Odds is read at indexes 0, 1 and 2 for win, draw and lose, so it must hold at least
		// three entries.
		match_odd_win.setText(match.Odds[0]);
		match_odd_draw.setText(match.Odds[1]);
		match_odd_lose.setText(match.Odds[2]);

		// A flag image is requested only when its picture reference is not null.
		if (match.HostPic != null) {
			ImageStuffer.getInstance(this).fillImage(match_flag_host,
					match.HostPic, true);
		}
		if (match.AwayPic != null) {
			ImageStuffer.getInstance(this).fillImage(match_flag_away,
					match.AwayPic, true);
		}

		TextView main2_hot_match_word = (TextView) item
				.findViewById(R.id.main2_hot_match_word);
		TextView main2_hot_match_type = (TextView) item
				.findViewById(R.id.main2_hot_match_type);
		TextView main2_hot_match_zan_left_count = (TextView) item
				.findViewById(R.id.main2_hot_match_zan_left_count);
		TextView main2_hot_match_zan_right_count = (TextView) item
				.findViewById(R.id.main2_hot_match_zan_right_count);
		TextView main2_hot_match_date = (TextView) item
				.findViewById(R.id.main2_hot_match_date);
		TextView main2_hot_match_time = (TextView) item
				.findViewById(R.id.main2_hot_match_time);

		// Without SportteryExtend the tip text is blank and both sides show 50%.
		if (match.SportteryExtend != null) {
			main2_hot_match_word.setText(match.SportteryExtend.Tips);
			updateZanCount(match, main2_hot_match_zan_left_count,
					main2_hot_match_zan_right_count);
		} else {
			main2_hot_match_word.setText("");
			main2_hot_match_zan_left_count.setText("50%");
			main2_hot_match_zan_right_count.setText("50%");
		}
		main2_hot_match_type.setText(match.GameName);
		// Takes characters 5 to 9 and 11 to 15 of EndTime, which for a "YYYY-MM-DD HH:MM" layout
		// are month-day and hour-minute; EndTime must be at least 16 characters long.
		main2_hot_match_date.setText(match.EndTime.substring(5, 10));
		main2_hot_match_time.setText(match.EndTime.substring(11, 16));

		View main2_hot_match_zan_left = item
				.findViewById(R.id.main2_hot_match_zan_left);
		View main2_hot_match_zan_right = item
				.findViewById(R.id.main2_hot_match_zan_right);
		View main2_hot_match_to_bet = item
				.findViewById(R.id.main2_hot_match_to_bet);

		main2_hot_match_zan_left.setOnClickListener(homeMain2Listener);
		main2_hot_match_zan_right.setOnClickListener(homeMain2Listener);
		main2_hot_match_to_bet.setOnClickListener(homeMain2Listener);

		// The vote buttons get the match object for doSupport, while the bet button gets the list
		// index for goBet.
		main2_hot_match_zan_left.setTag(match);
		main2_hot_match_zan_right.setTag(match);
		main2_hot_match_to_bet.setTag(index);
	}

	/**
	 * 更新两队的支持率
	 * 
	 * @param match
	 * @param left
	 * @param right
	 */
	private void updateZanCount(WorldMatch match, TextView left, TextView right) {
		// Nothing changes when SportteryExtend is null. Both sides show 50% when there are no
		// votes; otherwise the host share is truncated and the away share is its complement: host
		// 1 and away 2 give 33% and 67%.
		if (match.SportteryExtend != null) {
			float total = match.SportteryExtend.HostSupport
					+ match.SportteryExtend.AwaySupport;
			if (total == 0) {
				if (left != null)
					left.setText("50%");
				if (right != null)
					right.setText("50%");
			} else {
				int leftCount = (int) (100 * (match.SportteryExtend.HostSupport / total));
				if (left != null)
					left.setText(leftCount + "%");
				if (right != null)
					right.setText((100 - leftCount) + "%");
			}
		}
	}

	/** 世界杯 */
	private void goWorldCupServer() {
		Intent intent = new Intent(this, PlanShowActivity2.class);
		startActivity(intent);
	}

	/** 专家推荐 */
	private void goExpertRecommend() {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "expert_commend");
		startActivity(intent);
	}

	/**
	 * 
	 * @param view
	 * @param type
	 *            1主 2 客
	 */
	private void doSupport(final View view, final int type) {
		// The match comes from the button's tag, so it always matches the page that was tapped,
		// even if curMatchIndex points at another one.
		final WorldMatch match = (WorldMatch) view.getTag();

		// Nothing is sent until a page has been selected and curMatchIndex is inside the list.
		if (curMatchIndex >= 0 && curMatchIndex < matches.size()) {
			final DoSupportTeam request = new DoSupportTeam(this,
					match.GameCode, type);
			Runnable callback = new Runnable() {
				@Override
				public void run() {
					if (request.isSuccess()) {
						if (match.SportteryExtend != null) {
							// 找到赞
							TextView main2_hot_match_zan_left_count = (TextView) ((View) view
									.getParent()).findViewById(
											R.id.main2_hot_match_zan_left_count);
							TextView main2_hot_match_zan_right_count = (TextView) ((View) view
									.getParent())
									.findViewById(
											R.id.main2_hot_match_zan_right_count);
							if (type == 1) {
								// Only the local count is increased after a successful vote; the
								// percentages are recomputed from these local numbers.
								match.SportteryExtend.HostSupport++;
								updateZanCount(match,
										main2_hot_match_zan_left_count,
										main2_hot_match_zan_right_count);
							} else if (type == 2) {
								match.SportteryExtend.AwaySupport++;
								updateZanCount(match,
										main2_hot_match_zan_left_count,
										main2_hot_match_zan_right_count);
							}

						} else {
							Lg.e(this, "match " + match.GameCode
									+ " has not a SportteryExtend!");
						}
					} else {
						// On failure the server's message is shown and the counts stay unchanged.
						UiHelper.toast(HomeActivity4.this, request.getMessage());
					}
				}
			};
			JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
					true, false);
			proxy.setProgressPrompt("请稍候...");
			proxy.execute();
		}
	}

	/**
	 * 去投在指定的位置
	 * 
	 * @param index
	 */
	private void goBet(int index) {
		if (matches.size() > 0) {
			// An empty list or an out-of-range index opens nothing.
			if (index >= 0 && index < matches.size()) {
				Intent intent = new Intent(this, SingleMatchActivity2.class);
				intent.putExtra("match_index", index);
				startActivity(intent);
			}
		}
	}

	/**
	 * 跳到冠亚季页面
	 */
	private void goChampion() {
		Intent intent = new Intent(this, LdwChampionContestActivity.class);
		startActivity(intent);
	}

	private void reqSingleMatchData() {
		final GetWorldCupSingle request = new GetWorldCupSingle(this);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				List<WorldMatch> result = request.getMatches();
				if (result != null) {
					// Replacing the contents in place keeps the adapter's reference valid; a null
					// result leaves the old list, while an empty one clears it.
					HomeActivity4.this.matches.clear();
					HomeActivity4.this.matches.addAll(result);
					// The adapter returns POSITION_NONE, so this recreates every page and rebuilds
					// the dots for the new list.
					pagerAdapter.notifyDataSetChanged();
					if (HomeActivity4.this.matches.size() > 0) {
						inc_home_main2_hot_area.setVisibility(View.VISIBLE);
						CacheDao.cacheWorldMatches(matches);
						
						// Sets curMatchIndex and highlights the first dot directly instead of
						// waiting for a page-change event.
						doOnPageSelected(0);
						startTimer();
					}
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.setProgressPrompt("正在请求赛事数据，请稍候...");
		// The timer is stopped before the fetch so pagerTask does not move through pages that are
		// about to be replaced.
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
		// Unlike the match fetch, this request does not stop or start the pager timer.
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,false, false);
		proxy.setProgressPrompt("正在请求赛事数据，请稍候...");
		proxy.execute();
	}

	private void updateTips(List<MatchTip> tips) {
		// Each tip type is routed to the text view inside its tile; types not listed here are
		// ignored.
		for (MatchTip tip : tips) {
			TextView tip_word = null;
			if ("one_win".equals(tip.lottery_type)) {
				tip_word = (TextView) main2_one_match_win
						.findViewById(R.id.main2_play_word_yczs);
			} else if ("gyj".equals(tip.lottery_type)) {
				tip_word = (TextView) main2_first_second
						.findViewById(R.id.main2_play_word);
			} else if ("football".equals(tip.lottery_type)) {
				tip_word = (TextView) main2_football
						.findViewById(R.id.main2_play_word_jczq);
			} else if ("basketball".equals(tip.lottery_type)) {
				tip_word = (TextView) main2_basketball
						.findViewById(R.id.main2_play_word_jclq);
			} else if ("result".equals(tip.lottery_type)) {
				tip_word = (TextView) main2_match_result
						.findViewById(R.id.main2_play_word_sgkj);
			} else if ("activity_flag".equals(tip.lottery_type)) {
				Lg.d("activity_flag", "活动的标记=="
						+ tip.lottery_type);
				// With no stored value the default is -1, so any non-negative flag counts as new
				// the first time.
				int def = sharedPreferences.getInt(ACTIVITY_HOME, -1);
				if (NumberUtil.isNumeric(tip.desc)) {
					// act_state is updated even when it is not higher, so toBannerActivity always
					// stores the latest server value.
					act_state = Integer.parseInt(tip.desc);
					if (act_state > def) {
						Lg.d("activity_flag", "def==" + def);
						boolean show_red = true;
						Editor editor = sharedPreferences.edit();
						editor.putBoolean(SHOW_READ, show_red);
						editor.commit();

						app_header_right_act.setVisibility(View.VISIBLE);
					}
				}
			} 
			// The activity-flag branch leaves tip_word null, so its desc is never written into a
			// tile.
			if (tip_word != null)
				tip_word.setText(tip.desc);
		}
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation first; only the confirm button finishes the activity, and the
		// second listener is null.
		UiHelper.showAlertDialog(HomeActivity4.this, "提示：", "您确认要退出吗？",  
				"确定", "取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						HomeActivity4.this.finish();
					}
				}, null);
	}

	/**
	 * Gives the pager an endless page range over matches, using the Integer page position as each
	 * page's key object and reusing detached item views.
	 */
	class MatchPagerAdapter extends PagerAdapter {
		private Map<Integer, View> itemViewMap = new HashMap<Integer, View>();
		private Stack<View> stack = new Stack<View>();
		private List<View> pointsCache = new ArrayList<View>();

		@Override
		public int getCount() {
			// Two or more matches give Integer.MAX_VALUE pages for endless scrolling; one match
			// gives one page and an empty list gives none.
			return (HomeActivity4.this.matches.size() > 1) ? (Integer.MAX_VALUE)
					: (HomeActivity4.this.matches.size());
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
			// so refreshed match data is rebound.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			int size = HomeActivity4.this.matches.size();
			// Reduces the page position to a match index: with 4 matches, page 9 shows match 1.
			int i = size == 0 ? 0 : (position % size);

			WorldMatch match = matches.get(i);
			View item = getPagerItemView(match, i);

			// Keyed by pager position, because one match can appear at many positions.
			itemViewMap.put(position, item);
			container.addView(item);

			// The boxed position becomes the page key that isViewFromObject and destroyItem look
			// up in itemViewMap.
			return position;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View item = itemViewMap.get(position);
			container.removeView(item);
			// Detached views go onto the stack so getPagerItemView can reuse them instead of
			// inflating new ones.
			stack.push(item);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(itemViewMap.get(object));
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();

			// The indicator dots are rebuilt on every notify so their count follows
			// matches.size().
			updateViewpagerIndicators();
		}

		private void updateViewpagerIndicators() {
			main2_hot_match_point_linear.removeAllViews();
			int size = matches.size();
			for (int i = 0; i < size; ++i) {
				main2_hot_match_point_linear.addView(getPoint(i));
			}
		}

		private View getPoint(int position) {
			View point;
			// Cached dots are reused and unselected; a new dot is 16 by 16 before screen-width
			// scaling and is added to the cache at its index.
			if (position < pointsCache.size()) {
				point = pointsCache.get(position);
				point.setSelected(false);
			} else {
				point = new View(HomeActivity4.this);
				pointsCache.add(point);

				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(16, 16);
				point.setLayoutParams(lp);
				point.setBackgroundResource(R.drawable.selector_home_main3_point);
				RelayoutTool.relayoutViewHierarchy(point, JC258.screenWidthScale);
				point.setSelected(false);
			}
			return point;
		}

		private void doSelectPage(int position) {
			int mSize = matches.size();
			// Selects the dot at position modulo the match count; the loop runs over the
			// container's children, which the last rebuild set to one per match.
			int offset = (mSize == 0) ? (0) : (position % mSize);
			int size = main2_hot_match_point_linear.getChildCount();
			for (int i = 0; i < size; ++i) {
				pointsCache.get(i).setSelected(i == offset);
			}
		}

		private View getPagerItemView(WorldMatch match, int index) {
			View item;
			// Inflates and scales a new item only when no recycled view is waiting; a reused view
			// is rebound by updatePagerShow.
			if (stack.empty()) {
				item = View.inflate(HomeActivity4.this,
						R.layout.item_viewpager_main3_hot_match2, null);
				RelayoutTool.relayoutViewHierarchy(item, JC258.screenWidthScale);
			} else {
				item = stack.pop();
			}

			updatePagerShow(item, match, index);

			return item;
		}
	}

}
