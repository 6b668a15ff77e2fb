/*
 * Drives the home screen: a sliding side menu shows the logged-in user's name, balance, VIP level
 * and masked bank and mobile numbers, and the main content holds shortcut tiles plus an
 * auto-rotating pager of hot matches. On creation the screen refreshes a cached account from the
 * server, or, when none is cached, tries an auto-login with stored credentials, and then requests
 * the match list. Each network call goes through JcRequestProxy with a Runnable callback that
 * writes results into views or CacheDao. updateMenuView reads the cached Account to switch between
 * logged-in and logged-out layouts. A Handler task advances the pager; it is started in onResume
 * and after matches arrive, and stopped on pause, while the user drags, and before each match
 * request.
 */
package cn.jc258.android.ui.activity.newversion;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.entity.user.BankInfoEntity;
import cn.jc258.android.entity.user.ProfileInfoEntity;
import cn.jc258.android.entity.worldcup.NbaMatch;
import cn.jc258.android.entity.worldcup.OddEntity;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetMatchesCountAndTip;
import cn.jc258.android.net.sys.Login;
import cn.jc258.android.net.sys.Logout;
import cn.jc258.android.net.user.GetAccount;
import cn.jc258.android.net.user.GetBankInfo;
import cn.jc258.android.net.user.GetProfileInfo;
import cn.jc258.android.net.user.GetUserAccountBalance2;
import cn.jc258.android.net.worldcup.GetNbaMatchList;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.account.NoticeListActivity;
import cn.jc258.android.ui.activity.ldw.LdwChampionContestActivity;
import cn.jc258.android.ui.activity.login.FindPasswordActivity;
import cn.jc258.android.ui.activity.login.ResetPassWord;
import cn.jc258.android.ui.activity.mobilephone.PhoneBind;
import cn.jc258.android.ui.activity.mobilephone.PhoneBind_ed;
import cn.jc258.android.ui.activity.other.BBSActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;
import cn.jc258.android.ui.activity.worldcup.GuessOneMatchActivity;
import cn.jc258.android.ui.activity.worldcup.GuessOneMatchListActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.helper.ImageStuffer;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.ui.widget.DialogUtil;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.PreferencesUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;
import com.fenrovik.lib.util.StringUtil;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 首页
 */
public class HomeActivity5 extends BaseActivity implements View.OnClickListener {

    /**
     * Root of the layout. Its content view holds the main tiles and the hot-match pager, which
     * initMain2Widgets looks up.
     */
    private SlidingMenu slidingMenu = null;
    private View menu_other = null;
    /**
     * layout_login and layout_no_login are always shown opposite to each other by updateMenuView,
     * depending on whether CacheDao holds an account.
     */
    private View layout_login = null;
    private View layout_no_login = null;
    private TextView menu_user_vip_text = null;
    private AlwaysMarqueeTextView txt_user_name = null;
    private TextView txt_user_balance = null;
    private Button btn_unread_num = null;
    private Button app_header_left_button_no = null;
    private Button app_header_left_button_login = null;
    private Button app_header_right_button_act = null;
    private View app_header_right_act = null;
    private SharedPreferences sharedPreferences = null;
    private String bonus = null;
    private Button menu_get_money;
    private TextView menu_bank_info_text = null;
    private TextView menu_mobile_info_text = null;
    /**
     * Copied from account.is_mobile_authenticate on each logged-in updateMenuView. It decides
     * whether the masked mobile number is shown and which phone-binding screen the mobile menu
     * item opens.
     */
    private boolean boolMoble = false;
    private View menu_vip_person;
    private View act_hm2_v_update;
    /**
     * Written by the getBankInfo callback. A null result is replaced by an empty BankInfoEntity,
     * so after that callback runs the field is non-null.
     */
    private BankInfoEntity originalBankInfo = null;
    private View menu_linear_gyj_record ;
    /**
     * Preference key under which toBannerActivity stores act_state when it hides the header badge.
     */
    public static final String ACTIVITY_HOME = "activity_home";



