/*
 * Tops up the user's account, either by online payment (Alipay app SDK, Alipay WAP page, UnionPay
 * plugin or PayEasePay) or by opening CardRechargeActivity2 for phone cards. onCreate builds the
 * views and starts loading the user's prop cards. onClick records the tapped option in
 * recharge_method1 or recharge_method2 and restyles the buttons through
 * updateRechargeMethodSelectState. The two "next" buttons send a charge request through
 * JcRequestProxy, whose runnable starts the payment step directly or posts a message to handler.
 * Alipay results come back as handler messages and UnionPay results through onActivityResult,
 * while the selected card id travels with every online charge request.
 */
package cn.jc258.android.ui.activity.newversion;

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
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.ChargeByAlipaySecurity;
import cn.jc258.android.net.user.ChargeByAlipayWap;
import cn.jc258.android.net.user.ChargeByEasyPay;
import cn.jc258.android.net.user.ChargeByUnionpaySecurity;
import cn.jc258.android.net.user.GetCommUserCards;
import cn.jc258.android.net.user.GetUserAccountBalance;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.PopWindows;

import com.alipay.sdk.app.PayTask;
import com.welmebex.mp.lib.pay.PayEasePay;
import com.zaldaria.android.mix.R;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值页
 */
public class RechargeActivity2 extends BaseActivity implements View.OnClickListener {

	/** 充值方式按钮  支付宝 银联 */
	private static final int ALIPAY_METHOD = 0;
	private static final int UNIONPAY_METHOD = 1;
	/** 充值方式按钮  移动联通 电信 */
	private static final int MOBILE_METHOD = 2;
	private static final int UNICOM_METHOD = 3;
	private static final int TELECOM_METHOD = 4;
	/**
	 * 充值方式按钮  支付宝Wap
	 */
	private static final int ALIPAY_WEB_METHOD = 5;
	
	/**
	 * 充值方式按钮  易支付
	 */
	private static final int EASYPAY_METHOD = 6;
	
	/** 用户余额 */
	private TextView recharge_balance = null;
	/** 充值金额 */
	private AutoCompleteTextView recharge_edit_money = null;
	/**
	 * Handed to PayEasePay.createOrder in requestEasyPayRecharge; every text change on it calls
	 * easePay.startPay with the stored mid and oid.
	 */
	private EditText edit_change = null;
	/** 充值方式 */
	private RadioGroup recharge_method = null;
	/** 充值面值 */
	private RadioGroup recharge_phone_card = null;

	/** 刷新按钮 */
	private View recharge_refresh = null;
	/** 充值方式下一步 */
	private View recharge_method_next = null;
	/** 充值面值下一步 */
	private View recharge_card_next = null;
	/**
	 * 根据屏幕尺寸确定字体大小
	 */
	private TextView act_recharge_zfb_text = null;
	private TextView act_recharge_zfb_text1 = null;
	private TextView act_recharge_yl_text = null;
	private TextView act_recharge_yl_text1 = null;
	private TextView act_recharge_yd_text = null;
	private TextView act_recharge_yd_text1 = null;
	private TextView act_recharge_lt_text = null;
	private TextView act_recharge_lt_text1 = null;
	private TextView act_recharge_dx_text = null;
	private TextView act_recharge_dx_text1 = null;
	
	/**
	 * Label sizes in pixels derived in initWidget: the isCheckText pair styles the selected
	 * option's two labels and the isTextSize pair the unselected ones.
	 */
	private float isCheckText;
	private float isCheckText1;
	private float isTextSize;
	private float isTextSize1;

	private LinearLayout layout_alipay=null;  //支付宝层
	/**
	 * Whole card section, hidden by handler message 111 when the server returns an empty card
	 * list.
	 */
	private LinearLayout layout_daojuka=null;//道具卡层
	private Button btn_alipay=null;  //支付宝按钮
	private LinearLayout layout_unionpay=null; //银联层
	private Button btn_unionpay=null;   //银联按钮
	
