/*
 * Builds the app's home screen: a sliding side menu for account actions, football and basketball
 * play entries that open the betting screen with a play id, a score shortcut area, and a rotating
 * banner strip. On create it wires every clickable view to the single onClick dispatcher, trims
 * the play sections by JC258.app_type, tries a silent login from stored preferences, and asks the
 * server for banners. Login state is never held locally: updateMenuView reads
 * CacheDao.getAccount() and treats a non-null account as logged in, and it is called again after
 * login, account fetch, logout and every onResume. Network calls all go through JcRequestProxy
 * with a Runnable that runs once the request finishes. The banner adapter owns a Timer that posts
 * page changes through mHandler, and both are stopped in onDestroy.
 */
package cn.jc258.android.ui.activity.entry;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.entity.sys.BannerAd;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetBannerAds;
import cn.jc258.android.net.sys.Login;
import cn.jc258.android.net.sys.Logout;
import cn.jc258.android.net.user.GetAccount;
import cn.jc258.android.net.user.GetUserAccountBalance;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.account.MsgListActivity;
import cn.jc258.android.ui.activity.account.NoticeDetailActivity;
import cn.jc258.android.ui.activity.account.NoticeListActivity;
import cn.jc258.android.ui.activity.account.RechargeActivity;
import cn.jc258.android.ui.activity.account.VipPrivilegeActivity;
import cn.jc258.android.ui.activity.bet.JCBetActivity;
import cn.jc258.android.ui.activity.login.FindPasswordActivity;
import cn.jc258.android.ui.activity.login.LoginActivity;
import cn.jc258.android.ui.activity.login.RegisterActivity;
import cn.jc258.android.ui.activity.login.ResetPasswordActivity;
import cn.jc258.android.ui.activity.newversion.VipPersonOldVerActivity;
import cn.jc258.android.ui.activity.other.AdDetailActivity;
import cn.jc258.android.ui.activity.other.MoreActivity;
import cn.jc258.android.ui.activity.plan.PlanShowActivity;
import cn.jc258.android.ui.activity.record.BetRecordActivity;
import cn.jc258.android.ui.activity.result.ScoreLiveActivity;
import cn.jc258.android.ui.activity.result.ScoreResultActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;
import cn.jc258.android.ui.activity.withdraw.BankInfoActivity;
import cn.jc258.android.ui.activity.withdraw.ReviseMyinfoActivity;
import cn.jc258.android.ui.activity.withdraw.RevisePasswordActivity;
import cn.jc258.android.ui.activity.withdraw.UserTakemoneyActivity;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.PreferencesUtil;

import com.jc258.android.imgcache.ImageLoader;
import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.NumberUtil;
import com.fenrovik.lib.util.RelayoutTool;
import com.fenrovik.lib.util.RelayoutViewTool;
import com.fenrovik.lib.util.StringUtil;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页活动
 * 提供菜单和玩法的入口
 */
public class HomeActivity extends BaseActivity implements OnClickListener {
    
    /**
     * Preference key for the auto-login flag read in autoLogin; it is reset to false there when
     * the stored credentials are incomplete.
     */
    public static final String AUTO_LOGIN = "auto_login";
    /**
     * Keys for the stored user name and password; autoLogin only logs in when both are present and
     * non-empty.
     */
    public static final String LAST_LOGIN_USER = "last_login_user";
    public static final String LAST_LOGIN_PASSWORD = "last_login_password";
    /**
     * Side menu holding the account panel; opening it refreshes the unread count and balance
     * through the listener set in initWidget.
     */
    private SlidingMenu slidingMenu = null;
    private View menu_user = null;
    private View menu_balance = null;
    private View menu_persional_info = null;
    private View menu_persional_vip = null;
    private View menu_persional_vip_up_line = null;
    private View menu_persional_vip_down_line = null;
    private View menu_bank_info = null;
    private View menu_change_withdraw_pw = null;
    private View menu_withdraw = null;
    private View menu_message = null;
    private View menu_vip = null;
    private View menu_notice = null;
    private View menu_login = null;
    private View menu_reginster = null;
    private View menu_find_password = null;
    private View menu_bet_record = null;
    private View menu_win_record = null;
    private View menu_bet_list = null;
    private View menu_score_live = null;
    private View menu_score_result = null;
    private View menu_bbs = null;
    private View menu_more = null;
    private View layout_call = null;
    private View menu_other = null;
    /**
     * layout_login and layout_no_login are always set to opposite visibility in updateMenuView, so
     * exactly one of them shows.
     */
    private View layout_login = null;
    private View layout_no_login = null;
    private View menu_update_password = null;
    private View menu_exit = null;
    private TextView menu_user_vip_text = null;


    private ViewPager home_banners = null;
    private BannerPagerAdapter bannerAdapter = null;
    /**
     * One dot image per banner page, rebuilt by initImg and indexed by page position in
     * onPageSelected.
     */
    private ImageView[] imgList;
    private LinearLayout layout_dots = null;
    
