/*
 * Runs the account top-up screen. On start it fetches the balance together with a list of pay
 * channels and the user's CommUserCard list. It sorts the channels by their sort value and places
 * them into four fixed option rows. When the user confirms, it sends the entered amount to the
 * matching server charge request and passes the returned order data to the Alipay, UnionPay,
 * WeChat Pay or PayEasePay client. The channels list links rows to methods: OnPayTask fills row k
 * from channels.get(k-1) at load, and a tap on row k runs OnPayMethod, updateRecharge and
 * updateSelectState with that same k. A separate group picks a phone-card type and opens
 * CardRechargeActivity2, and asynchronous results reach the UI through the shared handler by
 * message code.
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
import cn.jc258.android.ui.activity.BaseActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick switch serves every row layout and button
 * registered in initWidget.
 */
public class BlueRechargeActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView recharge_balance = null;
	private AutoCompleteTextView recharge_edit_money = null;
	private EditText edit_change = null;
	private RadioGroup recharge_method = null;
	private RadioGroup recharge_phone_card = null;
	private View recharge_refresh = null;
	private View recharge_method_next = null;
	private View recharge_card_next = null;
	/**
	 * Label text sizes computed in initWidget from the screen scale. The isCheckText pair styles
	 * the selected row's two labels, and the isTextSize pair styles every other row's labels.
	 */
	private float isTextSize;
	private float isTextSize1;
	private float isCheckText;
	private float isCheckText1;
	private TextView act_recharge_zfb_text = null;
	private TextView act_recharge_zfb_text1 = null;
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

	private LinearLayout layout_alipay = null;
	private LinearLayout layout_daojuka = null;
	private Button btn_alipay = null;

	private LinearLayout layout_unionpay = null;
	private Button btn_unionpay = null;
	private LinearLayout layout_easynpay = null;
	private Button btn_easypay = null;
	private LinearLayout layout_mobile = null;
	private Button btn_mobile = null;

	private LinearLayout layout_wechat;
	private Button btn_wechat;
	private TextView tv_wechat_text;
	private TextView tv_wechat_text1;

	private LinearLayout layout_unicom = null;
	private Button btn_unicom = null;

	private LinearLayout layout_telecom = null;
	private Button btn_telecom = null;

	private LinearLayout layout_send = null;
	private TextView txt_send = null;
	/**
	 * Created during construction with the activity as context and a null app id. The app id is
	 * registered on it just before each WeChat request is sent in handler case 101.
	 */
	IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	/**
	 * A new instance is built on every easy-pay request, replacing the previous one. The
	 * edit_change watcher calls startPay on whichever instance is current.
	 */
	private PayEasePay easePay;
	/**
	 * mid and oid are filled from the ChargeByEasyPay response. The edit_change watcher only
	 * starts a payment once oid is non-null.
	 */
	private String mid = null;
	private String oid = null;
	private String mD5 = null;
	/**
	 * The online method chosen last, as one of the *_METHOD constants. It starts at 6
	 * (EASYPAY_METHOD) until OnPayTask sets it from the first sorted channel, and OnPayMethod sets
	 * it again on each row tap.
	 */
	private int recharge_method1 = 6;
	/**
	 * The phone-card type, starting at MOBILE_METHOD. Only the mobile, unicom and telecom rows
	 * change it, and doOnCardNextClick reads it.
	 */
	private int recharge_method2 = 2;
	/**
	 * One numbering is shared by both groups: 0, 1, 5, 6 and 7 are online methods, and 2, 3 and 4
	 * are phone-card types. doOnMethodNextClick accepts only the online values, and
	 * doOnCardNextClick accepts only 2 to 4.
	 */
	private static final int ALIPAY_METHOD = 0;
	private static final int UNIONPAY_METHOD = 1;
	private static final int MOBILE_METHOD = 2;
	private static final int UNICOM_METHOD = 3;
	private static final int TELECOM_METHOD = 4;
	private static final int ALIPAY_WEB_METHOD = 5;
	private static final int EASYPAY_METHOD = 6;
    private static final int WECHATPAY_METHOD =7;
	/**
	 * Rebuilt on each card response with a placeholder entry of id "0" at index 0, followed by the
	 * server's cards. getSpinnerInfoList turns it into popup rows.
	 */
	private List<CommUserCard> commUserCards = new ArrayList<CommUserCard>();

	/**
	 * Sent with every charge request. It stays 0 unless the user picks a card in the popup, and
	 * choosing the placeholder resets it to 0.
	 */
	private int useCommUserCardId = 0;

	/**
	 * Pay channels from the balance response, sorted ascending by sort. OnPayTask, OnPayMethod and
	 * updateSelectState read channels.get(0) without a size check, so they expect at least one
	 * channel to be loaded.
	 */
	List<PayWays> channels = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initHeader and initWidget, because both look up views inside this
		// layout.
		setContentView(R.layout.blue_recharge_layout);
		initHeader();
		initWidget();
	}

	private void initHeader() {
		setHeaderTitle("充值");
		showLeftButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Binds the views and installs the watchers and click listeners. It then starts the balance
	 * and card requests last, so their callbacks find every field already bound.
	 */
	private void initWidget() {
		recharge_balance = (TextView) findViewById(R.id.recharge_balance);
		recharge_edit_money = (AutoCompleteTextView) findViewById(R.id.auto_recharge_edit_money);

		recharge_edit_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field text rather than the CharSequence argument. When the field is
				// emptied, the hint is restored.
				String finance = recharge_edit_money.getText().toString();
				if (CheckUtil.isEmpty(finance)) {
					recharge_edit_money.setHint("最小充值10元，仅限整数");
				}else if (finance.length() == 6){


				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edit_change = (EditText) findViewById(R.id.edit_change);
		edit_change.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@SuppressWarnings("deprecation")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// edit_change is passed to easePay.createOrder in requestEasyPayRecharge. After
				// that order has an oid, any change to this field's text calls startPay with the
				// stored mid and oid.
				if (easePay != null && oid != null) {
					easePay.startPay(mid, oid);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Selected labels use 26 and 20, and unselected ones use 24 and 18, each scaled by screen
		// width. For example, a scale of 1.5 gives 39 and 30 for the selected row and 36 and 27
		// for the rest.
		isCheckText = 26 * JC258.screenWidthScale;
		isCheckText1 = 20 * JC258.screenWidthScale;
		isTextSize = 24 * JC258.screenWidthScale;
		isTextSize1 = 18 * JC258.screenWidthScale;

		act_recharge_zfb_text = (TextView) findViewById(R.id.act_recharge_zfb_text);
		act_recharge_zfb_text1 = (TextView) findViewById(R.id.act_recharge_zfb_text1);
		act_recharge_yl_text = (TextView) findViewById(R.id.act_recharge_yl_text);
		act_recharge_yl_text1 = (TextView) findViewById(R.id.act_recharge_yl_text1);

		layout_wechat = (LinearLayout) findViewById(R.id.layout_wechat_pay);
		btn_wechat = (Button) findViewById(R.id.btn_wechatpay);
		tv_wechat_text = (TextView) findViewById(R.id.act_recharge_wechat_text);
		tv_wechat_text1 = (TextView) findViewById(R.id.act_recharge_wechat_text1);

		act_recharge_easy_text = (TextView) findViewById(R.id.act_recharge_easy_text);
		act_recharge_easy_text1 = (TextView) findViewById(R.id.act_recharge_easy_text1);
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

		layout_send = (LinearLayout) findViewById(R.id.layout_send);
		txt_send = (TextView) findViewById(R.id.txt_send);
		layout_daojuka = (LinearLayout) findViewById(R.id.layout_daojuka);

		// Listeners go on the row layouts rather than the btn_* buttons inside them, so onClick
		// switches on the layout ids. layout_wechat is registered further down in the same way.
		layout_alipay.setOnClickListener(this);
		layout_unionpay.setOnClickListener(this);
		layout_easynpay.setOnClickListener(this);
		layout_mobile.setOnClickListener(this);
		layout_unicom.setOnClickListener(this);
		layout_telecom.setOnClickListener(this);
		layout_send.setOnClickListener(this);

		recharge_refresh = findViewById(R.id.recharge_refresh);
		recharge_method_next = findViewById(R.id.recharge_method_next);
		recharge_card_next = findViewById(R.id.recharge_card_next);
		layout_wechat.setOnClickListener(this);
		recharge_refresh.setOnClickListener(this);
		recharge_method_next.setOnClickListener(this);
		recharge_card_next.setOnClickListener(this);
		// Both requests run only once per screen creation. Afterwards only the refresh button
		// reloads the balance, and it does so without rebuilding the channel rows.
		requestUserBalance();
		requestCommUserCards();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_refresh:
			// Spins the refresh icon once, from 0 to 359 degrees around its own centre over 1000
			// ms, while the balance reloads.
			AnimationSet animationSet = new AnimationSet(true);
			RotateAnimation animation = new RotateAnimation(0, 359,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			animation.setDuration(1000);
			animationSet.addAnimation(animation);
			recharge_refresh.startAnimation(animationSet);
			doOnRefreshClick();
			break;
		// 支付方式
		case R.id.layout_alipay:
			// layout_alipay is the third row and shows channels.get(2), so it passes 3. The same
			// number picks the method, restyles the labels and swaps the button backgrounds,
			// keeping all three steps on the same row.
			OnPayMethod(3);
			updateRecharge(3);
			updateSelectState(3);
			break;
		case R.id.layout_unionpay:
			// layout_unionpay is the second row and shows channels.get(1).
			OnPayMethod(2);
			updateRecharge(2);
			updateSelectState(2);
			break;
		case R.id.layout_easypay:
			// layout_easypay is the first row and shows channels.get(0), the lowest sort value.
			OnPayMethod(1);
			updateRecharge(1);
			updateSelectState(1);
			break;
        case R.id.layout_wechat_pay:
			// layout_wechat_pay is the fourth row and shows channels.get(3).
			OnPayMethod(4);
			updateRecharge(4);
			updateSelectState(4);
			break;
        case R.id.recharge_method_next:
			// Sends nothing until this button is pressed; the row taps above only record the
			// choice.
			doOnMethodNextClick();
			break;

		// 充值卡类型
		case R.id.layout_mobile:
			// Card-type taps only record the type and restyle its row. The card screen opens on
			// recharge_card_next.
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
		case R.id.recharge_card_next:
			doOnCardNextClick();
			break;
		case R.id.layout_send:
			// Opens a dropdown anchored to the tapped view, listing commUserCards in order, so the
			// placeholder is always first.
			final PopWindows popWindows = new PopWindows(this);
			popWindows.showPopWindows(v, getSpinnerInfoList(),
					R.drawable.act_login_input_bg, 0, new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {
							SpinnerInfo info = (SpinnerInfo) msg.obj;
							// A parsed key of 0 resets the label to the grey prompt; the
							// placeholder card that requestCommUserCards puts first carries id
							// "0". Any other value shows the chosen card's name in dark text.
							// Integer.parseInt throws NumberFormatException if a key is not a
							// whole number.
							useCommUserCardId = Integer.parseInt(info.key);

							if (useCommUserCardId == 0) {
								txt_send.setText("请选择充值道具卡");
								txt_send.setTextColor(getResources().getColor(
										R.color.grary));
							} else {
								txt_send.setText(info.name);
								txt_send.setTextColor(getResources().getColor(
										R.color.black_dark));
							}

							// Returns false so the message is not marked as handled by this
							// callback.
							return false;
						}

					});

			break;
		default:
			break;
		}
	}

	/**
	 * Highlights the labels of row lab (1 = easy row, 2 = yl row, 3 = zfb row, 4 = wechat row)
	 * with bold text, the larger size and the blue colour. Each case also resets the other three
	 * rows to normal, smaller and dark, so exactly one row looks selected after any call with 1 to
	 * 4.
	 */
	private void updateRecharge(int lab) {
		switch (lab) {

		case 1:
			act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text.getPaint().setTextSize(isCheckText);
			act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
			act_recharge_easy_text
					.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
			act_recharge_easy_text1
					.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
			act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_zfb_text.getPaint().setTextSize(isTextSize);
			act_recharge_zfb_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_zfb_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_zfb_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_yl_text.getPaint().setTextSize(isTextSize);
			act_recharge_yl_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_yl_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_yl_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			tv_wechat_text.getPaint().setTextSize(isTextSize);
			tv_wechat_text1.getPaint().setTextSize(isTextSize1);
			tv_wechat_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			tv_wechat_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			tv_wechat_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			tv_wechat_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));

			break;
		case 2:
			act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_zfb_text.getPaint().setTextSize(isTextSize);
			act_recharge_zfb_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_zfb_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_zfb_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_yl_text.getPaint().setTextSize(isCheckText);
			act_recharge_yl_text1.getPaint().setTextSize(isCheckText1);
			act_recharge_yl_text.setTextColor(getResources().getColor(
					R.color.blue_head_bar_bg));
			act_recharge_yl_text1.setTextColor(getResources().getColor(
					R.color.blue_head_bar_bg));
			tv_wechat_text.getPaint().setTextSize(isTextSize);
			tv_wechat_text1.getPaint().setTextSize(isTextSize1);
			tv_wechat_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			tv_wechat_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			tv_wechat_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			tv_wechat_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_easy_text.getPaint().setTextSize(isTextSize);
			act_recharge_easy_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_easy_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_easy_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			break;
		case 3:
			act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_zfb_text.getPaint().setTextSize(isCheckText);
			act_recharge_zfb_text1.getPaint().setTextSize(isCheckText1);
			act_recharge_zfb_text.setTextColor(getResources().getColor(
					R.color.blue_head_bar_bg));
			act_recharge_zfb_text1.setTextColor(getResources().getColor(
					R.color.blue_head_bar_bg));
			act_recharge_yl_text.getPaint().setTextSize(isTextSize);
			act_recharge_yl_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_yl_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_yl_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));

			tv_wechat_text.getPaint().setTextSize(isTextSize);
			tv_wechat_text1.getPaint().setTextSize(isTextSize1);
			tv_wechat_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			tv_wechat_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			tv_wechat_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			tv_wechat_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_easy_text.getPaint().setTextSize(isTextSize);
			act_recharge_easy_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_easy_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_easy_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));

			break;
        case 4:
            act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            act_recharge_zfb_text.getPaint().setTextSize(isTextSize);
            act_recharge_zfb_text1.getPaint().setTextSize(isTextSize1);
            act_recharge_zfb_text.setTextColor(getResources().getColor(
                    R.color.six_dark_color));
            act_recharge_zfb_text1.setTextColor(getResources().getColor(
                    R.color.six_dark_color));
            tv_wechat_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_wechat_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_wechat_text.getPaint().setTextSize(isCheckText);
            tv_wechat_text1.getPaint().setTextSize(isCheckText1);
            tv_wechat_text.setTextColor(getResources().getColor(
                    R.color.blue_head_bar_bg));
            tv_wechat_text1.setTextColor(getResources().getColor(
                    R.color.blue_head_bar_bg));
            act_recharge_yl_text.getPaint().setTextSize(isTextSize);
            act_recharge_yl_text1.getPaint().setTextSize(isTextSize1);
            act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            act_recharge_yl_text.setTextColor(getResources().getColor(
                    R.color.six_dark_color));
            act_recharge_yl_text1.setTextColor(getResources().getColor(
                    R.color.six_dark_color));
            act_recharge_easy_text.getPaint().setTextSize(isTextSize);
            act_recharge_easy_text1.getPaint().setTextSize(isTextSize1);
            act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            act_recharge_easy_text.setTextColor(getResources().getColor(
                    R.color.six_dark_color));
            act_recharge_easy_text1.setTextColor(getResources().getColor(
                    R.color.six_dark_color));
            break;
		default:
			break;
		}

	}

	/**
	 * Sets the button background of row payIndex to the blue variant matching that row's channel
	 * name, and sets the other rows to the normal variant. A channel name other than alipay,
	 * unionpay, weixin or easemobile leaves that row's background unchanged.
	 */
	private void updateSelectState(int payIndex) {
		switch (payIndex) {

		case 1:
			// Row 1 is read without a size check because a loaded channel list always has index 0
			// here. Rows 2 to 4 are guarded by channels.size().
			if("alipay".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_blue_ali_pay);
			}else if("unionpay".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_blue_yinlian_pay);
			}else if("weixin".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_blue_wechat_pay);
			}else if("easemobile".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_blue_e_pay);
			}
			
			// Skips rows beyond the number of channels, so a list of two only restyles rows 1 and
			// 2.
			if(channels.size() > 1){
				if("alipay".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				}else if("unionpay".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				}else if("weixin".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				}else if("easemobile".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_e_pay_normal);
				}
			}
			
			if(channels.size() > 2){
				if("alipay".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				}else if("unionpay".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				}else if("weixin".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				}else if("easemobile".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_e_pay_normal);
				}
			}
			
			if(channels.size() > 3){
				if("alipay".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				}else if("unionpay".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				}else if("weixin".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				}else if("easemobile".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_e_pay_normal);
				}
			}

			break;
		case 2:
			if("alipay".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
			}else if("unionpay".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
			}else if("weixin".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
			}else if("easemobile".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_e_pay_normal);
			}
			
			if(channels.size() > 1){
				if("alipay".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_blue_ali_pay);
				}else if("unionpay".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_blue_yinlian_pay);
				}else if("weixin".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_blue_wechat_pay);
				}else if("easemobile".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_blue_e_pay);
				}
			}
			
			if(channels.size() > 2){
				if("alipay".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				}else if("unionpay".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				}else if("weixin".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				}else if("easemobile".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_e_pay_normal);
				}
			}
			
			if(channels.size() > 3){
				if("alipay".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				}else if("unionpay".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				}else if("weixin".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				}else if("easemobile".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_e_pay_normal);
				}
			}
			
			break;
		case 3:
			if("alipay".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
			}else if("unionpay".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
			}else if("weixin".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
			}else if("easemobile".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_e_pay_normal);
			}
			
			if(channels.size() > 1){
				if("alipay".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				}else if("unionpay".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				}else if("weixin".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				}else if("easemobile".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_e_pay_normal);
				}
			}
			
			if(channels.size() > 2){
				if("alipay".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_blue_ali_pay);
				}else if("unionpay".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_blue_yinlian_pay);
				}else if("weixin".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_blue_wechat_pay);
				}else if("easemobile".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_blue_e_pay);
				}
			}
			
			if(channels.size() > 3){
				if("alipay".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				}else if("unionpay".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				}else if("weixin".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				}else if("easemobile".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_e_pay_normal);
				}
			}
			
			break;
		case 4:
			if("alipay".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
			}else if("unionpay".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
			}else if("weixin".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
			}else if("easemobile".equals(channels.get(0).name)){
				btn_easypay.setBackgroundResource(R.drawable.tab_e_pay_normal);
			}
			
			if(channels.size() > 1){
				if("alipay".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				}else if("unionpay".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				}else if("weixin".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				}else if("easemobile".equals(channels.get(1).name)){
					btn_unionpay.setBackgroundResource(R.drawable.tab_e_pay_normal);
				}
			}
			
			if(channels.size() > 2){
				if("alipay".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				}else if("unionpay".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				}else if("weixin".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				}else if("easemobile".equals(channels.get(2).name)){
					btn_alipay.setBackgroundResource(R.drawable.tab_e_pay_normal);
				}
			}
			
			if(channels.size() > 3){
				if("alipay".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_blue_ali_pay);
				}else if("unionpay".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_blue_yinlian_pay);
				}else if("weixin".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_blue_wechat_pay);
				}else if("easemobile".equals(channels.get(3).name)){
					btn_wechat.setBackgroundResource(R.drawable.tab_blue_e_pay);
				}
			}
			
			break;
		default:
			break;
		}

	}

	/**
	 * 充值方式选择
	 * 
	 * @param num
	 */
	private void OnPayMethod(int num) {
		
		// Ends with recharge_method1 set from channels.get(num - 1). Each step from 0 to num-1
		// overwrites the value, and a name that matches none of the four leaves the previous
		// step's value. For example, with sorted names [weixin, alipay, unionpay] and num 3, it
		// sets 7, then 0, then 1, so the third row maps to UNIONPAY_METHOD. num must not exceed
		// channels.size(), or channels.get throws IndexOutOfBoundsException.
		if("alipay".equals(channels.get(0).name)){
			recharge_method1 = ALIPAY_METHOD;
		}else if("unionpay".equals(channels.get(0).name)){
			recharge_method1 = UNIONPAY_METHOD;
		}else if("weixin".equals(channels.get(0).name)){
			recharge_method1 = WECHATPAY_METHOD;
		}else if("easemobile".equals(channels.get(0).name)){
			recharge_method1 = EASYPAY_METHOD;
		}
		
		// Each later index overrides the earlier result, so only the channel on the tapped row
		// decides the method.
		if(num >= 2){
			if("alipay".equals(channels.get(1).name)){
				recharge_method1 = ALIPAY_METHOD;
			}else if("unionpay".equals(channels.get(1).name)){
				recharge_method1 = UNIONPAY_METHOD;
			}else if("weixin".equals(channels.get(1).name)){
				recharge_method1 = WECHATPAY_METHOD;
			}else if("easemobile".equals(channels.get(1).name)){
				recharge_method1 = EASYPAY_METHOD;
			}
		}
		
		if(num >= 3){
			if("alipay".equals(channels.get(2).name)){
				recharge_method1 = ALIPAY_METHOD;
			}else if("unionpay".equals(channels.get(2).name)){
				recharge_method1 = UNIONPAY_METHOD;
			}else if("weixin".equals(channels.get(2).name)){
				recharge_method1 = WECHATPAY_METHOD;
			}else if("easemobile".equals(channels.get(2).name)){
				recharge_method1 = EASYPAY_METHOD;
			}
		}
		
		if(num >= 4){
			if("alipay".equals(channels.get(3).name)){
				recharge_method1 = ALIPAY_METHOD;
			}else if("unionpay".equals(channels.get(3).name)){
				recharge_method1 = UNIONPAY_METHOD;
			}else if("weixin".equals(channels.get(3).name)){
				recharge_method1 = WECHATPAY_METHOD;
			}else if("easemobile".equals(channels.get(3).name)){
				recharge_method1 = EASYPAY_METHOD;
			}
		}
		
	}

	/**
	 * Builds one popup row per card, taking each card's id and describe in list order, so the
	 * popup index matches the position in commUserCards.
	 */
	private List<SpinnerInfo> getSpinnerInfoList() {
		List<SpinnerInfo> spinnerInfoList = new ArrayList<SpinnerInfo>();
		for (CommUserCard card : commUserCards) {
			SpinnerInfo spinnerInfo = new SpinnerInfo(card.id, card.describe);
			spinnerInfoList.add(spinnerInfo);
		}

		return spinnerInfoList;
	}

	/**
	 * Mirrors updateRecharge for the card-type rows, keyed by the method constant rather than a
	 * row number. It swaps the three button backgrounds and restyles the labels so only the chosen
	 * type appears selected; any other state changes nothing.
	 */
	private void updateRechargeMethodSelectState(int state) {
		switch (state) {
		case MOBILE_METHOD:
			btn_mobile.setBackgroundResource(R.drawable.tab_blue_y);
			btn_unicom.setBackgroundResource(R.drawable.tab_l_normal);
			btn_telecom.setBackgroundResource(R.drawable.tab_d_normal);
			act_recharge_yd_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_yd_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_yd_text.getPaint().setTextSize(isCheckText);
			act_recharge_yd_text1.getPaint().setTextSize(isCheckText1);
			act_recharge_yd_text.setTextColor(getResources().getColor(
					R.color.blue_head_bar_bg));
			act_recharge_yd_text1.setTextColor(getResources().getColor(
					R.color.blue_head_bar_bg));
			act_recharge_lt_text.getPaint().setTextSize(isTextSize);
			act_recharge_lt_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_lt_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_lt_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_lt_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_lt_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));

			act_recharge_dx_text.getPaint().setTextSize(isTextSize);
			act_recharge_dx_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_dx_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_dx_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_dx_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_dx_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			break;
		case UNICOM_METHOD:
			btn_mobile.setBackgroundResource(R.drawable.tab_y_normal);
			btn_unicom.setBackgroundResource(R.drawable.tab_blue_l);
			btn_telecom.setBackgroundResource(R.drawable.tab_d_normal);
			act_recharge_yd_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_yd_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_yd_text.getPaint().setTextSize(isTextSize);
			act_recharge_yd_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_yd_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_yd_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_lt_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_lt_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_lt_text.getPaint().setTextSize(isCheckText);
			act_recharge_lt_text1.getPaint().setTextSize(isCheckText1);
			act_recharge_lt_text
					.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
			act_recharge_lt_text1
					.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
			act_recharge_dx_text.getPaint().setTextSize(isTextSize);
			act_recharge_dx_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_dx_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_dx_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_dx_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_dx_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));

			break;
		case TELECOM_METHOD:

			btn_mobile.setBackgroundResource(R.drawable.tab_y_normal);
			btn_unicom.setBackgroundResource(R.drawable.tab_l_normal);
			btn_telecom.setBackgroundResource(R.drawable.tab_blue_d);

			act_recharge_yd_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_yd_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_yd_text.getPaint().setTextSize(isTextSize);
			act_recharge_yd_text1.getPaint().setTextSize(isTextSize1);

			act_recharge_yd_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_yd_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));

			act_recharge_lt_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_lt_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_lt_text.getPaint().setTextSize(isTextSize);
			act_recharge_lt_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_lt_text.setTextColor(getResources().getColor(
					R.color.six_dark_color));
			act_recharge_lt_text1.setTextColor(getResources().getColor(
					R.color.six_dark_color));

			act_recharge_dx_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_dx_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_dx_text.getPaint().setTextSize(isCheckText);
			act_recharge_dx_text1.getPaint().setTextSize(isCheckText1);
			act_recharge_dx_text
					.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
			act_recharge_dx_text1
					.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));

			break;
		default:
			break;
		}

	}

	/**
	 * Reloads only the balance; the channel rows and the selected method stay as they are.
	 */
	private void doOnRefreshClick() {
		requestUserBalanceNoDialog();
	}

	private int getRechargeMethod1() {
		return recharge_method1;
	}

	private int getRechargeMethod2() {
		return recharge_method2;
	}

	/**
	 * Checks the chosen method and that the amount field is non-empty, then dispatches to one
	 * charge request per method. The amount text must parse as a float, because each request
	 * method calls Float.parseFloat on it.
	 */
	private void doOnMethodNextClick() {
		int method = getRechargeMethod1();
		// Rejects any value outside the online group, such as a card-type constant, with a "choose
		// a method" toast.
		if (method == ALIPAY_METHOD
				|| method == ALIPAY_WEB_METHOD || method == UNIONPAY_METHOD
				|| method == EASYPAY_METHOD|| method == WECHATPAY_METHOD) {
			String finance = recharge_edit_money.getText().toString();
			// An empty field triggers an "enter amount" toast. Text such as "abc" passes this
			// check and reaches Float.parseFloat, which throws NumberFormatException.
			if (finance != null && !finance.equals("")) {

				if (method == ALIPAY_METHOD) {
					Lg.d("=======", "======安全支付===========" + method);
					requestAlipaySecurityRecharge(finance);
				} else if (method == UNIONPAY_METHOD) {
					Lg.d("=======", "======银联支付===========" + method);
					requestUnionpayParams(finance);
				} else if (method == ALIPAY_WEB_METHOD) {
					Lg.d("=======", "======web支付===========" + method);
					requestAlipayWapRecharge(finance);
				} else if (method == EASYPAY_METHOD) {
					Lg.d("=======", "======易支付支付===========" + method);
					requestEasyPayRecharge(finance);
				} else if (method == WECHATPAY_METHOD) {
					Lg.d("=======", "======微信支付===========" + method);
					requestWeChatPayRecharge(finance);
				}
			} else {
				UiHelper.toast(this, "请输入充值金额！");
			}
		} else {
			UiHelper.toast(this, "请选择充值方式！");
		}
	}

	/**
	 * Translates the stored card type into the string passed as recharge_card_type, and always
	 * passes "recharge_blue" as recharge_color_type.
	 */
	private void doOnCardNextClick() {

		String type = null;
		switch (getRechargeMethod2()) {
		case MOBILE_METHOD:
			type = "mo";
			break;
		case UNICOM_METHOD:
			type = "union";
			break;
		case TELECOM_METHOD:
			type = "telnet";
			break;
		default:
			// Leaves without starting the card screen when the type is not 2, 3 or 4.
			return;
		}

		Intent intent = new Intent(this, CardRechargeActivity2.class);
		intent.putExtra("recharge_card_type", type);
		intent.putExtra("recharge_color_type", "recharge_blue");
		startActivity(intent);
	}

	/**
	 * Same balance request as requestUserBalance, but passes false instead of true as the third
	 * JcRequestProxy argument. Its callback only updates the balance text and never touches
	 * channels.
	 */
	private void requestUserBalanceNoDialog() {
		final GetUserAccountBalance request = new GetUserAccountBalance(this);
		Runnable postRequest = new Runnable() {
			@Override
			public void run() {
				String balance = request.getBalance();
				// A null balance leaves both the label and the cached account unchanged. Otherwise
				// it writes the value into the account object returned by CacheDao.getAccount,
				// which other screens reading that cache then see.
				if (balance != null) {
					recharge_balance.setText(balance + "元");
					Account account = CacheDao.getAccount();
					account.balance = balance;
				}
			}
		};

		JcRequestProxy requestProxy = new JcRequestProxy(this, request,
				postRequest, false, false);
		requestProxy.execute();
	}

	/**
	 * Besides the balance, this response supplies the pay channels. The callback sorts them and
	 * builds the four option rows before showing the balance.
	 */
	private void requestUserBalance() {
		
		final GetUserAccountBalance request = new GetUserAccountBalance(this);
		Runnable postRequest = new Runnable() {
			@Override
			public void run() {
				String balance = request.getBalance();
				// The whole channels field is replaced by this response. Rows are laid out only
				// here, so later taps and the sorted order depend on this callback having run.
				channels = request.getPayWays();
				
				// 按 sort 升序排列支付渠道
				if(channels.size() > 0){
					// Bubble sort, ascending by the integer value of sort. For example, sorts 3,
					// 1, 2 become 1, 3, 2 and then 1, 2, 3 in the first pass, and later passes
					// find nothing to swap. A sort value that is not a whole number makes
					// Integer.parseInt throw NumberFormatException.
					for(int j = channels.size(); j > 0; j--){
						for(int i = 0; i < j-1; i++){
							if(Integer.parseInt(channels.get(i).sort) > Integer.parseInt(channels.get(i+1).sort)){
								String sort = channels.get(i).sort;
								String name = channels.get(i).name;
								
								// Swaps only the sort and name fields between the two positions
								// rather than the objects themselves. Any other PayWays field
								// stays at its original index.
								channels.get(i).sort = channels.get(i+1).sort;
								channels.get(i).name = channels.get(i+1).name;
								
								channels.get(i+1).sort = sort;
								channels.get(i+1).name = name;
							}
						}
					}
					
				}
				
				if(channels.size() > 0){
					
					// Passes the channel count so OnPayTask fills only that many rows; a count
					// above 4 still fills only four.
					OnPayTask(channels.size());
				}
				
				

				if (balance != null) {
					recharge_balance.setText(balance + "元");
					Account account = CacheDao.getAccount();
					account.balance = balance;
				}
			}
		};

		JcRequestProxy requestProxy = new JcRequestProxy(this, request,
				postRequest, true, false);
		requestProxy.execute();
	}

	/**
	 * 充值功能选择
	 * 
	 * @param num
	 */
	private void OnPayTask(int num) {
		// Fills row 1 from channels.get(0), makes it visible and selected, and sets
		// recharge_method1 to that channel's method, so the default method is the lowest-sorted
		// channel. Rows 2 to 4 are made visible with the normal background only if the count
		// reaches them. A channel name outside the four known names leaves its row untouched.
		if("alipay".equals(channels.get(0).name)){
			recharge_method1 = ALIPAY_METHOD;
			layout_easynpay.setVisibility(View.VISIBLE);
			btn_easypay.setBackgroundResource(R.drawable.tab_blue_ali_pay);
			act_recharge_easy_text.setText("支付宝钱包支付");
			act_recharge_easy_text1.setText("(推荐支付宝用户使用)");
			act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text.getPaint().setTextSize(isCheckText);
			act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
		}else if("unionpay".equals(channels.get(0).name)){
			recharge_method1 = UNIONPAY_METHOD;
			layout_easynpay.setVisibility(View.VISIBLE);
			btn_easypay.setBackgroundResource(R.drawable.tab_blue_yinlian_pay);
			act_recharge_easy_text.setText("银联支付");
			act_recharge_easy_text1.setText("(无需开通网银)");
			act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text.getPaint().setTextSize(isCheckText);
			act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
		}else if("weixin".equals(channels.get(0).name)){
			recharge_method1 = WECHATPAY_METHOD;
			layout_easynpay.setVisibility(View.VISIBLE);
			btn_easypay.setBackgroundResource(R.drawable.tab_blue_wechat_pay);
			act_recharge_easy_text.setText("微信支付");
			act_recharge_easy_text1.setText("(安全快捷，及时到账)");
			act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text.getPaint().setTextSize(isCheckText);
			act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
		}else if("easemobile".equals(channels.get(0).name)){
			recharge_method1 = EASYPAY_METHOD;
			layout_easynpay.setVisibility(View.VISIBLE);
			btn_easypay.setBackgroundResource(R.drawable.tab_blue_e_pay);
			act_recharge_easy_text.setText("首信易支付");
			act_recharge_easy_text1.setText("(支持银联卡和信用卡)");
			act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text.getPaint().setTextSize(isCheckText);
			act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
		}
		
		// Each later row gets the label text for its channel's name, but keeps whatever label
		// style it already has until a tap restyles it.
		if(num >= 2){
			if("alipay".equals(channels.get(1).name)){
				layout_unionpay.setVisibility(View.VISIBLE);
				btn_unionpay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				act_recharge_yl_text.setText("支付宝钱包支付");
				act_recharge_yl_text1.setText("(推荐支付宝用户使用)");
			}else if("unionpay".equals(channels.get(1).name)){
				layout_unionpay.setVisibility(View.VISIBLE);
				btn_unionpay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				act_recharge_yl_text.setText("银联支付");
				act_recharge_yl_text1.setText("(无需开通网银)");
			}else if("weixin".equals(channels.get(1).name)){
				layout_unionpay.setVisibility(View.VISIBLE);
				btn_unionpay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				act_recharge_yl_text.setText("微信支付");
				act_recharge_yl_text1.setText("(安全快捷，及时到账)");
			}else if("easemobile".equals(channels.get(1).name)){
				layout_unionpay.setVisibility(View.VISIBLE);
				btn_unionpay.setBackgroundResource(R.drawable.tab_e_pay_normal);
				act_recharge_yl_text.setText("首信易支付");
				act_recharge_yl_text1.setText("(支持银联卡和信用卡)");
			}
		}
		
		if(num >= 3){
			if("alipay".equals(channels.get(2).name)){
				layout_alipay.setVisibility(View.VISIBLE);
				btn_alipay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				act_recharge_zfb_text.setText("支付宝钱包支付");
				act_recharge_zfb_text1.setText("(推荐支付宝用户使用)");
			}else if("unionpay".equals(channels.get(2).name)){
				layout_alipay.setVisibility(View.VISIBLE);
				btn_alipay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				act_recharge_zfb_text.setText("银联支付");
				act_recharge_zfb_text1.setText("(无需开通网银)");
			}else if("weixin".equals(channels.get(2).name)){
				layout_alipay.setVisibility(View.VISIBLE);
				btn_alipay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				act_recharge_zfb_text.setText("微信支付");
				act_recharge_zfb_text1.setText("(安全快捷，及时到账)");
			}else if("easemobile".equals(channels.get(2).name)){
				layout_alipay.setVisibility(View.VISIBLE);
				btn_alipay.setBackgroundResource(R.drawable.tab_e_pay_normal);
				act_recharge_zfb_text.setText("首信易支付");
				act_recharge_zfb_text1.setText("(支持银联卡和信用卡)");
			}
		}
		
		if(num >= 4){
			if("alipay".equals(channels.get(3).name)){
				layout_wechat.setVisibility(View.VISIBLE);
				btn_wechat.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				tv_wechat_text.setText("支付宝钱包支付");
				tv_wechat_text1.setText("(推荐支付宝用户使用)");
			}else if("unionpay".equals(channels.get(3).name)){
				layout_wechat.setVisibility(View.VISIBLE);
				btn_wechat.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				tv_wechat_text.setText("银联支付");
				tv_wechat_text1.setText("(无需开通网银)");
			}else if("weixin".equals(channels.get(3).name)){
				layout_wechat.setVisibility(View.VISIBLE);
				btn_wechat.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				tv_wechat_text.setText("微信支付");
				tv_wechat_text1.setText("(安全快捷，及时到账)");
			}else if("easemobile".equals(channels.get(3).name)){
				layout_wechat.setVisibility(View.VISIBLE);
				btn_wechat.setBackgroundResource(R.drawable.tab_e_pay_normal);
				tv_wechat_text.setText("首信易支付");
				tv_wechat_text1.setText("(支持银联卡和信用卡)");
			}
		}
	}

	/**
	 * Loads the user's cards for the popup. If the server returns an empty list, message 111 is
	 * posted so the handler hides the card selector.
	 */
	private void requestCommUserCards() {

		final GetCommUserCards request = new GetCommUserCards(this);
		Runnable postRequest = new Runnable() {
			@Override
			public void run() {
				List<CommUserCard> cards = request.getCards();

				// A null list sends no message and leaves the selector visible. The placeholder
				// entry is still added below.
				if (cards != null && cards.size() == 0) {

					Message msg = new Message();
					msg.what = 111;
					msg.obj = false;
					handler.sendMessage(msg);

				}

				// Clears before refilling, so a repeated response does not leave duplicate
				// entries.
				commUserCards.clear();

				CommUserCard commUserCard = new CommUserCard();
				commUserCard.describe = "请选择充值道具卡";
				commUserCard.id = "0";
				commUserCards.add(commUserCard);
				if (cards != null) {
					commUserCards.addAll(cards);
				}

			}
		};

		JcRequestProxy requestProxy = new JcRequestProxy(this, request,
				postRequest, true, false);
		requestProxy.execute();
	}

	/**
	 * Sends the amount and selected card id, then opens the returned charge URL in an in-app web
	 * page. A null URL does nothing.
	 */
	private void requestAlipayWapRecharge(String finance) {
		float money = Float.parseFloat(finance);
		final ChargeByAlipayWap request = new ChargeByAlipayWap(this, money,
				useCommUserCardId);
		Runnable postRequest = new Runnable() {
			@Override
			public void run() {
				String url = request.getChargeUrl();
				if (url != null) {
					IntentHelper.toWeb(BlueRechargeActivity.this, url);
				}
			}
		};

		JcRequestProxy requestProxy = new JcRequestProxy(this, request,
				postRequest, true, false);
		requestProxy.execute();
	}

	private void requestEasyPayRecharge(final String finance) {

		// finance is kept as a string for createOrder, while the float copy goes to the server
		// request.
		float money = Float.parseFloat(finance);

		final ChargeByEasyPay request = new ChargeByEasyPay(this, money,
				useCommUserCardId);
		String md5key = "<EASYPAY_MD5_KEY>";
		String deskey = "<EASYPAY_DES_KEY>";
		// The handler given here is the same one that turns codes 1, 2, 4 and 5 into result
		// toasts.
		easePay = new PayEasePay(BlueRechargeActivity.this, handler,
				md5key, deskey);

		Runnable postRequest = new Runnable() {
			@Override
			public void run() {
				mid = request.getMid();
				oid = request.getOid();

				// Creates the order only when the server returned a mid. The edit_change watcher
				// then waits for oid to start the payment.
				if (mid != null) {
					easePay.createOrder(mid, oid, finance, edit_change);
					Log.e("edit_change", edit_change.getText().toString());
				}
			}
		};

		JcRequestProxy requestProxy = new JcRequestProxy(this, request,
				postRequest, true, false);
		requestProxy.execute();

	}

	/**
	 * The server returns the order string as its serial number, which is forwarded through message
	 * 99 to pay().
	 */
	private void requestAlipaySecurityRecharge(String finance) {
		float money = Float.parseFloat(finance);
		final ChargeByAlipaySecurity request = new ChargeByAlipaySecurity(this,
				money, useCommUserCardId);
		Runnable postRequest = new Runnable() {
			@Override
			public void run() {

				String sortKey = request.getSerialNumber();

				if (sortKey != null) {
					Log.d("=========", "====订单信息1=====>"
							+ sortKey);
					// Goes through the handler so pay() starts from the handler's thread instead
					// of from inside the request callback.
					Message msg = new Message();
					msg.what = 99;
					msg.obj = sortKey;
					handler.sendMessage(msg);

				}
			}
		};

		JcRequestProxy requestProxy = new JcRequestProxy(this, request,
				postRequest, true, false);
		requestProxy.execute();

	}

	/**
	 * The WeChat fields come from the server reply and are stored in paertid, payid, noceid and
	 * time. Message 101 then builds and sends the PayReq from them.
	 */
	private void requestWeChatPayRecharge(String finance) {
		float money = Float.parseFloat(finance);
		final ChargeByWechatPay request = new ChargeByWechatPay(this, money,
				useCommUserCardId);
		//点击充值，调用微信作为支付工具
		Runnable postRequest = new Runnable() {
			@Override
			public void run() {

				// These four fields must be set before the message is sent, because handler case
				// 101 reads them rather than taking values from the message.
				paertid = request.getpartnerId();
				payid = request.getprepayId();
				noceid = request.getnonceStr();
				time = request.gettimeStamp();
				Message msg = new Message();
				msg.what = 101;
                handler.sendMessage(msg);
			}
		};

		JcRequestProxy requestProxy = new JcRequestProxy(this, request,
				postRequest, true, false);
		requestProxy.execute();
	}


	/**
	 * Created with the no-argument Handler constructor during activity construction, so messages
	 * run on the looper of the thread that built the activity. It dispatches on msg.what: 1, 2, 4
	 * and 5 show result toasts, 99 starts Alipay, 100 reports the Alipay result, 101 sends the
	 * WeChat request, and 111 hides the card selector.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = "";
			switch (msg.what) {
			// Codes 1, 2, 4 and 5 only show a toast and do not refresh the balance.
			case 1:
				result = "支付失败！";
				Toast.makeText(BlueRechargeActivity.this, result,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				result = "支付完成！";
				Toast.makeText(BlueRechargeActivity.this, result,
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				result = "用户取消支付！";
				Toast.makeText(BlueRechargeActivity.this, result,
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				result = "订单已提交！";
				Toast.makeText(BlueRechargeActivity.this, result,
						Toast.LENGTH_SHORT).show();
				break;
			// msg.obj carries the order string produced by requestAlipaySecurityRecharge.
			case 99:
				String orderInfo = (String) msg.obj;
				pay(orderInfo);
				break;
			// msg.obj carries the raw string returned by PayTask.pay in pay().
			case 100:
				// 支付宝支付结果
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				Log.d("支付返回resultStatus", "" + resultStatus);
				// Status 9000 shows success, 8000 shows that the result is being confirmed, and
				// 6001 shows cancelled. Any other status, including null, shows failure.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(BlueRechargeActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(BlueRechargeActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else if (TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(BlueRechargeActivity.this, "支付取消",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(BlueRechargeActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}

				}
				break;
            // Combines the stored server fields with the app id and signature from AppCfg into one
            // PayReq.
            case 101:
				PayReq req = new PayReq();
				req.appId			= AppCfg.WINXIN_APPID;
				req.partnerId		= paertid;
				req.prepayId		= payid;
				req.nonceStr		= noceid;
				req.timeStamp		= time;
				req.packageValue	= "Sign=WXPay";
				req.sign			= AppCfg.APP_SIGN;
				// Registers the app id right before sending, because msgApi was created with a
				// null id.
				msgApi.registerApp(AppCfg.WINXIN_APPID);
				msgApi.sendReq(req);
				break;
			case 111:

				Log.d("daojuka", "" + commUserCards.size());
				// Hides the card selector only when msg.obj is false; requestCommUserCards sends
				// false only for an empty card list.
				if (!(Boolean) msg.obj) {
					layout_daojuka.setVisibility(View.GONE);
				}

				break;
			default:
				break;
			}
		}
	};
    /**
     * Written by the WeChat request callback and read by handler case 101. They hold no value
     * until a WeChat charge has been requested.
     */
    String paertid,payid,noceid,time;

	/**
	 * PayTask.pay blocks until the payment flow returns, so it runs on a new thread. The result
	 * comes back as message 100 on the handler.
	 */
	public void pay(final String orderInfo) {
		
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(BlueRechargeActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo);
				Message msg = new Message();
				msg.what = 100;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		// Starts a separate thread for each call, so tapping the method-next button twice starts
		// two payment flows.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * The server returns the UnionPay transaction serial number. A non-null value starts the
	 * UnionPay plugin with it.
	 */
	private void requestUnionpayParams(String finance) {

		float money = Float.parseFloat(finance);
		final ChargeByUnionpaySecurity request = new ChargeByUnionpaySecurity(
				this, money, useCommUserCardId);
		//点击充值调用银联作为支付工具
		Runnable postRequest = new Runnable() {
			@Override
			public void run() {

				String serial_number = request.getSerialNumber();
				if (serial_number != null) {
					callUnionpay(serial_number);
				}
			}
		};

		JcRequestProxy requestProxy = new JcRequestProxy(this, request,
				postRequest, true, false);
		requestProxy.execute();
	}

	/**
	 * Passes null for the two middle parameters and takes the mode from AppCfg.UNIONPAY_MODE.
	 */
	private void callUnionpay(String serial_number) {
		int ret = UPPayAssistEx.startPay(this, null, null, serial_number,
				AppCfg.UNIONPAY_MODE);
		// -1: 未安装银联支付插件
		if (ret == -1) {
			UPPayAssistEx.installUPPayPlugin(BlueRechargeActivity.this);
		}
	}

	/**
	 * Reads the pay_result extra, which can be success, fail or cancel, and shows it in a dialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result data, no dialog is shown.
		if (data == null) {
			return;
		}
		String msg = "";

		// Only success, fail and cancel, compared ignoring case, set a message. Any other value
		// leaves msg empty, and the dialog still appears.
		String result = data.getExtras().getString("pay_result");
		if (result.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		} else if (result.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (result.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}

		// A single-button dialog that only closes itself; it does not refresh the balance.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				BlueRechargeActivity.this);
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
}
