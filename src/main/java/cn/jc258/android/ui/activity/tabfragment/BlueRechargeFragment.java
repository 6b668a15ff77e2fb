/*
 * Drives a recharge screen that shows the account balance, lets the user pick a pay channel or a
 * phone-card operator, and starts the chosen charge. Setup requests the balance, and that response
 * also carries the pay channels. They are sorted by their sort field and laid out into four fixed
 * slots, and a slot the user taps is mapped back to a channel through the same sorted list. Each
 * charge request runs through JcRequestProxy with a callback that either calls a pay SDK directly
 * or posts to the shared handler, which starts the Alipay or WeChat call and shows result toasts.
 * Fields such as channels, mid, oid, the WeChat parameters and the chosen prop card id carry state
 * between these callbacks, clicks and the handler.
 */
package cn.jc258.android.ui.activity.tabfragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.SpinnerInfo;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.entity.user.CommUserCard;
import cn.jc258.android.entity.user.PayWays;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.ChargeByAlipaySecurity;
import cn.jc258.android.net.user.ChargeByAlipayWap;
import cn.jc258.android.net.user.ChargeByEasyPay;
import cn.jc258.android.net.user.ChargeByUnionpaySecurity;
import cn.jc258.android.net.user.ChargeByWechatPay;
import cn.jc258.android.net.user.GetCommUserCards;
import cn.jc258.android.net.user.GetUserAccountBalance;
import cn.jc258.android.ui.activity.newversion.CardRechargeActivity2;
import cn.jc258.android.ui.activity.newversion.PayResult;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.PopWindows;

import com.alipay.sdk.app.PayTask;
import com.welmebex.mp.lib.pay.PayEasePay;
import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener, so every view registered in initWidget routes through
 * onClick, which switches on the view id.
 */
