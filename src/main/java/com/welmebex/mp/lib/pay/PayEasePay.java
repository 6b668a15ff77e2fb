/*
 * Drives two payment calls from an Android Context: looking up an order and, if it passes every
 * check, opening the card-number screen; and creating an order whose returned id is written into
 * an EditText. Each call runs as an AsyncTask that builds a parameter map with an MD5 digest on
 * the UI thread, posts it over HTTPS in the background, parses the XML reply, then reports back on
 * the UI thread. The constructor's keys and handler go into static fields, and the looked-up order
 * reaches the next screen through Constant.detail, so this state is shared across instances.
 */
package com.welmebex.mp.lib.pay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.welmebex.mp.lib.domain.OrderDetail;
import com.welmebex.mp.lib.domain.OrderMessage;
import com.welmebex.mp.lib.parser.OrderDetailParser;
import com.welmebex.mp.lib.parser.OrderMsgParser;
import com.welmebex.mp.lib.ui.CardNoInputUI;
import com.welmebex.mp.lib.utils.Constant;
import com.welmebex.mp.lib.utils.HttpsUtils;
import com.welmebex.mp.lib.utils.KeyUtils;
import com.welmebex.mp.lib.utils.Logger;
import com.welmebex.mp.lib.utils.NetWork;
import com.welmebex.mp.lib.utils.NetWorkUtils;
import com.welmebex.mp.lib.utils.ViewUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public class PayEasePay {

	private static final String TAG = PayEasePay.class.getName();
	
	private Context mainContext;
	
	/**
	 * Static and overwritten by every constructor, so it holds the handler of the most recently
	 * built instance.
	 */
	public static Handler callBack;
	
	/** 订单查询结果 */
	private OrderDetail detail;
	
	/** 支付通知接口地址 */
	private String url;
	/** 商品名称  */
	private String ordername;
	/** 订单状态  */
	private String orderstatus;
	/** 币种  */
	private String moneytype;
	private String v_ordmail;
	/** 收货人地址 */
	private String v_rcvaddr;
	/** 收货人邮编 */
	private String rcvpost;
	/** 收货人电话 */
	private String rcvtel;
	/** 用户自定义参数 */
	private String merdata;
	/** 购买人的证件号码 */
	private String idnumber;
	/** 购买人的证件类型 */
	private String idtype;
	/** 显示类型 */
	private String viewtype;
	/** 交易日期 */
	private String ymd;
	/** mac地址 */
	private String macName;
	/** 收货人姓名, 传递设备号 */
	private String rcvname;
	/**
	 * Filled from ANDROID_ID the first time initValue runs and kept for later calls.
	 */
	private String v_merref;
	
	/**
	 * The MD5 and DES keys are written into Constant's static fields, so a later instance's keys
	 * replace them for any code reading Constant.
	 */
	public PayEasePay(Context context, Handler handler, String key, String desKey){
		this.mainContext = context;
		PayEasePay.callBack = handler;
		Constant.md5Key = key;
		Constant.desKey = desKey;
	}
	
	/**
	 * 开始支付
	 * @param mid 商户号
	 * @param oid 订单号
	 */
	public void startPay(final String mid, final String oid){
		// A network type of 0 is treated as no connection; only then is the dialog shown, and no
		// request is made.
		int netStatus = NetWork.netWorkType(mainContext);
		if(netStatus==0){
			new AlertDialog.Builder(mainContext).setTitle("网络提示").setMessage("未检测到可用网络，开启网络请点击确定。")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					mainContext.startActivity(intent);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).create().show();
		}else{
			new AsyncTask<Void, Void, Void>() {
				
				private ProgressDialog orderDialog;
				private Map<String, String> map;
				
				@Override
				protected void onPreExecute() {
					orderDialog = ViewUtils.showProgress(mainContext, null, "订单信息查询中...", true, false);
					// Clears any result left in the shared field by an earlier call, so a failed
					// request is reported as a failure instead of reusing old data.
					detail = null;
					map = new HashMap<String, String>();
					map.put("v_mid", mid);
					map.put("v_oid", oid);
					// The MAC is the MD5 of mid and oid joined with no separator, e.g. mid M1 and
					// oid O9 digest the string M1O9.
					String v_mac = KeyUtils.getMD5Str(mid+oid);
					map.put("v_mac", v_mac);
					// The target address travels in the same map under ACCESS_NETWORK, built from
					// Constant.ip plus the order-detail path.
					map.put("ACCESS_NETWORK", Constant.ip + Constant.urlOrderDetail);
				}

				@Override
				protected Void doInBackground(Void... params) {
					try {
						HttpResponse response = HttpsUtils.getPostHttpsResponse(map);
						// Only an HTTP 200 reply is parsed; any other status, a null response or
						// an exception leaves detail null, which onPostExecute reports as a
						// request failure.
						if (null != response&&response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							HttpEntity entity = response.getEntity();  
							String charset = EntityUtils.getContentCharSet(entity);
							InputStream responseData = entity.getContent();
							detail = OrderDetailParser.parser(responseData, charset);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					ViewUtils.dismissDia(orderDialog);
					if (detail == null) {
						toast("服务器请求数据失败");
					} else {
						log(detail.toString());
						// Checks run in order: the reply's verification flag, then the order
						// status, then the payment status; both statuses must be the string 0 to
						// proceed.
						if(!detail.isFlag()){
							toast("数据校验失败");
						}else if(!"0".equals(detail.getStatus())){
							toast("订单查询异常:" + detail.getStatusdesc());
						}else if(!"0".equals(detail.getPstatus())){
							toast("支付状态异常!");
						}else{
							// The Intent carries no extras; the order is left in the static
							// Constant.detail before the activity starts.
							Constant.detail = detail;
							Intent intent = new Intent(mainContext, CardNoInputUI.class);
							mainContext.startActivity(intent);
						}
					}
				}
				
			}.execute();
		}
	}
	
	/**
	 * 创建订单
	 * @param mid 商户号
	 * @param oid 订单号
	 * @param amount 订单金额
	 * @param etOid 显示返回订单号的输入框
	 */
	public void createOrder(final String mid, final String oid, final String amount, final EditText etOid){
		// initValue must run first, because it fills the fields read when the request map is built
		// below.
		initValue();
		// When no network is found, checkParam has already shown a settings dialog, so this just
		// returns without sending a request.
		if(checkParam()){
			
		}else{
			return;
		}
		
		new AsyncTask<Void, Void, Void>(){

			ProgressDialog dialog;
			HashMap<String, String> map;
			private OrderMessage message;
			
			@Override
			protected void onPreExecute() {
				dialog = ViewUtils.showProgress(mainContext, null, "数据请求中...", true, false);
				map = new HashMap<String, String>();
				map.put("v_mid", mid);
				map.put("v_oid", oid);
				map.put("v_rcvpost", rcvpost);
				map.put("v_idtype", idtype);
				map.put("v_rcvaddr", v_rcvaddr);
				map.put("v_merdata", merdata);
				map.put("v_idnumber", idnumber);
				map.put("v_orderstatus", orderstatus);
				// v_name carries the device MAC address with colons removed; if reading it threw,
				// macName keeps its earlier value, which is null on a first call.
				map.put("v_name", macName);
				map.put("v_moneytype", moneytype);
				map.put("v_ordmail", v_ordmail);
				map.put("v_ymd", ymd);
				map.put("v_rcvname", rcvname);
				map.put("v_amount", amount);
				map.put("v_url", url);
				map.put("v_rcvtel", rcvtel);
				map.put("v_ordername", ordername);
				map.put("v_viewtype", viewtype);
				// The digest covers moneytype, ymd, amount, rcvname, oid, mid and url joined in
				// that order with no separators, so changing the order or any of these values
				// changes v_md5info.
				String v_md5info = KeyUtils.getMD5Str(moneytype+ymd+amount+rcvname+oid+mid+url);
				map.put("v_md5info", v_md5info);
				map.put("ACCESS_NETWORK", Constant.ip.concat(Constant.urlCreateOrder));
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				
				try {
					HttpResponse response = HttpsUtils.getPostHttpsResponse(map);
					if (null != response&&response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();  
						String charset = EntityUtils.getContentCharSet(entity);
						InputStream responseData = entity.getContent(); 
						message = OrderMsgParser.parser(responseData, charset);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				ViewUtils.dismissDia(dialog);
				// message stays null on a non-200 reply, a null response or any exception in
				// doInBackground.
				if(message == null){
					ViewUtils.getMyToast(mainContext, "服务器连接异常", true);
				}else{
					if(!message.isFlag()){
						toast("数据校验失败");
					}else{
						log("message.toString()---->" + message.toString());
						if(!"0".equals(message.getStatus())){ 
							ViewUtils.getMyToast(mainContext, "下单失败！", false);
						}else{
							if(!message.isFlag()){ 
								ViewUtils.getMyToast(mainContext, "数据校验失败", false);
							}else{
								// On success the returned order id, trimmed, is written into the
								// caller's EditText.
								etOid.setText(message.getOid().toString().trim());
							}
						}
					}
				}
			}
			
		}.execute();
	}
	
	protected void toast(String string) {
		ViewUtils.getMyToast(mainContext, string, true);
	}
	
	protected void log(String string) {
		Logger.i(TAG, string);
	}
	
	/**
	 * Returns false and shows a dialog offering the system settings when NetWorkUtils reports
	 * network type 0; otherwise returns true.
	 */
	private boolean checkParam() {
		int network = NetWorkUtils.netWorkType(mainContext);
		if(network == 0){
			new AlertDialog.Builder(mainContext).setMessage("未检测到可用网络，请检查网络设置。")
			.setNegativeButton("取消", null)
			.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					mainContext.startActivity(intent);
				}
			}).create().show();
			return false;
		}else{
			return true;
		}
	}
	
	private void initValue() {
		// Recomputed on every createOrder call, so each order carries the value KeyUtils.getYMD
		// gives at call time.
		ymd = KeyUtils.getYMD();
		url = "http://www.beijing.com.cn";
		merdata = "admin";
		moneytype = "0";
		ordername = "0000";
		orderstatus = "0";
		rcvpost = "123456";
		rcvtel = "13600000000";
		idnumber = "222222222222";
		idtype = "01";
		viewtype = "0";
		v_rcvaddr = "Address";
		v_ordmail = "116.353688,39.92867";
		if(v_merref == null){
			v_merref = Settings.Secure.getString(mainContext.getContentResolver(), Settings.Secure.ANDROID_ID );
		}
		try {
			macName = NetWorkUtils.getMacAddr(mainContext).replace(":", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		TelephonyManager manager = (TelephonyManager)mainContext.getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony device ID is sent as the receiver name; when it is null or empty,
		// ANDROID_ID is used instead.
		rcvname = manager.getDeviceId();
		if(rcvname == null || "".equals(rcvname)){
			rcvname = Settings.Secure.getString(mainContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}

}
