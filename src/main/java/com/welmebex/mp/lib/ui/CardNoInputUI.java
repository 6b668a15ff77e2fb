/*
 * Collects a bank card number, sends it with the merchant and order ids and an MD5 mac to the
 * server, and sends the user to a payment screen chosen by the returned service type and card
 * type. loadViewLayout starts a one-second countdown of 600 ticks, and onClick restarts it on each
 * click; once the count drops below zero, clicks only show a timeout toast. For service type 7
 * with a card that is not yet opened, a terms dialog holds back the prepared kcPayintent until its
 * checkbox is ticked. A separate request fetches a UnionPay transaction number and passes it
 * through mHandler to UPPayAssistEx.startPay. The plugin's result is then mapped to a code, sent
 * to PayEasePay.callBack, and the screen exits.
 */
package com.welmebex.mp.lib.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmebex.mp.lib.domain.CardInfo;
import com.welmebex.mp.lib.domain.PEUpmpQuery;
import com.welmebex.mp.lib.domain.TnMessage;
import com.welmebex.mp.lib.parser.CardInfoParser;
import com.welmebex.mp.lib.parser.TnMsgParser;
import com.welmebex.mp.lib.pay.PayEasePay;
import com.welmebex.mp.lib.utils.Constant;
import com.welmebex.mp.lib.utils.KeyUtils;
import com.welmebex.mp.lib.views.CardNoWatch;
import com.welmebex.mp.lib.vo.RequestVO;
import com.welmebex.mp.lib.vo.SignData;
import com.welmebex.mp.pay.R;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;

public class CardNoInputUI extends BaseUI {
	
	/**银联支付插件未安装*/
    private static final int PLUGIN_NOT_INSTALLED = -1;
    /**银联支付需要更新插件*/
    private static final int PLUGIN_NEED_UPGRADE = 2;
    /**直接可以使用支付插件*/
    private static final int PLUGIN_VALID = 0;
    
    /**
     * Found in the terms dialog layout built by loadCardType; KCInfoButtonListener enables or
     * disables it as the checkbox changes.
     */
    protected Button btnCancle;
    
    protected Button btnSure;
    
    /**
     * Checkbox image in the terms dialog; its drawable is swapped between the selected and
     * unselected states on each tap.
     */
    protected ImageView peIvBox;

    /**
     * Built in loadCardType and kept as a field so the terms dialog's OK button can launch it
     * later; it is replaced on every card type response.
     */
    protected Intent kcPayintent;
    
    /** 卡号输入框*/
	private EditText etPECardNo;
	
	/** 提交按钮*/
	private Button btnPESubmit;
	
	/** 商户号*/
	private String v_mid;
	
	/** 交易订单号*/
	private String v_oid;
	
	/**传给银联支付控件的模式*/
	private String mMode = "00";
	
	/**
	 * Seconds left on the page; 600 ticks at one per second gives ten minutes. The runnable
	 * decrements it and onClick resets it.
	 */
	private int count = 60 * 10;
	