	private LinearLayout layout_mobile=null;  //移动
	private Button btn_mobile=null;
	private LinearLayout layout_unicom=null;    //联通
	private Button btn_unicom=null;
	private LinearLayout layout_telecom=null;   //电信
	private Button btn_telecom=null;
	
	/**
	 * Tapping this row opens the card popup handled in onClick.
	 */
	private LinearLayout layout_send=null; //道具卡选择层
	//易支付
	private PayEasePay easePay;

	private TextView txt_send=null;  //已选道具卡
	private String mid=null;  //易支付商户ID
	private String oid=null;  //易支付订单ID

	/**
	 * Current choice in the online-payment group, read by doOnMethodNextClick; it starts as
	 * ALIPAY_METHOD, matching the larger Alipay label size that initWidget applies.
	 */
	private int recharge_method1 = ALIPAY_METHOD;
	/**
	 * Current carrier choice, read by doOnCardNextClick; it starts as MOBILE_METHOD, whose labels
	 * initWidget also sizes as selected.
	 */
	private int recharge_method2 = MOBILE_METHOD;

	/**
	 * Popup options: after requestCommUserCards' runnable runs, index 0 is a placeholder with id
	 * "0" followed by the fetched cards; until then the list is empty.
	 */
	private List<CommUserCard> commUserCards=new ArrayList<CommUserCard>();
	/**
	 * Card id sent with each online charge request; it is changed only by the popup callback in
	 * onClick, and 0 means the placeholder, so no card.
	 */
	private int useCommUserCardId=0;
	