    private RelativeLayout layout_f_more = null;
    private ImageView img_f_open_state = null;
    private LinearLayout layout_f_spf = null;
    private LinearLayout layout_f_handicap = null;
    private LinearLayout layout_f_allgoal = null;
    private LinearLayout layout_f_score = null;
    private LinearLayout layout_f_half_full = null;
    private LinearLayout layout_f_mix = null;
    private Button btn_f_more = null;
    
    private RelativeLayout layout_b_more = null;
    private ImageView img_b_open_state = null;
    private LinearLayout layout_b_sf = null;
    private LinearLayout lauout_b_handicap = null;
    private LinearLayout layout_b_big_small = null;
    private LinearLayout layout_b_sfc = null;
    private LinearLayout layout_b_mix = null;
    private Button btn_b_more = null;

    /**
     * Request code for the VIP screen; onActivityResult only reacts when it comes back with result
     * code 401.
     */
    private static final int INTENT_REQ_VIP = 400;

    //比分
    private View layout_score_live = null;
    private View layout_score_result = null;

    //left top button
    private Button app_header_left_button_no = null;
    private Button app_header_left_button_login = null;

    //是否展开足球更多
    private boolean football_open_state = false;
    //是否展开篮球更多
    private boolean basketball_open_state = false;

    //用户信息
    private SharedPreferences sharedPreferences = null;
    private TextView txt_user_name = null;
    private TextView txt_user_balance = null;
    private Button btn_unread_num = null;
    /**
     * Follow-order record entry; hidden unless the stored is_show_gyj preference parses as true.
     */
    private View menu_linear_gyj_record;//我的跟单记录