    /** 处理银联支付展示*/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			log(" " + msg.obj);
			if (msg.obj == null || ((String) msg.obj).length() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CardNoInputUI.this);
				builder.setTitle("错误提示"); 
				builder.setMessage("网络连接失败,请重试!");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			} else {
				String tn = "";
				tn = (String) msg.obj;
				log("tn----->"+tn+"-----mMode---->"+mMode);
				// startPay's return code is compared with the plugin constants: -1 (not installed)
				// or 2 (needs upgrade) brings up an install prompt, and any other value is only
				// logged.
				int ret = UPPayAssistEx.startPay(CardNoInputUI.this, null, null, tn, mMode);
				if(ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED){
					log(" plugin not found or need upgrade!!!");
					AlertDialog.Builder builder = new AlertDialog.Builder(CardNoInputUI.this);
					builder.setTitle("提示");
					builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
					
					builder.setNegativeButton("确定",
					    new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UPPayAssistEx.installUPPayPlugin(CardNoInputUI.this);
							dialog.dismiss();
						}
					});
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			  log(""+ret);
			}
		};
	};

	@Override
	protected void findViewById() {
		etPECardNo = (EditText) findView(R.id.etPECardNo);
		btnPESubmit = (Button) findViewById(R.id.btnPESubmit);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.payease_ui_mp_cardnoinput);
		// The countdown begins as soon as the layout is set; the first tick runs one second later.
		handler.postDelayed(runnable, 1000);
		// These fields feed only getUpmpTnMap; getCardTypeMap reads Constant.detail again into its
		// own locals.
		v_mid = Constant.detail.getMid();
		v_oid = Constant.detail.getOid();
	}

	@Override
	protected void processLogic() {
		tbarImgBack.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		etPECardNo.addTextChangedListener(new CardNoWatch(etPECardNo,4));
		btnPESubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// count only goes below zero after the runnable has stopped reposting itself. This branch
		// never resets it, so once the page times out, every later click only shows the toast.
		if (count < 0) {
			Toast.makeText(getApplicationContext(), "当前页面操作超时,请重新支付",
					Toast.LENGTH_LONG).show();
		} else {
			count = 60 * 10;// 如果有点击发生,则重新开始计时
			// The pending tick is removed before a new one is posted, so only one countdown chain
			// runs; otherwise each click would add a chain and the count would fall faster.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
			if (v.getId() == R.id.btnPESubmit) {
				// A blank or whitespace-only card number is ignored without any message.
				if (!TextUtils.isEmpty(etPECardNo.getText().toString().trim()))loadCardType();
			}
		}
	}
	
	
	/**
	 * Description: 请求获取卡类型信息
	 */
	private void loadCardType() {
		// Posts the cleaned card number to the card info endpoint, then routes by servicetype.
		// Types 1 and 2 open PEWildPayUI, 6 uses the UnionPay flow, and 7 uses the quick-pay flow;
		// 0, 3, 4, 5 and unknown values only show a toast.
		RequestVO reqVo = new RequestVO();
		reqVo.context = context;
		reqVo.requestDataMap = getCardTypeMap();
		reqVo.requestUrl = Constant.IP.concat(Constant.urlCardInfo);
		reqVo.xmlParser = new CardInfoParser();
		getDataFromServer(reqVo, new DataCallback<CardInfo>() {

			private Dialog dialog;
			
			private TextView peTvKcInfo;

			@Override
			public void processData(CardInfo object, boolean paramBoolean) {
				if (object == null) {
					toast("服务器连接异常");
				} else {
					log(object.toString());
					// Status "1" is a server-side refusal, and its description is shown as it is.
					if ("1".equals(object.getStatus())) {
						toast(object.getStatusdesc());
					} else {
						// isFlag false means the parser's verification failed, so none of the
						// response is used.
						if (!object.isFlag()) {
							toast("数据校验异常!!!");
						} else {
							if (!TextUtils.isEmpty(object.getServicetype())) {
								// 以接收数据,准备处理
								// 1:进入公有SDK,2:进入私有SDK的墨托支付,6:进入银联SDK,7:进入闪捷支付
								
								dialog = new Dialog(CardNoInputUI.this,
										R.style.kcDialog);
								LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View layout = inflater.inflate(
										R.layout.payease_kc_info, null);
								
							    btnSure = (Button) layout.findViewById(R.id.peBtnOk);
							    btnCancle = (Button) layout.findViewById(R.id.peBtnCancle);
							    peIvBox = (ImageView) layout.findViewById(R.id.peIvBox);
							    peTvKcInfo = (TextView) layout.findViewById(R.id.peTvKcInfo);  
							    
							    btnSure.setOnClickListener(new KCInfoButtonListener(dialog));
							    btnCancle.setOnClickListener(new KCInfoButtonListener(dialog));
							    peIvBox.setOnClickListener(new KCInfoButtonListener(dialog));
							    peTvKcInfo.setOnClickListener(new KCInfoButtonListener(dialog));
							    
		    				    // OK starts disabled; only a tap on the checkbox image enables it.
		    				    btnSure.setEnabled(false);
		    				    
		    				    peTvKcInfo.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
		    				    peTvKcInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
							
								dialog.setTitle(null);			//去除标题
				                dialog.setContentView(layout);
				                dialog.setCancelable(false);
								
								// Every branch that launches an activity carries the parsed
								// CardInfo under "cardInfo".
								kcPayintent = new Intent();
								kcPayintent.putExtra("cardInfo", object);
								// A non-numeric service type makes parseInt throw
								// NumberFormatException, which this callback does not catch.
								int servicetype = Integer.parseInt(object
										.getServicetype());
								switch (servicetype) {
								case 0:
									// 未定义的服务类型
									toast("未定义的服务类型!");
									break;
								case 1:
									// 跳转到公有SDK
									kcPayintent.setClass(CardNoInputUI.this,
											PEWildPayUI.class);
									startActivity(kcPayintent);
									break;
								case 2:
									// 跳转到私有SDK的墨托支付
									kcPayintent.setClass(CardNoInputUI.this,
											PEWildPayUI.class);
									// Same screen as case 1; the only difference is the "moto"
									// extra.
									kcPayintent.putExtra("moto", "moto");
									startActivity(kcPayintent);
									break;
								case 3:
									toast("暂不支持的支付方式!");
									break;
								case 4:
									toast("未定义的服务类型!");
									break;
								case 5:
									toast("未定义的服务类型!");
									break;
								case 6: {
									// 银联
									if ("14".equals(object.getCardtype())) {
										// 跳转到验证和开通页面
										kcPayintent
												.setClass(CardNoInputUI.this,
														PEUpmpPayVerifyUI.class);
										kcPayintent.putExtra("jjk", true);
										String[] kcs = new String[] { "MN",
												"CP", "CN" };
										kcPayintent.putExtra("kcs", kcs);
										startActivity(kcPayintent);
									} else if (
									// 21和22的处理逻辑相同
									"21".equals(object.getCardtype()) || "22".equals(object.getCardtype())) {
										// Card types 21 and 22 decode servicedata into kt, kcs and
										// zfs; if decoding returns null, the undefined service
										// toast is shown.
										SignData signData = KeyUtils
												.getSignData(object
														.getServicedata());
										if (signData != null) {
											String kt = signData.getKt();
											String[] kcs = signData.getKcs();
											String[] zfs = signData.getZfs();
											log("kt" + kt + "\t 0未验证，1已验证通过");
											// kt "0" sends kcs to the verify screen, kt "1" sends
											// zfs to the pay screen, and any other kt shows the
											// undefined service toast.
											if ("0".equals(kt)) {
												kcPayintent
														.setClass(
																CardNoInputUI.this,
																PEUpmpPayVerifyUI.class);
												kcPayintent.putExtra("kcs", kcs);
												startActivity(kcPayintent);
											} else if ("1".equals(kt)) {
												// 直接跳转到支付页面
												kcPayintent
														.setClass(CardNoInputUI.this,
																PEUpmpPayUI.class);
												kcPayintent
														.putExtra("zfs", zfs);
												startActivity(kcPayintent);
											} else {
												toast(getString(R.string.undefined_service));
											}
										} else {
											toast(getString(R.string.undefined_service));
										}
									} else if("31".equals(object.getCardtype())){
										toast(getString(R.string.undefined_service));
									}else {
										toast(getString(R.string.undefined_service));
									}
								}
									break;
								case 7:
									// 闪捷
									// kt为0、2、3时先开通,为1时直接支付
									SignData signData = KeyUtils
											.getSignData(object
													.getServicedata());
									if (signData != null) {
										String kt = signData.getKt();
										String[] kcs = signData.getKcs();
										String[] zfs = signData.getZfs();
										log("kt" + kt + "\t 0 未开通，1 已开通，3 开通失败");
										// For kt 0, 2 or 3 the intent for PEQuickKCUI is only
										// prepared here; KCInfoButtonListener starts it when the
										// user ticks the box and presses OK.
										if ("0".equals(kt) || "3".equals(kt) || "2".equals(kt)) {
											kcPayintent.putExtra("quickkts",
													kcs);
											kcPayintent.setClass(
													CardNoInputUI.this,
													PEQuickKCUI.class);
											dialog.show();
										} else if ("1".equals(kt)) {
											// 直接跳转到支付页面
											kcPayintent.putExtra("quickzfs",
													zfs);
											kcPayintent.setClass(
													CardNoInputUI.this,
													PEQuickPayUI.class);
											startActivity(kcPayintent);
										} else {
											toast(getString(R.string.undefined_service));
										}
									} else {
										toast(getString(R.string.undefined_service));
									}
									break;

								// Reached for any service type outside 0 to 7.
								default:
									toast(getString(R.string.undefined_service));
									break;
								}
							} else {
								toast("未知服务类型!");
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Requests a transaction number. When the response is flagged valid with status "0", its bank
	 * reference number goes to mHandler, which launches the plugin.
	 */
	protected void upmpTurePay() {
		RequestVO reqVo = new RequestVO();
		reqVo.context = context;
		reqVo.requestDataMap = getUpmpTnMap();
		reqVo.requestUrl = Constant.ip
				.concat(Constant.urlUpmpTn);
		reqVo.xmlParser = new TnMsgParser();
		getDataFromServer(reqVo, new DataCallback<TnMessage>() {
			@Override
			public void processData(TnMessage object,
					boolean paramBoolean) {
				if (object == null) {
					toast(getString(R.string.server_error));
				} else {
					log(object.toString());
					if (object.isFlag()) {
						if ("0".equals(object.getStatus())) {
							Message msg = mHandler.obtainMessage();
							msg.obj = object.getBankrefnumber();
							mHandler.sendMessage(msg);
						} else {
							toast(object.getStatusdesc());
						}
					} else {
						toast(getString(R.string.data_verify_error));
					}
				}
			}
		});
	}

	private HashMap<String, String> getUpmpTnMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("v_mid", v_mid);//商户号
		map.put("v_oid", v_oid);//订单号
		// The mac is the MD5 of v_mid and v_oid joined without a separator; both fields are set in
		// loadViewLayout, so that must run first.
		String v_mac = KeyUtils.getMD5Str(v_mid+v_oid);
		map.put("v_mac", v_mac);
		return map;
	}
	
	/**
	 * Checkbox state of the terms dialog. It decides whether OK launches kcPayintent.
	 */
	public boolean isChecked = false;
	
	/**
	 * Drives the page countdown only; plugin launching goes through mHandler.
	 */
	Handler handler = new Handler();
	
	Runnable runnable = new Runnable() {

		// 倒计时器
				@Override
				public void run() {
					// The tick reposts while count stays at or above zero. Starting from 600, the
					// 600th tick reaches 0 and reposts once more, and the 601st sets -1 and stops;
					// clicks time out after about 601 seconds.
					count--;
					if (count >= 0) {
						handler.postDelayed(this, 1000);
					}

				}

			};
			
	
	/**
	 * Sends the same signed map as the card type query and attaches the given CardInfo to the
	 * response. servicetype "0" opens the verify screen and "1" opens the pay screen, both with
	 * the response under "cardMessage".
	 */
	protected void upmpPay(final CardInfo cardInfo) {
		RequestVO reqVo = new RequestVO();
		reqVo.context = context;
		reqVo.requestDataMap = getUpmpPayInfoMap();
		reqVo.requestUrl = Constant.ip.concat(Constant.urlUpmpPayQuery);
		reqVo.xmlParser = new PEUpmpQueryParser();
		
		getDataFromServer(reqVo, new DataCallback<PEUpmpQuery>() {

			@Override
			public void processData(PEUpmpQuery object,
					boolean paramBoolean) {
				
				if (object == null) {
					toast(getString(R.string.server_error));
				} else {
					log(object.toString());
					if (object.isFlag()) {
						if ("0".equals(object.getStatus())) {
							object.setCardInfo(cardInfo);
							if ("0".equals(object.getServicetype())) {// 绑定支付
								Intent intent = new Intent(
										CardNoInputUI.this,
										PEUpmpPayVerifyUI.class);
								intent.putExtra("cardMessage",
										object);
								startActivity(intent);
							} else if ("1".equals(object.getServicetype())) {
								// 直接支付 不需要验证
								Intent intent = new Intent(
										CardNoInputUI.this,
										PEUpmpPayUI.class);
								intent.putExtra("cardMessage",
										object);
								startActivity(intent);
							} else {
								toast(getString(R.string.undefined_service));
							}
						} else {
							toast(object.getStatusdesc());
						}
					} else {
						toast(getString(R.string.data_verify_error));
					}
				}
			
			};
		});
	}
	
	
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		if (data == null) {
			return;
		}
		// The plugin reports its outcome as a "pay_result" string, compared without regard to
		// case.
		String resultCode = data.getExtras().getString("pay_result");
		Message message = Message.obtain();
		// success maps to 2, fail to 1 and cancel to 4; any other string leaves what at its
		// default of 0.
		if (resultCode.equalsIgnoreCase("success")) {
			message.what = 2;
		} else if (resultCode.equalsIgnoreCase("fail")) {
			message.what = 1;
		} else if (resultCode.equalsIgnoreCase("cancel")) {
			message.what = 4;
		}
		// The code is queued to PayEasePay.callBack and the screen exits right after. When data is
		// null, nothing is reported and the screen stays open.
		PayEasePay.callBack.sendMessage(message);
		exit();

	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("信息提示");
		builder.setMessage("支付未完成,您确定要退出吗?");
		builder.setPositiveButton("退出",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Message msg = Message.obtain();
						msg.what = 4;
						// handleMessage is called directly, so the callback runs synchronously
						// before exit(), while onActivityResult queues its message with
						// sendMessage. Leaving reports 4, the same code as a plugin cancel.
						PayEasePay.callBack.handleMessage(msg);
						exit();
					}
				});

		builder.setNegativeButton("继续支付",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						dialog.dismiss();
					}
				});
		Dialog dialog = builder.create();
		dialog.show();
	}

	
	/**
	 * MethodName: getUpmpPayInfoMap
	 * Description: 获取数据内容集合
	 * @return 
	 */
	private HashMap<String, String> getUpmpPayInfoMap() {
		// The pay query is signed and filled exactly like the card type query.
		return getCardTypeMap();
	}
	
	/**
	 * MethodName: getCardTypeMap
	 * @Description: 返回集合
	 * @return
	 */
	private HashMap<String, String> getCardTypeMap() {
		String v_mid = Constant.detail.getMid();
		String v_oid = Constant.detail.getOid();
		// Trims the text and removes every space, so "1234 5678" is sent as "12345678". This same
		// value goes into the mac.
		String v_cardno = etPECardNo.getText().toString().trim().replaceAll(" ", "");// 进行一次卡号清洗
		String v_enctype = "0";
		// The mac is the MD5 of mid, oid, card number and enctype "0" joined in that order;
		// changing the order or any field changes the signature.
		String mac = KeyUtils.getMD5Str(v_mid + v_oid + v_cardno + v_enctype);
		HashMap<String, String> throwMap = new HashMap<String, String>();
		throwMap.put("v_mid", v_mid);// 商户号
		throwMap.put("v_oid", v_oid);// 商户订单号
		throwMap.put("v_cardno", v_cardno);// 卡号
		throwMap.put("v_enctype", v_enctype);// 加密类型
		throwMap.put("v_mac", mac);
		return throwMap;
	}
	
	/**
	 * A separate instance is attached to each of the four dialog views; each holds the same dialog
	 * and branches on the clicked view's id.
	 */
	class KCInfoButtonListener implements View.OnClickListener{
		private Dialog builder;
		
		
		public KCInfoButtonListener(Dialog dialog){
			this.builder = dialog;
		}

		@Override
		public void onClick(View v) {
			
			int id = v.getId();
			if (id == R.id.peBtnCancle) {
				builder.dismiss();  
			} else if (id == R.id.peBtnOk) {
				// OK launches the prepared intent only when the box is ticked; the dialog is
				// closed either way.
				if(isChecked){
					startActivity(kcPayintent);
					builder.dismiss();  
				}
				builder.dismiss();
			} else if (id == R.id.peIvBox) {
				// Each tap flips isChecked and sets the drawable and the OK button's enabled state
				// to match.
				if(isChecked){
					peIvBox.setBackgroundResource(R.drawable.payease_unsel);
					isChecked = false;
					btnSure.setEnabled(false);
				}else{
					peIvBox.setBackgroundResource(R.drawable.payease_sel);
					isChecked = true;
					btnSure.setEnabled(true);
				}
			} else if (id == R.id.peTvKcInfo) {
	            // The underlined text opens PEKcInfoWebView, and the terms dialog stays open
	            // behind it.
	            Intent intent = new Intent(CardNoInputUI.this , PEKcInfoWebView.class);
	            startActivity(intent);
			}
			
		}
		
		
		
	}

}
