/*
 * Runs a recharge screen that shows the account balance, lets the user pick a payment channel and
 * an amount or a phone-card carrier, and starts the matching payment flow. When the screen is
 * created it asks the server for the balance and a list of pay channels, sorts that list by its
 * sort field, and maps up to four entries onto four fixed screen slots. It also loads the user's
 * CommUserCard entries into a picker. A slot click stores the chosen method in recharge_method1
 * and restyles the labels and buttons. The next button then sends a charge request through
 * JcRequestProxy, whose callback passes the server's reply to the Alipay, UnionPay, WeChat or
 * PayEasePay SDK, or opens a web page; Alipay results come back through the shared handler and
 * UnionPay results through onActivityResult.
 */
package cn.jc258.android.ui.activity.tabversion;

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
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值
 */
public class GreenRechargeActivity extends cn.jc258.android.ui.activity.BaseActivity implements
        View.OnClickListener {
    /**
     * Codes for the payment method held in recharge_method1. OnPayMethod and OnPayTask write the
     * same numbers as literals (0 alipay, 1 unionpay, 6 easemobile, 7 weixin), so a change here
     * must be made there too. doOnMethodNextClick accepts exactly 0, 1, 5, 6 and 7.
     */
    private static final int ALIPAY_METHOD = 0;
    private static final int UNIONPAY_METHOD = 1;

    /**
     * Carrier codes for recharge_method2, used by the phone-card branch. They overlap in number
     * with the method codes but live in a separate field, so an equal number in the two fields
     * carries no shared meaning.
     */
    private static final int MOBILE_METHOD = 2;
    private static final int UNICOM_METHOD = 3;
    private static final int TELECOM_METHOD = 4;
    private static final int ALIPAY_WEB_METHOD = 5;
    private static final int EASYPAY_METHOD = 6;
    private static final int WECHATPAY_METHOD = 7;

    RelativeLayout btn_back;// 返回

    /**
     * Shows the balance text from GetUserAccountBalance with 元 appended; both balance requests
     * write it.
     */
    private TextView recharge_balance = null;
    /**
     * Amount entry. doOnMethodNextClick only checks that its text is non-empty, and each charge
     * request method then converts that text with Float.parseFloat.
     */
    private AutoCompleteTextView recharge_edit_money = null;
    /**
     * Not where the user types the amount. createOrder receives this view, and its TextWatcher
     * calls easePay.startPay whenever its text changes once an order id is known, so a text change
     * here starts the PayEasePay payment.
     */
    private EditText edit_change = null;
    private RadioGroup recharge_method = null;
    private RadioGroup recharge_phone_card = null;
    private View recharge_refresh = null;
    private View recharge_method_next = null;
    private View recharge_card_next = null;

    /**
     * Label pairs whose names refer to payment brands but which work as position slots. The easy
     * pair is slot 1, yl is slot 2, zfb is slot 3 and the WeChat pair is slot 4; OnPayTask writes
     * into each slot whichever channel sorted into that position.
     */
    private TextView act_recharge_zfb_text = null;
    private TextView act_recharge_zfb_text1 = null;
    private TextView act_recharge_yl_text = null;
    private TextView act_recharge_yl_text1 = null;
    private TextView act_recharge_easy_text = null;
    private TextView act_recharge_easy_text1 = null;


    /**
     * Title and subtitle labels for the mobile, unicom and telecom carrier choices;
     * updateRechargeMethodSelectState restyles them.
     */
    private TextView act_recharge_yd_text = null;
    private TextView act_recharge_yd_text1 = null;
    private TextView act_recharge_lt_text = null;
    private TextView act_recharge_lt_text1 = null;
    private TextView act_recharge_dx_text = null;
    private TextView act_recharge_dx_text1 = null;

    /**
     * Like the labels, these layout and button pairs are slots. layout_easynpay/btn_easypay show
     * sorted channel 0, layout_unionpay/btn_unionpay channel 1, layout_alipay/btn_alipay channel 2
     * and layout_wechat/btn_wechat channel 3. layout_daojuka wraps the card picker and is hidden
     * when the server returns no cards.
     */
    private LinearLayout layout_alipay = null;
    private LinearLayout layout_daojuka = null;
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
     * Opens the card picker; txt_send shows the chosen card's description, or the grey prompt when
     * no card is chosen.
     */
    private LinearLayout layout_send = null;
    private TextView txt_send = null;

    /**
     * Text sizes in pixels for selected labels (the isCheckText pair) and unselected labels (the
     * isTextSize pair); initWidget sets them from the screen width scale.
     */
    private float isCheckText;
    private float isCheckText1;
    private float isTextSize;
    private float isTextSize1;

    // wx

    private LinearLayout layout_wechat;
    private Button btn_wechat;
    /**
     * Created while the activity object is constructed, before onCreate. registerApp is then
     * called in onCreate and again before every sendReq.
     */
    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null); // 初始化微信api
    /**
     * Fields of the WeChat prepay order. They are filled from the ChargeByWechatPay reply and
     * copied into req by GoWeChat and by handler case 101.
     */
    String paertid;
    String payid;
    String noceid;
    String time;
    String sign;
    /**
     * A single PayReq, created in onCreate and overwritten for each WeChat payment.
     */
    PayReq req;
    private TextView tv_wechat_text, tv_wechat_text1;

    // end

    // 支付
    private PayEasePay easePay;
    /**
     * Merchant and order ids from the ChargeByEasyPay reply. oid stays null until a reply sets it,
     * and edit_change's watcher checks it before calling startPay.
     */
    private String mid = null;
    private String oid = null;
    // 选择的充值方式
    private int recharge_method1 = EASYPAY_METHOD;
    // 选择的充值通道
    private int recharge_method2 = MOBILE_METHOD;
    // 道具卡
    private List<CommUserCard> commUserCards = new ArrayList<CommUserCard>();
    // 使用的道具卡id
    private int useCommUserCardId = 0;

    /**
     * 支付方式数据
     */
    List<PayWays> channels = null;

    /**
     * The layout is set before initWidget so that findViewById can resolve the views. req is built
     * after initWidget; it is first read only after a WeChat charge reply, which needs a user
     * click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.green_recharge_layout);
        try {
            // Opens the CardPayeasePublic.der asset only to log the stream reference. An
            // IOException is printed and the screen still loads.
            InputStream inputStream = getAssets()
                    .open("CardPayeasePublic.der");
            Log.e("text", inputStream + "");
        } catch (IOException e1) {

            e1.printStackTrace();
        }
        initWidget();
        // 微信支付
        req = new PayReq();
        // Registers the app id with the WeChat API so that later sendReq calls can reach the
        // WeChat app.
        msgApi.registerApp(AppCfg.WINXIN_APPID);

    }

    @Override
    public void onResume() {
        // Refreshes the balance, with a dialog, each time the screen becomes visible, so the
        // figure updates after the user returns from a payment app or web page. On first launch
        // this runs alongside the dialog-free request started from initWidget.
        super.onResume();
        requestUserBalance();
    }

    /**
     * 初始化组件
     */
    private void initWidget() {
        // 添加监听头部的返回和充值方式的显示
        btn_back = (RelativeLayout) findViewById(R.id.app_header_rlayout_left);
        // The header's left area is made visible here, and onClick finishes the activity when it
        // is tapped.
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);

        recharge_balance = (TextView) findViewById(R.id.recharge_balance);
        recharge_edit_money = (AutoCompleteTextView) findViewById(R.id.auto_recharge_edit_money);
        // Each edit re-reads the field; once it is empty, the hint is set to the minimum-amount,
        // whole-number rule.
        recharge_edit_money.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = recharge_edit_money.getText().toString();
                if (CheckUtil.isEmpty(str))
                    recharge_edit_money.setHint("最小充值10元，仅限整数");
                else if (str.length() == 6) {

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        edit_change = (EditText) findViewById(R.id.edit_change);
        // Calls easePay.startPay on every text change once requestEasyPayRecharge has created
        // easePay and a reply has set oid. A further change calls it again with the same ids.
        edit_change.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (easePay != null && oid != null) {
                    easePay.startPay(mid, oid);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });


        // 选中与未选中时的字体大小
        isCheckText = JC258.screenWidthScale * 26;
        // Sizes scale with JC258.screenWidthScale. For a scale of 1.5, selected labels become 39
        // and 30 pixels and unselected ones 36 and 27.
        isCheckText1 = JC258.screenWidthScale * 20;

        isTextSize = JC258.screenWidthScale * 24;
        isTextSize1 = JC258.screenWidthScale * 18;
        // =========================充值方式===============
        act_recharge_zfb_text = (TextView) findViewById(R.id.act_recharge_zfb_text);
        act_recharge_zfb_text1 = (TextView) findViewById(R.id.act_recharge_zfb_text1);
        act_recharge_yl_text = (TextView) findViewById(R.id.act_recharge_yl_text);
        act_recharge_yl_text1 = (TextView) findViewById(R.id.act_recharge_yl_text1);
        act_recharge_easy_text = (TextView) findViewById(R.id.act_recharge_easy_text);
        act_recharge_easy_text1 = (TextView) findViewById(R.id.act_recharge_easy_text1);
