/*
 * Shows the signed-in user's account screen. Each onResume fetches the account through GetAccount1
 * on a JcRequestProxy, caches it in CacheDao, and then redraws the menu from that cached copy; the
 * redraw in turn starts a GetUserBonus request that fills the winnings line. A single onClick
 * sends every menu row to its target by view id, and uses boolMoble, set during the last redraw,
 * to choose between the two phone-binding screens. Logging out first asks for confirmation and
 * writes the login preferences. It then sends a Logout request whose success clears the cache,
 * broadcasts to the home and more fragments, and closes this screen.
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
import cn.jc258.android.ui.activity.login.ResetPassWord;
import cn.jc258.android.ui.activity.mobilephone.PhoneBind;
import cn.jc258.android.ui.activity.mobilephone.PhoneBind_ed;
import cn.jc258.android.ui.activity.newversion.AcceptPrizeActivity;
import cn.jc258.android.ui.activity.newversion.AlwaysMarqueeTextView;
import cn.jc258.android.ui.activity.newversion.BankInfoActivity2;
import cn.jc258.android.ui.activity.newversion.BetRecordActivity2;
import cn.jc258.android.ui.activity.newversion.CallCenterActivity;
import cn.jc258.android.ui.activity.newversion.FundsListActivity;
import cn.jc258.android.ui.activity.newversion.MesssageCenterActivity;
import cn.jc258.android.ui.activity.newversion.PersonalInfoActivity;
import cn.jc258.android.ui.activity.newversion.UserTakemoneyActivity2;
import cn.jc258.android.ui.activity.newversion.VipPersonActivity;
import cn.jc258.android.ui.activity.newversion.VipPrivilegeActivity2;
import cn.jc258.android.ui.activity.tabfragment.GreenBallFansHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenMoreFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenNbaHomeFragment;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.PreferencesUtil;

import com.zaldaria.android.mix.R;

/**
 * 我的页面
 */
