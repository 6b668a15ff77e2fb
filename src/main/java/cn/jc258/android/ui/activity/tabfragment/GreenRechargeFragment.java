/*
 * Runs the account recharge screen: it shows the balance, lists the payment channels the server
 * returns, lets the user pick a channel, an amount and an optional recharge card, then starts the
 * matching payment SDK. The layout is inflated once, then initWidget fetches the balance with the
 * channels and the card list. Channels are sorted by sort and mapped by position onto four fixed
 * rows. Row clicks set recharge_method1 and restyle the rows, and the method "next" button sends a
 * charge request whose callback starts Alipay, UnionPay, WeChat or PayEasePay, often through
 * handler message codes. Phone-card rows only pick a card type and open another activity.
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 充值页面
 * 
 */
public class GreenRechargeFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Shows the balance followed by "元"; both balance request callbacks write it, and only when
	 * the balance is non-null.
	 */
	private TextView recharge_balance = null;
	/**
	 * Amount input; its raw text becomes money in doOnMethodNextClick and is parsed to a float by
	 * each request method.
	 */
	private AutoCompleteTextView recharge_edit_money = null;
	/**
	 * Passed to easePay.createOrder; any text change on it triggers easePay.startPay through
	 * editChangeWatcher.
	 */
	private EditText edit_change = null;
	/**
	 * Kept in a field so initWidget can remove the previous watcher before adding a new one,
	 * because the cached rootView keeps the same edit_change view when the fragment's view is
	 * recreated.
	 */
	private TextWatcher editChangeWatcher = null;
	private RadioGroup recharge_method = null;
	private RadioGroup recharge_phone_card = null;

	/**
	 * Spins for one second and requests the balance again when clicked.
	 */
	private View recharge_refresh = null;
	/**
	 * Next button for the payment-channel rows; it runs doOnMethodNextClick.
	 */
	private View recharge_method_next = null;
	/**
	 * Next button for the phone-card rows; it runs doOnCardNextClick.
	 */
	private View recharge_card_next = null;
	
	// ====================支付方式=======================start
	private TextView act_recharge_zfb_text = null, act_recharge_zfb_text1 = null;
	/**
	 * Each row has a title view and a subtitle view (suffix 1). The payment-row names do not fix
	 * the channel: OnPayTask writes the easy pair for channel 0, the yl pair for channel 1, the
	 * zfb pair for channel 2 and the wechat pair for channel 3.
	 */
	private TextView act_recharge_yl_text = null, act_recharge_yl_text1 = null;
	private TextView act_recharge_easy_text = null, act_recharge_easy_text1 = null;
	/**
	 * The yd, lt and dx pairs belong to the three phone-card rows and are restyled only by
	 * updateRechargeMethodSelectState.
	 */
	private TextView act_recharge_yd_text = null, act_recharge_yd_text1 = null;
	private TextView act_recharge_lt_text = null, act_recharge_lt_text1 = null;
	private TextView act_recharge_dx_text = null, act_recharge_dx_text1 = null;
	/**
	 * Sizes for selected text (isCheckText, isCheckText1) and unselected text (isTextSize,
	 * isTextSize1), computed once in initWidget from JC258.screenWidthScale; the 1 suffix is for
	 * subtitles.
	 */
	private float isTextSize, isCheckText, isTextSize1, isCheckText1;
	// 支付宝安全支付
	private LinearLayout layout_alipay = null;
	/**
	 * Holds the recharge-card picker; handler message 111 hides it when the server returns an
	 * empty card list.
	 */
	private LinearLayout layout_daojuka = null;
	/**
	 * Icon of the third channel slot, not necessarily Alipay; OnPayTask and updateSelectState set
	 * its drawable from channels.get(2).
	 */
	private Button btn_alipay = null;
	// 银联
	private LinearLayout layout_unionpay = null;
	/**
	 * Icon of the second channel slot, set from channels.get(1).
	 */
	private Button btn_unionpay = null;
	// 易随行\易支付
	private LinearLayout layout_easynpay = null;
	/**
	 * Icon of the first channel slot, set from channels.get(0); OnPayTask shows it highlighted by
	 * default.
	 */
	private Button btn_easypay = null;
	// 微信
	private LinearLayout layout_wechat;
	/**
	 * Icon of the fourth channel slot, set from channels.get(3).
	 */
	private Button btn_wechat;
	private TextView tv_wechat_text, tv_wechat_text1;
	// 移动
	private LinearLayout layout_mobile = null;
	/**
	 * Phone-card icons; updateRechargeMethodSelectState switches them between the click drawable
	 * and the normal drawable.
	 */
	private Button btn_mobile = null;
	// 联通
	private LinearLayout layout_unicom = null;
	private Button btn_unicom = null;
	// 电信
	private LinearLayout layout_telecom = null;
	private Button btn_telecom = null;
	// 道具卡
	private LinearLayout layout_send = null;
	/**
	 * Shows the chosen recharge card's description in black_dark, or the prompt text in grey when
	 * the id 0 entry is chosen.
	 */
	private TextView txt_send = null;
	
	// ===================================================end
	IWXAPI msgApi = null;
	
	// ================支付方式的常量
	private static final int ALIPAY_METHOD = 0;
	/**
	 * Method codes: recharge_method1 holds 0, 1, 5, 6 or 7 and recharge_method2 holds 2, 3 or 4.
	 * OnPayMethod and OnPayTask assign the raw numbers 0, 1, 6 and 7, so these constants must keep
	 * those values.
	 */
	private static final int UNIONPAY_METHOD = 1;
	private static final int MOBILE_METHOD = 2;
	private static final int UNICOM_METHOD = 3;
	private static final int TELECOM_METHOD = 4;
	private static final int ALIPAY_WEB_METHOD = 5;
	private static final int EASYPAY_METHOD = 6;
	private static final int WECHATPAY_METHOD = 7;
	

	/**
	 * Values from ChargeByEasyPay's getMid and getOid, passed unchanged to easePay.createOrder and
	 * easePay.startPay. A non-null oid is what lets the edit_change watcher start the payment.
	 */
	private String mid = null;
	private String oid = null;
	
	// 0 为支付宝支付, 1 为银联, 5 为支付宝支付(web), 6 为易支付（易随行）, 7 为微信支付
	private int recharge_method1 = EASYPAY_METHOD;
	// 2 为移动 ,3 为联通, 4为电信
	private int recharge_method2 = MOBILE_METHOD;
	// 玩家可以使用的充值道具卡列表
	private List<CommUserCard> commUserCards = new ArrayList<CommUserCard>();
	/**
	 * Id 0 is the prompt entry and means no card. The value is parsed from the chosen SpinnerInfo
	 * key and sent with every charge request.
	 */
	private int useCommUserCardId = 0;// 玩家当前选择的道具卡ID（号码）
	// 获取支付相关信息
	String money = "0";
	
	/**
	 * Created anew by each easy-pay request and bound to this fragment's handler; while it is null
	 * the edit_change watcher does nothing.
	 */
	private PayEasePay easePay;
	
	/**
	 * Null until the first requestUserBalanceNoDialog callback, then sorted in place by sort, with
	 * index i driving the row in slot i+1. The row click paths read it without a null check, so
	 * they depend on that callback having run.
	 */
	List<PayWays> channels = null;//获取支付方式
	
	/**
	 * Inflates and rescales the layout only on the first call and reuses rootView afterwards, so
	 * the same widget objects survive when the view is recreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 第一次加载
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.green_recharge_layout, null);
			// Rescales the inflated hierarchy by the scale field before any widget lookup.
			RelayoutTool.relayoutViewHierarchy(rootView, scale);
			try {
				// Opens the asset and only logs the stream object; if the asset is missing, the
				// IOException is printed and the view is still returned.
				InputStream inputStream = getActivity().getAssets().open("CardPayeasePublic.der");
				Log.e("text", ""+inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 避免多次加载布局，rootView可能出现场景已被移除的情况，需要重新添加进来
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A reused rootView may still be attached to its previous container. Detaching it first
		// avoids the IllegalStateException Android throws when a view that already has a parent is
		// added again.
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Set here, before onActivityCreated, because initWidget and every request use context.
		context = getActivity();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initWidget();
		
		// The PayReq is created here, before any WeChat charge can send message 101, which fills
		// req and sends it.
		req=new PayReq();
		msgApi = WXAPIFactory.createWXAPI(context, null);
		// Registers AppCfg.WINXIN_APPID with the WeChat API before any sendReq call.
		msgApi.registerApp(AppCfg.WINXIN_APPID);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		requestUserBalance();
	}

	// 控件初始化
	private void initWidget() {
		// Looks up every widget, sets the initial text sizes, routes clicks to onClick and finally
		// starts the balance-with-channels request and the card request. It runs again on a reused
		// rootView, so listeners are set again on the same views.
		recharge_balance = (TextView) rootView.findViewById(R.id.recharge_balance);
		recharge_edit_money = (AutoCompleteTextView) rootView.findViewById(R.id.auto_recharge_edit_money);
		recharge_edit_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Only shows the minimum-amount hint when the field becomes empty; the amount is
				// not validated here.
				String money = recharge_edit_money.getText().toString();
				if (CheckUtil.isEmpty(money)) {
					recharge_edit_money.setHint("最小充值10元，仅限整数");
				} else if (money.length() == 6) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		// The watcher is removed and added again below so a reused view never carries two
		// watchers, which would call startPay twice per change.
		edit_change=(EditText) rootView.findViewById(R.id.edit_change);
		if (editChangeWatcher != null) {
			edit_change.removeTextChangedListener(editChangeWatcher);
		}
		editChangeWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Starts the PayEasePay payment on any text change once easePay exists and the
				// easy-pay callback has set oid.
				if (easePay!=null) {
					if (oid!=null) {
						easePay.startPay(mid,oid);//启动易随行支付SDK；
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		};
		edit_change.addTextChangedListener(editChangeWatcher);
		// Example: with screenWidthScale 1.5 the selected sizes are 39 and 30 and the normal sizes
		// 36 and 27. They are applied through getPaint().setTextSize, which takes pixels.
		isCheckText = 26 * JC258.screenWidthScale;
		isCheckText1 = 20 * JC258.screenWidthScale;

		isTextSize = 24 * JC258.screenWidthScale;
		isTextSize1 = 18 * JC258.screenWidthScale;
		//支付宝
		act_recharge_zfb_text = (TextView) rootView.findViewById(R.id.act_recharge_zfb_text);
		// At start the zfb, yl and yd pairs get the selected sizes and the others the normal
		// sizes; OnPayTask and the update methods overwrite them later.
		act_recharge_zfb_text.getPaint().setTextSize(isCheckText);
		act_recharge_zfb_text1 = (TextView) rootView.findViewById(R.id.act_recharge_zfb_text1);
		act_recharge_zfb_text1.getPaint().setTextSize(isCheckText1);
		//银联
		act_recharge_yl_text = (TextView) rootView.findViewById(R.id.act_recharge_yl_text);
		act_recharge_yl_text.getPaint().setTextSize(isCheckText);
		act_recharge_yl_text1 = (TextView) rootView.findViewById(R.id.act_recharge_yl_text1);
		act_recharge_yl_text1.getPaint().setTextSize(isCheckText1);
		//易支付
		act_recharge_easy_text = (TextView) rootView.findViewById(R.id.act_recharge_easy_text);
		act_recharge_easy_text.getPaint().setTextSize(isTextSize);
		act_recharge_easy_text1 = (TextView) rootView.findViewById(R.id.act_recharge_easy_text1);
		act_recharge_easy_text1.getPaint().setTextSize(isTextSize1);
		//微信
		layout_wechat = (LinearLayout) rootView.findViewById(R.id.layout_wechat_pay);	
		btn_wechat = (Button) rootView.findViewById(R.id.btn_wechatpay);
		// The wechat pair keeps its layout text size until updateRecharge first sets it.
		tv_wechat_text = (TextView) rootView.findViewById(R.id.act_recharge_wechat_text);
		tv_wechat_text1 = (TextView) rootView.findViewById(R.id.act_recharge_wechat_text1);
		//移动
		act_recharge_yd_text = (TextView) rootView.findViewById(R.id.act_recharge_yd_text);
		act_recharge_yd_text.getPaint().setTextSize(isCheckText);
		act_recharge_yd_text1 = (TextView) rootView.findViewById(R.id.act_recharge_yd_text1);
		act_recharge_yd_text1.getPaint().setTextSize(isCheckText1);
		//联通
		act_recharge_lt_text = (TextView) rootView.findViewById(R.id.act_recharge_lt_text);
		act_recharge_lt_text.getPaint().setTextSize(isTextSize);
		act_recharge_lt_text1 = (TextView) rootView.findViewById(R.id.act_recharge_lt_text1);
		act_recharge_lt_text1.getPaint().setTextSize(isTextSize1);
		//电信
		act_recharge_dx_text = (TextView) rootView.findViewById(R.id.act_recharge_dx_text);
		act_recharge_dx_text.getPaint().setTextSize(isTextSize);
		act_recharge_dx_text1 = (TextView) rootView.findViewById(R.id.act_recharge_dx_text1);
		act_recharge_dx_text1.getPaint().setTextSize(isTextSize1);

		layout_alipay = (LinearLayout) rootView.findViewById(R.id.layout_alipay);	
		btn_alipay = (Button) rootView.findViewById(R.id.btn_alipay);
		layout_unionpay = (LinearLayout) rootView.findViewById(R.id.layout_unionpay);	
		btn_unionpay = (Button) rootView.findViewById(R.id.btn_unionpay);
		layout_easynpay = (LinearLayout) rootView.findViewById(R.id.layout_easypay);	
		btn_easypay = (Button) rootView.findViewById(R.id.btn_easypay);
		
		layout_mobile = (LinearLayout) rootView.findViewById(R.id.layout_mobile);	
		btn_mobile = (Button) rootView.findViewById(R.id.btn_mobile);
		layout_unicom = (LinearLayout) rootView.findViewById(R.id.layout_unicom);	
		btn_unicom = (Button) rootView.findViewById(R.id.btn_unicom);
		layout_telecom = (LinearLayout) rootView.findViewById(R.id.layout_telecom);	
		btn_telecom = (Button) rootView.findViewById(R.id.btn_telecom);
		
		layout_send = (LinearLayout) rootView.findViewById(R.id.layout_send);	
		// Card label written by the picker callback in onClick.
		txt_send = (TextView) rootView.findViewById(R.id.txt_send);
		layout_daojuka = (LinearLayout) rootView.findViewById(R.id.layout_daojuka);
		
		// Every row and button below sends its clicks to this fragment's onClick, which switches
		// on the view id.
		layout_alipay.setOnClickListener(this);		
		layout_unionpay.setOnClickListener(this);		
		layout_easynpay.setOnClickListener(this);
		layout_mobile.setOnClickListener(this);
		layout_unicom.setOnClickListener(this);
		layout_telecom.setOnClickListener(this);
		layout_send.setOnClickListener(this);
		layout_wechat.setOnClickListener(this);
		
		// The refresh button and the two next buttons also go to onClick.
		recharge_refresh = rootView.findViewById(R.id.recharge_refresh);
		recharge_method_next = rootView.findViewById(R.id.recharge_method_next);
		recharge_card_next = rootView.findViewById(R.id.recharge_card_next);

		recharge_refresh.setOnClickListener(this);
		recharge_method_next.setOnClickListener(this);
		recharge_card_next.setOnClickListener(this);
		
		// 初始化余额数据
		requestUserBalanceNoDialog();
		// 请求用户充值道具列表
		requestCommUserCards();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.recharge_refresh: {
				AnimationSet animationSet = new AnimationSet(true);
				// One full turn, 0 to 359 degrees, around the view's own centre over 1000 ms,
				// while the balance request runs.
				RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(1000);
				animationSet.addAnimation(animation);
				recharge_refresh.startAnimation(animationSet);
				doOnRefreshClick();
				break;
			}
			case R.id.layout_send: {
				PopWindows pw = new PopWindows(context);
				// Shows the list built by getSpinnerInfoList; the callback receives the chosen
				// SpinnerInfo in msg.obj.
				pw.showPopWindows(v, getSpinnerInfoList(), R.drawable.act_login_input_bg, 0, new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						SpinnerInfo info = (SpinnerInfo) msg.obj;
						// The key "0" of the prompt entry gives id 0 and resets the label; a
						// non-numeric key would throw NumberFormatException here.
						useCommUserCardId = Integer.parseInt(info.key);
						if (useCommUserCardId == 0) {
							// 用户选择的是"无"道具卡
							txt_send.setText("请选择充值道具卡");
							// A grey label marks that no card will be sent.
							txt_send.setTextColor(GreenRechargeFragment.this.getResources().getColor(R.color.grary ));
						} else {
							txt_send.setText(info.name);
							txt_send.setTextColor(GreenRechargeFragment.this.getResources().getColor(R.color.black_dark));
						}
						return false;
					}
				});
				break;
			}
			//支付宝支付
			case R.id.layout_alipay: {
				// Slot 3 is the layout_alipay row, which shows channels.get(2).
				OnPayMethod(3);
				updateRecharge(3);
				updateSelectState(3);
				break;
			}		
			//银联支付
			case R.id.layout_unionpay: {
				// Slot 2 is the layout_unionpay row, which shows channels.get(1).
				OnPayMethod(2);
				updateRecharge(2);
				updateSelectState(2);
				break;
			}
			//下一步
			case R.id.recharge_method_next: {
				doOnMethodNextClick();
				break;
			}			
			//移动
			case R.id.layout_mobile: {
				// Phone-card rows only record the card type and restyle; nothing is sent until the
				// card next button is pressed.
				recharge_method2 = MOBILE_METHOD;	
				updateRechargeMethodSelectState(recharge_method2);
				break;
			}
			//联通
			case R.id.layout_unicom: {
				recharge_method2 = UNICOM_METHOD;	
				updateRechargeMethodSelectState(recharge_method2);
				break;
			}
			//电信
			case R.id.layout_telecom: {
				recharge_method2 = TELECOM_METHOD;	
				updateRechargeMethodSelectState(recharge_method2);
				break;
			}
			//下一步
			case R.id.recharge_card_next: {
				doOnCardNextClick();
				break;
			}
			//易随行
			case R.id.layout_easypay:{
				// Slot 1 is the layout_easypay row, which shows channels.get(0).
				OnPayMethod(1);
				updateRecharge(1);
				updateSelectState(1);
				break;
				
			}
			//微信支付
			case R.id.layout_wechat_pay: {
				// Slot 4 is the layout_wechat_pay row, which shows channels.get(3).
				OnPayMethod(4);
				updateRecharge(4);	
				updateSelectState(4);				
				break;
			}
		}
	}

	private List<SpinnerInfo> getSpinnerInfoList() {
		// Builds a fresh list on each call, so it reflects the latest card request. The id "0"
		// prompt entry comes first because requestCommUserCards adds it first.
		List<SpinnerInfo> commUserCardSpinner = new ArrayList<SpinnerInfo>();
		for (CommUserCard userCard : commUserCards) {
			// Each card's id becomes the entry key and its describe text the shown name, which the
			// picker callback reads back.
			SpinnerInfo pd = new SpinnerInfo(userCard.id, userCard.describe);
			commUserCardSpinner.add(pd);
		}
		return commUserCardSpinner;
	}
	//控制支付文字的大小
	private void updateRecharge(int lab){
		// Styles the four payment row texts for slot lab. The chosen pair gets bold, the selected
		// sizes and green_head_bar_bg; the other three pairs get normal weight, normal sizes and
		// six_dark_color. A lab outside 1 to 4 changes nothing.
		switch (lab) {
			// Slot 1: the easy pair is selected and the zfb, yl and wechat pairs are reset.
			case 1:{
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
			}
			// Slot 2: the yl pair is selected.
			case 2:{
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
			}
			// Slot 3: the zfb pair is selected.
			case 3:{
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
			}
			// Slot 4: the wechat pair is selected.
			case 4:{
				act_recharge_zfb_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				act_recharge_zfb_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));												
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
			}
		}
	}
	//控制支付是否选中
	private void updateSelectState(int method){
		// Sets each slot's icon from the channel name at its position: the chosen slot gets that
		// name's click drawable and the rest get normal drawables. Slot k reads channels.get(k-1),
		// and slots beyond channels.size() are skipped. channels.get(0) is read without a guard,
		// so channels must be non-null and non-empty. A name other than alipay, unionpay, weixin
		// or easemobile leaves that icon unchanged.
		switch (method) {
			case 1: {				
				// Example: channels [weixin, alipay] with method 1 give btn_easypay
				// tab_green_wechat_pay and btn_unionpay tab_ali_pay_normal, and leave btn_alipay
				// and btn_wechat untouched.
				if ("alipay".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.act_recharge_zhifubao_circle_click);
				}else if ("unionpay".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.act_recharge_yinlian_circle_click);
				}else if ("weixin".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.tab_green_wechat_pay);
				}else if ("easemobile".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.tab_ex_green);
				}
				// The size guards prevent index errors when the server sends fewer than four
				// channels.
				if (channels.size() > 1) {
					if ("alipay".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
					}else if ("unionpay".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
					}else if ("weixin".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
					}else if ("easemobile".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.tab_e_pay_normal);
					}
				}
				if (channels.size() > 2) {
					if ("alipay".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
					}else if ("unionpay".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
					}else if ("weixin".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
					}else if ("easemobile".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.tab_e_pay_normal);
					}
				}
				if (channels.size() > 3) {
					if ("alipay".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.tab_ali_pay_normal);
					}else if ("unionpay".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
					}else if ("weixin".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
					}else if ("easemobile".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.tab_e_pay_normal);
					}
				}
				break;
			}	
			// The case values here are slot numbers 1 to 4, not the method constants; slot 2
			// highlights btn_unionpay.
			case 2: {	
				
				if ("alipay".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				}else if ("unionpay".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				}else if ("weixin".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				}else if ("easemobile".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.tab_e_pay_normal);
				}
				if (channels.size() > 1) {					
					if ("alipay".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.act_recharge_zhifubao_circle_click);
					}else if ("unionpay".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.act_recharge_yinlian_circle_click);
					}else if ("weixin".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.tab_green_wechat_pay);
					}else if ("easemobile".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.tab_ex_green);
					}
				}
				if (channels.size() > 2) {
					if ("alipay".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
					}else if ("unionpay".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
					}else if ("weixin".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
					}else if ("easemobile".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.tab_e_pay_normal);
					}
				}
				if (channels.size() > 3) {
					if ("alipay".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.tab_ali_pay_normal);
					}else if ("unionpay".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
					}else if ("weixin".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
					}else if ("easemobile".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.tab_e_pay_normal);
					}
				}				
				break;
			}	
			// Slot 3 highlights btn_alipay, whatever channel sits at index 2.
			case 3: {	
				
				if ("alipay".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				}else if ("unionpay".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				}else if ("weixin".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				}else if ("easemobile".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.tab_e_pay_normal);
				}
				if (channels.size() > 1) {					
					if ("alipay".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
					}else if ("unionpay".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
					}else if ("weixin".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
					}else if ("easemobile".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.tab_e_pay_normal);
					}
				}
				if (channels.size() > 2) {
					if ("alipay".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.act_recharge_zhifubao_circle_click);
					}else if ("unionpay".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.act_recharge_yinlian_circle_click);
					}else if ("weixin".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.tab_green_wechat_pay);
					}else if ("easemobile".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.tab_ex_green);
					}
				}
				if (channels.size() > 3) {
					if ("alipay".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.tab_ali_pay_normal);
					}else if ("unionpay".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
					}else if ("weixin".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
					}else if ("easemobile".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.tab_e_pay_normal);
					}
				}				
				break;
			}	
			// Slot 4 highlights btn_wechat from channels.get(3).
			case 4: {
				if ("alipay".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				}else if ("unionpay".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				}else if ("weixin".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				}else if ("easemobile".equals(channels.get(0).name)) {
					btn_easypay.setBackgroundResource(R.drawable.tab_e_pay_normal);
				}
				if (channels.size() > 1) {					
					if ("alipay".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
					}else if ("unionpay".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
					}else if ("weixin".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
					}else if ("easemobile".equals(channels.get(1).name)) {
						btn_unionpay.setBackgroundResource(R.drawable.tab_e_pay_normal);
					}
				}
				if (channels.size() > 2) {
					if ("alipay".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
					}else if ("unionpay".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
					}else if ("weixin".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
					}else if ("easemobile".equals(channels.get(2).name)) {
						btn_alipay.setBackgroundResource(R.drawable.tab_e_pay_normal);
					}
				}
				if (channels.size() > 3) {
					if ("alipay".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.act_recharge_zhifubao_circle_click);
					}else if ("unionpay".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.act_recharge_yinlian_circle_click);
					}else if ("weixin".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.tab_green_wechat_pay);
					}else if ("easemobile".equals(channels.get(3).name)) {
						btn_wechat.setBackgroundResource(R.drawable.tab_ex_green);
					}
				}
				break;
			}
		}
	}
	
	private void OnPayMethod(int num){
		// Sets recharge_method1 from the channel in slot num by checking channels 0 to num-1 in
		// order; the last recognized name wins. Example: channels [easemobile, alipay, weixin]
		// with num 3 give 6, then 0, then 7, so the result is 7. If channels.get(num-1) has an
		// unknown name, the value from an earlier index stays. Reading index num-1 needs at least
		// num channels.
		if ("alipay".equals(channels.get(0).name)) {
			recharge_method1 = 0;
		}else if ("unionpay".equals(channels.get(0).name)) {
			recharge_method1 = 1;
		}else if ("weixin".equals(channels.get(0).name)) {
			recharge_method1 = 7;	
		}else if ("easemobile".equals(channels.get(0).name)) {
			recharge_method1 = 6;						
		}
		// Each later block overwrites the earlier value, so the highest index reached counts
		// whenever its name is known.
		if (num >=  2) {
			if ("alipay".equals(channels.get(1).name)) {
				recharge_method1 = 0;
			}else if ("unionpay".equals(channels.get(1).name)) {
				recharge_method1 = 1;
			}else if ("weixin".equals(channels.get(1).name)) {
				recharge_method1 = 7;	
			}else if ("easemobile".equals(channels.get(1).name)) {
				recharge_method1 = 6;						
			}
		}
		if (num >=  3) {
			if ("alipay".equals(channels.get(2).name)) {
				recharge_method1 = 0;
			}else if ("unionpay".equals(channels.get(2).name)) {
				recharge_method1 = 1;
			}else if ("weixin".equals(channels.get(2).name)) {
				recharge_method1 = 7;	
			}else if ("easemobile".equals(channels.get(2).name)) {
				recharge_method1 = 6;						
			}
		}
		if (num >= 4) {
			if ("alipay".equals(channels.get(3).name)) {
				recharge_method1 = 0;
			}else if ("unionpay".equals(channels.get(3).name)) {
				recharge_method1 = 1;
			}else if ("weixin".equals(channels.get(3).name)) {
				recharge_method1 = 7;	
			}else if ("easemobile".equals(channels.get(3).name)) {
				recharge_method1 = 6;						
			}
		}
		
	}
	//控制支付显示的状态
	private void OnPayTask(int num){		
		// Builds the rows from the sorted channels. Slot k is made visible with the icon and texts
		// of channels.get(k-1) when num is at least k. Only slot 1 is shown selected (click icon,
		// bold, selected sizes), and recharge_method1 is set from channel 0, which makes it the
		// default method. Slots above num keep their layout visibility, and a channel with an
		// unknown name leaves its row as it was.
		if ("alipay".equals(channels.get(0).name)) {
			// Example: a first channel named weixin sets recharge_method1 to 7 and gives the first
			// row the WeChat texts and the green WeChat icon.
			recharge_method1 = 0;
			layout_easynpay.setVisibility(View.VISIBLE);
			btn_easypay.setBackgroundResource(R.drawable.act_recharge_zhifubao_circle_click);
			act_recharge_easy_text.setText("支付宝钱包支付");
			act_recharge_easy_text1.setText("(推荐支付宝用户使用)");
			act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text.getPaint().setTextSize(isCheckText);
			act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
		}else if ("unionpay".equals(channels.get(0).name)) {
			recharge_method1 = 1;
			layout_easynpay.setVisibility(View.VISIBLE);
			btn_easypay.setBackgroundResource(R.drawable.act_recharge_yinlian_circle_click);
			act_recharge_easy_text.setText("银联支付");
			act_recharge_easy_text1.setText("(无需开通网银)");
			act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text.getPaint().setTextSize(isCheckText);
			act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
		}else if ("weixin".equals(channels.get(0).name)) {
			recharge_method1 = 7;
			layout_easynpay.setVisibility(View.VISIBLE);
			btn_easypay.setBackgroundResource(R.drawable.tab_green_wechat_pay);
			act_recharge_easy_text.setText("微信支付");
			act_recharge_easy_text1.setText("(安全快捷，及时到账)");
			act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text.getPaint().setTextSize(isCheckText);
			act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);	
		}else if ("easemobile".equals(channels.get(0).name)) {
			recharge_method1 = 6;
			layout_easynpay.setVisibility(View.VISIBLE);
			btn_easypay.setBackgroundResource(R.drawable.tab_ex_green);
			act_recharge_easy_text.setText("首信易支付");
			act_recharge_easy_text1.setText("(支持银联卡和信用卡)");
			act_recharge_easy_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			act_recharge_easy_text.getPaint().setTextSize(isCheckText);
			act_recharge_easy_text1.getPaint().setTextSize(isCheckText1);
		}
		
		// Slots 2 to 4 get the normal icon and texts but are not restyled here; updateRecharge
		// sets their sizes on the next row click.
		if (num >= 2) {
			if ("alipay".equals(channels.get(1).name)) {
				layout_unionpay.setVisibility(View.VISIBLE);
				btn_unionpay.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				act_recharge_yl_text.setText("支付宝钱包支付");
				act_recharge_yl_text1.setText("(推荐支付宝用户使用)");
			}else if ("unionpay".equals(channels.get(1).name)) {
				layout_unionpay.setVisibility(View.VISIBLE);
				btn_unionpay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				act_recharge_yl_text.setText("银联支付");
				act_recharge_yl_text1.setText("(无需开通网银)");
			}else if ("weixin".equals(channels.get(1).name)) {
				layout_unionpay.setVisibility(View.VISIBLE);
				btn_unionpay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				act_recharge_yl_text.setText("微信支付");
				act_recharge_yl_text1.setText("(安全快捷，及时到账)");
			}else if ("easemobile".equals(channels.get(1).name)) {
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
			}else if ("unionpay".equals(channels.get(2).name)) {
				layout_alipay.setVisibility(View.VISIBLE);
				btn_alipay.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				act_recharge_zfb_text.setText("银联支付");
				act_recharge_zfb_text1.setText("(无需开通网银)");			
			}else if ("weixin".equals(channels.get(2).name)) {
				layout_alipay.setVisibility(View.VISIBLE);
				btn_alipay.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				act_recharge_zfb_text.setText("微信支付");
				act_recharge_zfb_text1.setText("(安全快捷，及时到账)");
			}else if ("easemobile".equals(channels.get(2).name)) {
				layout_alipay.setVisibility(View.VISIBLE);
				btn_alipay.setBackgroundResource(R.drawable.tab_e_pay_normal);
				act_recharge_zfb_text.setText("首信易支付");
				act_recharge_zfb_text1.setText("(支持银联卡和信用卡)");
			}
		}
		if (num >= 4) {
			// The fourth slot reuses the wechat views for whichever channel is fourth after
			// sorting.
			if ("alipay".equals(channels.get(3).name)) {
				layout_wechat.setVisibility(View.VISIBLE);
				btn_wechat.setBackgroundResource(R.drawable.tab_ali_pay_normal);
				tv_wechat_text.setText("支付宝钱包支付");
				tv_wechat_text1.setText("(推荐支付宝用户使用)");
			}else if ("unionpay".equals(channels.get(3).name)) {
				layout_wechat.setVisibility(View.VISIBLE);
				btn_wechat.setBackgroundResource(R.drawable.tab_yinlian_pay_normal);
				tv_wechat_text.setText("银联支付");
				tv_wechat_text1.setText("(无需开通网银)");
			}else if ("weixin".equals(channels.get(3).name)) {
				layout_wechat.setVisibility(View.VISIBLE);
				btn_wechat.setBackgroundResource(R.drawable.tab_wechat_pay_normal);
				tv_wechat_text.setText("微信支付");
				tv_wechat_text1.setText("(安全快捷，及时到账)");
			}else if ("easemobile".equals(channels.get(3).name)) {
				layout_wechat.setVisibility(View.VISIBLE);
				btn_wechat.setBackgroundResource(R.drawable.tab_e_pay_normal);
				tv_wechat_text.setText("首信易支付");
				tv_wechat_text1.setText("(支持银联卡和信用卡)");
			}
		}
	}
	
	//控制电话卡的选中状态
	private void updateRechargeMethodSelectState(int state){
		// Restyles the three phone-card rows for MOBILE_METHOD, UNICOM_METHOD or TELECOM_METHOD.
		// The chosen icon gets its click drawable and its text bold, the selected size and green;
		// the other two get normal drawables and styling. Any other state changes nothing.
		switch (state) {
			case MOBILE_METHOD: {
				btn_mobile.setBackgroundResource(R.drawable.act_recharge_yidong_circle_click);
				btn_unicom.setBackgroundResource(R.drawable.tab_l_normal);
				btn_telecom.setBackgroundResource(R.drawable.tab_d_normal);
				act_recharge_yd_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				act_recharge_yd_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				act_recharge_yd_text.getPaint().setTextSize(isCheckText);
				act_recharge_yd_text1.getPaint().setTextSize(isCheckText1);
				act_recharge_yd_text.setTextColor(getResources().getColor(R.color.green_head_bar_bg));
				act_recharge_yd_text1.setTextColor(getResources().getColor(R.color.green_head_bar_bg));
				act_recharge_lt_text.getPaint().setTextSize(isTextSize);
				act_recharge_lt_text1.getPaint().setTextSize(isTextSize1);
				act_recharge_lt_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				act_recharge_lt_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				act_recharge_lt_text.setTextColor(getResources().getColor(R.color.six_dark_color));
				act_recharge_lt_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
				act_recharge_dx_text.getPaint().setTextSize(isTextSize);
				act_recharge_dx_text1.getPaint().setTextSize(isTextSize1);
				act_recharge_dx_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				act_recharge_dx_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				act_recharge_dx_text.setTextColor(getResources().getColor(R.color.six_dark_color));
				act_recharge_dx_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
				break;
			}	
			case UNICOM_METHOD: {
				btn_mobile.setBackgroundResource(R.drawable.tab_y_normal);
				btn_unicom.setBackgroundResource(R.drawable.act_recharge_liantong_circle_click);
				btn_telecom.setBackgroundResource(R.drawable.tab_d_normal);
				act_recharge_yd_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				act_recharge_yd_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				act_recharge_yd_text.getPaint().setTextSize(isTextSize);
				act_recharge_yd_text1.getPaint().setTextSize(isTextSize1);
				act_recharge_yd_text.setTextColor(getResources().getColor(R.color.six_dark_color));
				act_recharge_yd_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
				act_recharge_lt_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				act_recharge_lt_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				act_recharge_lt_text.getPaint().setTextSize(isCheckText);
				act_recharge_lt_text1.getPaint().setTextSize(isCheckText1);
				act_recharge_lt_text.setTextColor(getResources().getColor(R.color.green_head_bar_bg));
				act_recharge_lt_text1.setTextColor(getResources().getColor(R.color.green_head_bar_bg));	
				act_recharge_dx_text.getPaint().setTextSize(isTextSize);
				act_recharge_dx_text1.getPaint().setTextSize(isTextSize1);
				act_recharge_dx_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				act_recharge_dx_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				act_recharge_dx_text.setTextColor(getResources().getColor(R.color.six_dark_color));
				act_recharge_dx_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
				break;
			}	
			case TELECOM_METHOD: {
				btn_mobile.setBackgroundResource(R.drawable.tab_y_normal);
				btn_unicom.setBackgroundResource(R.drawable.tab_l_normal);
				btn_telecom.setBackgroundResource(R.drawable.act_recharge_dianxin_circle_click);
				act_recharge_yd_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				act_recharge_yd_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				act_recharge_yd_text.getPaint().setTextSize(isTextSize);
				act_recharge_yd_text1.getPaint().setTextSize(isTextSize1);
				act_recharge_yd_text.setTextColor(getResources().getColor(R.color.six_dark_color));
				act_recharge_yd_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
				act_recharge_lt_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				act_recharge_lt_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				act_recharge_lt_text.getPaint().setTextSize(isTextSize);
				act_recharge_lt_text1.getPaint().setTextSize(isTextSize1);
				act_recharge_lt_text.setTextColor(getResources().getColor(R.color.six_dark_color));
				act_recharge_lt_text1.setTextColor(getResources().getColor(R.color.six_dark_color));
				act_recharge_dx_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				act_recharge_dx_text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				act_recharge_dx_text.getPaint().setTextSize(isCheckText);
				act_recharge_dx_text1.getPaint().setTextSize(isCheckText1);
				act_recharge_dx_text.setTextColor(getResources().getColor(R.color.green_head_bar_bg));
				act_recharge_dx_text1.setTextColor(getResources().getColor(R.color.green_head_bar_bg));
				break;
			}	
		}
	}
	
	// 点击刷新
	private void doOnRefreshClick() {
		// 刷新数据
		requestUserBalance();
	}

	// 获取充值方式
	private int getRechargeMethod1() {
		return recharge_method1;
	}

	// 获取充值卡类型
	private int getRechargeMethod2() {
		return recharge_method2;
	}

	// 点击 "充值方式"的下一步
	private void doOnMethodNextClick() {
		// Accepts only the five method codes listed below; any other value shows a toast and
		// stops. recharge_method1 starts at EASYPAY_METHOD, so this check passes even before any
		// row is clicked.
		int recharge_method = getRechargeMethod1();
		switch (recharge_method) {
			case ALIPAY_METHOD:
			case UNIONPAY_METHOD:
			case ALIPAY_WEB_METHOD:
			case EASYPAY_METHOD:
			case WECHATPAY_METHOD:
				break;
			default:
				UiHelper.toast(context, "请选择充值方式！");
				return;
		}
		// Only an empty amount is rejected here. The text is parsed later by Float.parseFloat, so
		// "50" becomes 50.0f, and non-numeric text throws NumberFormatException there.
		money = recharge_edit_money.getText().toString();
		if (money == null || money.equals("")) {
			UiHelper.toast(context, "请输入充值金额！");
		} else {
			// 根据选择的充值方式,发送支付请求
			if(recharge_method == ALIPAY_METHOD){
				Lg.d("=======", "======安全支付===========" + recharge_method);
				// Alipay path: request, handler message 99, pay on a worker thread, handler
				// message 100 for the result toast.
				requestAlipaySecurityRecharge(money);
			}else if(recharge_method == UNIONPAY_METHOD){
				Lg.d("=======", "======银联支付===========" + recharge_method);
				// UnionPay starts its plugin directly from the request callback, without a handler
				// message.
				requestUnionpayParams(money);
			}else if(recharge_method == ALIPAY_WEB_METHOD){
				Lg.d("=======", "======web支付===========" + recharge_method);
				requestAlipayWapRecharge(money);
			}else if(recharge_method == EASYPAY_METHOD){
				Lg.d("=======", "======易支付支付===========" + recharge_method);
				// Easy pay creates easePay and the order ids; the payment itself starts from the
				// edit_change watcher.
				requestEasyPayRecharge(money);
			}else if (recharge_method == WECHATPAY_METHOD) {
				// WeChat stores the response fields and sends handler message 101, where the
				// PayReq is filled and sent.
				requestWeChatPayRecharge(money);
			}
		}
	}
	
	private void doOnCardNextClick() {
		// Maps recharge_method2 to the card-type string ("mo", "union" or "telnet") that is put
		// into the extras for CardRechargeActivity2; an unknown value starts nothing. The amount
		// field is not used on this path.
		String cardType = "";
		int recharge_method = getRechargeMethod2();
		switch (recharge_method) {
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
		Intent mIntent = new Intent(context, CardRechargeActivity2.class);
		mIntent.putExtra("recharge_card_type", cardType);
		// This extra carries the literal text "recharge_card_type" as its value.
		mIntent.putExtra("recharge_color_type", "recharge_card_type");
		context.startActivity(mIntent);
	}
	
	// 请求用户余额
	private void requestUserBalance() {
		
		// Fetches only the balance. After the request, JcRequestProxy runs the callback, which
		// updates the label and the cached Account's balance when the balance is non-null. Unlike
		// requestUserBalanceNoDialog it leaves channels alone, and it passes true as the fourth
		// proxy argument.
		final GetUserAccountBalance request = new GetUserAccountBalance(context);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				String balance = request.getBalance();
				// 更新余额
				if (balance != null) {
					recharge_balance.setText(balance+"元");
					// getAccount() is used without a null check, so a cached account must exist
					// when a balance arrives.
					Account account = CacheDao.getAccount();
					account.balance = balance;
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
		proxy.execute();
	}
	
	// 请求用户余额及支付方式
	private void requestUserBalanceNoDialog() {
		// The same balance request, but its callback also reads the pay channels, sorts them and
		// builds the payment rows. Only initWidget calls it, so the rows are built only then.
		final GetUserAccountBalance request = new GetUserAccountBalance(context);
		Runnable callback = new Runnable() {
			@Override
			public void run() {				
				String balance = request.getBalance();
				// The size checks below expect getPayWays to return a list, even an empty one.
				channels = request.getPayWays();

				// 按 sort 升序排列支付方式
				if (channels.size() > 0) {
					// Bubble sort, ascending by Integer.parseInt(sort). Only the sort and name
					// fields move between PayWays objects, so any other fields stay at their old
					// index. Example: sorts 3, 1, 2; pass j=3 gives 1, 3, 2 and then 1, 2, 3, and
					// later passes swap nothing. A non-numeric sort throws NumberFormatException.
					for (int j = channels.size(); j > 0; j--) {
						for (int i = 0; i < j - 1; i++) {
							if (Integer.parseInt(channels.get(i).sort) > Integer.parseInt(channels.get(i + 1).sort)) {
								String temp = channels.get(i).sort;
								String temp2 = channels.get(i).name;
								channels.get(i).sort = channels.get(i + 1).sort;
								channels.get(i).name = channels.get(i + 1).name;
								channels.get(i + 1).sort = temp;
								channels.get(i + 1).name = temp2;
							}
						}

					}
				}		
				// OnPayTask shows one row per channel, up to four, in sorted order.
				if (channels.size()>0) {
					int mun = channels.size();		
					OnPayTask(mun);					
				}
				// 更新余额
				if (balance != null) {
					recharge_balance.setText(balance+"元");
					Account account = CacheDao.getAccount();
					account.balance = balance;
				}
			}
		};
		// Passes false as the fourth proxy argument, where requestUserBalance passes true.
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, false, false);
		proxy.execute();
	}
	
	// 请求用户充值道具卡
	private void requestCommUserCards() {
		// Loads the recharge cards and rebuilds commUserCards with the id "0" prompt entry first,
		// then the returned cards. An empty list also sends message 111 with false, so the handler
		// hides the card section. A null list skips the hide and leaves only the prompt entry.
		final GetCommUserCards request = new GetCommUserCards(context);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				List<CommUserCard> cards = request.getCards();
				if (cards != null && cards.size() == 0) {
					// 没有道具卡,隐藏掉道具卡这块布局
					Message msg = new Message();
					// Only the handler's case 111 reads this code; msg.obj carries the Boolean it
					// tests.
					msg.what = 111;
					msg.obj = false;
					handler.sendMessage(msg);
				}
				// Cleared before refilling, so a repeated request does not duplicate entries.
				commUserCards.clear();
				CommUserCard card = new CommUserCard();
				card.describe = "请选择充值道具卡";
				card.id = "0";
				commUserCards.add(card);
				if (cards != null)
					commUserCards.addAll(cards);
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
		proxy.execute();
	}
	
	// 请求支付宝充值(web)
	private void requestAlipayWapRecharge(String money) {
		// Parses the amount, sends the web charge request with the chosen card id, and opens the
		// returned URL as a web page; a null URL does nothing.
		float moneyF = Float.parseFloat(money);
		final ChargeByAlipayWap request = new ChargeByAlipayWap(
				context, moneyF, useCommUserCardId);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				String url = request.getChargeUrl();
				if (url != null) {
					// 调用HTML页面
					IntentHelper.toWeb(context, url);
				} 
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
		proxy.execute();
	}
	//请求微信充值
	private void requestWeChatPayRecharge(final String money) {
		// Parses the amount and sends the WeChat charge request with the chosen card id.
		float moneyF = Float.parseFloat(money);
		final ChargeByWechatPay request = new ChargeByWechatPay(
				context, moneyF, useCommUserCardId);
		Runnable callback = new Runnable() {
			@Override
			public void run() {								
				// The six values pass to the handler through fields rather than the message, so
				// message 101 reads whatever the latest callback stored.
				appid=request.getAppid();
				paertid=request.getpartnerId();
				payid=request.getprepayId();
				noceid=request.getnonceStr();
				time=request.gettimeStamp();
				sign=request.getSign();
				
				Message msg=new Message();
				msg.what=101;
				handler.sendMessage(msg);
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
		proxy.execute();
	}
	//请求易支付充值
	private void requestEasyPayRecharge(final String money) {
		// Builds a new PayEasePay bound to this fragment's handler, then sends the charge request.
		// When mid is non-null the callback stores mid and oid and calls createOrder with the
		// typed amount and edit_change. The payment starts later, when edit_change changes and its
		// watcher calls startPay.
		float moneyF = Float.parseFloat(money);
		final ChargeByEasyPay request = new ChargeByEasyPay(context, moneyF, useCommUserCardId);
		String md54="YOUR_MD5_KEY";	
		String deskey="YOUR_DES_KEY";
		// PayEasePay receives handler, so any message it sends arrives in the same switch as the
		// other payment codes.
		easePay=new PayEasePay(context, handler, md54, deskey);
		
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				mid = request.getMid();		
				oid = request.getOid();
				if (mid != null) {					
					// money here is the method parameter, the raw typed text, not the parsed
					// float.
					easePay.createOrder(mid, oid, money, edit_change);
					Log.e("edit_change", edit_change.getText().toString());
				}						
			} 
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
		proxy.execute();
	}
			
	// 请求支付宝充值(安全支付)
	private void requestAlipaySecurityRecharge(String money) {
		// Requests an order string, returned as the serial number, for the chosen amount and card.
		// A non-null value is posted as message 99, so the handler calls pay.
		float moneyF = Float.parseFloat(money);
		final ChargeByAlipaySecurity request = new ChargeByAlipaySecurity(context, moneyF, useCommUserCardId);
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
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
		proxy.execute();
	}

	// 通过接口返回参数调用支付宝
	public void pay(String paymentUrl) {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; the result
		// string comes back as message 100 for display.
		final String payInfo = paymentUrl;// 订单信息		
		Runnable payRunnable = new Runnable() {
			public void run() {
				// PayTask takes the hosting activity, which getActivity() supplies when the worker
				// thread starts.
				PayTask alipay = new PayTask(getActivity());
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
	 * Central switch for the payment flows: 99 starts Alipay with an order string, 100 shows the
	 * Alipay result, 101 sends the prepared WeChat request and 111 may hide the card section.
	 * Codes 1, 2, 4 and 5 show fixed toasts. The codes are plain ints, so a new sender must not
	 * reuse these values.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String msgs = "";
			super.handleMessage(msg);
			switch (msg.what) {
				case 99: {
					String paymentUrl = (String) msg.obj;
					pay(paymentUrl);
					break;
				}
				case 100: {
					// PayResult parses the result string: status "9000" shows a success toast,
					// "8000" pending confirmation, "6001" cancelled, and anything else failure.
					PayResult payResult = new PayResult((String) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					Log.d("支付返回resultStatus", "" + resultStatus);
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else if (TextUtils.equals(resultStatus, "6001")) {
							Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
				// Codes 5, 1, 2 and 4 each show one fixed toast and change no state.
				case 5: {
					msgs = "订单已提交！";
					Toast.makeText(context, msgs, Toast.LENGTH_SHORT).show();
					break;
				}
				case 1: {
					msgs = "支付失败！";
					Toast.makeText(context, msgs, Toast.LENGTH_SHORT).show();
					break;
				}
				case 2: {
					msgs = "支付完成！";
					Toast.makeText(context, msgs, Toast.LENGTH_SHORT).show();
					break;
				}
				case 4: {
					msgs = "用户取消支付！";
					Toast.makeText(context, msgs, Toast.LENGTH_SHORT).show();
					break;
				}
				case 101:{
					
					// Copies the fields stored by requestWeChatPayRecharge; packageValue is the
					// fixed literal "Sign=WXPay".
					req.appId=appid;
					req.partnerId=paertid;
					req.prepayId=payid;
					req.packageValue="Sign=WXPay";
					req.nonceStr=noceid;
					req.timeStamp=time;
					req.sign=sign;
					
					// msgApi was registered with the app id in onActivityCreated, before this
					// call.
					msgApi.sendReq(req);		
					break;
				}
				case 111: {
					Log.d("daojuka", "" + commUserCards.size());
					// Hides the card section only for false; this case never makes it visible
					// again.
					if (!((Boolean) msg.obj))
						layout_daojuka.setVisibility(View.GONE);
					break;
				}
			}
		}
	};
	/**
	 * Created in onActivityCreated and reused for every WeChat payment; message 101 refills it
	 * each time.
	 */
	PayReq req;
	/**
	 * Written by the WeChat request callback and read by handler message 101; they keep their last
	 * values between payments.
	 */
	String appid,paertid,payid,noceid,time,sign;
	
	private void requestUnionpayParams(String money) {
		// Requests a transaction number for the chosen amount and card and, if it is non-null,
		// passes it to callUnionpay straight from the callback.
		float moneyF = Float.parseFloat(money);
		final ChargeByUnionpaySecurity request = new ChargeByUnionpaySecurity(context, moneyF, useCommUserCardId);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				String serial_number = request.getSerialNumber();
				if (serial_number != null) {
					callUnionpay(serial_number);					
				} 
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
		proxy.execute();
	}
	
	/**************************************************
	 * 说明：
	 * 
	 * 用接口返回的交易流水号(tn)启动银联支付插件，插件不存在时安装插件
	 *******************************************************/
	private void callUnionpay(String serial_number) {
		String tn = serial_number;
		String serverMode = AppCfg.UNIONPAY_MODE;

		// 返回 -1 表示未找到支付插件
		if (UPPayAssistEx.startPay(getActivity(), null, null, tn, serverMode) == -1) {
			// Only a return of -1 leads to the install call; the payment is not retried
			// afterwards, so the user must press next again.
			UPPayAssistEx.installUPPayPlugin(context);
		}
	}

	/**
	 * Shows a dialog with the "pay_result" extra mapped to success, failure or cancel text; any
	 * other value gives a dialog with an empty message. A null data returns early, and every
	 * request code is handled the same way.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		if (data == null) {
			return;
		}
		String str = data.getExtras().getString("pay_result");
		String msg = "";
		// equalsIgnoreCase, so "SUCCESS" and "success" both match.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}
		// The dialog's only button closes it; nothing else changes.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