//		微信支付
        layout_wechat = (LinearLayout) findViewById(R.id.layout_wechat_pay);
        btn_wechat = (Button) findViewById(R.id.btn_wechatpay);
        tv_wechat_text = (TextView) findViewById(R.id.act_recharge_wechat_text);
        tv_wechat_text1 = (TextView) findViewById(R.id.act_recharge_wechat_text1);
        // ==================选择充值通道========================
        act_recharge_yd_text = (TextView) findViewById(R.id.act_recharge_yd_text);
        act_recharge_yd_text1 = (TextView) findViewById(R.id.act_recharge_yd_text1);
        act_recharge_lt_text = (TextView) findViewById(R.id.act_recharge_lt_text);
        act_recharge_lt_text1 = (TextView) findViewById(R.id.act_recharge_lt_text1);
        act_recharge_dx_text = (TextView) findViewById(R.id.act_recharge_dx_text);
        act_recharge_dx_text1 = (TextView) findViewById(R.id.act_recharge_dx_text1);
        layout_alipay = (LinearLayout) findViewById(R.id.layout_alipay);
        btn_alipay = (Button) findViewById(R.id.btn_alipay);
        layout_unionpay = (LinearLayout) findViewById(R.id.layout_unionpay);
        btn_unionpay = (Button) findViewById(R.id.btn_unionpay);
        layout_easynpay = (LinearLayout) findViewById(R.id.layout_easypay);
        btn_easypay = (Button) findViewById(R.id.btn_easypay);

        layout_mobile = (LinearLayout) findViewById(R.id.layout_mobile);
        btn_mobile = (Button) findViewById(R.id.btn_mobile);
        layout_unicom = (LinearLayout) findViewById(R.id.layout_unicom);
        btn_unicom = (Button) findViewById(R.id.btn_unicom);
        layout_telecom = (LinearLayout) findViewById(R.id.layout_telecom);
        btn_telecom = (Button) findViewById(R.id.btn_telecom);
        // 道具卡
        layout_send = (LinearLayout) findViewById(R.id.layout_send);
        txt_send = (TextView) findViewById(R.id.txt_send);
        layout_daojuka = (LinearLayout) findViewById(R.id.layout_daojuka);

        // The four slot layouts, the carrier layouts and the card layout all route to onClick,
        // which tells them apart by view id.
        layout_alipay.setOnClickListener(this);
        layout_unionpay.setOnClickListener(this);
        layout_easynpay.setOnClickListener(this);
        layout_mobile.setOnClickListener(this);
        layout_unicom.setOnClickListener(this);
        layout_telecom.setOnClickListener(this);
        layout_send.setOnClickListener(this);
        layout_wechat.setOnClickListener(this);

        recharge_refresh = findViewById(R.id.recharge_refresh);
        recharge_method_next = findViewById(R.id.recharge_method_next);
        recharge_card_next = findViewById(R.id.recharge_card_next);

        recharge_refresh.setOnClickListener(this);
        recharge_method_next.setOnClickListener(this);
        recharge_card_next.setOnClickListener(this);

        // Loads the balance and pay channels without a dialog, then the card list. Slot clicks
        // depend on channels, which stays null until this first reply arrives.
        requestUserBalanceNoDialog();
        requestCommUserCards();
    }

    @Override
    public void onClick(View v) {
        // 支付方式的参数为该项在排序后列表中的位置（1-4）
        switch (v.getId()) {
            case R.id.layout_wechat_pay:
                OnPayMethod(4);
                updateRecharge(4);
                updateSelectState(4);
                break;
            case R.id.layout_easypay:
                OnPayMethod(1);
                updateRecharge(1);
                updateSelectState(1);
                break;


            case R.id.layout_alipay:
                OnPayMethod(3);
                updateRecharge(3);
                updateSelectState(3);
                break;
            case R.id.layout_unionpay:
                OnPayMethod(2);
                updateRecharge(2);
                updateSelectState(2);
                break;


            case R.id.recharge_refresh:
                // Spins the refresh icon once, from 0 to 359 degrees about its centre over 1000
                // ms, while the balance request starts. The animation does not wait for the reply.
                AnimationSet animationSet = new AnimationSet(true);
                RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1000);
                animationSet.addAnimation(rotateAnimation);
                recharge_refresh.startAnimation(animationSet);
                doOnRefreshClick();
                break;
            case R.id.recharge_method_next:
                doOnMethodNextClick();
                break;
            case R.id.recharge_card_next:
                doOnCardNextClick();
                break;


            // Carrier clicks only record recharge_method2 and restyle the carrier choices; the
            // card flow itself starts from recharge_card_next.
            case R.id.layout_mobile:
                recharge_method2 = MOBILE_METHOD;
                updateRechargeMethodSelectState(recharge_method2);
                break;
            case R.id.layout_unicom:
                recharge_method2 = UNICOM_METHOD;
                updateRechargeMethodSelectState(recharge_method2);
                break;
            case R.id.layout_telecom:
                recharge_method2 = TELECOM_METHOD;
                updateRechargeMethodSelectState(recharge_method2);
                break;
            case R.id.layout_send:
                // Builds the picker from commUserCards each time it opens, so it reflects the last
                // completed card request.
                PopWindows popWindows = new PopWindows(this);
                popWindows.showPopWindows(v, getSpinnerInfoList(),
                        R.drawable.act_login_input_bg, 0, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                SpinnerInfo info = (SpinnerInfo) msg.obj;
                                // The key is the card id string. The placeholder's id "0" parses
                                // to 0, which means no card and restores the grey prompt; a
                                // non-numeric id would throw NumberFormatException here.
                                useCommUserCardId = Integer.parseInt(info.key);
                                if (useCommUserCardId == 0) {
                                    txt_send.setText("请选择充值道具卡");
                                    txt_send.setTextColor(getResources().getColor(R.color.grary));
                                } else {
                                    txt_send.setText(info.name);
                                    txt_send.setTextColor(getResources().getColor(R.color.black_dark));
                                }
                                return false;
                            }
                        });
                break;
            case R.id.app_header_rlayout_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 道具卡
     *
     * @return 道具卡
     */
    private List<SpinnerInfo> getSpinnerInfoList() {
        // Converts each CommUserCard, including the placeholder at index 0, into a SpinnerInfo
        // keyed by the card id, with the description as its label.
        List<SpinnerInfo> spinnerInfoList = new ArrayList<SpinnerInfo>();
        for (CommUserCard card : commUserCards) {
            SpinnerInfo spinnerInfo = new SpinnerInfo(card.id, card.describe);
            spinnerInfoList.add(spinnerInfo);
        }
        return spinnerInfoList;
    }

    private void updateRecharge(int lab) {
        // Restyles the four label pairs for slot lab. The chosen pair becomes bold,
        // green_head_bar_bg and isCheckText sized; the other three become normal, six_dark_color
        // and isTextSize sized. Each case sets all four pairs, so the previous selection needs no
        // separate reset, and a value outside 1 to 4 changes nothing.
        switch (lab) {
            case 4:
                act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                // Sizes are set on each TextView's Paint, which takes pixels, rather than through
                // TextView.setTextSize, which takes scaled units by default.
                act_recharge_zfb_text.getPaint().setTextSize(isTextSize);
                act_recharge_zfb_text1.getPaint().setTextSize(isTextSize1);

                act_recharge_zfb_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_zfb_text1.setTextColor(getResources().getColor(R.color.six_dark_color));

                tv_wechat_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_wechat_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                tv_wechat_text.getPaint().setTextSize(isCheckText);
                tv_wechat_text1.getPaint().setTextSize(isCheckText1);

                tv_wechat_text.setTextColor(getResources().getColor(R.color.green_head_bar_bg));
                tv_wechat_text1.setTextColor(getResources().getColor(R.color.green_head_bar_bg));

                act_recharge_yl_text.getPaint().setTextSize(isTextSize);
                act_recharge_yl_text1.getPaint().setTextSize(isTextSize1);

                act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                act_recharge_yl_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_yl_text1.setTextColor(getResources().getColor(R.color.six_dark_color));


                act_recharge_easy_text.getPaint().setTextSize(isTextSize);
                act_recharge_easy_text1.getPaint().setTextSize(isTextSize1);

                act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                act_recharge_easy_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_easy_text1.setTextColor(getResources().getColor(R.color.six_dark_color));

                break;
            case 1:
                act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                act_recharge_easy_text.getPaint().setTextSize(isCheckText);
                act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);

                act_recharge_easy_text.setTextColor(getResources().getColor(R.color.green_head_bar_bg));
                act_recharge_easy_text1.setTextColor(getResources().getColor(R.color.green_head_bar_bg));

                act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                act_recharge_zfb_text.getPaint().setTextSize(isTextSize);
                act_recharge_zfb_text1.getPaint().setTextSize(isTextSize1);

                act_recharge_zfb_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_zfb_text1.setTextColor(getResources().getColor(R.color.six_dark_color));

                act_recharge_yl_text.getPaint().setTextSize(isTextSize);
                act_recharge_yl_text1.getPaint().setTextSize(isTextSize1);

                act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                act_recharge_yl_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_yl_text1.setTextColor(getResources().getColor(R.color.six_dark_color));

                tv_wechat_text.getPaint().setTextSize(isTextSize);
                tv_wechat_text1.getPaint().setTextSize(isTextSize1);

                tv_wechat_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_wechat_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tv_wechat_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                tv_wechat_text1.setTextColor(getResources().getColor(R.color.six_dark_color));

                break;
            case 3:
                act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                act_recharge_zfb_text.getPaint().setTextSize(isCheckText);
                act_recharge_zfb_text1.getPaint().setTextSize(isCheckText1);

                act_recharge_zfb_text.setTextColor(getResources().getColor(R.color.green_head_bar_bg));
                act_recharge_zfb_text1.setTextColor(getResources().getColor(R.color.green_head_bar_bg));

                act_recharge_yl_text.getPaint().setTextSize(isTextSize);
                act_recharge_yl_text1.getPaint().setTextSize(isTextSize1);

                act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                act_recharge_yl_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_yl_text1.setTextColor(getResources().getColor(R.color.six_dark_color));


                tv_wechat_text.getPaint().setTextSize(isTextSize);
                tv_wechat_text1.getPaint().setTextSize(isTextSize1);

                tv_wechat_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_wechat_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tv_wechat_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                tv_wechat_text1.setTextColor(getResources().getColor(R.color.six_dark_color));


                act_recharge_easy_text.getPaint().setTextSize(isTextSize);
                act_recharge_easy_text1.getPaint().setTextSize(isTextSize1);

                act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                act_recharge_easy_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_easy_text1.setTextColor(getResources().getColor(R.color.six_dark_color));

                break;
            case 2:
                act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                act_recharge_zfb_text.getPaint().setTextSize(isTextSize);
                act_recharge_zfb_text1.getPaint().setTextSize(isTextSize1);

                act_recharge_zfb_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_zfb_text1.setTextColor(getResources().getColor(R.color.six_dark_color));

                act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                act_recharge_yl_text.getPaint().setTextSize(isCheckText);
                act_recharge_yl_text1.getPaint().setTextSize(isCheckText1);

                act_recharge_yl_text.setTextColor(getResources().getColor(R.color.green_head_bar_bg));
                act_recharge_yl_text1.setTextColor(getResources().getColor(R.color.green_head_bar_bg));

                tv_wechat_text.getPaint().setTextSize(isTextSize);
                tv_wechat_text1.getPaint().setTextSize(isTextSize1);

                tv_wechat_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_wechat_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tv_wechat_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                tv_wechat_text1.setTextColor(getResources().getColor(R.color.six_dark_color));

                act_recharge_easy_text.getPaint().setTextSize(isTextSize);
                act_recharge_easy_text1.getPaint().setTextSize(isTextSize1);

                act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                act_recharge_easy_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_easy_text1.setTextColor(getResources().getColor(R.color.six_dark_color));

                break;
            default:
                break;
        }
    }

    /**
     * @param method 选中项在排序后列表中的位置（1-4）
     */
    private void updateSelectState(int method) {
        // Sets each slot button's background from the brand of the channel it shows: the selected
        // slot gets that brand's highlighted drawable and the others get the normal one.
        // channels.get(0) is read without a size check, so this needs channels loaded with at
        // least one entry; later slots are guarded by size. A name other than alipay, unionpay,
        // weixin or easemobile leaves that button unchanged.
        switch (method) {
            // Example: with sorted channels weixin, alipay, easemobile, clicking slot 2 sets
            // btn_easypay to tab_wechat_pay_normal, btn_unionpay to
            // act_recharge_zhifubao_circle_click and btn_alipay to tab_e_pay_normal. btn_wechat is
            // left as it was, because only three channels exist.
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

                if (channels.size() > 1) {
                    if ("alipay".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.act_recharge_zhifubao_circle_click);
                    } else if ("unionpay".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.act_recharge_yinlian_circle_click);
                    } else if ("weixin".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_green_wechat_pay);
                    } else if ("easemobile".equals(channels.get(1).name)) {
                        btn_unionpay.setBackgroundResource(R.drawable.tab_ex_green);
                    }
                }

                if (channels.size() > 2) {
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
                if (channels.size() > 3) {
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

                if (channels.size() > 1) {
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

                if (channels.size() > 2) {
                    if ("alipay".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.act_recharge_zhifubao_circle_click);
                    } else if ("unionpay".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.act_recharge_yinlian_circle_click);
                    } else if ("weixin".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_green_wechat_pay);
                    } else if ("easemobile".equals(channels.get(2).name)) {
                        btn_alipay.setBackgroundResource(R.drawable.tab_ex_green);
                    }
                }
                if (channels.size() > 3) {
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
            case 1:
                if ("alipay".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.act_recharge_zhifubao_circle_click);
                } else if ("unionpay".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.act_recharge_yinlian_circle_click);
                } else if ("weixin".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_green_wechat_pay);
                } else if ("easemobile".equals(channels.get(0).name)) {
                    btn_easypay.setBackgroundResource(R.drawable.tab_ex_green);
                }
                if (channels.size() > 1) {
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
                if (channels.size() > 2) {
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
                if (channels.size() > 3) {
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
                if (channels.size() > 1) {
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
                if (channels.size() > 2) {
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
                if (channels.size() > 3) {
                    if ("alipay".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.act_recharge_zhifubao_circle_click);
                    } else if ("unionpay".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.act_recharge_yinlian_circle_click);
                    } else if ("weixin".equals(channels.get(3).name)) {
                        btn_wechat.setBackgroundResource(R.drawable.tab_green_wechat_pay);
                    } else if ("easemobile".equals(channels.get(3).name)) {

                        btn_wechat.setBackgroundResource(R.drawable.tab_ex_green);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void updateRechargeMethodSelectState(int state) {
        // Carrier version of the slot styling. The chosen carrier's button gets its highlighted
        // drawable and its label pair turns bold, green and isCheckText sized; the other two
        // revert to their normal drawables and unselected styling. Any code other than the three
        // carriers changes nothing.
        switch (state) {
            case MOBILE_METHOD: // 移动
                btn_mobile
                        .setBackgroundResource(R.drawable.act_recharge_yidong_circle_click);
                btn_unicom.setBackgroundResource(R.drawable.tab_l_normal);
                btn_telecom.setBackgroundResource(R.drawable.tab_d_normal);

                act_recharge_yd_text.setTypeface(Typeface
                        .defaultFromStyle(Typeface.BOLD));
                act_recharge_yd_text1.setTypeface(Typeface
                        .defaultFromStyle(Typeface.BOLD));

                act_recharge_yd_text.getPaint().setTextSize(isCheckText);
                act_recharge_yd_text1.getPaint().setTextSize(isCheckText1);


                act_recharge_yd_text.setTextColor(getResources().getColor(R.color.green_head_bar_bg));
                act_recharge_yd_text1.setTextColor(getResources().getColor(R.color.green_head_bar_bg));

                act_recharge_lt_text.getPaint().setTextSize(isTextSize);
                act_recharge_lt_text1.getPaint().setTextSize(isTextSize1);

                act_recharge_lt_text.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));
                act_recharge_lt_text1.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));


                act_recharge_lt_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_lt_text1.setTextColor(getResources().getColor(R.color.six_dark_color));

                act_recharge_dx_text.getPaint().setTextSize(isTextSize);
                act_recharge_dx_text1.getPaint().setTextSize(isTextSize1);


                act_recharge_dx_text.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));
                act_recharge_dx_text1.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));
                act_recharge_dx_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_dx_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                break;
            case UNICOM_METHOD: // 联通
                btn_mobile.setBackgroundResource(R.drawable.tab_y_normal);
                btn_unicom
                        .setBackgroundResource(R.drawable.act_recharge_liantong_circle_click);
                btn_telecom.setBackgroundResource(R.drawable.tab_d_normal);

                act_recharge_yd_text.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));
                act_recharge_yd_text1.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));
                act_recharge_yd_text.getPaint().setTextSize(isTextSize);
                act_recharge_yd_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_yd_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_yd_text1.setTextColor(getResources().getColor(R.color.six_dark_color));

                act_recharge_lt_text.setTypeface(Typeface
                        .defaultFromStyle(Typeface.BOLD));
                act_recharge_lt_text1.setTypeface(Typeface
                        .defaultFromStyle(Typeface.BOLD));
                act_recharge_lt_text.getPaint().setTextSize(isCheckText);
                act_recharge_lt_text1.getPaint().setTextSize(isCheckText1);
                act_recharge_lt_text.setTextColor(getResources().getColor(R.color.green_head_bar_bg));
                act_recharge_lt_text1.setTextColor(getResources().getColor(R.color.green_head_bar_bg));

                act_recharge_dx_text.getPaint().setTextSize(isTextSize);
                act_recharge_dx_text1.getPaint().setTextSize(isTextSize1);

                act_recharge_dx_text.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));
                act_recharge_dx_text1.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));
                act_recharge_dx_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_dx_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
                break;
            case TELECOM_METHOD: // 电信
                btn_mobile.setBackgroundResource(R.drawable.tab_y_normal);
                btn_unicom.setBackgroundResource(R.drawable.tab_l_normal);
                btn_telecom.setBackgroundResource(R.drawable.act_recharge_dianxin_circle_click);
                act_recharge_yd_text.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));
                act_recharge_yd_text1.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));

                act_recharge_yd_text.getPaint().setTextSize(isTextSize);
                act_recharge_yd_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_yd_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_yd_text1.setTextColor(getResources().getColor(R.color.six_dark_color));

                act_recharge_lt_text.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));
                act_recharge_lt_text1.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));

                act_recharge_lt_text.getPaint().setTextSize(isTextSize);
                act_recharge_lt_text1.getPaint().setTextSize(isTextSize1);
                act_recharge_lt_text.setTextColor(getResources().getColor(R.color.six_dark_color));
                act_recharge_lt_text1.setTextColor(getResources().getColor(R.color.six_dark_color));

                act_recharge_dx_text.setTypeface(Typeface
                        .defaultFromStyle(Typeface.BOLD));
                act_recharge_dx_text1.setTypeface(Typeface
                        .defaultFromStyle(Typeface.BOLD));
                act_recharge_dx_text.getPaint().setTextSize(isCheckText);
                act_recharge_dx_text1.getPaint().setTextSize(isCheckText1);
                act_recharge_dx_text.setTextColor(getResources().getColor(R.color.green_head_bar_bg));
                act_recharge_dx_text1.setTextColor(getResources().getColor(R.color.green_head_bar_bg));
                break;

            default:
                break;
        }
    }

    /**
     * Same request as onResume, shown with its dialog, triggered by the refresh icon.
     */
    private void doOnRefreshClick() {
        requestUserBalance();
    }

    /**
     * 获取支付方式
     *
     * @return
     */
    private int getRechargeMethod1() {
        return recharge_method1;
    }

    /**
     * 获取充值通道
     *
     * @return
     */
    private int getRechargeMethod2() {
        return recharge_method2;
    }

    /**
     * 支付方式下一步点击
     */
    private void doOnMethodNextClick() {
        // Reads the stored method, rejects anything outside the five handled codes with a toast,
        // then requires a non-empty amount before dispatching. recharge_method1 starts as
        // EASYPAY_METHOD and is replaced by channel 0's method once OnPayTask runs, so a method is
        // set even without a slot click.
        int checked = getRechargeMethod1();
        switch (checked) {
            case ALIPAY_METHOD:
            case UNIONPAY_METHOD:
            case ALIPAY_WEB_METHOD:
            case EASYPAY_METHOD:
            case WECHATPAY_METHOD:

                break;
            default:
                UiHelper.toast(this, "请选择充值方式！");
                return;
        }
        String money = recharge_edit_money.getText().toString();

        // Only emptiness is checked here; each request method converts the text with
        // Float.parseFloat.
        if (money == null || money.equals("")) {
            UiHelper.toast(GreenRechargeActivity.this, "请输入充值金额！");
            return;
        }

        // ALIPAY_METHOD goes through the in-app Alipay SDK via handler message 99, while
        // ALIPAY_WEB_METHOD opens a URL built by the server.
        if (checked == ALIPAY_METHOD) {
            Lg.d("=======",
                    "======安全支付===========" + checked);

            requestAlipaySecurityRecharge(money);
        } else if (checked == UNIONPAY_METHOD) {
            Lg.d("=======",
                    "======银联支付===========" + checked);
            requestUnionpayParams(money);
        } else if (checked == ALIPAY_WEB_METHOD) {// 跳转支付宝WEB支付
            Lg.d("=======",
                    "======web支付===========" + checked);

            requestAlipayWapRecharge(money);
        } else if (checked == EASYPAY_METHOD) {
            Lg.d("=======",
                    "======易支付支付===========" + checked);

            requestEasyPayRecharge(money);
        } else if (checked == WECHATPAY_METHOD) {
            requestWeChatPayRecharge(money);
        }
    }

    /**
     * 充值卡下一步点击
     */
    private void doOnCardNextClick() {
        // Maps the carrier code to the string sent as recharge_card_type. The default branch
        // returns silently; recharge_method2 starts as MOBILE_METHOD and is only set by carrier
        // clicks, so it always holds one of the three carriers.
        String cardType;
        int checked = getRechargeMethod2();
        switch (checked) {
            case MOBILE_METHOD:
                cardType = "mo";
                break;
            case UNICOM_METHOD:
                cardType = "union";
                break;
            case TELECOM_METHOD:
                cardType = "telnet";
                break;
            default:
                return;
        }
        Intent intent = new Intent(this, CardRechargeActivity2.class);
        intent.putExtra("recharge_card_type", cardType);
        // The second extra carries the literal text recharge_card_type as its value.
        intent.putExtra("recharge_color_type",
                "recharge_card_type");
        startActivity(intent);
    }

    /**
     * 请求用户余额数据
     */
    private void requestUserBalance() {
        // Fetches the balance through JcRequestProxy. The callback runs when the proxy completes
        // and only updates the screen when a balance came back.
        GetUserAccountBalance request = new GetUserAccountBalance(this);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                String balance = request.getBalance();
                if (balance != null) {
                    recharge_balance.setText(balance + "元");
                    // Also writes the balance into the Account cached by CacheDao, so anything
                    // reading that cache sees the new figure. This assumes getAccount returns an
                    // account.
                    Account account = CacheDao.getAccount();
                    account.balance = balance;
                }
            }
        };
        // Differs from requestUserBalanceNoDialog in passing true as the first boolean flag and in
        // not reading the pay channels.
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
                true, false);
        proxy.execute();
    }

    /**
     * 请求用户余额数据NoDialog
     */
    private void requestUserBalanceNoDialog() {
        // Same balance request with the flag set to false. Its reply also supplies the pay channel
        // list that drives the four slots.
        GetUserAccountBalance request = new GetUserAccountBalance(this);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                String balance = request.getBalance();
//				获取支付方式
                channels = request.getPayWays();
                int i;
                int j;
                if (channels.size() > 0) {
                    String temp1;
                    String temp2;
                    // Bubble sort in ascending order of the numeric sort field; each pass moves
                    // the largest remaining value to the end. Example: sort values 3, 1, 2 become
                    // 1, 3, 2 and then 1, 2, 3 in the first pass, and the second pass swaps
                    // nothing. A sort value that is not an integer throws NumberFormatException.
                    for (j = channels.size(); j > 0; j--) {
                        for (i = 0; i < j - 1; i++) {
                            if (Integer.parseInt(channels.get(i).sort) > Integer.parseInt(channels.get(i + 1).sort)) {
                                // Swaps only the sort and name fields between the two PayWays
                                // objects, not the objects themselves, so any other field a
                                // PayWays carries stays at its old index.
                                temp1 = channels.get(i).sort;
                                temp2 = channels.get(i).name;
                                channels.get(i).sort = channels.get(i + 1).sort;
                                channels.get(i).name = channels.get(i + 1).name;
                                channels.get(i + 1).sort = temp1;
                                channels.get(i + 1).name = temp2;
                            }
                        }

                    }
                }

                // An empty list leaves every slot untouched and keeps recharge_method1 at its
                // default.
                if (channels.size() > 0) {
                    int num = channels.size();
                    // num is the list size. OnPayTask fills one slot per channel up to four, so
                    // entries past index 3 never appear.
                    OnPayTask(num);
                }
                if (balance != null) {
                    recharge_balance.setText(balance + "元");
                    Account account = CacheDao.getAccount();
                    account.balance = balance;
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
                false, false);
        proxy.execute();
    }

    /**
     * 支付方式
     *
     * @param num 顺序，0，1，2，3，排序
     */
    private void OnPayMethod(int num) {
        // Resolves recharge_method1 for slot num by walking channels 0 to num-1, letting each
        // later recognised name overwrite the earlier result; the value ends as the method of
        // channel num-1. Example: with easemobile, alipay, unionpay, weixin and num 3, the value
        // goes 6, then 0, then 1, so slot 3 selects UnionPay. If channel num-1 has an unknown
        // name, the value from the nearest earlier recognised channel remains. channels must hold
        // at least num entries.
        if ("alipay".equals(channels.get(0).name)) {
            recharge_method1 = 0;
        } else if ("unionpay".equals(channels.get(0).name)) {
            recharge_method1 = 1;
        } else if ("weixin".equals(channels.get(0).name)) {
            recharge_method1 = 7;
        } else if ("easemobile".equals(channels.get(0).name)) {
            recharge_method1 = 6;
        }
        if (num >= 2) {
            if ("alipay".equals(channels.get(1).name)) {
                recharge_method1 = 0;
            } else if ("unionpay".equals(channels.get(1).name)) {
                recharge_method1 = 1;
            } else if ("weixin".equals(channels.get(1).name)) {
                recharge_method1 = 7;
            } else if ("easemobile".equals(channels.get(1).name)) {
                recharge_method1 = 6;
            }
        }

        if (num >= 3) {
            if ("alipay".equals(channels.get(2).name)) {
                recharge_method1 = 0;
            } else if ("unionpay".equals(channels.get(2).name)) {
                recharge_method1 = 1;
            } else if ("weixin".equals(channels.get(2).name)) {
                recharge_method1 = 7;
            } else if ("easemobile".equals(channels.get(2).name)) {
                recharge_method1 = 6;
            }
        }
        if (num >= 4) {
            if ("alipay".equals(channels.get(3).name)) {
                recharge_method1 = 0;
            } else if ("unionpay".equals(channels.get(3).name)) {
                recharge_method1 = 1;
            } else if ("weixin".equals(channels.get(3).name)) {
                recharge_method1 = 7;
            } else if ("easemobile".equals(channels.get(3).name)) {
                recharge_method1 = 6;
            }
        }

    }

    /**
     * 支付方式控制显示
     *
     * @param num 顺序，0，1，2，3，排序
     */
    private void OnPayTask(int num) {
        // Fills the slots from the sorted channels. Channel 0 goes to slot 1, is shown highlighted
        // and bold, and sets recharge_method1 as the default choice; channels 1 to 3 go to slots 2
        // to 4 with normal drawables and plain text. Each recognised slot is set VISIBLE; this
        // method never hides a slot, and an unknown name leaves its slot untouched.
        if ("alipay".equals(channels.get(0).name)) {
            recharge_method1 = 0;
            layout_easynpay.setVisibility(View.VISIBLE);
            btn_easypay.setBackgroundResource(R.drawable.act_recharge_zhifubao_circle_click);
            act_recharge_easy_text.setText("支付宝钱包支付");
            act_recharge_easy_text1.setText("(推荐支付宝用户使用)");
            act_recharge_easy_text.setTypeface(Typeface
                    .defaultFromStyle(Typeface.BOLD));
            act_recharge_easy_text1.setTypeface(Typeface
                    .defaultFromStyle(Typeface.BOLD));

            act_recharge_easy_text.getPaint().setTextSize(isCheckText);
            act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
        } else if ("unionpay".equals(channels.get(0).name)) {
            recharge_method1 = 1;
            layout_easynpay.setVisibility(View.VISIBLE);
            btn_easypay.setBackgroundResource(R.drawable.act_recharge_yinlian_circle_click);
            act_recharge_easy_text.setText("银联支付");
            act_recharge_easy_text1.setText("(无需开通网银)");
            act_recharge_easy_text.setTypeface(Typeface
                    .defaultFromStyle(Typeface.BOLD));
            act_recharge_easy_text1.setTypeface(Typeface
                    .defaultFromStyle(Typeface.BOLD));

            act_recharge_easy_text.getPaint().setTextSize(isCheckText);
            act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
        } else if ("weixin".equals(channels.get(0).name)) {
            recharge_method1 = 7;
            layout_easynpay.setVisibility(View.VISIBLE);
            btn_easypay.setBackgroundResource(R.drawable.tab_green_wechat_pay);
            act_recharge_easy_text.setText("微信支付");
            act_recharge_easy_text1.setText("(安全快捷，及时到账)");
            act_recharge_easy_text.setTypeface(Typeface
                    .defaultFromStyle(Typeface.BOLD));
            act_recharge_easy_text1.setTypeface(Typeface
                    .defaultFromStyle(Typeface.BOLD));

            act_recharge_easy_text.getPaint().setTextSize(isCheckText);
            act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
        } else if ("easemobile".equals(channels.get(0).name)) {
            recharge_method1 = 6;
            layout_easynpay.setVisibility(View.VISIBLE);
            btn_easypay.setBackgroundResource(R.drawable.tab_ex_green);
            act_recharge_easy_text.setText("首信易支付");
            act_recharge_easy_text1.setText("(支持银联卡和信用卡)");
            act_recharge_easy_text.setTypeface(Typeface
                    .defaultFromStyle(Typeface.BOLD));
            act_recharge_easy_text1.setTypeface(Typeface
                    .defaultFromStyle(Typeface.BOLD));

            act_recharge_easy_text.getPaint().setTextSize(isCheckText);
            act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
        }
        // num is channels.size(). A list of two fills slots 1 and 2 and leaves slots 3 and 4
        // untouched.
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
        if (num >= 4) {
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
     * Created as a field while the activity is constructed on the main thread, so its messages are
     * handled on the UI thread. This includes the message posted from the Alipay worker thread in
     * pay. The handler is also passed to PayEasePay in requestEasyPayRecharge.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            String msg = "";
            // Codes 1, 2, 4 and 5 only show a fixed status toast.
            switch (message.what) {
                case 1:
                    msg = "支付失败！";
                    Toast.makeText(GreenRechargeActivity.this, msg,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    msg = "支付完成！";
                    Toast.makeText(GreenRechargeActivity.this, msg,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    msg = "订单已提交！";
                    Toast.makeText(GreenRechargeActivity.this, msg,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    msg = "用户取消支付！";
                    Toast.makeText(GreenRechargeActivity.this, msg,
                            Toast.LENGTH_SHORT).show();
                    break;
                // what 99 carries the order string from requestAlipaySecurityRecharge and starts
                // the SDK call on a worker thread.
                case 99:
                    // 支付宝订单信息已获取，发起支付
                    String payInfo = (String) message.obj;
                    pay(payInfo);
                    break;
                // what 100 carries the raw result string returned by PayTask.pay; PayResult parses
                // it into a status.
                case 100:
                    PayResult payResult = new PayResult((String) message.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    // Status 9000 shows success, 8000 shows "awaiting confirmation" and 6001 shows
                    // cancellation. Any other status, including null, shows failure, since
                    // TextUtils.equals accepts null.
                    String resultStatus = payResult.getResultStatus();
                    Log.d("支付返回resultStatus", resultStatus + "");
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(GreenRechargeActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(GreenRechargeActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(GreenRechargeActivity.this, "支付取消",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为支付失败
                        Toast.makeText(GreenRechargeActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Repeats GoWeChat's request setup from the same fields, so it relies on paertid
                // and the other order fields already holding a reply.
                case 101:
                    //发起微信支付
                    req.appId = AppCfg.WINXIN_APPID;
                    req.partnerId = paertid;//商户号
                    req.prepayId = payid;//预支付交易会话ID
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = noceid;//随机字符串
                    req.timeStamp = time;//时间戳
                    req.sign = sign;
                    msgApi.registerApp(AppCfg.WINXIN_APPID);
                    msgApi.sendReq(req);
                    break;
                // requestCommUserCards posts this only with false, to hide the card section when
                // the server returns an empty list; a true value would leave the section as it is.
                case 111:
                    Log.d("daojuka", "" + commUserCards.size());
                    // 没有道具卡时隐藏道具卡板块
                    boolean bl = (Boolean) message.obj;
                    if (!bl) {
                        layout_daojuka.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };


    /**
     * 道具卡
     */
    private void requestCommUserCards() {
        // Loads the user's cards. The callback always rebuilds commUserCards as a placeholder
        // entry with id "0" followed by whatever cards came back, so the picker's first choice is
        // always "no card".
        GetCommUserCards request = new GetCommUserCards(this);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                List<CommUserCard> cards = request.getCards();
                // Only a non-null empty list hides the section; a null list keeps it visible with
                // just the placeholder to pick.
                if (cards != null && cards.size() == 0) {
                    // 没有道具卡，隐藏道具卡板块
                    Message msg = new Message();
                    // The hide request goes through the handler as what 111, with false as its
                    // payload.
                    msg.what = 111;
                    msg.obj = false;
                    handler.sendMessage(msg);
                }
                // Clearing the list first means a repeated request replaces the cards instead of
                // appending to them.
                commUserCards.clear();
                CommUserCard noCard = new CommUserCard();
                noCard.describe = "请选择充值道具卡";
                noCard.id = "0";
                commUserCards.add(noCard);
                if (cards != null) {
                    commUserCards.addAll(cards);
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
                true, false);
        proxy.execute();
    }

    private void requestAlipayWapRecharge(String money) {
        // Sends the amount and selected card id, then opens the returned URL through
        // IntentHelper.toWeb. A null URL does nothing.
        float moneyF = Float.parseFloat(money);
        final ChargeByAlipayWap request = new ChargeByAlipayWap(this, moneyF,
                useCommUserCardId);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                String url = request.getChargeUrl();
                if (url != null) {
                    IntentHelper.toWeb(GreenRechargeActivity.this, url);
                }
            }

        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
                true, false);
        proxy.execute();
    }

    //    微信支付
    private void requestWeChatPayRecharge(String money) {
        // Sends the amount and card id. The callback copies the prepay order fields and calls
        // GoWeChat without checking them, so whatever the reply holds goes into req.
        float moneyF = Float.parseFloat(money);
        final ChargeByWechatPay request = new ChargeByWechatPay(this, moneyF,
                useCommUserCardId);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                paertid = request.getpartnerId();
                payid = request.getprepayId();
                noceid = request.getnonceStr();
                time = request.gettimeStamp();
                sign = request.getSign();
                GoWeChat();

            }

        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
                true, false);
        proxy.execute();
    }

    /**
     * Builds the WeChat pay request from the stored order fields. packageValue is the fixed
     * "Sign=WXPay" string that WeChat app payments use, and sendReq passes the request to the
     * WeChat app.
     */
    private void GoWeChat() {
        req.appId = AppCfg.WINXIN_APPID;
        req.partnerId = paertid;//商户号
        req.prepayId = payid;//预支付交易会话ID
        req.packageValue = "Sign=WXPay";
        req.nonceStr = noceid;//随机字符串
        req.timeStamp = time;//时间戳
        req.sign = sign;
        msgApi.registerApp(AppCfg.WINXIN_APPID);
        msgApi.sendReq(req);
    }

    //    易支付
    private void requestEasyPayRecharge(String money) {
        // Creates a new PayEasePay for each attempt, with this activity's handler and the two key
        // strings, then asks the server for the merchant and order ids.
        float moneyF = Float.parseFloat(money);
        final ChargeByEasyPay request = new ChargeByEasyPay(this, moneyF,
                useCommUserCardId);
        String md5key = "YOUR_MD5_KEY";
        String deskey = "YOUR_DES_KEY";
        easePay = new PayEasePay(this, handler, md5key, deskey);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                mid = request.getMid();
                oid = request.getOid();
                if (mid != null) {
                    // createOrder receives the amount as the original text rather than the parsed
                    // float, together with edit_change. The log then prints edit_change's text as
                    // it stands right after the call.
                    easePay.createOrder(mid, oid, money, edit_change);
                    Log.e("edit_change", edit_change.getText().toString());

                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
                true, false);
        proxy.execute();
    }

    //	支付宝直接获取参数
    private void requestAlipaySecurityRecharge(String money) {
        // Asks the server for the order string that PayTask.pay consumes. A non-null reply is
        // posted as what 99 instead of calling pay directly, so the call starts from the handler
        // on the UI thread.
        float moneyF = Float.parseFloat(money);
        final ChargeByAlipaySecurity request = new ChargeByAlipaySecurity(
                this, moneyF, useCommUserCardId);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                String serial_number = request.getSerialNumber();
                if (serial_number != null) {
                    Log.d("=========", "====订单信息1=====>" + serial_number);
                    Message msg = new Message();
                    msg.what = 99;
                    msg.obj = serial_number;
                    handler.sendMessage(msg);
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
                true, false);
        proxy.execute();
    }

    /**
     * Runs PayTask.pay on a new thread because the call blocks until the Alipay flow finishes. The
     * result string comes back to the UI thread as what 100.
     */
    public void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(GreenRechargeActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                handler.sendMessage(msg);

            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 请求银联充值——安全支付版
     *
     * @param money 充值金额
     */
    private void requestUnionpayParams(String money) {
        // Requests a UnionPay transaction number for the amount and card id, and passes it to
        // callUnionpay when it is non-null.
        float moneyF = Float.parseFloat(money);
        final ChargeByUnionpaySecurity request = new ChargeByUnionpaySecurity(
                this, moneyF, useCommUserCardId);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                String serial_number = request.getSerialNumber();
                if (serial_number != null) {
                    callUnionpay(serial_number);
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
                true, false);
        proxy.execute();
    }

    private void callUnionpay(String serial_number) {
        // Calls startPay with null for the two middle arguments, the serial as the transaction
        // number, and AppCfg.UNIONPAY_MODE. When it returns -1, the plugin install flow starts
        // instead and no payment is made, so the user has to press next again afterwards.
        int ret = UPPayAssistEx.startPay(this, null, null, serial_number,
                AppCfg.UNIONPAY_MODE);
        // -1：未安装银联支付插件
        if (ret == -1) {
            UPPayAssistEx.installUPPayPlugin(this);
        }
    }

    /*
     * 银联支付结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles every activity result with a non-null Intent, whatever the request code, and
        // reads pay_result from its extras. A null Intent returns without a dialog.
        if (data == null) {
            return;
        }
        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
        String str = data.getExtras().getString("pay_result");
        // Matching ignores case. Any other value leaves msg empty, so the dialog appears with only
        // its title.
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }

        // Shows the outcome in a dialog whose single confirm button only dismisses it. The balance
        // is refreshed by onResume, which follows this callback, rather than here.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


}