public class BlueRechargeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The pay-channel codes (0, 1, 5, 6, 7) and the operator codes (2, 3, 4) share one number
     * space. That shared space is why doOnMethodNextClick can reject an operator code that ends up
     * in recharge_method1.
     */
    private static final int ALIPAY_METHOD = 0;
    private static final int UNIONPAY_METHOD = 1;
    private static final int MOBILE_METHOD = 2;
    private static final int UNICOM_METHOD = 3;
    private static final int TELECOM_METHOD = 4;
    private static final int ALIPAY_WEB_METHOD = 5;
    private static final int EASYPAY_METHOD = 6;
    private static final int WECHATPAY_METHOD = 7;

    /**
     * Shows the balance string from GetUserAccountBalance with a 元 suffix, written by both balance
     * callbacks.
     */
    private TextView recharge_balance = null;
    private AutoCompleteTextView recharge_edit_money = null;
    private EditText edit_change = null;
    /**
     * Kept as a field so that a later initWidget run on the reused rootView can unregister the
     * previous watcher before adding a new one.
     */
    private TextWatcher editChangeWatcher = null;
    /**
     * This field and recharge_phone_card are never assigned in this class; the selection state
     * lives in recharge_method1 and recharge_method2 instead.
     */
    private RadioGroup recharge_method = null;// 充值方式
    private RadioGroup recharge_phone_card = null;// 手机卡充值

    private View recharge_refresh = null;
    private View recharge_method_next = null;// 充值方式：下一步
    private View recharge_card_next = null;// 手机卡：下一步

    /**
     * The title and subtitle views come in pairs, and every restyle changes both members of a pair
     * together: bold, larger size and blue when selected; normal weight, smaller size and
     * six_dark_color otherwise.
     */
    private TextView act_recharge_zfb_text = null;//标题一
    private TextView act_recharge_zfb_text1 = null;//标题二
    private TextView act_recharge_yl_text = null;
    private TextView act_recharge_yl_text1 = null;
    private TextView act_recharge_easy_text = null;
    private TextView act_recharge_easy_text1 = null;
    private TextView act_recharge_yd_text = null;
    private TextView act_recharge_yd_text1 = null;
    private TextView act_recharge_lt_text = null;
    private TextView act_recharge_lt_text1 = null;
    private TextView act_recharge_dx_text = null;
    private TextView act_recharge_dx_text1 = null;

    /**
     * The four pay layouts act as positional slots whose field names do not fix their channel.
     * Slot 1 is layout_easynpay/btn_easypay, slot 2 is layout_unionpay/btn_unionpay, slot 3 is
     * layout_alipay/btn_alipay and slot 4 is layout_wechat/btn_wechat. OnPayTask fills them with
     * the sorted channels at index 0 to 3.
     */
    private LinearLayout layout_alipay = null;
    private LinearLayout layout_daojuka = null;//道具卡
    private Button btn_alipay = null;
    private LinearLayout layout_unionpay = null;
    private Button btn_unionpay = null;
    private LinearLayout layout_easynpay = null;
    private Button btn_easypay = null;
    private LinearLayout layout_mobile = null;
    private Button btn_mobile = null;
    private LinearLayout layout_unicom = null;
    private Button btn_unicom = null;
    private LinearLayout layout_telecom = null;
    private Button btn_telecom = null;
    /**
     * Tapping this row opens the prop-card popup; its label, txt_send, shows the chosen card's
     * name or the grey prompt.
     */
    private LinearLayout layout_send = null;	//道具卡
    private TextView txt_send=null;

    /**
     * Created in onCreateView and used only in handler case 101 to register the app id and send
     * the WeChat PayReq.
     */
    IWXAPI msgApi=null;
    /**
     * These four values are written by the WeChat charge callback and read by handler case 101 to
     * fill the PayReq. They must therefore be set before message 101 is posted, which the callback
     * does in that order.
     */
    String paertid;
    String payid ;
    String noceid ;
    String time ;
    private Button btn_wechat;
    private LinearLayout layout_wechat;
    private TextView tv_wechat_text;
    private TextView tv_wechat_text1;

    /**
     * Replaced on every EasyPay charge attempt. The edit_change watcher uses it together with oid
     * to start the payment.
     */
    private PayEasePay easePay;
    /**
     * Merchant number and order number from the last ChargeByEasyPay response. oid stays null
     * until a response arrives, which keeps the edit_change watcher from calling startPay early.
     */
    private String mid = null;
    private String oid = null;

    /**
     * Holds the pay-channel code for the selected slot. OnPayTask overwrites it with the code of
     * the first sorted channel, and OnPayMethod overwrites it on each slot tap.
     */
    private int recharge_method1 = EASYPAY_METHOD;//充值方式默认选择易支付
    /**
     * Holds the operator code (2, 3 or 4) for the phone-card flow. doOnCardNextClick turns it into
     * the card-type extra.
     */
    private int recharge_method2 = MOBILE_METHOD;//充值方式默认选择中国移动
    /**
     * Pixel sizes scaled by JC258.screenWidthScale in initWidget: title and subtitle sizes for the
     * selected state and for the unselected state.
     */
    private float isCheckText;//选中时字体大小
    private float isCheckText1;//选中时字体大小
    private float isTextSize;//未选中时字体大小
    private float isTextSize1;//未选中时字体大小
    /**
     * Backs the prop-card popup. Until the first card response it is empty; after it, index 0 is a
     * placeholder card with id "0" followed by any cards the server returned.
     */
    private List<CommUserCard> commUserCards=new ArrayList<CommUserCard>();
    /**
     * Id of the chosen prop card, passed to every charge request. 0 means none, which is both the
     * start value and the value set when the placeholder entry is picked.
     */
    private int useCommUserCardId=0;//通用充值卡


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and relaid out only once, so RelayoutTool never scales the same
        // hierarchy twice when the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.blue_recharge_layout, null);
            RelayoutTool.relayoutViewHierarchy(rootView, scale);
        }
        // A retained view may still be attached to the container from an earlier creation.
        // Removing it first is needed because Android throws IllegalStateException when a view
        // that already has a parent is added to another.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        // The shared context field is refreshed from the current activity here, before the WeChat
        // API is created with it.
        context = getActivity();
        // A new IWXAPI instance replaces the previous one each time the view is created.
        msgApi = WXAPIFactory.createWXAPI(context, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initWidget relies on rootView from onCreateView and on context, so it must run after
        // view creation. It also starts the balance and card requests, so those are resent
        // whenever the activity is created again.
        super.onActivityCreated(savedInstanceState);
        initHeader();
        initWidget();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initHeader() {
        setHeaderTitle("充值");
    }


    /**
     * Pay channels from the balance response, sorted in place by their sort value. Index i feeds
     * slot i+1. The field stays null until the first requestUserBalance callback, and OnPayMethod
     * and updateSelectState expect it to be loaded with enough entries for the slot tapped.
     */
    List<PayWays> channels = null;

    /**
     * Binds all views, sets starting font sizes, registers click handlers on the slots, operator
     * rows, prop-card row, refresh and the two next buttons, and then fires the balance and
     * prop-card requests.
     */
    private void initWidget() {
        recharge_balance = (TextView) rootView
                .findViewById(R.id.recharge_balance);// 账户余额
        recharge_edit_money = (AutoCompleteTextView) rootView
                .findViewById(R.id.auto_recharge_edit_money);// 充值的金额
        // The money watcher only restores the hint text when the field is emptied. The minimum
        // amount and the integer rule in that hint are not checked anywhere in this class.
        recharge_edit_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String balance = recharge_edit_money.getText().toString();
                if (CheckUtil.isEmpty(balance)) {
                    recharge_edit_money.setHint("最小充值10元，仅限整数");
                } else {
                    int length = balance.length();
                    if (length == 6) {

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edit_change = (EditText) rootView.findViewById(R.id.edit_change);// 兑换码充值
        // Without this removal, every extra initWidget run on the retained view would stack
        // another watcher, and one text change would call startPay several times.
        if (editChangeWatcher != null) {
            edit_change.removeTextChangedListener(editChangeWatcher);
        }
        // A text change in edit_change starts the EasyPay payment once an order exists (easePay
        // created and oid set). edit_change is the view handed to easePay.createOrder, so its text
        // changing is what triggers startPay with the stored mid and oid.
        editChangeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (easePay != null && oid != null) {
                    easePay.startPay(mid, oid);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        };
        edit_change.addTextChangedListener(editChangeWatcher);


        // With a screenWidthScale of 1.5, for example, the selected title is 26 × 1.5 = 39 px and
        // the unselected title is 24 × 1.5 = 36 px. Setting the size on the Paint takes a raw
        // pixel value.
        isCheckText = 26*JC258.screenWidthScale;//选中时字体大小
        isCheckText1 = 20*JC258.screenWidthScale;//选中时字体大小
        isTextSize = 24*JC258.screenWidthScale;//未选中时字体大小
        isTextSize1 = 18*JC258.screenWidthScale;//未选中时字体大小
        //充值方式tv标题
        //支付宝钱包支付
        act_recharge_zfb_text = (TextView) rootView.findViewById(R.id.act_recharge_zfb_text);
        // These starting sizes are replaced with the selected or unselected sizes by OnPayTask and
        // updateRecharge once channels load or a slot is tapped.
        act_recharge_zfb_text.getPaint().setTextSize(isCheckText);
        act_recharge_zfb_text1 = (TextView) rootView.findViewById(R.id.act_recharge_zfb_text1);
        act_recharge_zfb_text1.getPaint().setTextSize(isCheckText1);
        //银联支付
        act_recharge_yl_text = (TextView) rootView.findViewById(R.id.act_recharge_yl_text);
        act_recharge_yl_text.getPaint().setTextSize(isCheckText);
        act_recharge_yl_text1 = (TextView) rootView.findViewById(R.id.act_recharge_yl_text1);
        act_recharge_yl_text1.getPaint().setTextSize(isCheckText1);
        //易支付
        act_recharge_easy_text = (TextView)rootView.findViewById(R.id.act_recharge_easy_text);
        act_recharge_easy_text.getPaint().setTextSize(isTextSize);
        act_recharge_easy_text1 = (TextView)rootView.findViewById(R.id.act_recharge_easy_text1);
        act_recharge_easy_text1.getPaint().setTextSize(isTextSize1);
        //充值面额至手机号为：
        //移动
        act_recharge_yd_text = (TextView)rootView.findViewById(R.id.act_recharge_yd_text);
        act_recharge_yd_text.getPaint().setTextSize(isCheckText);
        act_recharge_yd_text1 = (TextView)rootView.findViewById(R.id.act_recharge_yd_text1);
        act_recharge_yd_text1.getPaint().setTextSize(isCheckText1);
        //联通
        act_recharge_lt_text = (TextView)rootView.findViewById(R.id.act_recharge_lt_text);
        act_recharge_lt_text.getPaint().setTextSize(isTextSize);
        act_recharge_lt_text1 = (TextView)rootView.findViewById(R.id.act_recharge_lt_text1);
        act_recharge_lt_text1.getPaint().setTextSize(isTextSize1);
        //电信
        act_recharge_dx_text = (TextView)rootView.findViewById(R.id.act_recharge_dx_text);
        act_recharge_dx_text.getPaint().setTextSize(isTextSize);
        act_recharge_dx_text1 = (TextView)rootView.findViewById(R.id.act_recharge_dx_text1);
        act_recharge_dx_text1.getPaint().setTextSize(isTextSize1);
        //按键
        // 支付宝的 LinearLayout
        layout_alipay = (LinearLayout) rootView.findViewById(R.id.layout_alipay);
        btn_alipay = (Button) rootView.findViewById(R.id.btn_alipay);
        // 银联的 LinearLayout
        layout_unionpay = (LinearLayout) rootView.findViewById(R.id.layout_unionpay);
        btn_unionpay = (Button) rootView.findViewById(R.id.btn_unionpay);
        // 微信支付
        layout_wechat = (LinearLayout)rootView.findViewById(R.id.layout_wechat_pay);
        btn_wechat = (Button)rootView.findViewById(R.id.btn_wechatpay);
        tv_wechat_text = (TextView)rootView.findViewById(R.id.act_recharge_wechat_text);
        tv_wechat_text1 = (TextView)rootView.findViewById(R.id.act_recharge_wechat_text1);
        // 易支付的 LinearLayout
        layout_easynpay = (LinearLayout) rootView.findViewById(R.id.layout_easypay);
        btn_easypay = (Button) rootView.findViewById(R.id.btn_easypay);
        // 移动的 LinearLayout
        layout_mobile = (LinearLayout) rootView.findViewById(R.id.layout_mobile);
        btn_mobile = (Button) rootView.findViewById(R.id.btn_mobile);
        // 联通的 LinearLayout
        layout_unicom = (LinearLayout) rootView.findViewById(R.id.layout_unicom);
        btn_unicom = (Button) rootView.findViewById(R.id.btn_unicom);
        // 电信的 LinearLayout
        layout_telecom = (LinearLayout) rootView.findViewById(R.id.layout_telecom);
        btn_telecom = (Button) rootView.findViewById(R.id.btn_telecom);
        //道具卡
        layout_send = (LinearLayout) rootView.findViewById(R.id.layout_send);
        txt_send = (TextView) rootView.findViewById(R.id.txt_send);
        layout_daojuka=(LinearLayout) rootView.findViewById(R.id.layout_daojuka);

        // The slot layouts, not their inner buttons, receive the clicks, so a tap anywhere in a
        // row selects that slot.
        layout_alipay.setOnClickListener(this);
        layout_unionpay.setOnClickListener(this);
        layout_wechat.setOnClickListener(this);
        layout_easynpay.setOnClickListener(this);
        layout_mobile.setOnClickListener(this);
        layout_unicom.setOnClickListener(this);
        layout_telecom.setOnClickListener(this);
        layout_send.setOnClickListener(this);


        // The refresh view and the two next buttons also route through onClick. Right after this
        // block, initWidget starts the balance request (which also yields channels) and the
        // prop-card request.
        recharge_refresh = rootView.findViewById(R.id.recharge_refresh);
        recharge_method_next = rootView
                .findViewById(R.id.recharge_method_next);
        recharge_card_next = rootView.findViewById(R.id.recharge_card_next);

        recharge_refresh.setOnClickListener(this);
        recharge_method_next.setOnClickListener(this);
        recharge_card_next.setOnClickListener(this);

        // 获取余额
        requestUserBalance();
        //获取通用充值卡
        requestCommUserCards();
    }

    @Override
    public void onClick(View v) {
        // Pay-slot taps update both the state and the look, operator taps update the operator
        // state, and the refresh and next buttons start requests.
        switch (v.getId()) {
            case R.id.recharge_refresh:
                // A one-second 0→359° spin of the refresh icon around its own centre. It is only
                // visual and is not tied to the request that starts right after it.
                AnimationSet as = new AnimationSet(true);
                RotateAnimation ra = new RotateAnimation(0, 359,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                ra.setDuration(1000);
                as.addAnimation(ra);
                recharge_refresh.startAnimation(as);
                doOnRefreshClick();
                break;
            case R.id.recharge_method_next:
                doOnMethodNextClick();
                break;
            case R.id.recharge_card_next:
                doOnCardNextClick();
                break;
            case R.id.layout_send://充值道具卡
                // Opens a popup listing the prop cards from getSpinnerInfoList. Before the card
                // response arrives that list is empty.
                PopWindows popWindows=new PopWindows(context);
                popWindows.showPopWindows(v, getSpinnerInfoList(), R.drawable.act_login_input_bg, 0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        SpinnerInfo spinnerInfo=(SpinnerInfo)msg.obj;
                        // The key is parsed with Integer.parseInt, so a non-numeric key throws
                        // NumberFormatException here. The parsed value becomes the card id sent
                        // with later charge requests.
                        useCommUserCardId=Integer.parseInt(spinnerInfo.key);
                        // Id 0 is the placeholder entry, so picking it resets the label to the
                        // grey prompt, and the charges go out with no card.
                        if(useCommUserCardId==0){
                            txt_send.setText("请选择充值道具卡");
                            txt_send.setTextColor(getResources().getColor(R.color.grary));
                        }else{
                            txt_send.setText(spinnerInfo.name);
                            txt_send.setTextColor(getResources().getColor(R.color.black_dark));
                        }
                        // Returning false reports the message as not fully handled to whoever
                        // invokes this callback.
                        return false;
                    }
                });
                break;

            // The slot number passed here is positional (3 is the third sorted channel), not a
            // channel code. OnPayMethod changes the state that doOnMethodNextClick reads, while
            // updateRecharge and updateSelectState only restyle the views.
            case R.id.layout_alipay:
                OnPayMethod(3);//第三个布局
                updateRecharge(3);
                updateSelectState(3);
                break;
            // Operator taps store a code in recharge_method2 and restyle the three operator rows.
            // The operator codes reuse the same constants as the pay codes.
            case R.id.layout_mobile://移动选择
                recharge_method2 = MOBILE_METHOD;
                updateRechargeMethodSelectState(MOBILE_METHOD);
                break;
            case R.id.layout_unionpay:
                OnPayMethod(2);//第二个布局
                updateRecharge(2);
                updateSelectState(2);
                break;
            case R.id.layout_easypay:
                OnPayMethod(1);//第一个布局
                updateRecharge(1);
                updateSelectState(1);
                break;
            case R.id.layout_wechat_pay:
                OnPayMethod(4);//第四个布局
                updateRecharge(4);
                updateSelectState(4);
                break;
            case R.id.layout_unicom://联通选择
                recharge_method2 = UNICOM_METHOD;
                updateRechargeMethodSelectState(UNICOM_METHOD);
                break;
            case R.id.layout_telecom://电信选择
                recharge_method2 = TELECOM_METHOD;
                updateRechargeMethodSelectState(TELECOM_METHOD);
                break;
            default:
                break;
        }
    }
    //重选支付方式时切换颜色及字体大小
    private void updateRecharge(int lab) {
        // Restyles the title pairs of the four slots so that only slot lab (1 to 4) looks
        // selected: bold, larger and blue. The other three get normal weight, smaller size and
        // six_dark_color. Any other lab value changes nothing.
        switch(lab){
            // Slot 1 is the act_recharge_easy_text pair, selected here.
            case 1://第一个支付方式
                //选中字体变大
                act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));;
                act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                act_recharge_easy_text.getPaint().setTextSize(isCheckText);
                act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
                act_recharge_easy_text.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
                act_recharge_easy_text1.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
                //其他支付方式恢复默认
                act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                act_recharge_zfb_text.getPaint().setTextSize(isTextSize);
                act_recharge_zfb_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_zfb_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_zfb_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_yl_text.getPaint().setTextSize(isTextSize);
                act_recharge_yl_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                act_recharge_yl_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_yl_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                tv_wechat_text.getPaint().setTextSize(isTextSize);
                tv_wechat_text1.getPaint().setTextSize(isTextSize1);
                tv_wechat_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                tv_wechat_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_wechat_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                tv_wechat_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                break;
            // Slot 2 is the act_recharge_yl_text pair.
            case 2://第二个支付方式
                //其他支付方式恢复默认
                act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));;
                act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                act_recharge_zfb_text.getPaint().setTextSize(isTextSize);
                act_recharge_zfb_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_zfb_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_zfb_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                //选中字体变大
                act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));;
                act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                act_recharge_yl_text.getPaint().setTextSize(isCheckText);
                act_recharge_yl_text1.getPaint().setTextSize(isCheckText1);
                act_recharge_yl_text.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
                act_recharge_yl_text1.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
                tv_wechat_text.getPaint().setTextSize(isTextSize);
                tv_wechat_text1.getPaint().setTextSize(isTextSize1);
                tv_wechat_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                tv_wechat_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_wechat_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                tv_wechat_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_easy_text.getPaint().setTextSize(isTextSize);
                act_recharge_easy_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
                act_recharge_easy_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_easy_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                break;
            // Slot 3 is the act_recharge_zfb_text pair.
            case 3://第三个支付方式
                //选中字体变大
                act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));;
                act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                act_recharge_zfb_text.getPaint().setTextSize(isCheckText);
                act_recharge_zfb_text1.getPaint().setTextSize(isCheckText1);
                act_recharge_zfb_text.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
                act_recharge_zfb_text1.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
                //其他支付方式恢复默认
                act_recharge_yl_text.getPaint().setTextSize(isTextSize);
                act_recharge_yl_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
                act_recharge_yl_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_yl_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                tv_wechat_text.getPaint().setTextSize(isTextSize);
                tv_wechat_text1.getPaint().setTextSize(isTextSize1);
                tv_wechat_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                tv_wechat_text1.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
                tv_wechat_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                tv_wechat_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_easy_text.getPaint().setTextSize(isTextSize);
                act_recharge_easy_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
                act_recharge_easy_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_easy_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                break;
            // Slot 4 is the tv_wechat_text pair.
            case 4://第四个支付方式
                //其他支付方式恢复默认
                act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
                act_recharge_zfb_text.getPaint().setTextSize(isTextSize);
                act_recharge_zfb_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_zfb_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_zfb_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                //选中字体变大
                tv_wechat_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));;
                tv_wechat_text1.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
                tv_wechat_text.getPaint().setTextSize(isCheckText);
                tv_wechat_text1.getPaint().setTextSize(isCheckText1);
                tv_wechat_text.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
                tv_wechat_text1.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
                act_recharge_yl_text.getPaint().setTextSize(isTextSize);
                act_recharge_yl_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
                act_recharge_yl_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_yl_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_easy_text.getPaint().setTextSize(isTextSize);
                act_recharge_easy_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
                act_recharge_easy_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_easy_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                break;
            default:
                break;
        }
    }
    //重选支付方式时切换按钮背景
    private void updateSelectState(int selectState) {
        // Sets each slot button's background from the name of the channel it shows. The selected
        // slot gets a tab_blue_* drawable and the others get the matching *_normal drawable, so
        // the image always follows the channel rather than the slot.
        switch (selectState) {
            case 1:
                // Index 0 is read without a size check, so this needs channels loaded with at
                // least one entry. Indexes 1 to 3 are guarded by size checks, so slots with no
                // channel are left alone.
                if ("alipay".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_blue_ali_pay);
                } else if ("unionpay".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_blue_yinlian_pay);
                } else if ("weixin".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_blue_wechat_pay);
                } else if ("easemobile".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_blue_e_pay);
                }
                // A channel name outside the four known values leaves that button's background as
                // it was.
                if (channels.size() > 1){
                    if ("alipay".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                    } else if ("unionpay".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                    } else if ("weixin".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                    } else if ("easemobile".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_e_pay_normal);
                    }
                }
                if (channels.size() > 2){
                    if ("alipay".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                    } else if ("unionpay".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                    } else if ("weixin".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                    } else if ("easemobile".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_e_pay_normal);
                    }
                }
                if (channels.size() > 3){
                    if ("alipay".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                    } else if ("unionpay".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                    } else if ("weixin".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                    } else if ("easemobile".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_e_pay_normal);
                    }
                }
                break;
            // Same mapping as case 1, with slot 2 (btn_unionpay) drawn selected.
            case 2:
                if ("alipay".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                } else if ("unionpay".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                } else if ("weixin".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                } else if ("easemobile".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_e_pay_normal);
                }
                if (channels.size() > 1){
                    if ("alipay".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_blue_ali_pay);
                    } else if ("unionpay".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_blue_yinlian_pay);
                    } else if ("weixin".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_blue_wechat_pay);
                    } else if ("easemobile".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_blue_e_pay);
                    }
                }
                if (channels.size() > 2){
                    if ("alipay".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                    } else if ("unionpay".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                    } else if ("weixin".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                    } else if ("easemobile".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_e_pay_normal);
                    }
                }
                if (channels.size() > 3){
                    if ("alipay".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                    } else if ("unionpay".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                    } else if ("weixin".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                    } else if ("easemobile".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_e_pay_normal);
                    }
                }
                break;
            // Slot 3 (btn_alipay) is drawn selected.
            case 3:
                if ("alipay".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                } else if ("unionpay".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                } else if ("weixin".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                } else if ("easemobile".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_e_pay_normal);
                }
                if (channels.size() > 1){
                    if ("alipay".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                    } else if ("unionpay".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                    } else if ("weixin".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                    } else if ("easemobile".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_e_pay_normal);
                    }
                }
                if (channels.size() > 2){
                    if ("alipay".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_blue_ali_pay);
                    } else if ("unionpay".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_blue_yinlian_pay);
                    } else if ("weixin".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_blue_wechat_pay);
                    } else if ("easemobile".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_blue_e_pay);
                    }
                }
                if (channels.size() > 3){
                    if ("alipay".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                    } else if ("unionpay".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                    } else if ("weixin".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                    } else if ("easemobile".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_e_pay_normal);
                    }
                }
                break;
            // Slot 4 (btn_wechat) is drawn selected.
            case 4:
                if ("alipay".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                } else if ("unionpay".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                } else if ("weixin".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                } else if ("easemobile".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_e_pay_normal);
                }
                if (channels.size() > 1){
                    if ("alipay".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                    } else if ("unionpay".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                    } else if ("weixin".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                    } else if ("easemobile".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_e_pay_normal);
                    }
                }
                if (channels.size() > 2){
                    if ("alipay".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                    } else if ("unionpay".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                    } else if ("weixin".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                    } else if ("easemobile".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_e_pay_normal);
                    }
                }
                if (channels.size() > 3){
                    if ("alipay".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_blue_ali_pay);
                    } else if ("unionpay".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_blue_yinlian_pay);
                    } else if ("weixin".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_blue_wechat_pay);
                    } else if ("easemobile".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_blue_e_pay);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets recharge_method1 to the code of the channel at index num-1 by overwriting it step by
     * step. For num = 3 it takes the code of channels[0], then channels[1], then channels[2], and
     * the last matching name wins.
     */
    private void OnPayMethod(int num) {//根据选中的位置设置充值方式
        if ("alipay".equals(channels.get(0).name)) {
            recharge_method1 = ALIPAY_METHOD;
        } else if ("unionpay".equals(channels.get(0).name)) {
            recharge_method1 = UNIONPAY_METHOD;
        } else if ("weixin".equals(channels.get(0).name)) {
            recharge_method1 = WECHATPAY_METHOD;
        } else if ("easemobile".equals(channels.get(0).name)) {
            recharge_method1 = EASYPAY_METHOD;
        }
        // Unlike updateSelectState there is no size check here, so num must not exceed
        // channels.size(). If the name at index num-1 is unknown, the value from the earlier index
        // stays.
        if (num >= 2){
            if ("alipay".equals(channels.get(1).name)) {
                recharge_method1 = ALIPAY_METHOD;
            } else if ("unionpay".equals(channels.get(1).name)) {
                recharge_method1 = UNIONPAY_METHOD;
            } else if ("weixin".equals(channels.get(1).name)) {
                recharge_method1 = WECHATPAY_METHOD;
            } else if ("easemobile".equals(channels.get(1).name)) {
                recharge_method1 = EASYPAY_METHOD;
            }
        }
        if (num >= 3){
            if ("alipay".equals(channels.get(2).name)) {
                recharge_method1 = ALIPAY_METHOD;
            } else if ("unionpay".equals(channels.get(2).name)) {
                recharge_method1 = UNIONPAY_METHOD;
            } else if ("weixin".equals(channels.get(2).name)) {
                recharge_method1 = WECHATPAY_METHOD;
            } else if ("easemobile".equals(channels.get(2).name)) {
                recharge_method1 = EASYPAY_METHOD;
            }
        }
        if (num >= 4){
            if ("alipay".equals(channels.get(3).name)) {
                recharge_method1 = ALIPAY_METHOD;
            } else if ("unionpay".equals(channels.get(3).name)) {
                recharge_method1 = UNIONPAY_METHOD;
            } else if ("weixin".equals(channels.get(3).name)) {
                recharge_method1 = WECHATPAY_METHOD;
            } else if ("easemobile".equals(channels.get(3).name)) {
                recharge_method1 = EASYPAY_METHOD;
            }
        }
    }

    /**
     * Maps each card to a SpinnerInfo built from its id and describe, keeping list order, so the
     * placeholder comes first once cards have loaded.
     */
    private List<SpinnerInfo> getSpinnerInfoList() {
        List<SpinnerInfo> spinnerInfoList=new ArrayList<SpinnerInfo>();
        for(CommUserCard commUserCard:commUserCards){
            SpinnerInfo spinnerInfo=new SpinnerInfo(commUserCard.id,commUserCard.describe);
            spinnerInfoList.add(spinnerInfo);
        }
        return spinnerInfoList;
    }
    /**
     * 手机卡充值选择运营商
     */
    private void updateRechargeMethodSelectState(int selectState) {
        // Marks one operator row selected: blue button drawable, bold, larger blue text. The other
        // two get normal drawables and smaller six_dark_color text. Codes other than 2, 3 and 4
        // change nothing.
        switch (selectState) {
            case MOBILE_METHOD:
                btn_mobile.setBackgroundResource(R.drawable.tab_blue_y);
                btn_unicom.setBackgroundResource(R.drawable.tab_l_normal);
                btn_telecom.setBackgroundResource(R.drawable.tab_d_normal);
                //选中字体放大
                act_recharge_yd_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));;
                act_recharge_yd_text1.setTypeface(android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));;
                act_recharge_yd_text.getPaint().setTextSize(isCheckText);
                act_recharge_yd_text1.getPaint().setTextSize(isCheckText1);
                act_recharge_yd_text.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
                act_recharge_yd_text1.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
                //其他不选中时恢复默认大小
                act_recharge_lt_text.getPaint().setTextSize(isTextSize);
                act_recharge_lt_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_lt_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                act_recharge_lt_text1.setTypeface(android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
                act_recharge_lt_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_lt_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_dx_text.getPaint().setTextSize(isTextSize);
                act_recharge_dx_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_dx_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                act_recharge_dx_text1.setTypeface(android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
                act_recharge_dx_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_dx_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                break;
            case UNICOM_METHOD:
                btn_mobile.setBackgroundResource(R.drawable.tab_y_normal);
                btn_unicom.setBackgroundResource(R.drawable.tab_blue_l);
                btn_telecom.setBackgroundResource(R.drawable.tab_d_normal);
                //选中字体放大
                act_recharge_lt_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));;
                act_recharge_lt_text1.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
                act_recharge_lt_text.getPaint().setTextSize(isCheckText);
                act_recharge_lt_text1.getPaint().setTextSize(isCheckText1);
                act_recharge_lt_text.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
                act_recharge_lt_text1.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
                //其他不选中时恢复默认大小
                act_recharge_yd_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                act_recharge_yd_text1.setTypeface(android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
                act_recharge_yd_text.getPaint().setTextSize(isTextSize);
                act_recharge_yd_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_yd_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_yd_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_dx_text.getPaint().setTextSize(isTextSize);
                act_recharge_dx_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_dx_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                act_recharge_dx_text1.setTypeface(android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
                act_recharge_dx_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_dx_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                break;
            case TELECOM_METHOD:
                btn_mobile.setBackgroundResource(R.drawable.tab_y_normal);
                btn_unicom.setBackgroundResource(R.drawable.tab_l_normal);
                btn_telecom.setBackgroundResource(R.drawable.tab_blue_d);
                //选中字体放大
                act_recharge_dx_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));;
                act_recharge_dx_text1.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
                act_recharge_dx_text.getPaint().setTextSize(isCheckText);
                act_recharge_dx_text1.getPaint().setTextSize(isCheckText1);
                act_recharge_dx_text.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
                act_recharge_dx_text1.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
                //其他不选中时恢复默认大小
                act_recharge_yd_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                act_recharge_yd_text1.setTypeface(android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
                act_recharge_yd_text.getPaint().setTextSize(isTextSize);
                act_recharge_yd_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_yd_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_yd_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_lt_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));;
                act_recharge_lt_text1.setTypeface(android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
                act_recharge_lt_text.getPaint().setTextSize(isTextSize);
                act_recharge_lt_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_lt_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_lt_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                break;
            default:
                break;
        }
    }

    // 点击刷新的事件。
    private void doOnRefreshClick() {
        // Refresh only fetches the balance through the variant that skips channel parsing, so the
        // slot layout and the selected channel stay as they are.
        requestUserBalanceNoDialog();
    }

    // 选择的充值方式
    private int getRechargeMethod1() {
        return recharge_method1;
    }

    // 手机卡充值时选择的运营商
    private int getRechargeMethod2() {
        return recharge_method2;
    }

    // 点击下一步的充值方式。
    private void doOnMethodNextClick() {
        // Uses only recharge_method1, so the charge follows the last slot tap, or the first
        // channel set by OnPayTask when no slot has been tapped.
        int checked = getRechargeMethod1();
        // Accepted codes are 0, 1, 5, 6 and 7. Operator codes 2 to 4 fall into the toast branch.
        if(checked!=ALIPAY_METHOD&&checked!=UNIONPAY_METHOD&&checked!=ALIPAY_WEB_METHOD&&checked!=EASYPAY_METHOD&&checked!=WECHATPAY_METHOD){
            UiHelper.toast(context, "请选择充值方式！");
        }else{
            String money = recharge_edit_money.getText().toString();
            // Only emptiness is checked here. The text then goes to Float.parseFloat in the chosen
            // request method, so "12.5" becomes 12.5f while text that is not a number throws
            // NumberFormatException.
            if (money != null && !money.equals("")) {

                // Each branch starts a different server request, and each one carries the amount
                // and useCommUserCardId.
                if(checked==ALIPAY_METHOD){
                    Lg.d("=======","======安全支付==========="+checked);
                    requestAlipaySecurityRecharge(money);	//安全支付
                }else if(checked==UNIONPAY_METHOD){
                    Lg.d("=======","======银联支付==========="+checked);
                    requestUnionpayParams(money);	//银联支付
                }else if(checked==ALIPAY_WEB_METHOD){
                    Lg.d("=======","======web支付==========="+checked);
                    requestAlipayWapRecharge(money);
                }else if(checked==EASYPAY_METHOD){
                    Lg.d("=======","======易支付支付==========="+checked);
                    requestEasyPayRecharge(money);
                }else if(checked == WECHATPAY_METHOD) {
                    requestWeChatPayRecharge(money);
                }
            } else {
                UiHelper.toast(context, "请输入充值金额！");
            }
        }
    }

    // 手机卡点击下一步
    private void doOnCardNextClick() {
        // Maps the operator code to the card-type string that CardRechargeActivity2 receives: 2 →
        // "mo", 3 → "union", 4 → "telnet".
        int checkId = getRechargeMethod2();
        String recharge_card_type;
        switch (checkId) {
            case MOBILE_METHOD:
                recharge_card_type = "mo";
                break;
            case UNICOM_METHOD:
                recharge_card_type = "union";
                break;
            case TELECOM_METHOD:
                recharge_card_type = "telnet";
                break;
            // Any other code leaves the method without starting an activity.
            default:
                return;
        }

        // The colour extra "recharge_blue" goes out with every card flow started from this
        // fragment.
        Intent intent = new Intent(context, CardRechargeActivity2.class);
        intent.putExtra("recharge_card_type", recharge_card_type);
        intent.putExtra("recharge_color_type", "recharge_blue");
        context.startActivity(intent);
    }

    /**
     * Same balance request as requestUserBalance, but it ignores pay channels and passes false
     * instead of true as the proxy's fourth argument.
     */
    private void requestUserBalanceNoDialog() {
        final GetUserAccountBalance request = new GetUserAccountBalance(context);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                String balance = request.getBalance();
                if (balance != null) {
                    // A balance of "128.50" is shown as "128.50元". A null balance leaves the old
                    // text and the cached account untouched.
                    recharge_balance.setText(balance + "元");
                    // The cached Account object is updated in place, so other readers of
                    // CacheDao.getAccount see the new balance.
                    Account account = CacheDao.getAccount();
                    account.balance = balance;
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(context, request, callback, false,false);
        proxy.execute();
    }

    /**
     * The setup balance request. Its callback also reads, sorts and lays out the pay channels, so
     * it must finish before any pay slot can be tapped.
     */
    private void requestUserBalance() {
        final GetUserAccountBalance request = new GetUserAccountBalance(context);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                String balance = request.getBalance();
                // channels.size() is called right away, so this expects getPayWays to return a
                // list, possibly an empty one.
                channels = request.getPayWays();
                // A bubble sort by ascending numeric sort value that swaps only the sort and name
                // fields between entries. Any other fields of a PayWays entry stay at their index.
                // For sorts "3","1","2": the j=3 pass gives "1","3","2" and then "1","2","3";
                // later passes make no swaps.
                if (channels.size() > 0){				//按照后台返回的排序字段进行排列
                    for (int j=channels.size(); j>0; j--){
                        for (int i=0; i<j-1; i++){
                            // Both sort strings must parse as integers, or NumberFormatException
                            // leaves the list partly sorted and skips OnPayTask and the balance
                            // update.
                            if (Integer.parseInt(channels.get(i).sort) > Integer.parseInt(channels.get(i+1).sort)){
                                String temp1 = channels.get(i).sort;
                                String temp2 = channels.get(i).name;
                                channels.get(i).sort = channels.get(i+1).sort;
                                channels.get(i).name = channels.get(i+1).name;
                                channels.get(i+1).sort = temp1;
                                channels.get(i+1).name = temp2;
                            }
                        }
                    }
                }
                // With no channels the slots keep their layout defaults and recharge_method1 keeps
                // its start value, EASYPAY_METHOD.
                if (channels.size() > 0 ){
                    int num = channels.size();
                    OnPayTask(num);
                }

                if (balance != null) {
                    recharge_balance.setText(balance + "元");
                    Account account = CacheDao.getAccount();
                    account.balance = balance;
                }
            }
        };
        // Passes true as the fourth argument where requestUserBalanceNoDialog passes false.
        JcRequestProxy proxy = new JcRequestProxy(context, request, callback,true,false);
        proxy.execute();
    }
    //支付顺序任务
    private void OnPayTask(int num) {
        // Fills slots 1 to num from the sorted channels. Slot 1 becomes visible, drawn selected
        // and bold, and sets recharge_method1. Slots 2 to 4 become visible with normal drawables
        // and the channel's title and subtitle. Channels beyond the fourth are not shown, and a
        // slot whose name is unknown is left untouched.
        if ("alipay".equals(channels.get(0).name)) {
            recharge_method1 = ALIPAY_METHOD;//默认选中第一个支付
            layout_easynpay.setVisibility(View.VISIBLE);
            btn_easypay.setBackgroundResource(R.drawable.tab_blue_ali_pay);//默认为选中状态
            act_recharge_easy_text.setText("支付宝钱包支付");
            act_recharge_easy_text1.setText("(推荐支付宝用户使用)");
            act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));;
            act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
            act_recharge_easy_text.getPaint().setTextSize(isCheckText);
            act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
        } else if ("unionpay".equals(channels.get(0).name)) {
            recharge_method1 = UNIONPAY_METHOD;
            layout_easynpay.setVisibility(View.VISIBLE);
            btn_easypay.setBackgroundResource(R.drawable.tab_blue_yinlian_pay);
            act_recharge_easy_text.setText("银联支付");
            act_recharge_easy_text1.setText("(无需开通网银)");
            act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));;
            act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
            act_recharge_easy_text.getPaint().setTextSize(isCheckText);
            act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
        } else if ("weixin".equals(channels.get(0).name)) {
            recharge_method1 = WECHATPAY_METHOD;
            layout_easynpay.setVisibility(View.VISIBLE);
            btn_easypay.setBackgroundResource(R.drawable.tab_blue_wechat_pay);
            act_recharge_easy_text.setText("微信支付");
            act_recharge_easy_text1.setText("(安全快捷，及时到账)");
            act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));;
            act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
            act_recharge_easy_text.getPaint().setTextSize(isCheckText);
            act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
        } else if ("easemobile".equals(channels.get(0).name)) {
            recharge_method1 = EASYPAY_METHOD;//易支付的方式
            layout_easynpay.setVisibility(View.VISIBLE);
            btn_easypay.setBackgroundResource(R.drawable.tab_blue_e_pay);
            act_recharge_easy_text.setText("首信易支付");
            act_recharge_easy_text1.setText("(支持银联卡和信用卡)");
            act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));;
            act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
            act_recharge_easy_text.getPaint().setTextSize(isCheckText);
            act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
        }
        // Slot 2 (layout_unionpay) shows channels[1], whatever that channel is.
        if (num >= 2) {
            if ("alipay".equals(channels.get(1).name)) {
                layout_unionpay.setVisibility(View.VISIBLE);
                btn_unionpay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                act_recharge_yl_text.setText("支付宝钱包支付");
                act_recharge_yl_text1.setText("(推荐支付宝用户使用)");
            } else if ("unionpay".equals(channels.get(1).name)) {
                layout_unionpay.setVisibility(View.VISIBLE);
                btn_unionpay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                act_recharge_yl_text.setText("银联支付");
                act_recharge_yl_text1.setText("(无需开通网银)");
            } else if ("weixin".equals(channels.get(1).name)) {
                layout_unionpay.setVisibility(View.VISIBLE);
                btn_unionpay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                act_recharge_yl_text.setText("微信支付");
                act_recharge_yl_text1.setText("(安全快捷，及时到账)");
            } else if ("easemobile".equals(channels.get(1).name)) {
                layout_unionpay.setVisibility(View.VISIBLE);
                btn_unionpay.setBackgroundResource(R.drawable.tab_e_pay_normal);
                act_recharge_yl_text.setText("首信易支付");
                act_recharge_yl_text1.setText("(支持银联卡和信用卡)");
            }
        }
        // Slot 3 (layout_alipay) shows channels[2].
        if (num >= 3) {
            if ("alipay".equals(channels.get(2).name)) {
                layout_alipay.setVisibility(View.VISIBLE);
                btn_alipay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                act_recharge_zfb_text.setText("支付宝钱包支付");
                act_recharge_zfb_text1.setText("(推荐支付宝用户使用)");
            } else if ("unionpay".equals(channels.get(2).name)) {
                layout_alipay.setVisibility(View.VISIBLE);
                btn_alipay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                act_recharge_zfb_text.setText("银联支付");
                act_recharge_zfb_text1.setText("(无需开通网银)");
            } else if ("weixin".equals(channels.get(2).name)) {
                layout_alipay.setVisibility(View.VISIBLE);
                btn_alipay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                act_recharge_zfb_text.setText("微信支付");
                act_recharge_zfb_text1.setText("(安全快捷，及时到账)");
            } else if ("easemobile".equals(channels.get(2).name)) {
                layout_alipay.setVisibility(View.VISIBLE);
                btn_alipay.setBackgroundResource(R.drawable.tab_e_pay_normal);
                act_recharge_zfb_text.setText("首信易支付");
                act_recharge_zfb_text1.setText("(支持银联卡和信用卡)");
            }
        }
        // Slot 4 (layout_wechat) shows channels[3].
        if (num >= 4){
            if ("alipay".equals(channels.get(3).name)) {
                layout_wechat.setVisibility(View.VISIBLE);
                btn_wechat.setBackgroundResource(R.drawable.tab_ali_pay_normal);
                tv_wechat_text.setText("支付宝钱包支付");
                tv_wechat_text1.setText("(推荐支付宝用户使用)");
            } else if ("unionpay".equals(channels.get(3).name)) {
                layout_wechat.setVisibility(View.VISIBLE);
                btn_wechat.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
                tv_wechat_text.setText("银联支付");
                tv_wechat_text1.setText("(无需开通网银)");
            } else if ("weixin".equals(channels.get(3).name)) {
                layout_wechat.setVisibility(View.VISIBLE);
                btn_wechat.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
                tv_wechat_text.setText("微信支付");
                tv_wechat_text1.setText("(安全快捷，及时到账)");
            } else if ("easemobile".equals(channels.get(3).name)) {
                layout_wechat.setVisibility(View.VISIBLE);
                btn_wechat.setBackgroundResource(R.drawable.tab_e_pay_normal);
                tv_wechat_text.setText("首信易支付");
                tv_wechat_text1.setText("(支持银联卡和信用卡)");
            }
        }
    }


    /**
     * 通用充值卡
     */
    private void requestCommUserCards(){
        // Loads the prop cards. Its callback hides the card row when the server list is empty and
        // rebuilds commUserCards with the placeholder in front.
        final GetCommUserCards request=new GetCommUserCards(context);
        Runnable callback=new Runnable(){
            @Override
            public void run() {
                List<CommUserCard> cards=request.getCards();
                // Only an empty, non-null list hides the row. A null list keeps the row visible,
                // with just the placeholder to pick.
                if(cards!=null&&cards.size()==0){
                    Message msg=new Message();
                    msg.what=111;
                    msg.obj=false;
                    // The hide is posted as message 111 and runs later on the handler's looper,
                    // after this callback has rebuilt the list.
                    handler.sendMessage(msg);
                }
                // Clearing first keeps a second response from duplicating the placeholder or
                // earlier cards.
                commUserCards.clear();
                CommUserCard defaultCommUserCard=new CommUserCard();
                defaultCommUserCard.describe="请选择充值道具卡";
                defaultCommUserCard.id="0";
                commUserCards.add(defaultCommUserCard);
                if(cards!=null)
                    commUserCards.addAll(cards);
            }};

        JcRequestProxy proxy = new JcRequestProxy(context, request, callback,true,false);
        proxy.execute();
    }






    /**
     * WEB端支付宝H5充值
     */
    private void requestAlipayWapRecharge(String money){
        // Asks the server for an Alipay H5 payment URL and opens it in the web view. Nothing in
        // this class sets ALIPAY_WEB_METHOD, so this path runs only if recharge_method1 holds 5.
        float amountValue = Float.parseFloat(money); // 充值金额
        final ChargeByAlipayWap request=new ChargeByAlipayWap(context,amountValue,useCommUserCardId);
        Runnable callback=new Runnable(){
            @Override
            public void run() {
                String url=request.getChargeUrl();
                // Without a URL nothing happens and no message is shown.
                if(url!=null){
                    IntentHelper.toWeb(context,url);
                }
            }};

        JcRequestProxy proxy = new JcRequestProxy(context, request, callback,true,false);
        proxy.execute();

    }
    /**
     * 微信
     */
    private void requestWeChatPayRecharge(String money) {
        // Fetches the WeChat order parameters, stores them in the shared fields and posts message
        // 101 so the handler builds and sends the PayReq.
        float amountValue = Float.parseFloat(money); // 充值金额
        final ChargeByWechatPay request = new ChargeByWechatPay(context,amountValue,useCommUserCardId);
        Runnable callback = new Runnable(){
            @Override
            public void run(){
                paertid = request.getpartnerId();
                payid = request.getprepayId();
                noceid = request.getnonceStr();
                time = request.gettimeStamp();
                // Posted without checking the fields, so null parameters are still passed on to
                // the PayReq.
                Message msgs = new Message();
                msgs.what = 101;
                handler.sendMessage(msgs);
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(context, request, callback,true,false);
        proxy.execute();
    }

    /**
     * 易支付
     */
    private void requestEasyPayRecharge(final String money) {
        // Builds a new PayEasePay, handing it this fragment's handler, and then asks the server
        // for the merchant and order numbers. When they arrive the order is created against the
        // edit_change view, and the text watcher on that view starts the payment.
        float amountValue = Float.parseFloat(money); // 充值金额
        final ChargeByEasyPay request = new ChargeByEasyPay(context,amountValue,useCommUserCardId);
        String md5key = "YOUR_MD5_KEY";
        String deskey = "YOUR_DES_KEY";
        // A new instance replaces any earlier one, so the edit_change watcher always drives the
        // latest order.
        easePay = new PayEasePay(context, handler, md5key, deskey);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                mid = request.getMid();//商户号
                oid = request.getOid();//订单号
                // Without a merchant number no order is created, and mid and oid keep the null
                // values just read.
                if (mid != null) {//后台数据传递完成就执行
                    easePay.createOrder(mid, oid, money, edit_change);
                    Log.e("edit_change",edit_change.getText().toString());
                }

            }
        };
        JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
        proxy.execute();
    }

    /**
     * alipaySecurity充值，使用支付宝安全支付
     */
    private void requestAlipaySecurityRecharge(String money) {
        // Fetches a signed Alipay order string and hands it to pay() through handler message 99.
        float amountValue = Float.parseFloat(money); // 充值金额
        final ChargeByAlipaySecurity request = new ChargeByAlipaySecurity(context,amountValue,useCommUserCardId);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                String serial_number = request.getSerialNumber();
                if (serial_number != null) {
                    Log.d("=========","====订单信息1====="+">" +serial_number);
                    // The order string travels as msg.obj, and case 99 casts it back to String.
                    Message msgs = new Message();
                    msgs.what = 99;
                    msgs.obj = serial_number;
                    handler.sendMessage(msgs);
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(context, request, callback,true,false);
        proxy.execute();
    }



    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. The raw result
     * goes back to the handler as message 100, where it is shown as a toast.
     */
    public void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AlipayTask 对象
                PayTask alipay = new PayTask(BlueRechargeFragment.this.getActivity());
                // 调用pay 接口获取支付结果
                final String result = alipay.pay(payInfo);
                // The result is posted rather than shown here because toasts and views must be
                // touched on the handler's looper thread, not on this worker thread.
                Message msgs = new Message();
                msgs.what = 100;
                msgs.obj = result;
                handler.sendMessage(msgs);
            }

        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        // A new thread is started for each call, so tapping again while a payment is open starts a
        // second concurrent PayTask.
        payThread.start();
    }
    /**
     * 银联充值，使用银联支付
     */
    private void requestUnionpayParams(String money) {
        // Fetches the UnionPay transaction number and passes it straight to the UnionPay control.
        // Its result comes back through onActivityResult.
        float amountValue = Float.parseFloat(money); // 充值金额
        final ChargeByUnionpaySecurity request = new ChargeByUnionpaySecurity(context,amountValue,useCommUserCardId);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                String serial_number = request.getSerialNumber();
                if (serial_number != null) {
                    callUnionpay(serial_number);
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(context, request, callback,true,false);
        proxy.execute();
    }

    /**
     * 调用银联支付控件，未安装时安装插件
     */
    private void callUnionpay(String serial_number) {
        // startPay returns -1 when the control cannot be started, and only then is the plugin
        // install prompted. The payment is not retried after installing.
        if (UPPayAssistEx.startPay(getActivity(), null, null,
                serial_number, AppCfg.UNIONPAY_MODE) == -1) {
            UPPayAssistEx.installUPPayPlugin(context);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles every request code and result code the same way, so any child activity that
        // returns data ends up here. The data must carry extras with a non-null "pay_result"
        // string, or the lookups below throw NullPointerException.
        if (data == null) {
            return;
        }
        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String result = data.getExtras().getString("pay_result");
        // The match ignores case, so "SUCCESS" counts the same as "success". Any other value keeps
        // msg at its initial value.
        if (result.equalsIgnoreCase("success")) {
            msg = "支付成功！";
        } else if (result.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (result.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        // A modal dialog with one dismiss button reports the UnionPay outcome.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment. Messages from the request callbacks, the Alipay thread and the PayEasePay
     * instance are all handled there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String results = null;
            switch (msg.what) {
                // Codes 1, 2, 4 and 5 are not sent anywhere in this class. The handler is passed
                // to PayEasePay when it is built, and these cases only show toasts.
                case 1:
                    results = "支付失败！";
                    Toast.makeText(context, results, Toast.LENGTH_SHORT)
                            .show();

                    break;
                case 2:
                    results = "支付完成！";
                    Toast.makeText(context, results, Toast.LENGTH_SHORT)
                            .show();
                    break;

                case 4:
                    results = "用户取消支付！";
                    Toast.makeText(context, results, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 5:
                    results = "订单已提交！";
                    Toast.makeText(context, results, Toast.LENGTH_SHORT)
                            .show();

                    break;
                // Starts the Alipay call on a worker thread with the order string from
                // requestAlipaySecurityRecharge.
                case 99:
                    String payInfo = (String) msg.obj;
                    pay(payInfo);
                    break;
                // Parses the raw Alipay result with PayResult and shows a toast based on its
                // resultStatus.
                case 100:
                    PayResult payResult = new PayResult((String) msg.obj);
// 获取交易状态码
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.d("支付返回resultStatus",
                            "" + resultStatus);
// 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context,
                                "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context,
                                    "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "6001")){
                            Toast.makeText(context,
                                    "支付取消", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(context,
                                    "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Assembles the WeChat PayReq from the fields set in the WeChat charge callback,
                // with the fixed package value and the app id and signature from AppCfg.
                case 101:
                    PayReq req = new PayReq();
                    req.appId = AppCfg.WINXIN_APPID;

                    req.partnerId = paertid;
                    req.prepayId = payid ;
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr =noceid ;
                    req.timeStamp = time;
                    req.sign = AppCfg.APP_SIGN;

                    // The app id is registered with the API right before the request is sent.
                    msgApi.registerApp(AppCfg.WINXIN_APPID);
                    msgApi.sendReq(req);
                    break;
                // Hides the prop-card row when the card request returned an empty list; the log
                // records how many entries commUserCards holds at that moment.
                case 111:
                    Log.d("daojuka",""+commUserCards.size());
                    // msg.obj is a Boolean here, put there by requestCommUserCards, and only false
                    // leads to hiding.
                    boolean haveDaojuka=(Boolean)msg.obj;
                    if(!haveDaojuka){
                        layout_daojuka.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    };

}