public class GreenMineActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout btn_back;
    private View layout_login = null;
    private Button btn_call;
    private TextView menu_user_vip_text = null;
    private TextView menu_bank_info_text = null;
    private TextView menu_mobile_info_text = null;
    private AlwaysMarqueeTextView txt_user_name = null;
    private TextView txt_user_balance = null;
    /**
     * Copied from account.is_mobile_authenticate on each redraw. It stays false until the first
     * account has been drawn, so a tap on the phone row before then opens PhoneBind rather than
     * PhoneBind_ed.
     */
    private boolean boolMoble = false;
    /**
     * Paired with layout_login: updateMenuView sets one to VISIBLE and the other to GONE in both
     * of its branches, so exactly one of the two shows after any redraw.
     */
    private LinearLayout load_layout;
    private View menu_vip_person;// 活动报名的条目
    private Button menu_get_money;// 领取彩金的条目
    private TextView tv_record;
    private TextView btn_unread_num;// 用户消息
    private LinearLayout btn_more;
    private LinearLayout btn_exitlogin;
    private LinearLayout layout_nab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.green_layout_mine);
        // Must follow setContentView, because every findViewById in initWidget looks inside the
        // layout inflated there.
        initWidget();

    }

    @Override
    protected void onResume() {
        super.onResume();
        /***
         * 每次回到页面时重新拉取一次账户信息
         */
        requestAccount();
    }

    /***
     * 初始化UI
     */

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
        tv_record = (TextView) findViewById(R.id.tv_green_mine_record);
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
        // These two views are looked up only when app_type is 6. Otherwise layout_nab and btn_more
        // stay null, the more row gets no listener, and the green_mine_more case in onClick is
        // never reached.
        if (JC258.app_type == 6) {
            layout_nab = (LinearLayout) findViewById(R.id.green_mine_nba_version);
            layout_nab.setVisibility(View.VISIBLE);
            btn_more = (LinearLayout) findViewById(R.id.green_mine_more);
            btn_more.setOnClickListener(this);
        }

        // The exit-login row is wired for every app type, unlike the more row above.
        btn_exitlogin = (LinearLayout) findViewById(R.id.green_mine_exitlogin);
        btn_exitlogin.setOnClickListener(this);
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
    }

    @Override
    public void onClick(View view) {
        // Most cases only start an activity or finish. The menu_user, menu_mobile_info and
        // green_mine_exitlogin cases first check the cached VIP level, check boolMoble, or show a
        // confirm dialog.
        switch (view.getId()) {
            case R.id.menu_user:
                Account account = CacheDao.getAccount();
                // VIP--player.vip 等于-1 表示未注册用户
                if (account.vip == -1) {
                    // The break leaves the switch before the VIP intent is built, so unregistered
                    // users see only this toast.
                    UiHelper.toast(GreenMineActivity.this, "登录sample-lottery.example完善个人资料后即可查看");
                    break;
                }
                //成功登录后查看我的VIP
                Intent intent = new Intent(GreenMineActivity.this, VipPrivilegeActivity2.class);
                startActivity(intent);
                break;
            case R.id.menu_balance:
                Intent intent2 = new Intent(GreenMineActivity.this, GreenRechargeActivity.class);
                startActivity(intent2);
                break;
            case R.id.menu_get_money:
                startActivity(new Intent(GreenMineActivity.this, AcceptPrizeActivity.class));
                break;
            case R.id.menu_vip_person:
                Intent intent_v = new Intent(GreenMineActivity.this, VipPersonActivity.class);
                this.startActivity(intent_v);
                break;
            case R.id.menu_persional_info:
                startActivity(new Intent(GreenMineActivity.this, PersonalInfoActivity.class));
                break;
            case R.id.menu_bank_info:
                startActivity(new Intent(GreenMineActivity.this, BankInfoActivity2.class));
                break;
            case R.id.menu_mobile_info:
                // boolMoble holds the value from the last redraw, so a verification done elsewhere
                // counts only after the next onResume fetch.
                if (boolMoble) {
                    startActivity(new Intent(GreenMineActivity.this, PhoneBind_ed.class));
                } else {
                    startActivity(new Intent(GreenMineActivity.this, PhoneBind.class));
                }
                break;
            case R.id.menu_modify_password:
                startActivity(new Intent(GreenMineActivity.this, ResetPassWord.class));
                break;
            case R.id.menu_withdraw:
                startActivity(new Intent(this, UserTakemoneyActivity2.class));
                break;
            case R.id.menu_message:
                //站内消息
                startActivity(new Intent(GreenMineActivity.this, MesssageCenterActivity.class));
                break;
            case R.id.menu_bet_record:
                //投注记录
                Intent bet_record = new Intent(GreenMineActivity.this, BetRecordActivity2.class);
                // Both record rows open BetRecordActivity2 and differ only in this extra: 0 here
                // for bets, 1 in the next case for winnings.
                bet_record.putExtra("record_type", 0);
                startActivity(bet_record);
                break;
            case R.id.menu_win_record:
                //中奖记录
                Intent win_record = new Intent(GreenMineActivity.this, BetRecordActivity2.class);
                win_record.putExtra("record_type", 1);
                startActivity(win_record);
                break;
            case R.id.menu_zjmx:
                startActivity(new Intent(GreenMineActivity.this, FundsListActivity.class));
                break;
            case R.id.app_header_rlayout_left:
                finish();
                break;
            case R.id.btn_call:
                Intent intent1 = new Intent(GreenMineActivity.this, CallCenterActivity.class);
                startActivity(intent1);
                break;
            case R.id.green_mine_more:
                Intent intent3 = new Intent(GreenMineActivity.this, GreenMoreActivity.class);
                startActivity(intent3);
                break;
            case R.id.green_mine_exitlogin:
                // These preference writes happen only when the dialog is confirmed, so cancelling
                // the dialog leaves is_not_login and the saved password as they were.
                SharedPreferences sharedPreferences = JC258.getSharedPreferences();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Of the two listeners passed, the first has an empty body. The second writes the
                // preferences and then calls logout.
                UiHelper.buildCustomAffirmDialog(this, "提示", "确定要退出登录吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These values are committed before the Logout request even starts, so
                        // they stay written if that request later fails.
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
     * 从服务器请求账户信息
     */
    private void requestAccount() {
        Log.d("requestAccount aaaaa-------", " requestAccount()");
        final GetAccount1 request = new GetAccount1(this, true, "1");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The proxy runs this callback after the request. A null account leaves both the
                // cache and the menu untouched, so the screen keeps what was drawn before.
                Account account = request.getAccount();
                if (account != null) {
                    CacheDao.cacheAccount(account);
                    updateMenuView();
                }
            }
        };
        // Same flags as getUserBonus. The logout request instead passes true as the third argument
        // and also sets a progress prompt.
        JcRequestProxy proxy = new JcRequestProxy(this, request, r, false, false);
        proxy.execute();
    }

    /**
     * 获取用户的中奖额度
     */
    private void getUserBonus() {
        final GetUserBonus request = new GetUserBonus(this);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                String bonus = request.getBonus();
                //获取到用户的中奖额度后再进行显示，没有中奖额度时显示为空
                if (!"null".equals(bonus) && !TextUtils.isEmpty(bonus) && bonus.length() != 0 && !bonus.equals("0")) {
                    tv_record.setText(Html.fromHtml("<font color='#445651'>累计中奖 </font>" + "<font color='#FD5908'>" + bonus + "元" + "</font>"));
                } else {
                    tv_record.setText("");
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, r, false, false);
        proxy.execute();
    }

    /**
     * 更新menu页面
     */
    private void updateMenuView() {
        // The menu is rebuilt from CacheDao rather than from the object just fetched, so it always
        // shows whatever was cached last.
        Account account = CacheDao.getAccount();
        if (!CheckUtil.isEmpty(account)) {
            // Each redraw starts its own bonus request. Its callback fills tv_record on its own,
            // after the rest of the menu is already set.
            getUserBonus();
            layout_login.setVisibility(View.VISIBLE);
            load_layout.setVisibility(View.GONE);
            // Set before the mobile masking below, which reads boolMoble to decide whether to show
            // the number.
            boolMoble = account.is_mobile_authenticate;
            txt_user_name.setText(account.user_name);
            txt_user_balance.setText(account.balance + "元");
            //显示VIP级别
            menu_user_vip_text.setText(account.getVipLevel());
            // 0的时候为隐藏状态
            if (account.unread_inbox_num == 0) {
                btn_unread_num.setVisibility(View.GONE);
            } else {
                btn_unread_num.setVisibility(View.VISIBLE);
                // Appending "" passes a String. A bare int would select the setText(int) overload,
                // which looks up a string resource by that id.
                btn_unread_num.setText(account.unread_inbox_num + "");
            }

            //显示活动报名选项
            if (account.show_activity) {
                menu_vip_person.setVisibility(View.VISIBLE);
            } else {
                menu_vip_person.setVisibility(View.GONE);
            }
            //显示领取彩金的条目
            if (account.is_charge_gift) {
                menu_get_money.setVisibility(View.VISIBLE);
            } else {
                menu_get_money.setVisibility(View.GONE);
            }
            if (!"null".equals(account.bank_no) && !TextUtils.isEmpty(account.bank_no) && account.bank_no.length() != 0) {
                // Keeps the first four and last four characters with six asterisks between them,
                // e.g. "1234567890123456" becomes "1234******3456".
                String b = account.bank_no.substring(0, 4);
                String e = account.bank_no.substring(account.bank_no.length() - 4, account.bank_no.length());
                String idCard = b + "******" + e;
                menu_bank_info_text.setText(idCard);
            } else {
                menu_bank_info_text.setText("");
            }
            if (!"null".equals(account.mobile) && !TextUtils.isEmpty(account.mobile) && account.mobile.length() != 0) {
                // Only a verified number is shown, as seven asterisks plus its last four digits,
                // e.g. "10000001234" becomes "*******1234". An unverified or absent number clears
                // the text.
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
            String isShowGyj = PreferencesUtil.getPreferences("is_show_gyj", "");
            // parseBoolean is true only for "true", ignoring case, so the default "" yields false.
            boolean isShowGyjBool = Boolean.parseBoolean(isShowGyj);
            Lg.d("=========", "==========>home2.isShowGyj====>" + isShowGyj);
            if (!CheckUtil.isEmpty(JC258.sid)) {
            }
        } else {
            // With no account cached, the loading layout replaces the account layout. None of the
            // text fields are cleared, so they keep earlier values while hidden.
            layout_login.setVisibility(View.GONE);
            load_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        final Logout request = new Logout(this);
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // On a failed logout nothing here runs, and the screen stays open even though the
                // preferences were already written.
                if (request.isSuccessed()) {
                    Lg.d("tg", "=======Logout======");
                    CacheDao.logout();// 清除登录信息
                    IntentFilter myIntentFilter = new IntentFilter();
                    myIntentFilter.addAction("last_login_user");
                    if (JC258.app_type == 6) {
                        // Registers the home fragment's static receiver on this activity for
                        // last_login_user, then broadcasts that action so the receiver fires. App
                        // type 6 uses the NBA home fragment's receiver; any other type uses the
                        // ball-fans one.
                        registerReceiver(GreenNbaHomeFragment.mBroadcastReceiver, myIntentFilter);
                    } else {
                        registerReceiver(GreenBallFansHomeFragment.mBroadcastReceiver, myIntentFilter);
                    }
                    Intent intent = new Intent("last_login_user");
                    sendBroadcast(intent);

                    IntentFilter moreIntentFilter = new IntentFilter();
                    moreIntentFilter.addAction(GreenMoreFragment.EXIT_LOGIN_TRUE);
                    // Same register-then-send pattern for GreenMoreFragment, on its
                    // EXIT_LOGIN_TRUE action.
                    registerReceiver(GreenMoreFragment.mBroadcastReceiver, moreIntentFilter);
                    Intent intent_more = new Intent(GreenMoreFragment.EXIT_LOGIN_TRUE);
                    sendBroadcast(intent_more);
                    finish();//退出登录后退出当前页面
                }
            }
        };
        // Unlike the account and bonus fetches, this passes true as the third argument and sets a
        // "please wait" prompt before execute.
        JcRequestProxy proxy = new JcRequestProxy(this, request, r, true, false);
        proxy.setProgressPrompt("请稍候...");
        proxy.execute();
    }
}