	/**
	 * setContentView must come before initWidget, since initWidget looks up every widget by id in
	 * R.layout.act_recharge2 and then starts the card request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_recharge2);

		initHeader();
		initWidget();
	}

	/**
	 * Shows the balance cached in CacheDao each time the screen returns; requestUserBalance writes
	 * the fetched value into that same Account, so a refreshed balance is still shown after
	 * leaving and coming back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Account account = CacheDao.getAccount();
		recharge_balance.setText(account.balance + "元");
	}
	/**
	 * 初始化头部
	 */
	private void initHeader() {
		setHeaderTitle("充值");
		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RechargeActivity2.this.finish();
			}
		});
	}

	/**
	 * 初始化组件
	 */
	private void initWidget() {
		// Looks up the widgets, sizes the Alipay and mobile labels as selected and the others as
		// unselected, makes this activity the click listener, and finally requests the user's
		// cards.
		recharge_balance = (TextView) findViewById(R.id.recharge_balance);

		recharge_edit_money = (AutoCompleteTextView) findViewById(R.id.auto_recharge_edit_money);
		recharge_edit_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = recharge_edit_money.getText().toString();
				// Clearing the amount puts back the hint stating the 10 yuan minimum and
				// whole-number rule; non-empty text changes nothing here.
				if(CheckUtil.isEmpty(text)){
					recharge_edit_money.setHint("最小充值10元，仅限整数");
				}else{
					if(text.length()==6){
						
					}else{
						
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
		edit_change = (EditText) findViewById(R.id.edit_change);
		edit_change.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Needs requestEasyPayRecharge to have created easePay and stored mid and oid
				// before this field is edited.
				easePay.startPay(mid,oid);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		// Base sizes are 26/20 for selected labels and 24/18 for unselected ones, times the screen
		// width scale; with a scale of 1.5 that gives 39, 30, 36 and 27 pixels.
		isCheckText = 26*JC258.screenWidthScale;
		isCheckText1 = 20*JC258.screenWidthScale;
		isTextSize = 24*JC258.screenWidthScale;
		isTextSize1 = 18*JC258.screenWidthScale;
		
		act_recharge_zfb_text = (TextView) findViewById(R.id.act_recharge_zfb_text);
		// Setting the size on the Paint rather than through TextView.setTextSize makes it a raw
		// pixel value with no sp scaling.
		act_recharge_zfb_text.getPaint().setTextSize(isCheckText);
		act_recharge_zfb_text1 = (TextView) findViewById(R.id.act_recharge_zfb_text1);
		act_recharge_zfb_text1.getPaint().setTextSize(isCheckText1);
		
		act_recharge_yl_text = (TextView) findViewById(R.id.act_recharge_yl_text);
		act_recharge_yl_text.getPaint().setTextSize(isTextSize);
		act_recharge_yl_text1 = (TextView) findViewById(R.id.act_recharge_yl_text1);
		act_recharge_yl_text1.getPaint().setTextSize(isTextSize1);
		
		act_recharge_yd_text = (TextView) findViewById(R.id.act_recharge_yd_text);
		act_recharge_yd_text.getPaint().setTextSize(isCheckText);
		act_recharge_yd_text1 = (TextView) findViewById(R.id.act_recharge_yd_text1);
		act_recharge_yd_text1.getPaint().setTextSize(isCheckText1);
		
		act_recharge_lt_text = (TextView) findViewById(R.id.act_recharge_lt_text);
		act_recharge_lt_text.getPaint().setTextSize(isTextSize);
		act_recharge_lt_text1 = (TextView) findViewById(R.id.act_recharge_lt_text1);
		act_recharge_lt_text1.getPaint().setTextSize(isTextSize1);
		
		act_recharge_dx_text = (TextView) findViewById(R.id.act_recharge_dx_text);
		act_recharge_dx_text.getPaint().setTextSize(isTextSize);
		act_recharge_dx_text1 = (TextView) findViewById(R.id.act_recharge_dx_text1);
		act_recharge_dx_text1.getPaint().setTextSize(isTextSize1);
		
		layout_alipay = (LinearLayout) findViewById(R.id.layout_alipay);
		btn_alipay = (Button) findViewById(R.id.btn_alipay);
		
		layout_unionpay = (LinearLayout) findViewById(R.id.layout_unionpay);
		btn_unionpay = (Button) findViewById(R.id.btn_unionpay);
		
		layout_mobile = (LinearLayout) findViewById(R.id.layout_mobile);
		btn_mobile = (Button) findViewById(R.id.btn_mobile);
		
		layout_unicom = (LinearLayout) findViewById(R.id.layout_unicom);
		btn_unicom = (Button) findViewById(R.id.btn_unicom);
		
		layout_telecom = (LinearLayout) findViewById(R.id.layout_telecom);
		btn_telecom = (Button) findViewById(R.id.btn_telecom);
		
		layout_send = (LinearLayout) findViewById(R.id.layout_send);
		
		txt_send = (TextView) findViewById(R.id.txt_send);
		
		layout_daojuka = (LinearLayout) findViewById(R.id.layout_daojuka);
				
		// Every option row and the card selector share onClick, which dispatches on view id.
		layout_alipay.setOnClickListener(this);
		layout_unionpay.setOnClickListener(this);
		layout_mobile.setOnClickListener(this);
		layout_unicom.setOnClickListener(this);
		layout_telecom.setOnClickListener(this);
		layout_send.setOnClickListener(this);

		recharge_refresh = findViewById(R.id.recharge_refresh);
		recharge_method_next = findViewById(R.id.recharge_method_next);
		recharge_card_next = findViewById(R.id.recharge_card_next);

		recharge_refresh.setOnClickListener(this);
		recharge_method_next.setOnClickListener(this);
		recharge_card_next.setOnClickListener(this);
		
		// Fetched once at startup; the card popup stays empty until this request's runnable fills
		// commUserCards.
		this.requestCommUserCards();//道具卡
	}

	/**
	 * Payment rows only record the choice and restyle, the two "next" buttons start the actual
	 * charge, and refresh reloads the balance.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_refresh:
			// One spin of the refresh icon around its own centre (pivot 0.5, 0.5 relative to
			// itself) over 1000 ms; it plays once and is not tied to when the balance request
			// finishes.
			AnimationSet animationSet = new AnimationSet(true);
			RotateAnimation rotateAnimation = new RotateAnimation(0f, 359f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(1000);
			animationSet.addAnimation(rotateAnimation);
			recharge_refresh.startAnimation(animationSet);
			doOnRefreshClick();
			break;
		case R.id.layout_send:  //选择道具卡
			// The options are built from commUserCards when the row is tapped, so they show
			// whatever that list holds at that moment.
			PopWindows popWindows=new PopWindows(getApplicationContext());
			popWindows.showPopWindows(v,getSpinnerInfoList(),R.drawable.act_login_input_bg,0, new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					SpinnerInfo info = (SpinnerInfo)msg.obj ;
					// The selected key is parsed as an int, so a non-numeric key throws
					// NumberFormatException; 0 restores the grey prompt and sends no card.
					useCommUserCardId = Integer.parseInt(info.key);
					if(useCommUserCardId==0){
						txt_send.setText("请选择充值道具卡");
						txt_send.setTextColor(getResources().getColor(R.color.grary));
					}else{
						txt_send.setText(info.name);
						txt_send.setTextColor(getResources().getColor(R.color.black_dark));
					}
					return false;
				}
			});
			break;
		case R.id.layout_alipay:    //支付宝
			// Only the Alipay and UnionPay rows assign recharge_method1, so taps can only set it
			// to one of those two values.
			recharge_method1 = ALIPAY_METHOD;
			updateRechargeMethodSelectState(recharge_method1);
			break;
		case R.id.layout_unionpay:   //银联
			recharge_method1 = UNIONPAY_METHOD;
			updateRechargeMethodSelectState(recharge_method1);
			break;	
		case R.id.recharge_method_next:
			doOnMethodNextClick();
			break;
		//移动联通电信
		case R.id.layout_mobile:
			// Carrier taps go into recharge_method2, kept apart from the online choice, so each
			// group remembers its own selection.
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
		default:
			break;
		}
	}

	/**
	 * 将道具卡列表转换为下拉选项
	 */
	private List<SpinnerInfo> getSpinnerInfoList() {
		// One option per card in list order, built from each card's id and description; an empty
		// list gives an empty popup.
		List<SpinnerInfo> spinnerInfoList=new ArrayList<SpinnerInfo>();
		for (CommUserCard item: commUserCards) {
			SpinnerInfo spinnerInfo=new SpinnerInfo(item.id,item.describe);
			spinnerInfoList.add(spinnerInfo);
		}
		return spinnerInfoList;
	}
	
	
	/**
	 * Restyles one group according to nIndex: 0, 1, 5 and 6 touch only the Alipay and UnionPay
	 * buttons and labels, while 2 to 4 touch only the three carrier ones, so picking a carrier
	 * leaves the online choice's look unchanged. The chosen option gets the "click" background,
	 * bold type and the larger sizes, and the rest get the "normal" background, normal type and
	 * smaller sizes. For ALIPAY_WEB_METHOD and EASYPAY_METHOD both Alipay and UnionPay are drawn
	 * unselected.
	 */
	private void updateRechargeMethodSelectState(int nIndex) {
		switch (nIndex) {
		case ALIPAY_METHOD://支付宝
			
			btn_alipay.setBackgroundResource(R.drawable.act_recharge_zhifubao_circle_click);
			btn_unionpay.setBackgroundResource(R.drawable.act_recharge_yinlian_circle_normal);
			
			act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_zfb_text.getPaint().setTextSize(isCheckText);
			act_recharge_zfb_text1.getPaint().setTextSize(isCheckText1);
			
			act_recharge_yl_text.getPaint().setTextSize(isTextSize);
			act_recharge_yl_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			
			break;
		case UNIONPAY_METHOD://银联
			
			btn_alipay.setBackgroundResource(R.drawable.act_recharge_zhifubao_circle_normal);
			btn_unionpay.setBackgroundResource(R.drawable.act_recharge_yinlian_circle_click);
			
			act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			act_recharge_yl_text.getPaint().setTextSize(isCheckText);
			act_recharge_yl_text1.getPaint().setTextSize(isCheckText1);
			act_recharge_zfb_text.getPaint().setTextSize(isTextSize);
			act_recharge_zfb_text1.getPaint().setTextSize(isTextSize1);
			
			break;	
		case MOBILE_METHOD://移动
			
			btn_mobile.setBackgroundResource(R.drawable.act_recharge_yidong_circle_click);
			btn_unicom.setBackgroundResource(R.drawable.act_recharge_liantong_circle_normal);
			btn_telecom.setBackgroundResource(R.drawable.act_recharge_dianxin_circle_normal);
			
			act_recharge_yd_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_yd_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			act_recharge_yd_text.getPaint().setTextSize(isCheckText);
			act_recharge_yd_text1.getPaint().setTextSize(isCheckText1);
			act_recharge_lt_text.getPaint().setTextSize(isTextSize);
			act_recharge_lt_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_dx_text.getPaint().setTextSize(isTextSize);
			act_recharge_dx_text1.getPaint().setTextSize(isTextSize1);
			
			act_recharge_lt_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_lt_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_dx_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_dx_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			
			break;
		case UNICOM_METHOD://联通
			btn_mobile.setBackgroundResource(R.drawable.act_recharge_yidong_circle_normal);
			btn_unicom.setBackgroundResource(R.drawable.act_recharge_liantong_circle_click);
			btn_telecom.setBackgroundResource(R.drawable.act_recharge_dianxin_circle_normal);
			
			act_recharge_yd_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_yd_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_lt_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_lt_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			act_recharge_lt_text.getPaint().setTextSize(isCheckText);
			act_recharge_lt_text1.getPaint().setTextSize(isCheckText1);
			act_recharge_yd_text.getPaint().setTextSize(isTextSize);
			act_recharge_yd_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_dx_text.getPaint().setTextSize(isTextSize);
			act_recharge_dx_text1.getPaint().setTextSize(isTextSize1);
			
			act_recharge_dx_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_dx_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			
			break;
		case TELECOM_METHOD://电信
			btn_mobile.setBackgroundResource(R.drawable.act_recharge_yidong_circle_normal);
			btn_unicom.setBackgroundResource(R.drawable.act_recharge_liantong_circle_normal);
			btn_telecom.setBackgroundResource(R.drawable.act_recharge_dianxin_circle_click);
			
			act_recharge_yd_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_yd_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_lt_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_lt_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			
			act_recharge_dx_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_dx_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			act_recharge_dx_text.getPaint().setTextSize(isCheckText);
			act_recharge_dx_text1.getPaint().setTextSize(isCheckText1);
			act_recharge_yd_text.getPaint().setTextSize(isTextSize);
			act_recharge_yd_text1.getPaint().setTextSize(isTextSize1);
			act_recharge_lt_text.getPaint().setTextSize(isTextSize);
			act_recharge_lt_text1.getPaint().setTextSize(isTextSize1);
			
			
			break;	
		case ALIPAY_WEB_METHOD:
			//支付宝wap
			btn_alipay.setBackgroundResource(R.drawable.act_recharge_zhifubao_circle_normal);
			btn_unionpay.setBackgroundResource(R.drawable.act_recharge_yinlian_circle_normal);
			
			act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_zfb_text.getPaint().setTextSize(isTextSize);
			act_recharge_zfb_text1.getPaint().setTextSize(isTextSize1);
			
			act_recharge_yl_text.getPaint().setTextSize(isTextSize);
			act_recharge_yl_text1.getPaint().setTextSize(isTextSize1);
			
			act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			
			break;
		case EASYPAY_METHOD:
			//易支付
			btn_alipay.setBackgroundResource(R.drawable.act_recharge_zhifubao_circle_normal);
			btn_unionpay.setBackgroundResource(R.drawable.act_recharge_yinlian_circle_normal);
			
			act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_zfb_text.getPaint().setTextSize(isTextSize);
			act_recharge_zfb_text1.getPaint().setTextSize(isTextSize1);
			
			act_recharge_yl_text.getPaint().setTextSize(isTextSize);
			act_recharge_yl_text1.getPaint().setTextSize(isTextSize1);
			
			act_recharge_yl_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			act_recharge_yl_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			
			break;
		default:
			break;
		}
	}
	/**
	 * Only refetches the balance; the cached Account is updated inside requestUserBalance's
	 * runnable.
	 */
	private void doOnRefreshClick() {
		requestUserBalance();
	}
	private int getRechargeMethod1(){
		return recharge_method1;
	}
	private int getRechargeMethod2(){
		return recharge_method2;
	}
	/**
	 * An empty amount is the only text rejected here. Any other text reaches Float.parseFloat
	 * inside the chosen request method, so "50" becomes 50.0 and non-numeric text throws
	 * NumberFormatException. An index outside the four online methods shows the "choose a method"
	 * toast instead.
	 */
	private void doOnMethodNextClick() {
		int nMethodIndex = getRechargeMethod1();
		if (nMethodIndex == RechargeActivity2.ALIPAY_METHOD
				|| nMethodIndex == RechargeActivity2.UNIONPAY_METHOD
				|| nMethodIndex == RechargeActivity2.ALIPAY_WEB_METHOD || nMethodIndex == EASYPAY_METHOD) {

			String moneyText = recharge_edit_money.getText().toString();
			if (moneyText == null || moneyText.equals("")) {
				UiHelper.toast(this, "请输入充值金额！");
				return;
			}
			if (nMethodIndex == RechargeActivity2.ALIPAY_METHOD) {
				Lg.d("=======", "======安全支付===========" + nMethodIndex);
				requestAlipaySecurityRecharge(moneyText);
			} else if (nMethodIndex == RechargeActivity2.UNIONPAY_METHOD) {
				Lg.d("=======", "======银联支付===========" + nMethodIndex);
				requestUnionpayParams(moneyText);
			} else if(nMethodIndex== RechargeActivity2.ALIPAY_WEB_METHOD){
				Lg.d("=======", "======web支付===========" + nMethodIndex);
				requestAlipayWapRecharge(moneyText);
			}else if(nMethodIndex== RechargeActivity2.EASYPAY_METHOD){  
				Lg.d("=======", "======易支付支付===========" + nMethodIndex);
				requestEasyPayRecharge(moneyText);
			}
		} else {
			UiHelper.toast(this, "请选择充值方式！");
		}
	}

	/**
	 * Maps the carrier choice to the type string passed to CardRechargeActivity2: mobile "mo",
	 * unicom "union", telecom "telnet". Any other index returns without opening a screen, and the
	 * colour extra always carries the literal "recharge_card_type".
	 */
	private void doOnCardNextClick() {
		int index=getRechargeMethod2();
		String cardType="";
		switch(index){
		case MOBILE_METHOD:
			cardType="mo";
			break;
		case UNICOM_METHOD:
			cardType="union";
			break;
		case TELECOM_METHOD:
			cardType="telnet";
			break;
			default:
				return;
		}
		
		Intent intent = new Intent(this, CardRechargeActivity2.class);

		intent.putExtra("recharge_card_type", cardType);
		intent.putExtra("recharge_color_type", "recharge_card_type");
	
		startActivity(intent);
	}

	/**
	 * 请求用户账户余额
	 */
	private void requestUserBalance() {
		// The runnable given to JcRequestProxy reads getBalance() from the same request object;
		// null leaves the label and cache unchanged, while "120.5" shows as "120.5元" and is stored
		// in the cached Account.
		final GetUserAccountBalance request = new GetUserAccountBalance(this);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String balance = request.getBalance();
				if (balance != null) {

					recharge_balance.setText(balance + "元");
					Account account = CacheDao.getAccount();
					account.balance = balance;
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, runnable,
				true, false);
		proxy.execute();
	}
	
	/**
	 * 请求道具卡
	 */
	private void requestCommUserCards() {
		// Each run rebuilds commUserCards from scratch: clear, add the placeholder with id "0",
		// then append any fetched cards, so the placeholder is always first and the popup always
		// offers a way back to no card.
		final GetCommUserCards request = new GetCommUserCards(this);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				List<CommUserCard> lCommUserCard=request.getCards();
				// Only an empty, non-null card list is reported to the handler as message 111 with
				// false, which hides the card section; a null list keeps it with just the placeholder.
				if(lCommUserCard!=null && lCommUserCard.size()==0){
					Message msg=new Message();
					msg.what=111;
					msg.obj=false;
					handler.sendMessage(msg);
				}
				commUserCards.clear();
				CommUserCard inItCard=new CommUserCard();
				inItCard.describe="请选择充值道具卡";
				inItCard.id="0";
				commUserCards.add(inItCard);
				if(lCommUserCard!=null){
					commUserCards.addAll(lCommUserCard);
				}
			    
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, runnable,
				true, false);
		proxy.execute();
	}

	/**
	 * 请求支付宝充值Wap
	 */
	private void requestAlipayWapRecharge(String moneyText) {
		// The amount and selected card id go to ChargeByAlipayWap, and a non-null charge URL is
		// passed to IntentHelper.toWeb; a null URL ends the flow with no message.
		float money = Float.parseFloat(moneyText);

		final ChargeByAlipayWap request = new ChargeByAlipayWap(this, money,useCommUserCardId);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String url = request.getChargeUrl();
				if (url != null) {
					IntentHelper.toWeb(RechargeActivity2.this, url);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, runnable,
				true, false);
		proxy.execute();
	}
	/**
	 * 请求易支付充值
	 */
	private void requestEasyPayRecharge(final String moneyText){
		// A new PayEasePay sharing this activity's handler is created on each charge. The runnable
		// stores mid and oid in fields so the edit_change watcher can later pass them to startPay,
		// and creates the order only when mid is non-null.
		float money = Float.parseFloat(moneyText);
		final ChargeByEasyPay request = new ChargeByEasyPay(this, money,
				useCommUserCardId);
		
		String md5key="YOUR_MD5_KEY";
		String deskey="YOUR_DES_KEY";
		
		easePay=new PayEasePay(this, handler,md5key, deskey);
		
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				mid=request.getMid();
				oid=request.getOid();
				if(mid!=null){
					//创建易支付订单
					easePay.createOrder(mid, oid,moneyText,edit_change);
				}
			}
			
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, runnable,
				true, false);
		proxy.execute();
	}
	

	/**
	 * 请求支付宝充值安全支付
	 */
	private void requestAlipaySecurityRecharge(String moneyText) {
		// First step of the Alipay app flow: the order string from getSerialNumber is posted as
		// message 99 so handler calls pay(); a null result ends the flow silently.
		float money = Float.parseFloat(moneyText);
		final ChargeByAlipaySecurity request = new ChargeByAlipaySecurity(this,
				money, useCommUserCardId);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				final String url = request.getSerialNumber();
				if (url != null) {
					Log.d("=========", "====订单信息1=====>"+url);
					Message msg=new Message();
					msg.what=99;
					msg.obj=url;
					handler.sendMessage(msg);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, runnable,
				true, false);
		proxy.execute();
	}

	/**
	 * PayTask.pay blocks until the Alipay SDK returns, so it runs on a new thread, and the raw
	 * result string is sent back as message 100 for the handler to parse.
	 */
	public void pay(final String payInfo) {
		// 在子线程中调用支付宝支付
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(RechargeActivity2.this);
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = 100;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Built with the no-argument constructor while the activity is constructed, so messages run on
	 * the UI thread's looper, where toasts and view changes are allowed; the same handler is also
	 * passed to PayEasePay.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String info="";
			switch(msg.what){
			// Codes 1, 2, 4 and 5 only show a fixed toast: failure, completed, cancelled by user,
			// order submitted.
			case 1:
				info="支付失败！";
				Toast.makeText(RechargeActivity2.this, info, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				info="支付完成！";
				Toast.makeText(RechargeActivity2.this, info, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				info="用户取消支付！";
				Toast.makeText(RechargeActivity2.this, info, Toast.LENGTH_SHORT).show();
				break;
			case 5:
				info="订单已提交！";
				Toast.makeText(RechargeActivity2.this, info, Toast.LENGTH_SHORT).show();
				break;
			// 99 carries the order string from requestAlipaySecurityRecharge and starts the SDK
			// call; 100 carries the SDK's raw result.
			case 99:
				String orderInfo = (String) msg.obj;
				pay(orderInfo);
				break;
			case 100:
				// Only resultStatus picks the toast: "8000" means result being confirmed, "6001"
				// cancelled, and any value other than the three listed, null included, shows
				// failure.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				Log.d("支付返回resultStatus", resultStatus+"");
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(RechargeActivity2.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(RechargeActivity2.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else if (TextUtils.equals(resultStatus, "6001")) {
					Toast.makeText(RechargeActivity2.this, "支付取消",
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他值视为支付失败
					Toast.makeText(RechargeActivity2.this, "支付失败",
							Toast.LENGTH_SHORT).show();

				}
				break;
			case 111:
				// Posted only by requestCommUserCards, always with false, which hides the card
				// section; a true value would leave it visible.
				Log.d("daojuka",commUserCards.size()+"");
				if(!(Boolean)msg.obj){
					layout_daojuka.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
	
	/**
	 * 请求银联充值安全支付
	 */
	private void requestUnionpayParams(String moneyText) {
		// Charge request for UnionPay: a non-null serial number goes straight to callUnionpay, and
		// a null one ends the flow silently.
		float money = Float.parseFloat(moneyText);

		final ChargeByUnionpaySecurity request = new ChargeByUnionpaySecurity(
				this, money, useCommUserCardId);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				final String url = request.getSerialNumber();
				if (url != null) {
					
					callUnionpay(url);
				}
			}

		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, runnable,
				true, false);
		proxy.execute();
	}

	/**
	 * 调起银联支付
	 */
	private void callUnionpay(String url) {
		// Starts the UnionPay plugin with the server mode from AppCfg; a return of -1 calls
		// installUPPayPlugin instead of paying, and the payment outcome later arrives in
		// onActivityResult.
		String serverMode=AppCfg.UNIONPAY_MODE;
	    int ret = UPPayAssistEx.startPay(this, null, null, url, serverMode);
	    if(ret==-1){
	    	/**
	    	 * 未安装银联支付APK
	    	 */
	    	UPPayAssistEx.installUPPayPlugin(this);
	    }
	}

	/**
	 * Null data returns without a dialog. The "pay_result" extra is compared case-insensitively,
	 * and a value other than the three known ones leaves the dialog message empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { //处理银联支付返回
		if (data == null) {
		    return;
		}
		String str ="";
		String msg = "";
		/**
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {           
		    msg = "支付成功！";
		} else if (str.equalsIgnoreCase("fail")) {
		    msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
		    msg = "用户取消了支付";
		}

		// The result appears in a dialog whose single button only dismisses it; the balance label
		// is not updated here.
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
	};
}