    /**
     * initWidget must run before the adapter is notified below, because the adapter's indicator
     * rebuild writes into the dot row that initWidget looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home5);

        sharedPreferences = JC258.getSharedPreferences();
        initWidget();

        // The guide is shown on every launch until the flag is written, and only the tap handler
        // in showGuesture writes it.
        if (!SharedDao.getBoolean("has_show_guesture_home")) {
            showGuesture();
        }

        // Allows the update check on any network, not only Wi-Fi, and starts the check
        // immediately.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(HomeActivity5.this);
        // With a cached account, only its data is refreshed. Without one, an auto-login is
        // attempted, and it chains into the same account refresh on success.
        Account account = CacheDao.getAccount();
        if (!CheckUtil.isEmpty(account)) {
            requestAccount();
        } else {
            user = sharedPreferences.getString(LAST_LOGIN_USER, "");    //记住本次登录用户，以用于读取autoLogin变量
            // The user field must be filled first, because autoLogin uses it as the prefix of the
            // per-user auto-login key.
            autoLogin();
        }
        reqNbaMatchData();
        // Rebuilds the indicator dots for the current matches list. The pager data itself comes
        // from the reqNbaMatchData callback.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Handles an existing instance being brought back with a new intent. The "back_home_to_do"
     * extra selects a follow-up action, and a missing extra defaults to 0, which matches no case
     * and does nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int action = intent.getIntExtra("back_home_to_do", 0);
        switch (action) {
            case 1:
                // Value 1 opens the bet screen with lottery id 25, the same target as one of the
                // basketball tiles.
                gotoBasketballMethod(25);
                break;
            case 2:
                // Value 2 opens the recharge screen, the same as the balance menu item.
                doMenuBalanceClick();
                break;
        }
    }


    /**
     * Builds a full-screen overlay from the guide layout, scaled by the screen width factor like
     * the other inflated views. Its background drawable depends on JC258.app_type: values 4, 5 and
     * 6 get one image, and every other value gets the other.
     */
    private void showGuesture() {
        View dView = View.inflate(HomeActivity5.this, R.layout.gesture_guide_home, null);
        RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
        View home_gesture_view = dView.findViewById(R.id.home_gesture_view);
        if (JC258.app_type == 4 || JC258.app_type == 6 ||JC258.app_type ==5) {
            home_gesture_view.setBackgroundResource(R.drawable.guesture_guide_home_worldcup_view);
        } else {
            home_gesture_view.setBackgroundResource(R.drawable.guesture_guide_home_normal_view);
        }
        home_gesture_view.setVisibility(View.VISIBLE);
        final Dialog dialog = UiHelper.buildFullScreenDialog(HomeActivity5.this, dView);
        // A tap anywhere on the overlay closes the dialog and records that the guide has been
        // seen, so onCreate skips it next time.
        dView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                SharedDao.trueBoolean("has_show_guesture_home");
            }
        });
    }

    /**
     * Refreshes the menu from CacheDao so that account changes cached while this screen was in the
     * background show up. It then schedules the pager's next auto-advance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateMenuView();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    /**
     * 自动登陆
     */
    public static final String AUTO_LOGIN = "auto_login";
    /**
     * 本次记住密码用户
     */
    public static final String LAST_LOGIN_USER = "last_login_user";
    /**
     * 上次登录密码
     */
    public static final String LAST_LOGIN_PASSWORD = "last_login_password";
    /**
     * Name of the last logged-in user, read in onCreate. It prefixes the auto-login key: for user
     * "abc" the flag is read from "abcauto_login".
     */
    private String user;

    /**
     * 自动登陆
     */
    public void autoLogin() {
        boolean auto_login = JC258.getSharedPreferences().getBoolean(user + AUTO_LOGIN, false);
        if (auto_login) {
            // This local shadows the field. It re-reads the stored user name with a null default,
            // so a missing entry fails the emptiness check below.
            String user = JC258.getSharedPreferences().getString(LAST_LOGIN_USER, null);
            String password = JC258.getSharedPreferences().getString(LAST_LOGIN_PASSWORD, null);
            if (!StringUtil.isEmpty(user) && !StringUtil.isEmpty(password)) {
                requestLogin(user, password);
            }
        }
    }


    /**
     * Sends a Login request. Only on success does the callback chain into requestAccount, which
     * caches the account and refreshes the menu. A failed login leaves the screen in its
     * logged-out state.
     */
    private void requestLogin(String user, String password) {
        Login request = new Login(HomeActivity5.this, user, password);
        // The request is copied into a final local so the anonymous callback can capture it.
        final Login finalRequest = request;
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = finalRequest.isSuccessed();
                if (isSuccess) {
                    requestAccount();
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(HomeActivity5.this, finalRequest, callback, true, false);
        proxy.execute();

    }

    /**
     * Fetches the account and, when the response carries one, caches it in CacheDao and redraws
     * the menu from that cache. A null account leaves both the cache and the views unchanged.
     */
    private void requestAccount() {
        GetAccount request = new GetAccount(this, true);
        final GetAccount finalRequest = request;
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                Account account = finalRequest.getAccount();
                if (account != null) {
                    CacheDao.cacheAccount(account);

                    updateMenuView();
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(HomeActivity5.this, finalRequest, callback, true, false);
        proxy.setProgressPrompt("正在请求账户信息，请稍候...");
        proxy.execute();

    }


    /**
     * Looks up every side-menu view, registers this activity as their click listener so onClick
     * can dispatch by id, and then wires the main content through initMain2Widgets.
     */
    @SuppressLint("WrongViewCast")
    private void initWidget() {
        slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenulayout);
        // The touch margin for opening the menu scales with the screen: a scale of 1.5 gives 300
        // pixels.
        slidingMenu.setTouchmodeMarginThreshold((int) (200 * JC258.screenWidthScale));
        // Each time the menu opens, the unread count is redrawn from the cached account. No
        // request is made.
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                updateUnreadInboxNum();
            }
        });
        View menu_user = findViewById(R.id.menu_user);
        View menu_balance = findViewById(R.id.menu_balance);
        View menu_persional_info = findViewById(R.id.menu_persional_info);
        View menu_bank_info = findViewById(R.id.menu_bank_info);
        View menu_mobile_info = findViewById(R.id.menu_mobile_info);
        View menu_modify_password = findViewById(R.id.menu_modify_password);
        View menu_withdraw = findViewById(R.id.menu_withdraw);
        View menu_message = findViewById(R.id.menu_message);
        View menu_vip = findViewById(R.id.menu_vip);
        menu_vip_person = findViewById(R.id.menu_vip_person);
        View menu_login = findViewById(R.id.menu_login);
        View menu_reginster = findViewById(R.id.menu_reginster);
        View menu_find_password = findViewById(R.id.menu_find_password);
        View menu_bet_record = findViewById(R.id.menu_bet_record);
        View menu_win_record = findViewById(R.id.menu_win_record);
        app_header_right_act = findViewById(R.id.app_header_right_act);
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
        app_header_left_button_no = (Button) findViewById(R.id.app_header_left_button_no);
        app_header_left_button_login = (Button) findViewById(R.id.app_header_left_button_login);
        app_header_right_button_act = (Button) findViewById(R.id.app_header_right_button_act);
        txt_user_name = (AlwaysMarqueeTextView) findViewById(R.id.txt_user_name);
        txt_user_balance = (TextView) findViewById(R.id.txt_user_balance);
        btn_unread_num = (Button) findViewById(R.id.btn_unread_num);
        menu_get_money = (Button) findViewById(R.id.menu_get_money);
        act_hm2_v_update = findViewById(R.id.act_hm2_v_update);
        menu_bank_info_text = (TextView) findViewById(R.id.menu_bank_info_text);
        menu_mobile_info_text = (TextView) findViewById(R.id.menu_mobile_info_text);
        View menu_zjmx = findViewById(R.id.menu_zjmx);

        act_hm2_v_update.setOnClickListener(this);
        menu_zjmx.setOnClickListener(this);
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
        menu_vip.setOnClickListener(this);
        menu_vip_person.setOnClickListener(this);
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

        // Must run after slidingMenu is assigned, because it searches the menu's content view.
        initMain2Widgets();
    }


    /**
     * Redraws the header and menu from the cached Account. With an account, it shows the logged-in
     * layout and fills the name, balance, VIP text, optional buttons and masked numbers. Without
     * one, it shows the logged-out layout and leaves the logged-in texts as they were.
     */
    private void updateMenuView() {
        Account account = CacheDao.getAccount();
        if (account != null) {
            app_header_left_button_no.setVisibility(View.GONE);
            app_header_left_button_login.setVisibility(View.VISIBLE);
            layout_login.setVisibility(View.VISIBLE);
            menu_other.setVisibility(View.VISIBLE);
            layout_no_login.setVisibility(View.GONE);
            boolMoble = account.is_mobile_authenticate;
            txt_user_name.setText(account.user_name);
            txt_user_balance.setText(account.balance + "元");
            menu_user_vip_text.setText(account.getVipLevel());
            // show_activity toggles the VIP-person entry, and is_charge_gift toggles the get-money
            // button.
            if (account.show_activity) {
                menu_vip_person.setVisibility(View.VISIBLE);
            } else {
                menu_vip_person.setVisibility(View.GONE);
            }
            if (account.is_charge_gift) {
                menu_get_money.setVisibility(View.VISIBLE);
            } else {
                menu_get_money.setVisibility(View.GONE);
            }
            // The literal string "null" counts as no bank number. The mask keeps the first and
            // last four characters, so "6222021234567890" becomes "6222******7890".
            if ((!"null".equals(account.bank_no)) && (!TextUtils.isEmpty(account.bank_no)) && (account.bank_no.length() != 0)) {
                String b = account.bank_no.substring(0, 4);
                String e = account.bank_no.substring(account.bank_no.length() - 4, account.bank_no.length());
                String idCard = b + "******" + e;
                menu_bank_info_text.setText(idCard);
            } else {
                menu_bank_info_text.setText("");
            }
            //判断用户手机是否已认证，已认证则显示，否则不显示
            if ((!"null".equals(account.mobile)) && (!TextUtils.isEmpty(account.mobile)) && (account.mobile.length() != 0)) {
                // The masked number is shown only when the mobile is authenticated. For example,
                // "13812345678" becomes "*******5678".
                if (boolMoble) {
                    String f = account.mobile.substring(account.mobile.length() - 4, account.mobile.length());
                    String idmobile = "*******" + f;
                    menu_mobile_info_text.setText(idmobile);
                } else {
                    menu_mobile_info_text.setText("");
                }
            } else {
                menu_mobile_info_text.setText("");
            }
            // The unread count is refreshed here only when the menu is already open and JC258.sid
            // is non-empty. Otherwise the menu's open listener refreshes it when the menu opens.
            if (slidingMenu.isMenuShowing() && !CheckUtil.isEmpty(JC258.sid)) {
                updateUnreadInboxNum();
            }
            // The flag is stored as a string. Boolean.parseBoolean returns true only for "true",
            // ignoring case, so the empty default hides the record entry.
            String isShowGyj = PreferencesUtil.getPreferences("is_show_gyj", "");
            boolean is_show_gyj = Boolean.parseBoolean(isShowGyj);
            Lg.d("=========", "==========>home2.isShowGyj====>" + isShowGyj);
            menu_linear_gyj_record.setVisibility(is_show_gyj ? View.VISIBLE : View.GONE);
            if (!CheckUtil.isEmpty(JC258.sid)) {
            }
        } else {
            // Logged-out state: the header button that opens the login screen replaces the one
            // that opens the menu, and the account section is hidden.
            app_header_left_button_login.setVisibility(View.GONE);
            app_header_left_button_no.setVisibility(View.VISIBLE);
            layout_login.setVisibility(View.GONE);
            menu_other.setVisibility(View.GONE);
            layout_no_login.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests a fresh balance only when an account is cached. The callback writes a non-empty
     * balance into the Account object read from CacheDao and into the balance text; an empty
     * balance keeps the old value. The charge-gift flag toggles the get-money button either way.
     */
    private void reqUserBalance() {
        final Account account = CacheDao.getAccount();
        if (account != null) {
            GetUserAccountBalance2 request = new GetUserAccountBalance2(HomeActivity5.this, "", "1");
            final GetUserAccountBalance2 finalRequest = request;
            Runnable callback = new Runnable() {
                @Override
                public void run() {
                    String balance = finalRequest.getBalance();
                    boolean isChangeGift = finalRequest.getIsCharge_gift();
                    if (!TextUtils.isEmpty(balance)) {
                        account.balance = balance;
                        txt_user_balance.setText(account.balance + "元");
                    }
                    if (isChangeGift) {
                        menu_get_money.setVisibility(View.VISIBLE);
                    } else {
                        menu_get_money.setVisibility(View.GONE);
                    }
                }
            };
            JcRequestProxy proxy = new JcRequestProxy(HomeActivity5.this, finalRequest, callback, true, false);
            proxy.execute();
        }
    }

    /**
     * 拉取银行信息
     */
    private void getBankInfo() {
        // Fetches the bank details and masks the number the same way updateMenuView does: the
        // first four characters, six asterisks, then the last four. This proxy passes false as its
        // third flag, where most other requests here pass true.
        GetBankInfo request = new GetBankInfo(this);
        final GetBankInfo finalRequest = request;
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                originalBankInfo = finalRequest.getBankInfoEntity();
                if (originalBankInfo != null) {
                    if ((!"null".equals(originalBankInfo.bank_no)) && (!TextUtils.isEmpty(originalBankInfo.bank_no)) && (originalBankInfo.bank_no.length() != 0)) {
                        String b = originalBankInfo.bank_no.substring(0, 4);
                        String e = originalBankInfo.bank_no.substring(originalBankInfo.bank_no.length() - 4, originalBankInfo.bank_no.length());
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
        JcRequestProxy proxy = new JcRequestProxy(HomeActivity5.this, finalRequest, callback, false, false);
        proxy.execute();
    }

    /**
     * Shows the unread count held by the cached account. When no account is cached, the button
     * text stays as it was.
     */
    private void updateUnreadInboxNum() {
        Account account = CacheDao.getAccount();
        if (account != null) {
            btn_unread_num.setText("" + account.unread_inbox_num);
        }
    }

    /**
     * Single dispatcher for the side-menu and header views registered in initWidget. Each id maps
     * to one navigation or request method, and unknown ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The logged-out header button opens the login screen. The logged-in one opens the
            // side menu instead.
            case R.id.app_header_left_button_no:
                Intent intent = new Intent(getApplicationContext(), LoginActivity2.class);
                startActivity(intent);
                break;
            case R.id.app_header_left_button_login:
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
            // Before any confirmation, marks the user as not logged in and removes the saved
            // password; putting null removes the key. This stops a later autoLogin, which needs a
            // non-empty password. The confirm dialog appears only when JC258.sid is non-null.
            case R.id.menu_exit:
                SharedPreferences sharedPreferences = JC258.getSharedPreferences();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("is_not_login", true);
                editor.putString(LAST_LOGIN_PASSWORD, null);
                editor.commit();
                if(JC258.sid != null){
                    UiHelper.buildCustomAffirmDialog(this, "提示", "确定要退出登录吗？",
                            new View.OnClickListener() {
                                // The first button only closes the dialog. The second performs the
                                // logout request.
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
                // The support number comes from a string resource and is handed to
                // IntentHelper.toCall.
                String phone = getResources().getString(R.string.service_phone);
                doCallClick(phone);
                break;
            // Spins the refresh icon one full turn around its own centre over 1000 ms while the
            // balance request is sent.
            case R.id.act_hm2_v_update: {
                AnimationSet animationSet = new AnimationSet(true);
                RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1000);
                animationSet.addAnimation(rotateAnimation);
                act_hm2_v_update.startAnimation(animationSet);
                reqUserBalance();
            }
            break;
            case R.id.menu_get_money:
                doMenuAcceptPrize();
                break;
            // Opens the VIP-person screen. The entry is visible only when the account's
            // show_activity flag is set.
            case R.id.menu_vip_person:
                Intent intent_v = new Intent(HomeActivity5.this, VipPersonActivity.class);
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

    /**
     * When the header badge is visible, stores act_state under ACTIVITY_HOME and hides the badge,
     * so the write happens only on the first tap while it shows. It always opens GreenTabActivity.
     */
    private void toBannerActivity() {
        if (app_header_right_act.getVisibility() == View.VISIBLE) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(ACTIVITY_HOME, act_state);
            editor.commit();
            app_header_right_act.setVisibility(View.GONE);
        }
        Intent intent = new Intent(this, GreenTabActivity.class);
        startActivity(intent);
    }

    private void doLogout() {
        logout();
    }

    /**
     * Sends the logout request. On success it clears the cached account, closes the side menu and
     * redraws the logged-out layout. On failure the logged-in state stays as it is.
     */
    private void logout() {
        Logout request = new Logout(this);
        final Logout finalRequest = request;
        Runnable callback = new Runnable() {

            @Override
            public void run() {
                if (finalRequest.isSuccessed()) {
                    Lg.d("tg", "=======Logout======");
                    CacheDao.logout();
                    slidingMenu.showContent();
                    updateMenuView();
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(HomeActivity5.this, finalRequest, callback, true, false);
        proxy.setProgressPrompt("请稍候...");
        proxy.execute();
    }

    private void doMenuUserClick() {
    }

    /**
     * Opens the recharge screen. onNewIntent reuses this method for action value 2.
     */
    private void doMenuBalanceClick() {
        Intent intent = new Intent(this, RechargeActivity2.class);
        startActivity(intent);
    }

    private void doMenuZjmxClick() {
        startActivity(new Intent(getApplicationContext(), FundsListActivity.class));
    }

    private void doMenuAcceptPrize() {
        startActivity(new Intent(getApplicationContext(), AcceptPrizeActivity.class));
    }

    /**
     * Fetches the profile before navigating. An is_complete of 0 opens CompleteAwardActivity, any
     * other value opens ModifyInfoActivity, and a profile that CheckUtil considers empty opens
     * nothing.
     */
    private void doMenuPersionalInfoClick() {
        GetProfileInfo request = new GetProfileInfo(HomeActivity5.this);
        final GetProfileInfo finalRequest = request;
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                ProfileInfoEntity profileInfoEntity = finalRequest.getProfileInfo();
                if (!CheckUtil.isEmpty(profileInfoEntity)) {
                    if (profileInfoEntity.is_complete == 0) {
                        startActivity(new Intent(getApplicationContext(), CompleteAwardActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), ModifyInfoActivity.class));
                    }
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(HomeActivity5.this, finalRequest, callback, true, false);
        proxy.execute();

    }

    private void doMenuBankInfoClick() {
        startActivity(new Intent(getApplicationContext(), BankInfoActivity2.class));
    }

    /**
     * Uses the authentication flag captured by the last updateMenuView to choose between the
     * bound-phone screen and the bind-phone screen.
     */
    private void doMenuMobileInfoClick() {
        if(boolMoble){
            startActivity(new Intent(getApplicationContext(), PhoneBind_ed.class));
        }else {
            startActivity(new Intent(getApplicationContext(), PhoneBind.class));
        }
    }

    private void doMenuPasswordClick() {
        startActivity(new Intent(getApplicationContext(), ResetPassWord.class));
    }

    private void doMenuWithdrawClick() {
        startActivity(new Intent(getApplicationContext(), UserTakemoneyActivity2.class));
    }


    /**
     * Live scores and results both pass lottery id 20. They differ only in score_flag, 200 here
     * and 201 for results.
     */
    private void doMenuScoreLive() {
        Intent intent = new Intent(this, ScoreLiveActivity2.class);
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

    private void doMenuMessageClick() {
        Intent intent = new Intent(this, MesssageCenterActivity.class);
        startActivity(intent);
    }

    /**
     * Reads the cached account's vip field. A value of -1 shows a toast instead of opening the
     * privilege screen. Any other value starts it for a result under request code 400, which
     * onActivityResult checks.
     */
    private void doMenuVipClick() {
        Account account = CacheDao.getAccount();
        if (account.vip == -1) {
            UiHelper.toast(this, "登录JC258.CN完善个人资料后即可查看");
        } else {
            Intent intent = new Intent(this, VipPrivilegeActivity2.class);
            startActivityForResult(intent, INTENT_REQ_VIP);
        }
    }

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

    /**
     * The bet, win and record entries share BetRecordActivity2 and differ only in record_type: 0,
     * 1 and 2.
     */
    private void doMenuBetRecordClick() {
        Intent intent = new Intent(getApplicationContext(), BetRecordActivity2.class);
        intent.putExtra("record_type", 0);
        startActivity(intent);
    }

    private void doMenuWinRecordClick() {
        Intent intent = new Intent(getApplicationContext(), BetRecordActivity2.class);
        intent.putExtra("record_type", 1);
        startActivity(intent);
    }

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

    /**
     * Only the VIP screen's request code with result code 401 is handled. In that case the menu is
     * closed to show the content, and all other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == INTENT_REQ_VIP && resultCode == 401) {
            slidingMenu.showContent();
        }
    }


    /**
     * Runs an update check with the library's automatic popup turned off. The listener instead
     * shows DialogUtil's update dialog when the status is 0, and only logs statuses 1 to 3. A
     * download listener logs the start, progress and file path of the download and shows each as a
     * toast.
     */
    private void doCheckVersion() {
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0:
                        Log.d("tg", "=====Umeng====有更新");
                        Log.d("tg", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                        DialogUtil.getInstance().showUpdateDialog(HomeActivity5.this, updateInfo);
                        Log.d("tg", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@正式服务器");
                        break;
                    case 1:
                        Log.d("tg", "=====Umeng====没有更新");
                        break;
                    case 2:
                        Log.d("tg", "=====Umeng====没有wifi连接， 只在wifi下更新");
                        break;
                    case 3:
                        Log.d("tg", "=====Umeng====超时");
                        break;
                }

            }
        });
        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
            @Override
            public void OnDownloadStart() {
                Log.d("tg", "=====Umeng====download start");
                Toast.makeText(HomeActivity5.this, "download start", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnDownloadUpdate(int progress) {
                Log.d("tg", "=====Umeng====download progress :" + progress + "%");
                Toast.makeText(HomeActivity5.this, "download progress : " + progress + "%", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnDownloadEnd(int result, String file) {
                Log.d("tg", "=====Umeng====download file path :" + file);
                Toast.makeText(HomeActivity5.this, "download file path : " + file, Toast.LENGTH_SHORT).show();

            }
        });

    }




    /**
     * Opens WebActivity keyed by "key_nba_service". WebActivity resolves that key to its own
     * content.
     */
    private void toNbaService() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "key_nba_service");
        startActivity(intent);
    }

    /**
     * Both bet helpers open JCBetActivity2 with the given lottery_id. The two names only separate
     * the football and basketball groups of ids used by homeMain3Listener.
     */
    private void gotoFootballMethod(int lotteryId) {
        Intent intent = new Intent(this, JCBetActivity2.class);
        intent.putExtra("lottery_id", lotteryId);
        startActivity(intent);
    }

    private void gotoBasketballMethod(int lotteryId) {
        Intent intent = new Intent(this, JCBetActivity2.class);
        intent.putExtra("lottery_id", lotteryId);
        startActivity(intent);
    }

    /**
     * Tiles in the main content, in three groups matching homeMain3Listener: service shortcuts,
     * basketball bet types and football bet types.
     */
    private LinearLayout act_home_main4_llayout_service;
    private LinearLayout act_home_main4_llayout_sdgd;
    private LinearLayout act_home_main4_llayout_score_live;
    private LinearLayout act_home_main4_llayout_result;
    private LinearLayout act_home_main4_llayout_cyc;

    private LinearLayout act_home_main4_llayout_rfsf;
    private LinearLayout act_home_main4_llayout_bhhgg;
    private LinearLayout act_home_main4_llayout_sf;
    private LinearLayout act_home_main4_llayout_dxf;
    private LinearLayout act_home_main4_llayout_sfc;

    private LinearLayout act_home_main4_llayout_spf;
    private LinearLayout act_home_main4_llayout_rqspf;
    private LinearLayout act_home_main4_llayout_fhhgg;
    private LinearLayout act_home_main4_llayout_zjq;
    private LinearLayout act_home_main4_llayout_bf;
    private LinearLayout act_home_main4_llayout_bqc;


    /**
     * Value that toBannerActivity writes under ACTIVITY_HOME.
     */
    private int act_state;


    /**
     * The hot-match area. reqNbaMatchData makes it visible once a non-empty match list arrives.
     */
    private View inc_home_main4_hot_area;

    /**
     * Looks up every tile in the sliding menu's content view and routes their clicks to
     * homeMain3Listener. It then configures the hot-match pager: adapter, touch handling, and
     * page-change hooks that drive the dots and the auto-advance timer.
     */
    private void initMain2Widgets() {
        View main4 = slidingMenu.getContent();
        inc_home_main4_hot_area = main4.findViewById(R.id.inc_home_main4_hot_area);

        act_home_main4_llayout_service = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_service);
        act_home_main4_llayout_sdgd = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_sdgd);
        act_home_main4_llayout_score_live = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_score_live);
        act_home_main4_llayout_result = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_result);
        act_home_main4_llayout_cyc = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_cyc);

        act_home_main4_llayout_rfsf = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_rfsf);
        act_home_main4_llayout_bhhgg = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_bhhgg);
        act_home_main4_llayout_sf = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_sf);
        act_home_main4_llayout_dxf = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_dxf);
        act_home_main4_llayout_sfc = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_sfc);

        act_home_main4_llayout_spf = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_spf);
        act_home_main4_llayout_rqspf = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_rqspf);
        act_home_main4_llayout_fhhgg = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_fhhgg);
        act_home_main4_llayout_zjq = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_zjq);
        act_home_main4_llayout_bf = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_bf);
        act_home_main4_llayout_bqc = (LinearLayout) main4.findViewById(R.id.act_home_main4_llayout_bqc);

        act_home_main4_llayout_service.setOnClickListener(homeMain3Listener);
        act_home_main4_llayout_sdgd.setOnClickListener(homeMain3Listener);
        act_home_main4_llayout_score_live.setOnClickListener(homeMain3Listener);
        act_home_main4_llayout_result.setOnClickListener(homeMain3Listener);
        act_home_main4_llayout_cyc.setOnClickListener(homeMain3Listener);

        act_home_main4_llayout_rfsf.setOnClickListener(homeMain3Listener);
        act_home_main4_llayout_bhhgg.setOnClickListener(homeMain3Listener);
        act_home_main4_llayout_sf.setOnClickListener(homeMain3Listener);
        act_home_main4_llayout_dxf.setOnClickListener(homeMain3Listener);
        act_home_main4_llayout_sfc.setOnClickListener(homeMain3Listener);

        act_home_main4_llayout_spf.setOnClickListener(homeMain3Listener);
        act_home_main4_llayout_rqspf.setOnClickListener(homeMain3Listener);
        act_home_main4_llayout_fhhgg.setOnClickListener(homeMain3Listener);
        act_home_main4_llayout_zjq.setOnClickListener(homeMain3Listener);
        act_home_main4_llayout_bf.setOnClickListener(homeMain3Listener);
        act_home_main4_llayout_bqc.setOnClickListener(homeMain3Listener);


        main4_hot_match_viewpager = (ViewPager) main4.findViewById(R.id.main4_hot_match_viewpager);
        main4_hot_match_point_linear = (ViewGroup) main4.findViewById(R.id.main4_hot_match_point_linear);
        // Keeps one page on each side of the current one, so only a few item views are attached at
        // a time. The adapter recycles views through its stack.
        main4_hot_match_viewpager.setOffscreenPageLimit(1);
        main4_hot_match_viewpager.setAdapter(pagerAdapter);
        main4_hot_match_viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent, the sliding menu, from taking the gesture, so a horizontal
                // swipe moves the pager instead of opening the menu. Returning false lets the
                // pager still handle the event.
                main4_hot_match_viewpager.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        main4_hot_match_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                doOnPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Auto-advance is paused while the user drags or the page settles, and scheduled
                // again once the pager is idle, so a timed advance does not fight a manual swipe.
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


    /**
     * Shared by the main tiles and by each pager item's bet button. Bet-type tiles map to fixed
     * lottery ids that are passed to JCBetActivity2.
     */
    private View.OnClickListener homeMain3Listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.act_home_main4_llayout_service:
                    toNbaService();
                    break;
                case R.id.act_home_main4_llayout_sdgd:
                    goWorldCupServer();
                    break;
                case R.id.act_home_main4_llayout_score_live:
                    doMenuScoreLive();
                    break;
                case R.id.act_home_main4_llayout_result:
                    doMenuScoreResult();
                    break;
                case R.id.act_home_main4_llayout_cyc: {
                    Intent intent = new Intent(HomeActivity5.this, GuessOneMatchListActivity.class);
                    startActivity(intent);
                    break;
                }

                //篮球
                case R.id.act_home_main4_llayout_rfsf: {
                    gotoBasketballMethod(25);
                }
                break;
                case R.id.act_home_main4_llayout_bhhgg: {
                    gotoBasketballMethod(28);
                }
                break;
                case R.id.act_home_main4_llayout_sf: {
                    gotoBasketballMethod(24);
                }
                break;
                case R.id.act_home_main4_llayout_dxf: {
                    gotoBasketballMethod(27);
                }
                break;
                case R.id.act_home_main4_llayout_sfc: {
                    gotoBasketballMethod(26);
                }
                break;
                //足球
                case R.id.act_home_main4_llayout_spf: {
                    gotoFootballMethod(18);
                }
                break;
                case R.id.act_home_main4_llayout_rqspf: {
                    gotoFootballMethod(20);
                }
                break;
                case R.id.act_home_main4_llayout_fhhgg: {
                    gotoFootballMethod(19);
                }
                break;
                case R.id.act_home_main4_llayout_zjq: {
                    gotoFootballMethod(22);
                }
                break;
                case R.id.act_home_main4_llayout_bf: {
                    gotoFootballMethod(21);
                }
                break;
                case R.id.act_home_main4_llayout_bqc: {
                    gotoFootballMethod(23);
                }
                break;
                // The bet button's tag holds the match index set in updatePagerShow, already
                // reduced modulo the match count. goBet still checks its range.
                case R.id.main4_hot_match_to_bet:
                    goBet((Integer) v.getTag());
                    break;

            }
        }

    };

    /**
     * The no-argument Handler binds to the creating thread's Looper, so pagerTask runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler();// 定时轮动赛事

    /**
     * Moves the pager one page forward and re-posts itself, repeating every
     * PAGER_AUTO_SCROLL_DELAY until stopTimer removes it. With two or more matches the page count
     * is Integer.MAX_VALUE, so incrementing keeps moving forward through the matches in a loop.
     */
    private Runnable pagerTask = new Runnable() {

        @Override
        public void run() {
            int curSelect = main4_hot_match_viewpager.getCurrentItem();
            main4_hot_match_viewpager.setCurrentItem(++curSelect);
            mHandler.postDelayed(this, PAGER_AUTO_SCROLL_DELAY);
        }
    };
    /**
     * Auto-advance interval in milliseconds: one page every 5 seconds.
     */
    private static final int PAGER_AUTO_SCROLL_DELAY = 5000;


    /**
     * Request code for the VIP screen. onActivityResult pairs it with result code 401.
     */
    private static final int INTENT_REQ_VIP = 400;

    private ViewPager main4_hot_match_viewpager = null;
    private ViewGroup main4_hot_match_point_linear = null;
    private MatchPagerAdapter pagerAdapter = new MatchPagerAdapter();

    /**
     * Match list shared by the adapter, goBet and doOnPageSelected. reqNbaMatchData replaces its
     * contents in place, so the same list object is kept.
     */
    private List<NbaMatch> matches = new ArrayList<NbaMatch>();


    /**
     * Pager keyed by position. instantiateItem returns the boxed position as the page key and
     * records the page's view in itemViewMap, and isViewFromObject looks the view up by that key.
     * Destroyed views go onto a stack and are reused and rebound by getPagerItemView. pointsCache
     * holds the indicator dots by index.
     */
    class MatchPagerAdapter extends PagerAdapter {

        private Map<Integer, View> itemViewMap = new HashMap<Integer, View>();
        private Stack<View> stack = new Stack<View>();
        private List<View> pointsCache = new ArrayList<View>();

        @Override
        public int getCount() {
            // Two or more matches give an effectively endless pager, with positions mapped back to
            // matches by modulo. One match gives a single page and an empty list gives none.
            return matches.size() > 1 ? Integer.MAX_VALUE : matches.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(itemViewMap.get(object));
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and re-instantiate every page on
            // notifyDataSetChanged, so a replaced match list redraws the pages already on screen.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int size = matches.size();
            // Maps the virtual position to a match: with 3 matches, position 7 shows match 1.
            int i = (size == 0) ? 0 : position % size;
            NbaMatch match = matches.get(i);
            View item = getPagerItemView(match, i);
            itemViewMap.put(position, item);
            container.addView(item);
            return position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View item = itemViewMap.get(position);
            container.removeView(item);
            // The view is kept for reuse by the next instantiateItem instead of being inflated
            // again.
            stack.push(item);
        }

        /**
         * Also rebuilds the indicator row so that the dot count tracks matches.size().
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            updateViewpagerIndicators();
        }

        private void updateViewpagerIndicators() {
            // Clears the dot row and adds one dot per match, reusing cached dot views by index, so
            // the row never holds more children than pointsCache has entries.
            main4_hot_match_point_linear.removeAllViews();
            int size = matches.size();
            for (int i = 0; i < size; i++) {
                main4_hot_match_point_linear.addView(getPoint(i));
            }
        }

        /**
         * Returns the cached dot for this index, or creates one: a 16 by 16 view with 3-pixel side
         * margins and a selector background, scaled by the screen factor. Every returned dot
         * starts unselected.
         */
        private View getPoint(int position) {
            View point;
            if (position < pointsCache.size()) {
                point = pointsCache.get(position);
                point.setSelected(false);
            } else {
                point = new View(HomeActivity5.this);
                pointsCache.add(point);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
                lp.setMargins(3, 0, 3, 0);
                point.setLayoutParams(lp);
                point.setBackgroundResource(R.drawable.selector_home_main4_point);
                RelayoutTool.relayoutViewHierarchy(point, JC258.screenWidthScale);
                point.setSelected(false);
            }
            return point;
        }

        /**
         * Marks only the dot for position modulo the match count as selected. For example, with 5
         * matches, position 12 selects dot 2.
         */
        private void doSelectPage(int position) {
            int mSize = matches.size();
            int offset = (mSize == 0) ? 0 : position % matches.size();
            int size = main4_hot_match_point_linear.getChildCount();
            for (int i = 0; i < size; i++) {
                pointsCache.get(i).setSelected(i == offset);
            }
        }

        /**
         * Pops a recycled view when one is available and inflates and scales a new one otherwise.
         * Either way the view is fully rebound to the given match.
         */
        private View getPagerItemView(final NbaMatch match, final int index) {
            View item;
            if (stack.empty()) {
                item = View.inflate(HomeActivity5.this, R.layout.item_viewpager_main4_hot_match, null);
                RelayoutTool.relayoutViewHierarchy(item, JC258.screenWidthScale);
            } else {
                item = stack.pop();
            }
            updatePagerShow(item, match, index);
            return item;
        }

    }

    /**
     * Binds one match into a pager item: team names, odds, flags, tip, game name, end date and
     * time, and the bet button with its index tag.
     */
    private void updatePagerShow(View item, NbaMatch match, int index) {

        TextView match_host_name = (TextView) item.findViewById(R.id.match_host_name);
        TextView match_away_name = (TextView) item.findViewById(R.id.match_away_name);
        TextView match_odd_win = (TextView) item.findViewById(R.id.match_odd_win);
        TextView match_odd_lose = (TextView) item.findViewById(R.id.match_odd_lose);
        ImageView match_flag_host = (ImageView) item.findViewById(R.id.match_flag_host);
        ImageView match_flag_away = (ImageView) item.findViewById(R.id.match_flag_away);
        match_host_name.setText(match.HostName);
        match_away_name.setText(match.AwayName);
        if (match.Odds != null && match.Odds.length > 0) {
            OddEntity oddEntity;
            // Takes the odds from the first entry whose LotteryId is 25. Its first two values fill
            // the win and lose texts.
            for (int i = 0; i < match.Odds.length; i++) {
                oddEntity = match.Odds[i];
                Log.d("tg", "nba_match_list/ oddEntity.toString====>" + oddEntity.toString());
                if (oddEntity.LotteryId == 25) {
                    match_odd_win.setText(oddEntity.Odds[0]);
                    match_odd_lose.setText(oddEntity.Odds[1]);
                    break;
                }
            }
        }
        // Flags are loaded only when the picture value is non-null.
        if (match.HostPic != null) {
            ImageStuffer.getInstance(this).fillImage(match_flag_host, match.HostPic, true);
        }
        if (match.AwayPic != null) {
            ImageStuffer.getInstance(this).fillImage(match_flag_away, match.AwayPic, true);
        }
        TextView main4_hot_match_word = (TextView) item.findViewById(R.id.main4_hot_match_word);
        TextView main4_hot_match_type = (TextView) item.findViewById(R.id.main4_hot_match_type);
        TextView main2_hot_match_date = (TextView) item.findViewById(R.id.main4_hot_match_date);
        TextView main2_hot_match_time = (TextView) item.findViewById(R.id.main4_hot_match_time);

        if (match.SportteryExtend != null) {
            main4_hot_match_word.setText(match.SportteryExtend.Tips);
        } else {
            main4_hot_match_word.setText("");
        }
        main4_hot_match_type.setText(match.GameName);
        // Reads characters 5 to 9 and 11 to 15 of EndTime, so the string must be at least 16
        // characters long. For a "yyyy-MM-dd HH:mm" layout these are the month-day and hour-minute
        // parts.
        main2_hot_match_date.setText(match.EndTime.substring(5, 10));
        main2_hot_match_time.setText(match.EndTime.substring(11, 16));

        View main4_hot_match_to_bet = item.findViewById(R.id.main4_hot_match_to_bet);
        // The button shares homeMain3Listener. Its tag is the modulo index, not the virtual page
        // position, so goBet can index matches directly.
        main4_hot_match_to_bet.setOnClickListener(homeMain3Listener);
        main4_hot_match_to_bet.setTag(index);
    }

    /**
     * Match index of the page currently selected; -1 before any selection.
     */
    private int curMatchIndex = -1;

    /**
     * Reduces the virtual page position to a match index and moves the selected dot to it.
     */
    private void doOnPageSelected(int position) {
        int size = matches.size();
        curMatchIndex = (size == 0) ? 0 : position % matches.size();
        pagerAdapter.doSelectPage(position);
    }


    /**
     * Posts a single run after 5 seconds. pagerTask schedules each later run itself.
     */
    private void startTimer() {
        mHandler.postDelayed(pagerTask, PAGER_AUTO_SCROLL_DELAY);
    }


    /**
     * Removes every pending post of pagerTask from the handler, which stops the loop.
     */
    private void stopTimer() {
        mHandler.removeCallbacks(pagerTask);
    }


    /**
     * Opens the same screen as the bet-list menu entry.
     */
    private void goWorldCupServer() {
        Intent intent = new Intent(this, PlanShowActivity2.class);
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    private void goExpertRecommend() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "expert_commend");
        startActivity(intent);
    }

    /**
     * Opens the single-match screen for an in-range index. The match is passed under
     * "match_index", which requires NbaMatch to be Serializable or Parcelable for this putExtra
     * overload.
     */
    private void goBet(int index) {
        if (matches.size() > 0 && index >= 0 && index < matches.size()) {
            NbaMatch nbaMatch = matches.get(index);
            Intent intent = new Intent(this, GuessOneMatchActivity.class);
            intent.putExtra("match_index", nbaMatch);
            startActivity(intent);
        }
    }

    private void goChampion() {
        Intent intent = new Intent(this, LdwChampionContestActivity.class);
        startActivity(intent);
    }


    /**
     * Stops the timer, then requests the match list. A null result keeps the current list. A
     * non-null result replaces the list and redraws the pager; when it is non-empty, the callback
     * also shows the hot area, caches the matches, selects dot 0 and restarts the timer. An empty
     * result clears the pager and leaves the timer stopped.
     */
    private void reqNbaMatchData() {
        GetNbaMatchList request = new GetNbaMatchList(this, 1);
        final GetNbaMatchList finalRequest = request;
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                List<NbaMatch> result = finalRequest.getMatches();
                if (result != null) {
                    matches.clear();
                    matches.addAll(result);
                    pagerAdapter.notifyDataSetChanged();
                    if (matches.size() > 0) {
                        inc_home_main4_hot_area.setVisibility(View.VISIBLE);
                        CacheDao.cacheNbaMatches(matches);
                        doOnPageSelected(0);
                        startTimer();
                    }

                }
            }

        };

        JcRequestProxy proxy = new JcRequestProxy(this, finalRequest, callback, true, false);
        proxy.setProgressPrompt("正在请求赛事数据，请稍候...");
        stopTimer();
        proxy.execute();
    }

    /**
     * Sends GetMatchesCountAndTip. Its callback only reads the tips from the request and updates
     * no view.
     */
    private void reqPlayMethodsTips() {
        GetMatchesCountAndTip request = new GetMatchesCountAndTip(this);
        final GetMatchesCountAndTip finalRequest = request;
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                finalRequest.getMatchTips();
            }

        };

        JcRequestProxy proxy = new JcRequestProxy(this, finalRequest, callback, false, false);
        proxy.setProgressPrompt("正在请求赛事数据，请稍候...");
        proxy.execute();
    }


    /**
     * Back asks for confirmation first. The confirm button closes the dialog and finishes the
     * activity, and the other button has no listener.
     */
    @Override
    public void onBackPressed() {
        UiHelper.showAlertDialog(this, "提示：", "您确认要退出吗？", "确定", "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        }, null);
    }
}
