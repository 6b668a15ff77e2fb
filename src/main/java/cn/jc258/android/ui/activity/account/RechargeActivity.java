/*
 * Shows the account balance and lets the user top up, either through an online channel (Alipay
 * SDK, UnionPay plugin, Alipay WAP page or PayEasePay) or by going to a phone-card screen,
 * optionally attaching a prop card picked from a pop-up list. Clicking a method row only stores
 * the choice in recharge_method1 or recharge_method2 and restyles the buttons; the two "next"
 * buttons then validate the amount and dispatch on that stored choice. Each online channel sends
 * one request through JcRequestProxy, and the request's callback passes the returned serial
 * number, URL or order ids to the matching SDK. Alipay SDK results return through handler as
 * messages 99 and 100; UnionPay results come back in onActivityResult. useCommUserCardId is shared
 * by all four charge requests, and commUserCards is rebuilt on every onResume.
 */
package cn.jc258.android.ui.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.AppCfg;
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
import cn.jc258.android.ui.activity.newversion.PayResult;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.PopWindows;

import com.alipay.sdk.app.PayTask;
import com.welmebex.mp.lib.pay.PayEasePay;
import com.zaldaria.android.mix.R;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值界面
 *
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener{
    /** 账户余额 */
    private TextView recharge_balance = null;
    
    /** 充值金额 */
    private EditText recharge_edit_money = null;
    /**
     * Input handed to easePay.createOrder; every change to its text calls easePay.startPay with
     * the current mid and oid.
     */
    private EditText edit_change = null;
    /** 充值方式 */
    private RadioGroup recharge_method = null;
    
    /** 话费充值方式 */
    private RadioGroup recharge_phone_card = null;
    
    /** 刷新按钮 */
    private View recharge_refresh = null;
    
    /** 支付方式下一步按钮 */
    private View recharge_method_next = null;
    
    /** 话费充值方式下一步按钮 */
    private View recharge_card_next = null;
    
    /** 支付布局 */
    private LinearLayout layout_alipay = null;
    
    /** 支付 */
    private Button btn_alipay = null;
    
    /** 银联布局 */
    private LinearLayout layout_unionpay = null;
    
    /** 银联支付 */
    private Button btn_unionpay = null;
    
    /** 移动布局 */
    private LinearLayout layout_mobile = null;
    
    /** 移动充值 */
    private Button btn_mobile = null;
    
    /** 联通布局 */
    private LinearLayout layout_unicom = null;
    
    /** 联通充值 */
    private Button btn_unicom = null;
    
    /** 电信布局 */
    private LinearLayout layout_telecom = null;
    
    /** 电信充值 */
    private Button btn_telecom = null;
    
    /**
     * Order id returned by ChargeByEasyPay, set in its request callback and read by the
     * edit_change text listener.
     */
    private String mid = null;
    /**
     * Second id returned by ChargeByEasyPay alongside mid; both are passed together to easePay.
     */
    private String oid = null;
    /** 充值渠道 */
    private LinearLayout layout_send = null;
    
    /**
     * Shows the chosen card's description, or the prompt text when the placeholder with id 0 is
     * chosen.
     */
    private TextView txt_send = null;

    /** 当前充值方式，默认支付宝 */
    private int recharge_method1 = ALIPAY_METHOD;
    
    /** 当前话费充值方式，默认移动 */
    private int recharge_method2 = MOBILE_METHOD;
    
    /** 支付宝支付 */
    private static final int ALIPAY_METHOD = 0;
    
    /** 银联支付 */
    private static final int UNIONPAY_METHOD = 1;
    
    /** 移动支付 */
    private static final int MOBILE_METHOD = 2;
    
    /** 联通支付 */
    private static final int UNICOM_METHOD = 3;
    
    /** 电信支付 */
    private static final int TELECOM_METHOD = 4;
    
    /** 支付宝WAP */
    private static final int ALIPAY_WEB_METHOD = 5;
    
    /** 易支付 */
    private static final int EASYPAY_METHOD = 6;

    /**
     * Empty until the first requestCommUserCards callback; after that its first entry is always
     * the placeholder card with id "0".
     */
    private List<CommUserCard> commUserCards = new ArrayList<CommUserCard>();
    
    /** 当前使用哪个道具卡 */
    private int useCommUserCardId = 0;
    
    /**
     * Replaced by a new PayEasePay on each requestEasyPayRecharge call; it stays null until the
     * first such call.
     */
    private PayEasePay easePay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge);
        
        initHeader();
        initWidget();       
    }
    
    @Override
    protected void onResume() {
        // The balance is read again from CacheDao each time the screen returns to the front. A
        // value stored earlier by requestUserBalance therefore shows up here.
        super.onResume();
        
        Account account = CacheDao.getAccount();
        recharge_balance.setText("" + account.balance);
        
        // The card list is requested again on every resume, so the pop-up reflects the server's
        // current cards.
        requestCommUserCards();
    }
    
    private void initHeader(){
        setHeaderTitle("我要充值");
        showLeftButton("返回", new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    private void initWidget(){
        recharge_balance = (TextView) findViewById(R.id.recharge_balance);
        recharge_edit_money = (EditText)findViewById(R.id.recharge_edit_money);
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
        edit_change = (EditText) findViewById(R.id.edit_change);
        // This listener depends on easePay, mid and oid, which are assigned only by
        // requestEasyPayRecharge and its callback.
        edit_change.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                easePay.startPay(mid, oid);
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                
            }
            
            @Override
            public void afterTextChanged(Editable arg0) {
                
            }
        });
        
        // 添加监听事件
        layout_alipay.setOnClickListener(this);
        layout_unionpay.setOnClickListener(this);
        layout_mobile.setOnClickListener(this);
        layout_unicom.setOnClickListener(this);
        layout_telecom.setOnClickListener(this);
        // layout_send opens the prop-card picker; the other rows only record a method choice.
        layout_send.setOnClickListener(this);
        
        recharge_refresh = findViewById(R.id.recharge_refresh);
        recharge_method_next = findViewById(R.id.recharge_method_next);
        recharge_card_next = findViewById(R.id.recharge_card_next);
        
        recharge_refresh.setOnClickListener(this);
        recharge_method_next.setOnClickListener(this);
        recharge_card_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The method rows only store a choice, while the refresh and two
        // next buttons start work based on that stored state.
        switch (v.getId()) {
        case R.id.recharge_refresh:
            doOnRefreshClick();
            break;
        case R.id.layout_send:
            PopWindows popWindows = new PopWindows(getApplicationContext());
            // The pop-up lists commUserCards. The chosen SpinnerInfo key is parsed as the card id,
            // e.g. key "12" sets useCommUserCardId to 12 and shows that card's name; key "0"
            // restores the prompt.
            popWindows.showPopWindows(v, getSpinnerInfoList(), R.drawable.act_login_input_bg, 0, new Handler.Callback() {
                
                @Override
                public boolean handleMessage(Message msg) {
                    SpinnerInfo info = (SpinnerInfo)msg.obj;
                    // Integer.parseInt throws NumberFormatException if a card id from the server
                    // is not a decimal integer.
                    useCommUserCardId = Integer.parseInt(info.key);
                    if(useCommUserCardId == 0) {
                        txt_send.setText("请选择充值道具卡");
                    } else {
                        txt_send.setText(info.name);
                    }
                    return false;
                }
            });
            break;
        case R.id.layout_alipay:
            recharge_method1 = ALIPAY_METHOD;
            updateRechargeMethodSelectState(recharge_method1);
            break;
        case R.id.layout_unionpay:
            recharge_method1 = UNIONPAY_METHOD;
            updateRechargeMethodSelectState(recharge_method1);
            break;
        case R.id.recharge_method_next:
            doOnMethodNextClick();
            break;
        case R.id.layout_mobile:
            // Carrier rows write recharge_method2, which is separate from recharge_method1, so
            // choosing a carrier leaves the online payment channel unchanged.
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
     * 得到弹出菜单列表
     * 
     * @return 弹出菜单列表
     */
    private List<SpinnerInfo> getSpinnerInfoList() {
        // Builds one SpinnerInfo per card in list order, with key = card id and name =
        // description, so the placeholder appears first.
        List<SpinnerInfo> spinnerInfoList = new ArrayList<SpinnerInfo>();
        
        for (CommUserCard card : commUserCards){
            SpinnerInfo spinnerInfo = new SpinnerInfo(card.id, card.describe);
            spinnerInfoList.add(spinnerInfo);
        }
        
        return spinnerInfoList;
    }
    
    /**
     * 设置充值方式选中状态
     * @param what 充值方式
     */
    private void updateRechargeMethodSelectState(int what){
        // The online pair and the carrier triple are styled independently, with exactly one button
        // of the group marked as selected. EASYPAY_METHOD unmarks both online buttons;
        // ALIPAY_WEB_METHOD falls to default and leaves the backgrounds unchanged.
        switch (what) {
        case ALIPAY_METHOD:
            btn_alipay.setBackgroundResource(R.drawable.act_recharge_item_select);
            btn_unionpay.setBackgroundResource(R.drawable.act_recharge_item_no_select);
            break;
        case UNIONPAY_METHOD:
            btn_alipay.setBackgroundResource(R.drawable.act_recharge_item_no_select);
            btn_unionpay.setBackgroundResource(R.drawable.act_recharge_item_select);
            break;
        case MOBILE_METHOD:
            btn_mobile.setBackgroundResource(R.drawable.act_recharge_item_select);
            btn_unicom.setBackgroundResource(R.drawable.act_recharge_item_no_select);
            btn_telecom.setBackgroundResource(R.drawable.act_recharge_item_no_select);
            break;
        case UNICOM_METHOD:
            btn_mobile.setBackgroundResource(R.drawable.act_recharge_item_no_select);
            btn_unicom.setBackgroundResource(R.drawable.act_recharge_item_select);
            btn_telecom.setBackgroundResource(R.drawable.act_recharge_item_no_select);
            break;
        case TELECOM_METHOD:
            btn_mobile.setBackgroundResource(R.drawable.act_recharge_item_no_select);
            btn_unicom.setBackgroundResource(R.drawable.act_recharge_item_no_select);
            btn_telecom.setBackgroundResource(R.drawable.act_recharge_item_select);
            break;
        case EASYPAY_METHOD:
            btn_alipay.setBackgroundResource(R.drawable.act_recharge_item_no_select);
            btn_unionpay.setBackgroundResource(R.drawable.act_recharge_item_no_select);
            break;
        default:
            break;
        }
    }
    
    /**
     * 刷新按钮被点击
     */
    private void doOnRefreshClick(){
        //刷新，获取账户余额
        requestUserBalance();
    }
    
    /**
     * 得到当前充值方式
     * @return
     */
    private int getRechargeMethod1(){
    	return recharge_method1;
    }
    
    /**
     * 得到当前话费充值方式
     * @return
     */
    private int getRechargeMethod2(){
    	return recharge_method2;
    }
    
    /**
     * 二级菜单下一步按钮被点击
     */
    private void doOnMethodNextClick(){
        
        // Anything other than the four online channels stops here with a toast before the amount
        // is read.
        int checked = getRechargeMethod1();
        if(checked != ALIPAY_METHOD && checked != UNIONPAY_METHOD
        		 && checked != ALIPAY_WEB_METHOD && checked != EASYPAY_METHOD) {
            UiHelper.toast(this, "请选择充值方式！");
            return;
        }
        
        String money = recharge_edit_money.getText().toString();
        // An empty field or text that is not a number is rejected here. The text is later parsed
        // with Float.parseFloat by each request method.
        if(money == null || money.equals("")){
            UiHelper.toast(this, "请输入充值金额！");
            return;
        }
        // This only checks the format: "50" and "50.5" pass, while "abc" shows the same prompt as
        // an empty field.
        try {
            Float.parseFloat(money);
        } catch (NumberFormatException e) {
            UiHelper.toast(this, "请输入充值金额！");
            return;
        }
        // Each branch sends its own request type; all of them also carry the currently chosen
        // useCommUserCardId.
        if(checked == ALIPAY_METHOD) {
        	Lg.d("=======", "======安全支付==========="+checked);
        	requestAlipaySecurityRecharge(money);
        } else if(checked == UNIONPAY_METHOD) {
        	Lg.d("=======", "======银联支付==========="+checked);
        	requestUnionpayParams(money);
        } else if(checked == ALIPAY_WEB_METHOD) {
        	Lg.d("=======", "======web支付==========="+checked);
        	requestAlipayWapRecharge(money);
        } else if(checked == EASYPAY_METHOD) {
            Lg.d("=======", "======易支付支付==========="+checked);
            requestEasyPayRecharge(money);
        }
    }
    
    /**
     * 话费卡充值方式下一步按钮被点击
     */
    private void doOnCardNextClick(){
        
        int checked = getRechargeMethod2();
        String cardType = null;
        // Maps the carrier choice to the type string that CardRechargeActivity receives under
        // "recharge_card_type"; any other value returns without starting it.
        switch(checked){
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
        
        Intent intent = new Intent(this, CardRechargeActivity.class);
		intent.putExtra("recharge_card_type", cardType);
		startActivity(intent);
    }
    
    /**
     * 请求接口，获取充值余额
     */
    private void requestUserBalance(){
        // The callback runs after the proxy finishes the request. A null balance leaves both the
        // label and the Account untouched; otherwise both get the new string.
        final GetUserAccountBalance request = new GetUserAccountBalance(this);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                
                String balance = request.getBalance();
                if(balance != null){
                    recharge_balance.setText(balance);
                    
                    Account account = CacheDao.getAccount();
                    account.balance = balance;
                }
            }
        };
        
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();
    }
    
    private void requestCommUserCards(){
        // On each response the list is rebuilt from scratch: placeholder first, then the server's
        // cards.
        final GetCommUserCards request = new GetCommUserCards(this);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                
                List<CommUserCard> cards = request.getCards();
                
                // Clearing first stops repeated onResume calls from stacking duplicate entries.
                commUserCards.clear();
                
                CommUserCard noCard = new CommUserCard();
                noCard.describe = "请选择充值道具卡";
                noCard.id = "0";
                commUserCards.add(noCard);
                
                // A null card list leaves only the placeholder, so the picker still offers the
                // "none" choice.
                if(cards != null){
                    commUserCards.addAll(cards);
                }
            }
        };
        
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();
    }
    private void requestEasyPayRecharge(String money) {
        // The format was already checked in doOnMethodNextClick, so parsing here is expected to
        // succeed.
        float moneyF = Float.parseFloat(money);
        final ChargeByEasyPay request = new ChargeByEasyPay(this, moneyF, useCommUserCardId);
        
        String md5key = "YOUR_PAYEASE_KEY";
        String deskey = "YOUR_PAYEASE_KEY";
        // easePay is created before the request runs, so the callback and the edit_change listener
        // both find this instance.
        easePay = new PayEasePay(this,handler,md5key,deskey);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                mid = request.getMid();
                oid = request.getOid();
                // createOrder is called only when the server returned a mid; it receives the
                // amount text as entered and the edit_change field.
                if(mid != null) {
                    easePay.createOrder(mid,oid, money, edit_change);
                }
            }
        };
        
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();
    }
    /**
     * 请求接口，充值
     * 
     * @param money
     *            充值金额
     */
    private void requestAlipayWapRecharge(String money) {
        float moneyF = Float.parseFloat(money);
        final ChargeByAlipayWap request = new ChargeByAlipayWap(this, moneyF, useCommUserCardId);
        Runnable callback = new Runnable() {
            @Override
            public void run() {

                // A non-null URL opens in a web page through IntentHelper; a null URL ends the
                // flow silently.
                String url = request.getChargeUrl();
                if(url != null){
                    IntentHelper.toWeb(RechargeActivity.this, url);
                }
            }
        };
        
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();
    }
    /**
     * 请求接口，充值
     * 
     * @param money
     *            充值金额
     */
    private void requestAlipaySecurityRecharge(String money) {
    	
        float moneyF = Float.parseFloat(money);
        final ChargeByAlipaySecurity request = new ChargeByAlipaySecurity(this, moneyF, useCommUserCardId);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
            	// The serial number serves as the Alipay order string. It is posted to handler as
            	// message 99, whose handling calls pay.
            	String serial_number = request.getSerialNumber();
            	if(serial_number != null){
            		Lg.d("=========", "====发送msg=====>"+serial_number);
            		final String payInfo = serial_number; // 订单信息
            		Message msg = new Message();
            		msg.what = 99;
            		msg.obj = payInfo;
					handler.sendMessage(msg);
            	}
            }
        };
        
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();
    }
    
	/**
	 * Built with no Looper argument, so it is bound to the thread that constructs the activity.
	 * Message 99 starts an Alipay payment, and message 100 carries the SDK's result string to be
	 * shown as a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 99:
				String payInfo = (String)msg.obj;
				pay(payInfo);
				break;
			case 100:
				// PayResult parses the raw SDK string. The return value of getResult is ignored;
				// only getResultStatus decides which toast appears.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					
				} else {
					// "8000"代表支付结果确认中，"6001"代表支付取消
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(RechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();
						
					} else if(TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(RechargeActivity.this, "支付取消", Toast.LENGTH_SHORT)
						.show();
					}else {
						// 其他值判断为支付失败
						Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT)
								.show();
						
					}
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * PayTask.pay is called on its own thread, and its result is posted back as message 100 so the
	 * toast is shown through handler rather than from the worker thread.
	 */
	public void pay(final String payInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(RechargeActivity.this);
				String result = alipay.pay(payInfo);
				
				Message msg = new Message();
				msg.what = 100;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		// 在子线程中发起支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
    /**
     * Same shape as the Alipay request, but the serial number goes straight to the UnionPay plugin
     * instead of through handler.
     */
    private void requestUnionpayParams(String money) {
        float moneyF = Float.parseFloat(money);
        final ChargeByUnionpaySecurity request = new ChargeByUnionpaySecurity(this, moneyF, useCommUserCardId);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
            	String serial_number = request.getSerialNumber();
            	if(serial_number != null){
            		callUnionpay(serial_number);
            	}
            }
        };
        
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();
    }
	private void callUnionpay(String serial_number) {
		// When startPay returns -1, the user is offered the UnionPay plugin install; the mode
		// comes from AppCfg.UNIONPAY_MODE.
		if(UPPayAssistEx.startPay(this, null, null, serial_number, AppCfg.UNIONPAY_MODE) == -1){
			UPPayAssistEx.installUPPayPlugin(this);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any returned Intent with extras is treated as a
		// UnionPay result. A null Intent shows no dialog.
		if (data == null) {
			return;
		}
		
		// If "pay_result" is none of success, fail or cancel, msg stays empty and the dialog still
		// appears with an empty body.
		String msg = "";
		
        /*
         * 支付控件返回字符串:success、fail、cancel
         *      分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";
        }else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        }else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
		
		// A single confirm button only dismisses the dialog; the balance is not refreshed here.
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