    /**
     * Order matters here: initWidget must run before the app_type switch because setSingleFootball
     * and setSingleBasketball call openFootballMore and openBasketBallMore, which use the fields
     * initWidget assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        sharedPreferences = JC258.getSharedPreferences();
        initWidget();

        // Type 2 keeps only the football section and type 3 only basketball; any other value shows
        // both.
        switch (JC258.app_type) {
            case 2:
                setSingleFootball();
                break;
            case 3:
                setSingleBasketball();
                break;
            default:
                break;
        } // end switch

        // Runs before initData, so the login request and the banner request are started one after
        // the other without waiting for each other.
        autoLogin();
        initData();

        // The flag is written only in the guide's click handler, so the guide shows on every
        // create until it has been tapped once.
        if (!SharedDao.getBoolean("has_show_guesture_home")) {
            showGuesture();
        }
        
        
//Umeng更新服务
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        
    }

    /**
     * Lets other screens send the user back here with a task in the back_home_to_do extra: 1 opens
     * football play 18 (the same entry as the first football tile), 2 opens recharge, and a
     * missing extra gives 0, which does nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int action = intent.getIntExtra("back_home_to_do", 0);
        switch (action) {
            case 1:
                gotoFootballMethod(18);// 足球
                break;
            case 2:
                doMenuBalanceClick();
                break;

            default:
                break;
        }
    }

    /**
     * Inflates the gesture guide, scales it to the screen width and shows it as a full-screen
     * dialog; a tap anywhere on the guide closes it and records that it has been seen.
     */
    private void showGuesture() {
        View dView = View.inflate(this, R.layout.gesture_guide_home, null);
        RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
        final Dialog dialog = UiHelper.buildFullScreenDialog(this, dView);
        dView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                SharedDao.trueBoolean("has_show_guesture_home");
            }
        });
    }

    /**
     * Refreshing here makes a change to the cached account made in another screen, such as a
     * login, show up as soon as this screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateMenuView();
    }

    /**
     * The timer is cancelled first so no new page-change message is queued, then any message
     * already queued is removed, so nothing calls setCurrentItem after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (bannerAdapter != null && bannerAdapter.mTimer != null) {
            bannerAdapter.mTimer.cancel();
        }
        mHandler.removeMessages(BannerPagerAdapter.MSG_WHAT_BANNER_TIMEOUT);
        super.onDestroy();
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        // A missing flag reads as false, so a user who never ticked auto-login makes no request at
        // all.
        boolean auto_login = JC258.getSharedPreferences().getBoolean(AUTO_LOGIN, false);
        if (auto_login) {// 勾选了自动登录
            String user = JC258.getSharedPreferences().getString(LAST_LOGIN_USER, null);
            String password = JC258.getSharedPreferences().getString(LAST_LOGIN_PASSWORD, null);
            if (!StringUtil.isEmpty(user) && !StringUtil.isEmpty(password)) {
                requestLogin(user, password);
            } else {
                // Clearing the flag stops later launches from retrying auto-login with incomplete
                // credentials.
                Editor editor = sharedPreferences.edit();
                editor.putBoolean(AUTO_LOGIN, false);
                editor.commit();
            }
        }
    }

    /**
     * 登录
     */
    private void requestLogin(String user, String password) {
        // Logs in with the given credentials; on success it chains requestAccount, and on failure
        // the callback does nothing, so the menu keeps its logged-out look.
        final Login request = new Login(this, user, password);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = request.isSuccessed();
                if (isSuccess) {
                    requestAccount();
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();
    }

    /**
     * 获取用户信息
     */
    private void requestAccount() {
        // Fetches the account after a login; a non-null result is cached and the menu is redrawn,
        // and that redraw also starts a balance request through updateMenuView.
        final GetAccount request = new GetAccount(this,true);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                Account account = request.getAccount();
                if (account != null) {
                    CacheDao.cacheAccount(account);// 设置缓存
                    updateMenuView();
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.setProgressPrompt("正在请求账户信息，请稍候...");
        proxy.execute();
    }

    /**
     * 控件编写
     */
    private void initWidget() {
        slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenulayout);
        // The edge area that opens the menu scales with screen width, e.g. a scale of 0.5 gives
        // 200 × 0.5 = 100, and the int cast drops any fraction.
        slidingMenu.setTouchmodeMarginThreshold((int) (200 * JC258.screenWidthScale));
        // Each time the menu opens, the unread count is re-read from the cache and a fresh balance
        // is requested, so values that changed while it was closed are shown.
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                updateUnreadInboxNum();
                reqUserBalance();
            }
        });

        // menu
        menu_user = findViewById(R.id.menu_user);// 头
        layout_login = findViewById(R.id.layout_login);// 登陆
        layout_no_login = findViewById(R.id.layout_no_login);// 注册
        menu_balance = findViewById(R.id.menu_balance);// 存款
        menu_persional_info = findViewById(R.id.menu_persional_info);// 个人信息
        menu_persional_vip = findViewById(R.id.menu_persional_vip);// 个人VIP
        menu_persional_vip_up_line = findViewById(R.id.vip_up_line);// vip_up_line
        menu_persional_vip_down_line = findViewById(R.id.vip_down_line);// vip_down_line
        menu_bank_info = findViewById(R.id.menu_bank_info);// 银行信息
        menu_change_withdraw_pw = findViewById(R.id.menu_change_withdraw_pw);// 提现密码
        menu_withdraw = findViewById(R.id.menu_withdraw);// 申请提现
        menu_message = findViewById(R.id.menu_message);// 消息中心
        menu_vip = findViewById(R.id.menu_vip);// vip特权

        // Shows the VIP level text, filled in by updateMenuView.
        menu_user_vip_text = (TextView) findViewById(R.id.menu_user_vip_text);// vip特权

        menu_notice = findViewById(R.id.menu_notice);// 公告
        menu_login = findViewById(R.id.menu_login);// 登陆
        menu_reginster = findViewById(R.id.menu_reginster);// 注册
        menu_find_password = findViewById(R.id.menu_find_password);// 找回密码
        menu_bet_record = findViewById(R.id.menu_bet_record);// 投注记录
        menu_win_record = findViewById(R.id.menu_win_record);// 中奖记录
        menu_bet_list = findViewById(R.id.menu_bet_list);// 合买单
        menu_score_live = findViewById(R.id.menu_score_live);// 比分(即时)
        menu_score_result = findViewById(R.id.menu_score_result);// 比分(历史)
        menu_bbs = findViewById(R.id.menu_bbs);// 论坛
        menu_more = findViewById(R.id.menu_more);// 更多
        layout_dots = (LinearLayout) findViewById(R.id.layout_dots);// 几个点点
        layout_call = findViewById(R.id.layout_call);
        menu_other = findViewById(R.id.menu_other);
        menu_update_password = findViewById(R.id.menu_update_password);// 修改密码
        menu_exit = findViewById(R.id.menu_exit);// 退出当前账号

        // left top button
        app_header_left_button_no = (Button) findViewById(R.id.app_header_left_button_no);
        app_header_left_button_login = (Button) findViewById(R.id.app_header_left_button_login);

        // 足球
        layout_f_more = (RelativeLayout) findViewById(R.id.layout_f_more);// 足球更多
        img_f_open_state = (ImageView) findViewById(R.id.img_f_open_state);
        layout_f_spf = (LinearLayout) findViewById(R.id.layout_f_spf);// 不让球胜平负
        layout_f_spf.setOnClickListener(this);
        layout_f_handicap = (LinearLayout) findViewById(R.id.layout_f_handicap);// 让球胜平负
        layout_f_handicap.setOnClickListener(this);
        layout_f_allgoal = (LinearLayout) findViewById(R.id.layout_f_allgoal);// 总进球数
        layout_f_allgoal.setOnClickListener(this);
        layout_f_score = (LinearLayout) findViewById(R.id.layout_f_score);// 比分
        layout_f_score.setOnClickListener(this);
        layout_f_half_full = (LinearLayout) findViewById(R.id.layout_f_half_full);// 半全场
        layout_f_half_full.setOnClickListener(this);
        layout_f_mix = (LinearLayout) findViewById(R.id.layout_f_mix);// 混合投注
        layout_f_mix.setOnClickListener(this);
        btn_f_more = (Button) findViewById(R.id.btn_f_more);// 足球更多

        // 篮球
        layout_b_more = (RelativeLayout) findViewById(R.id.layout_b_more);
        img_b_open_state = (ImageView) findViewById(R.id.img_b_open_state);
        layout_b_sf = (LinearLayout) findViewById(R.id.layout_b_sf);
        layout_b_sf.setOnClickListener(this);
        lauout_b_handicap = (LinearLayout) findViewById(R.id.layout_b_handicap);
        lauout_b_handicap.setOnClickListener(this);
        layout_b_big_small = (LinearLayout) findViewById(R.id.layout_b_big_small);
        layout_b_big_small.setOnClickListener(this);
        layout_b_sfc = (LinearLayout) findViewById(R.id.layout_b_sfc);
        layout_b_sfc.setOnClickListener(this);
        layout_b_mix = (LinearLayout) findViewById(R.id.layout_b_mix);
        layout_b_mix.setOnClickListener(this);
        btn_b_more = (Button) findViewById(R.id.btn_b_more);

        // 用户信息
        txt_user_name = (TextView) findViewById(R.id.txt_user_name);// 用户名
        txt_user_balance = (TextView) findViewById(R.id.txt_user_balance);// 用户余额
        btn_unread_num = (Button) findViewById(R.id.btn_unread_num);// 未读数

        // 比分
        layout_score_live = findViewById(R.id.layout_score_live);
        layout_score_result = findViewById(R.id.layout_score_result);
        menu_linear_gyj_record = findViewById(R.id.menu_linear_gyj_record);
        // Unlike most views, this one gets its listener here instead of in the listener block
        // below.
        menu_linear_gyj_record.setOnClickListener(this);

        layout_score_live.setOnClickListener(this);
        layout_score_result.setOnClickListener(this);

        // listener
        app_header_left_button_no.setOnClickListener(this);
        app_header_left_button_login.setOnClickListener(this);
        layout_f_more.setOnClickListener(this);
        btn_f_more.setOnClickListener(this);
        layout_b_more.setOnClickListener(this);
        btn_b_more.setOnClickListener(this);
        menu_user.setOnClickListener(this);
        menu_balance.setOnClickListener(this);
        menu_persional_info.setOnClickListener(this);
        menu_persional_vip.setOnClickListener(this);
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
        menu_bet_list.setOnClickListener(this);
        menu_score_live.setOnClickListener(this);
        menu_score_result.setOnClickListener(this);
        menu_bbs.setOnClickListener(this);
        menu_more.setOnClickListener(this);
        layout_call.setOnClickListener(this);
        menu_update_password.setOnClickListener(this);
        menu_exit.setOnClickListener(this);

        //轮播图
        home_banners = (ViewPager) findViewById(R.id.home_banners);
        // The adapter starts empty and its constructor already starts the rotation timer, before
        // any banner has arrived.
        bannerAdapter = new BannerPagerAdapter();
        home_banners.setAdapter(bannerAdapter);
        // Keeps the dot row in step with the visible banner.
        home_banners.setOnPageChangeListener(new BannerOnPageChangedListener());

        home_banners.setFocusable(true);
        home_banners.setFocusableInTouchMode(true);
    }


    /**
     * Switches the header button and the side menu between the logged-in and logged-out layouts.
     * When logged in it also fills in the name, cached balance and VIP text, sets the VIP and
     * follow-order entries, and starts a balance request. The logged-out branch does not clear the
     * text fields, which are only visible in the logged-in layout.
     */
    private void updateMenuView() {
        Account account = CacheDao.getAccount();
        if (account != null) {// 已登陆
            app_header_left_button_no.setVisibility(View.GONE);
            app_header_left_button_login.setVisibility(View.VISIBLE);
            layout_login.setVisibility(View.VISIBLE);// 右侧 头
            menu_other.setVisibility(View.VISIBLE);// 右侧 内容区
            layout_no_login.setVisibility(View.GONE);// 登陆 / 注册 区域

            // The server's show_activity flag controls the personal VIP entry together with its
            // two divider lines, so they appear or disappear as one group.
            if (account.show_activity) {
                menu_persional_vip.setVisibility(View.VISIBLE);
                menu_persional_vip_up_line.setVisibility(View.VISIBLE);
                menu_persional_vip_down_line.setVisibility(View.VISIBLE);
            } else {
                menu_persional_vip.setVisibility(View.GONE);
                menu_persional_vip_up_line.setVisibility(View.GONE);
                menu_persional_vip_down_line.setVisibility(View.GONE);
            }
            txt_user_name.setText(account.user_name);
            // Shows the cached balance at once; reqUserBalance may overwrite it when its answer
            // arrives.
            txt_user_balance.setText("账户余额：" + account.balance);

            menu_user_vip_text.setText("VIP特权：" + account.getVipLevel());

            // When the menu is closed, the unread count is left for the menu's open listener to
            // refresh.
            if (slidingMenu.isMenuShowing()) {
                updateUnreadInboxNum();
            }
            
            // Boolean.parseBoolean is true only for "true", in any letter case, so the default ""
            // or any other text hides the entry.
            String isShowGyj = PreferencesUtil.getPreferences("is_show_gyj", "");
            boolean is_show_gyj = Boolean.parseBoolean(isShowGyj); 
            Lg.d("=========", "==========>home2.isShowGyj====>" + isShowGyj);
            menu_linear_gyj_record.setVisibility(is_show_gyj ? View.VISIBLE : View.GONE);
            reqUserBalance();
        } else {
            app_header_left_button_login.setVisibility(View.GONE);
            app_header_left_button_no.setVisibility(View.VISIBLE);
            layout_login.setVisibility(View.GONE);// 右侧 头
            menu_other.setVisibility(View.GONE);// 右侧 内容区
            layout_no_login.setVisibility(View.VISIBLE);// 登陆 / 注册 区域
        }
    }

    /**
     * 更新用户余额
     */
    private void reqUserBalance() {
        // Requests the latest balance for the cached account and writes it into that same account
        // object and the balance label. A null or empty answer keeps the old value, and without a
        // cached account no request is made.
        final Account account = CacheDao.getAccount();
        if (account != null) {
            final GetUserAccountBalance request = new GetUserAccountBalance(this);

            Runnable callback = new Runnable() {
                @Override
                public void run() {
                    String balance = request.getBalance();
                    if (!TextUtils.isEmpty(balance)) {
                        account.balance = balance;
                        txt_user_balance.setText("账户余额：" + account.balance);
                    }
                }
            };

            JcRequestProxy proxy = new JcRequestProxy(this, request, callback, false, false);
            proxy.execute();
        }
    }

    /*
     * 更新最新的未读数量
     */
    private void updateUnreadInboxNum() {
        // The count comes from the cached account, not from a request, so it is only as fresh as
        // the last account fetch.
        Account account = CacheDao.getAccount();
        if (account != null) {
            btn_unread_num.setText("" + account.unread_inbox_num);
        }
    }

    /**
     * 单足球
     */
    private void setSingleFootball() {
        // Football-only mode: hides basketball, expands every football entry, and removes the
        // header's click listener so the list cannot be collapsed. It also hides the divider lines
        // and the arrow, then shows the more button again with empty text after openFootballMore
        // has hidden it.
        View layout_basketball = findViewById(R.id.layout_basketball);
        layout_basketball.setVisibility(View.GONE);

        openFootballMore(true);
        layout_f_more.setOnClickListener(null);
        View layout_football = findViewById(R.id.layout_football);
        View line1 = layout_football.findViewById(R.id.line1);
        View line2 = layout_football.findViewById(R.id.line2);
        View img_f_open_state = layout_football.findViewById(R.id.img_f_open_state);
        // These locals shadow the fields of the same name and are looked up inside the football
        // layout only.
        Button btn_f_more = (Button) layout_football.findViewById(R.id.btn_f_more);

        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        img_f_open_state.setVisibility(View.GONE);
        btn_f_more.setText("");
        btn_f_more.setVisibility(View.VISIBLE);
    }

    /**
     * 单篮球
     */
    private void setSingleBasketball() {
        // Basketball-only mode, the mirror of setSingleFootball: football hidden, basketball
        // entries expanded, header click removed, divider lines and arrow hidden, and the more
        // button shown with empty text.
        View layout_football = findViewById(R.id.layout_football);
        layout_football.setVisibility(View.GONE);

        openBasketBallMore(true);
        layout_b_more.setOnClickListener(null);

        View layout_basketball = findViewById(R.id.layout_basketball);
        View line1 = layout_basketball.findViewById(R.id.line1);
        View line2 = layout_basketball.findViewById(R.id.line2);
        View img_b_open_state = layout_basketball.findViewById(R.id.img_b_open_state);
        Button btn_b_more = (Button) layout_basketball.findViewById(R.id.btn_b_more);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        img_b_open_state.setVisibility(View.GONE);
        btn_b_more.setText("");
        btn_b_more.setVisibility(View.VISIBLE);
    }

    // true为展开，false为收缩
    private void openFootballMore(boolean football_open_state) {
        if (football_open_state) {
            layout_f_handicap.setVisibility(View.VISIBLE);
            layout_f_allgoal.setVisibility(View.VISIBLE);
            layout_f_score.setVisibility(View.VISIBLE);
            layout_f_half_full.setVisibility(View.VISIBLE);
            btn_f_more.setVisibility(View.GONE);
            img_f_open_state.setBackgroundResource(R.drawable.act_home_main_open);
        } else {
            layout_f_handicap.setVisibility(View.GONE);
            layout_f_allgoal.setVisibility(View.GONE);
            layout_f_score.setVisibility(View.GONE);
            layout_f_half_full.setVisibility(View.GONE);
            btn_f_more.setVisibility(View.VISIBLE);
            img_f_open_state.setBackgroundResource(R.drawable.act_home_main_no_open);
        }
    }

    // true为展开，false为收缩
    private void openBasketBallMore(boolean basketball_open_state) {
        if (basketball_open_state) {
            layout_b_sf.setVisibility(View.VISIBLE);
            layout_b_sfc.setVisibility(View.VISIBLE);
            layout_b_big_small.setVisibility(View.VISIBLE);
            btn_b_more.setVisibility(View.GONE);
            img_b_open_state.setBackgroundResource(R.drawable.act_home_main_open);
        } else {
            layout_b_sf.setVisibility(View.GONE);
            layout_b_sfc.setVisibility(View.GONE);
            layout_b_big_small.setVisibility(View.GONE);
            btn_b_more.setVisibility(View.VISIBLE);
            img_b_open_state.setBackgroundResource(R.drawable.act_home_main_no_open);
        }
    }

    /**
     * 方法的起始点
     */
    private void initData() {
        requestBanners();
    }

    /**
     * Single click dispatcher for every view given this listener in initWidget; the view id
     * selects the action, and ids with no case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.app_header_left_button_no:
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.app_header_left_button_login:
                slidingMenu.showMenu();
                break;

            // Each football tile passes its play id to JCBetActivity; the basketball tiles further
            // down use ids 24 to 28 in the same way.
            case R.id.layout_f_spf:
                gotoFootballMethod(18);
                break;
            case R.id.layout_f_handicap:
                gotoFootballMethod(20);
                break;
            case R.id.layout_f_allgoal:
                gotoFootballMethod(22);// 总进球数
                break;
            case R.id.layout_f_score:
                gotoFootballMethod(21);// 比分
                break;
            case R.id.layout_f_half_full:
                gotoFootballMethod(23);// 半全场
                break;
            case R.id.layout_f_mix:
                gotoFootballMethod(19);// 混合投注
                break;

            // The more button only expands; collapsing is done through the section header.
            case R.id.btn_f_more:
                if (!football_open_state) {
                    football_open_state = true;
                    openFootballMore(true);
                }

                break;
            case R.id.layout_f_more:
                // The header flips the state, e.g. collapsed (false) becomes true and expands the
                // list, and a second tap collapses it again.
                football_open_state = football_open_state ? false : true;
                openFootballMore(football_open_state);

                break;


            case R.id.layout_b_sf:
                gotoBasketballMethod(24);// 胜负游戏
                break;
            case R.id.layout_b_handicap:
                gotoBasketballMethod(25);// 让球胜负游戏
                break;
            case R.id.layout_b_big_small:
                gotoBasketballMethod(27);// 大小分
                break;
            case R.id.layout_b_sfc:
                gotoBasketballMethod(26);// 胜分差
                break;
            case R.id.layout_b_mix:
                gotoBasketballMethod(28);// 混合投注
                break;

            case R.id.btn_b_more:
                if (!basketball_open_state) {
                    basketball_open_state = true;
                    openBasketBallMore(true);
                }
                break;
            case R.id.layout_b_more:
                basketball_open_state = basketball_open_state ? false : true;
                openBasketBallMore(basketball_open_state);
                break;

            // The home score tiles and the matching side-menu entries share one handler each.
            case R.id.layout_score_live:
            case R.id.menu_score_live:
                doMenuScoreLive();
                break;
            case R.id.layout_score_result:
            case R.id.menu_score_result:
                doMenuScoreResult();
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
            case R.id.menu_persional_vip:
                Intent intent_v = new Intent(HomeActivity.this, VipPersonOldVerActivity.class);
                startActivity(intent_v);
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
                // The confirmation only appears when JC258.sid is set. Its first button has an
                // empty handler, and only the second one logs out.
                if (JC258.sid != null) {
                    UiHelper.buildCustomAffirmDialog(this, "提示", "确定要退出登录吗？", new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doLogout();
                        }
                    });
                }
                break;
            case R.id.layout_call:
                // The number comes from the service_phone string resource.
                String phone_num = getResources().getString(R.string.service_phone);
                doCallClick(phone_num);
                break;
        }
    }

    /**
     * BetRecordActivity serves three lists chosen by record_type: 0 from doMenuBetRecordClick, 1
     * from doMenuWinRecordClick, and 2 here.
     */
    private void doMenuGyjRecordClick() {
        // 跟单中心
        Intent intent = new Intent(this, BetRecordActivity.class);
        intent.putExtra("record_type", 2);
        startActivity(intent);
    }

    private void doLogout() {
        logout();
    }

    /**
     * Sends a logout request; only when the server confirms is the cached account cleared and the
     * menu redrawn into its logged-out layout, so a failed request leaves the user shown as logged
     * in.
     */
    private void logout() {
        final Logout request = new Logout(this);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                if (request.isSuccessed()) {
                    Lg.d("tg", "=======Logout======");
                    CacheDao.logout();// 清理缓存
                    updateMenuView();
                }
            }
        };

        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.setProgressPrompt("请稍候...");
        proxy.execute();
    }

    /**
     * 足球玩法分发
     */
    private void gotoFootballMethod(int lottery_id) {
        Intent intent = new Intent(this, JCBetActivity.class);
        intent.putExtra("lottery_id", lottery_id);
        startActivity(intent);
    }

    /**
     * 篮球玩法分发
     */
    private void gotoBasketballMethod(int lottery_id) {
        Intent intent = new Intent(this, JCBetActivity.class);
        intent.putExtra("lottery_id", lottery_id);
        startActivity(intent);
    }

    /**
     * 处理 Banner 的跳转
     */
    private void doClickBanner(BannerAd banner) {
        if (banner.url == null) {// 公告
            Intent intent = new Intent(this, NoticeDetailActivity.class);
            intent.putExtra("banner_ad", banner);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AdDetailActivity.class);
            intent.putExtra("url", banner.url);
            startActivity(intent);
        }
    }

    /**
     * Clicks on the menu header land here and do nothing.
     */
    private void doMenuUserClick() {

    }

    private void doMenuBalanceClick() {
        Intent intent = new Intent(this, RechargeActivity.class);
        startActivity(intent);
    }

    private void doMenuPersionalInfoClick() {
        startActivity(new Intent(getApplicationContext(), ReviseMyinfoActivity.class));
    }

    private void doMenuBankInfoClick() {
        startActivity(new Intent(getApplicationContext(), BankInfoActivity.class));
    }

    private void doMenuChangeWithdrawPwClick() {
        startActivity(new Intent(getApplicationContext(), RevisePasswordActivity.class));
    }

    private void doMenuWithdrawClick() {
        startActivity(new Intent(getApplicationContext(), UserTakemoneyActivity.class));
    }

    /**
     * Live scores and results both send lottery_id 20 and differ only in score_flag, 200 here and
     * 201 in doMenuScoreResult.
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

    /**
     * Reads the cached account without a null check, so this relies on the entry only being
     * reachable from the logged-in menu. A vip value of -1 only shows a toast; any other value
     * opens the privilege screen for a result.
     */
    private void doMenuVipClick() {
        Account account = CacheDao.getAccount();
        if (account.vip == -1) {
            UiHelper.toast(this, "登录lottery.example完善个人资料后即可查看");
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

    private void doMenuBetRecordClick() {
        Intent intent = new Intent(getApplicationContext(), BetRecordActivity.class);
        intent.putExtra("record_type", 0);
        startActivity(intent);
    }

    private void doMenuWinRecordClick() {
        Intent intent = new Intent(getApplicationContext(), BetRecordActivity.class);
        intent.putExtra("record_type", 1);
        startActivity(intent);
    }

    private void doMenuBetListClick() {
        Intent intent = new Intent(this, PlanShowActivity.class);
        startActivity(intent);
    }

    private void doMenuBbsClick() {
        Intent intent = new Intent(this, BlueTabActivity.class);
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
        Intent intent = new Intent(getApplicationContext(), ResetPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Result 401 from the VIP screen closes the side menu and shows the main content.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == INTENT_REQ_VIP && resultCode == 401) {
            slidingMenu.showContent();// 关闭左侧栏
        }
    }

    /**
     * Loads banners from the server; a null or empty list leaves the adapter, the pager and the
     * dot row empty.
     */
    private void requestBanners() {
        final GetBannerAds request = new GetBannerAds(this);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                List<BannerAd> ads = request.getResult();
                if (ads != null && !ads.isEmpty()) {
                    bannerAdapter.addAds(ads);
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, false, false);
        proxy.execute();
    }

    /**
     * Points at the adapter's view list once addAds has run; onPageSelected takes its loop count
     * from this list.
     */
    private List<View> imgviews = null;

    /**
     * 动态加载dots
     */
    private void initImg(List<View> views) {
        imgList = new ImageView[views.size()];

        // Clearing first stops dots from an earlier call from piling up next to the new ones.
        layout_dots.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            ImageView img = new ImageView(getApplicationContext());

            if (i != (views.size() - 1)) {
                img.setPadding(0, 0, NumberUtil.convertFloatToInt(7 * JC258.screenWidthScale), 0);
            }
            if (i == 0) {
                img.setImageResource(R.drawable.act_home_main_dots_select);
            } else {
                img.setImageResource(R.drawable.act_home_main_dots_no_select);
            }
            RelayoutViewTool.relayoutViewWithScale(img, JC258.screenWidthScale);

            imgList[i] = img;
            layout_dots.addView(img);
        }
    }

    /**
     * Pager adapter that keeps the banner data and one ImageView per banner in two parallel lists,
     * so a page position indexes both. It also owns the timer that moves the pager forward every
     * two seconds.
     */
    class BannerPagerAdapter extends PagerAdapter {
        /**
         * Message code shared by the timer task, mHandler and onDestroy's removeMessages call.
         */
        public static final int MSG_WHAT_BANNER_TIMEOUT = 5;

        /**
         * Package-visible so that onDestroy can cancel it.
         */
        Timer mTimer = null;

        TimerTask mTask = null;
        private List<BannerAd> datas = new ArrayList<BannerAd>();// 数据源
        private List<View> views = new ArrayList<View>();// 导入的View
        private ImageLoader imageLoader = new ImageLoader(getApplicationContext());

        /**
         * The TimerTask runs on the Timer's own background thread, so it only works out the next
         * page and posts it to mHandler, which changes the pager on the thread it was created on.
         * The first tick comes after 2000 ms and then every 2000 ms.
         */
        public BannerPagerAdapter() {
            super();
            mTask = new TimerTask() {
                @Override
                public void run() {
                    int nowPage = home_banners.getCurrentItem();

                    // Wraps from the last page back to the first, e.g. with 3 pages the current
                    // item 2 becomes 0, while 0 becomes 1.
                    if (nowPage == (views.size() - 1)) {
                        nowPage = 0;
                    } else {
                        nowPage++;
                    }

                    Message msg = mHandler.obtainMessage(MSG_WHAT_BANNER_TIMEOUT);
                    msg.arg1 = nowPage;
                    mHandler.sendMessage(msg);
                }
            };
            mTimer = new Timer();
            mTimer.schedule(mTask, 2000, 2000);
        }

        /**
         * 加载网络图片
         */
        public void addAds(List<BannerAd> ads) {
            datas.addAll(ads);
            createViews();
            initImg(views);
            imgviews = views;
            notifyDataSetChanged();
        }

        /**
         * Creates an ImageView for each entry in datas and hands its img_url to ImageLoader to
         * fill in the picture.
         */
        public void createViews() {
            for (int i = 0; i < datas.size(); i++) {
                ImageView img = new ImageView(getApplicationContext());
                imageLoader.DisplayImage(datas.get(i).img_url, img);
                views.add(img);
            }
        }

        /**
         * Looks up by the same position used for views, so both lists must stay the same length
         * and order.
         */
        public BannerAd getBanner(int position) {
            return datas.get(position);
        }

        /**
         * Removes the view for the position the pager no longer needs; the view stays in the list
         * for later reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        /**
         * Attaches the stored view for this page and sets its click listener, with the position
         * captured in the closure so a tap opens the matching banner. The view itself is returned
         * as the page key, which isViewFromObject compares against.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(views.get(position));

            views.get(position).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerAd ad = bannerAdapter.getBanner(position);
                    doClickBanner(ad);
                }
            });

            return views.get(position);
        }

        /**
         * The page count follows the number of built views, so it is 0 until the first addAds.
         */
        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * Works because instantiateItem returns the page view itself as its key.
         */
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view.equals(obj);
        }
    }

    // 轮播定时消息：切换到 msg.arg1 指定的页
    private Handler mHandler = new Handler() {
        // Only MSG_WHAT_BANNER_TIMEOUT is handled; its arg1 holds the page the timer task worked
        // out.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BannerPagerAdapter.MSG_WHAT_BANNER_TIMEOUT:
                    home_banners.setCurrentItem(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only onPageSelected does any work; the other two callbacks are left empty.
     */
    public class BannerOnPageChangedListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Marks only the selected page's dot, e.g. position 1 of 3 gives dots unselected,
            // selected, unselected; the loop count comes from imgviews and the dots from imgList,
            // both set while loading banners.
            for (int i = 0; i < imgviews.size(); i++) {
                ImageView img = imgList[i];

                if (position == i) {
                    img.setImageResource(R.drawable.act_home_main_dots_select);
                } else {
                    img.setImageResource(R.drawable.act_home_main_dots_no_select);
                }
            }
        }
    }

    /**
     * Simple data holder: a title and its list of PlayMethod entries, both null until assigned.
     */
    class Lottery {
        public String title = null;
        public List<PlayMethod> methods = null;
    }

    /**
     * Simple data holder pairing a play name with its numeric id, which defaults to 0.
     */
    class PlayMethod {
        public String name = null;
        public int id = 0;
    }
}
