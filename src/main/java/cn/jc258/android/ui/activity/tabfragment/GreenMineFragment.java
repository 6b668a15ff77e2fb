/*
 * Shows the signed-in user's account page in the main menu: user name, balance, VIP level, masked
 * bank card and phone, unread message count and winnings total, plus entries that open the related
 * screens. The root view is inflated once and reused. Each time the fragment is created or
 * resumed, requestAccount fetches the account and caches it through CacheDao. updateMenuView then
 * redraws the fields from that cache and starts a separate request for the bonus total. All
 * entries share one onClick, which for the VIP and phone entries depends on the cached account or
 * on the boolMoble flag the last redraw set. Logging out asks for confirmation and clears the
 * stored login flags; a successful logout request then clears the cache and restarts the tab
 * activity.
 */
package cn.jc258.android.ui.activity.tabfragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.jc258.android.ui.activity.tabversion.GreenMoreActivity;
import cn.jc258.android.ui.activity.tabversion.GreenRechargeActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabNbaActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.PreferencesUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

/**
 * 主菜单里的"我的"页面
 */
public class GreenMineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shown by updateMenuView once a cached account exists and hidden when the cache is empty;
     * before the first redraw it keeps whatever visibility the layout gives it.
     */
    private View layout_login = null;

    // VIP等级
    private TextView menu_user_vip_text = null;
    // 银行卡信息
    private TextView menu_bank_info_text = null;
    /**
     * Holds the masked phone number, or is blank when the number is missing or not authenticated.
     */
    private TextView menu_mobile_info_text = null;
    // 用户
    private AlwaysMarqueeTextView txt_user_name = null;
    // 余额
    private TextView txt_user_balance = null;
    /**
     * Loading indicator; updateMenuView hides it once an account is drawn, and nothing in this
     * class shows it again.
     */
    private LinearLayout load_layout;

    //未读信息
    private TextView btn_unread_num;
    //VIP活动
    private View menu_vip_person;
    //中奖信息
    private TextView tv_record;
    // 退出登录
    private LinearLayout btn_exitlogin;

    /**
     * Assigned only when JC258.app_type is 6, so this and btn_more stay null otherwise.
     */
    private LinearLayout layout_nab ;
    private LinearLayout btn_more;

    //领奖
    private Button menu_get_money;
    //客服
    private Button btn_call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call and then reused, so the relayout scaling
        // pass runs once per inflated view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.green_layout_mine, null);
            RelayoutTool.relayoutViewHierarchy(rootView, scale);
        }
        // A reused root view may still be attached to the container from an earlier call; it has
        // to be detached before it is returned, because an Android view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        context = getActivity();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initWidget has to run before requestAccount, because the account callback writes into
        // the views that initWidget looks up.
        super.onActivityCreated(savedInstanceState);
        initWidget();
        requestAccount();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Fetches the account again on every resume, so values changed on the screens opened from
        // here are redrawn when the user comes back.
        super.onResume();
        requestAccount();
    }

    /**
     * 初始化界面参数
     */
    private void initWidget() {
        View menu_user = rootView.findViewById(R.id.menu_user);
        View menu_balance = rootView.findViewById(R.id.menu_balance);
        View menu_persional_info = rootView.findViewById(R.id.menu_persional_info);
        View menu_bank_info = rootView.findViewById(R.id.menu_bank_info);
        View menu_mobile_info = rootView.findViewById(R.id.menu_mobile_info);
        View menu_modify_password = rootView.findViewById(R.id.menu_modify_password);
        txt_user_name = (AlwaysMarqueeTextView) rootView.findViewById(R.id.txt_user_name);
        menu_get_money = (Button) rootView.findViewById(R.id.menu_get_money);
        btn_unread_num = (TextView) rootView.findViewById(R.id.btn_unread_num);
        txt_user_balance = (TextView) rootView.findViewById(R.id.txt_user_balance);
        tv_record = (TextView) rootView.findViewById(R.id.tv_green_mine_record);

        View menu_withdraw = rootView.findViewById(R.id.menu_withdraw);

        View menu_message = rootView.findViewById(R.id.menu_message);
        menu_vip_person = rootView.findViewById(R.id.menu_vip_person);
        View menu_bet_record = rootView.findViewById(R.id.menu_bet_record);
        View menu_win_record = rootView.findViewById(R.id.menu_win_record);
        View menu_zjmx = rootView.findViewById(R.id.menu_zjmx);
        btn_call = (Button) rootView.findViewById(R.id.btn_call);
        // 登录后显示的布局
        layout_login = rootView.findViewById(R.id.layout_login);
        load_layout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        // VIP等级
        menu_user_vip_text = (TextView) rootView.findViewById(R.id.menu_user_vip_text);
        // 银行卡和手机信息
        menu_bank_info_text = (TextView) rootView.findViewById(R.id.menu_bank_info_text);
        menu_mobile_info_text = (TextView) rootView.findViewById(R.id.menu_mobile_info_text);

        // The NBA section and the more entry are only set up for app_type 6; in any other case the
        // more entry gets no listener from this class.
        if (JC258.app_type == 6) {
            layout_nab = (LinearLayout) rootView.findViewById(R.id.green_mine_nba_version);
            layout_nab.setVisibility(View.VISIBLE);
            btn_more = (LinearLayout) rootView.findViewById(R.id.green_mine_more);
            btn_more.setOnClickListener(this);
        }

        btn_exitlogin = (LinearLayout)rootView.findViewById(R.id.green_mine_exitlogin);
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
        switch (view.getId()) {
            case R.id.menu_user:
                Account account_vip = CacheDao.getAccount();
                // A vip value of -1 only shows a toast asking the user to complete their profile;
                // any other value opens the VIP privilege screen.
                int vip_grade = account_vip.vip;

                if (vip_grade == -1) {
                    UiHelper.toast(context, "登录SITE.EXAMPLE完善个人资料后即可查看");
                    break;
                } else {
                    Intent intent = new Intent(context, VipPrivilegeActivity2.class);
                    startActivity(intent);
                }
                break;
            case R.id.menu_balance:
                Intent intent = new Intent(context, GreenRechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_persional_info:
                startActivity(new Intent(context, PersonalInfoActivity.class));
                break;
            case R.id.menu_bank_info:
                startActivity(new Intent(context, BankInfoActivity2.class));
                break;
            case R.id.menu_withdraw:
                startActivity(new Intent(context, UserTakemoneyActivity2.class));
                break;
            case R.id.menu_message:
                startActivity(new Intent(context, MesssageCenterActivity.class));
                break;
            case R.id.menu_bet_record:
                // The bet record and win record entries open the same activity and differ only in
                // the record_type extra: 0 here, 1 for the win record.
                Intent bet_record = new Intent(context, BetRecordActivity2.class);
                bet_record.putExtra("record_type", 0);
                startActivity(bet_record);
                break;
            case R.id.menu_win_record:
                Intent record = new Intent(context, BetRecordActivity2.class);
                record.putExtra("record_type", 1);
                startActivity(record);
                break;
            case R.id.menu_get_money:
                startActivity(new Intent(context, AcceptPrizeActivity.class));
                break;
            case R.id.menu_vip_person: // VIP活动
                Intent intent_v = new Intent(context, VipPersonActivity.class);
                startActivity(intent_v);
                break;
            case R.id.menu_zjmx:
                startActivity(new Intent(context, FundsListActivity.class));
                break;
            case R.id.menu_mobile_info: // 手机绑定
                // boolMoble comes from the last updateMenuView run, so it is false before any
                // account has loaded and the bind screen opens rather than the bound one.
                if (boolMoble)
                    startActivity(new Intent(context, PhoneBind_ed.class));
                else
                    startActivity(new Intent(context, PhoneBind.class));
                break;
            case R.id.menu_modify_password:
                startActivity(new Intent(context, ResetPassWord.class));
                break;
            case R.id.btn_call:
                startActivity(new Intent(context, CallCenterActivity.class));
                break;
            case R.id.green_mine_more:
                startActivity(new Intent(context,GreenMoreActivity.class));
                break;
            case R.id.green_mine_exitlogin:
                // The stored login flags are changed only when the confirmation dialog is confirmed.
                // Choosing cancel leaves them as they were, and no logout request is sent.
                SharedPreferences sharedPreferences = JC258.getSharedPreferences();
                // The editor is created before the dialog opens and is captured by the listener;
                // its changes are written synchronously with commit before logout starts.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                UiHelper.buildCustomAffirmDialog(context, "提示",
                        "确定要退出登录吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The saved password is dropped and the logged-out flag is set
                                // before the request is sent, so they stay cleared even if the
                                // logout request fails.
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


    /**获取中奖记录金额*/
    private void getUserBonus(){

        // Declared final so the callback can read the bonus from the same request object once the
        // proxy has run it.
        final GetUserBonus request = new GetUserBonus(context);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                String bonus = request.getBonus();

                // Clears the text when the bonus is missing, empty, the literal text "null" or
                // "0". Otherwise it shows two coloured HTML spans; for example "1250" becomes 累计中奖
                // followed by 1250元.
                if ("null".equals(bonus) || TextUtils.isEmpty(bonus) || bonus.length() == 0 || bonus.equals("0")) {
                    tv_record.setText("");
                }else{
                    tv_record.setText(Html.fromHtml("<font color='#445651'>累计中奖 </font><font color='#FD5908'>" + bonus +"元</font>"));
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(context, request, callback, false, false);
        proxy.execute();
    }

    /**
     * <p>功能:请求账户详情</p><br>
     */
    private void requestAccount() {
        Log.d("requestAccount aaaaa-------", " requestAccount()");
        final GetAccount1 request = new GetAccount1(context, true,"1");
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                Account account = request.getAccount();
                // A null account leaves both the cache and the views untouched, so a failed
                // request keeps whatever was shown before.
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
     * Copy of is_mobile_authenticate from the last account drawn; it picks the phone screen
     * onClick opens and whether the masked number is shown.
     */
    private boolean boolMoble =false;

    /**
     * <p>功能:更新界面各字段</p><br>
     */
    private void updateMenuView() {
        Account account = CacheDao.getAccount();
        // Reads the cache rather than the request, so it always draws what requestAccount last
        // stored.
        if (!CheckUtil.isEmpty(account)) {

            // Every redraw also starts a bonus request, so each account refresh issues two
            // requests.
            getUserBonus();

            layout_login.setVisibility(View.VISIBLE);
            load_layout.setVisibility(View.GONE);
            boolMoble = account.is_mobile_authenticate;


            txt_user_name.setText(account.user_name);
            txt_user_balance.setText(account.balance + "元");
            menu_user_vip_text.setText(account.getVipLevel());

            //未读信息
            if (account.unread_inbox_num == 0){
                btn_unread_num.setVisibility(View.GONE);
            }else {
                btn_unread_num.setVisibility(View.VISIBLE);
                btn_unread_num.setText(account.unread_inbox_num+"");
            }


            //VIP活动
            if (account.show_activity) {
                menu_vip_person.setVisibility(View.VISIBLE);
            } else {
                menu_vip_person.setVisibility(View.GONE);
            }
            //是否有充值赠送
            if (account.is_charge_gift) {
                menu_get_money.setVisibility(View.VISIBLE);
            } else {
                menu_get_money.setVisibility(View.GONE);
            }

            //银行卡
            if ("null".equals(account.bank_no) || TextUtils.isEmpty(account.bank_no) || account.bank_no.length() == 0) {
                menu_bank_info_text.setText("");
            } else {
                String b = account.bank_no.substring(0, 4);
                String e = account.bank_no.substring(
                        account.bank_no.length() - 4,
                        account.bank_no.length());
                String idCard = b + "******" + e;
                menu_bank_info_text.setText(idCard);
            }

            //手机号
            if ("null".equals(account.mobile) || TextUtils.isEmpty(account.mobile)
                    || account.mobile.length() == 0) {
                menu_mobile_info_text.setText("");
            } else {
                // Only an authenticated number is shown, as seven asterisks plus its last four
                // digits, for example "13800001234" shows "*******1234"; an unauthenticated one
                // leaves the text blank.
                if (boolMoble) {
                    String f = account.mobile.substring(
                            account.mobile.length() - 4,
                            account.mobile.length());
                    String idmobile = "*******" + f;
                    menu_mobile_info_text.setText(idmobile);
                } else {
                    menu_mobile_info_text.setText("");
                }

            }

            String isShowGyj = PreferencesUtil.getPreferences("is_show_gyj", "");
            Boolean.parseBoolean(isShowGyj);
            Lg.d("=========", "==========>home2.isShowGyj====>"+isShowGyj);

        } else {
            // With no cached account only the logged-in layout is hidden; the other fields keep
            // their previous text.
            layout_login.setVisibility(View.GONE);
        }
    }

    /**
     * <p>功能:退出登录</p><br>
     */
    private void logout() {
        final Logout request = new Logout(context);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                // If the request fails, nothing changes in the cache or on screen here, although
                // the dialog has already cleared the stored login flags.
                if (request.isSuccessed()) {
                    Lg.d("tg","=======Logout======");
                    CacheDao.logout();
                    // After the cache is cleared, the host activity is finished and a new tab
                    // activity is started in its place, the NBA variant when app_type is 6.
                    getActivity().finish();
                    Intent intent;
                    if (JC258.app_type==6) {
                        intent = new Intent(context, GreenTabNbaActivity.class);
                    }else {
                        intent = new Intent(context, GreenTabActivity.class);
                    }
                    startActivity(intent);
                }
            }
        };
        // Unlike the account and bonus requests, this request passes true as the first flag and
        // sets a progress prompt.
        JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
        proxy.setProgressPrompt("请稍候...");
        proxy.execute();
    }

}
