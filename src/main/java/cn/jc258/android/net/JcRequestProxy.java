/*
 * Runs one BaseProtocol request as an AsyncTask and turns its failures into alerts for the user.
 * The constructor attaches an error listener to the protocol. The listener converts each error
 * into a Handler message, and the Handler shows the matching alert on the thread that built the
 * proxy, but only when the context is an Activity. onPreExecute may open a progress dialog,
 * doInBackground calls the protocol's execute, and onPostExecute runs the finish callback and
 * closes the dialog. Static flags on JC258 keep several failing requests from stacking the same
 * alert.
 */
package cn.jc258.android.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.net.core.ConnectionException;
import cn.jc258.android.net.core.ConnectionResult;
import cn.jc258.android.net.sys.GetClientId;
import cn.jc258.android.ui.activity.newversion.LoginActivity2;
import cn.jc258.android.ui.activity.tabversion.BlueRechargeActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabLoginActivity;
import cn.jc258.android.ui.activity.tabversion.GreenRechargeActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.Lg;

/**
 * onPostExecute ignores its result argument, so the finish callback must read what it needs from
 * the protocol object itself, such as its isSuccessed flag.
 */
public class JcRequestProxy extends AsyncTask<Void, Integer, ConnectionResult> {

	
	/**
	 * MSG_WHAT_TyPE 消息类型
	 */
	private static final int MSG_WHAT_CONN_ERROR = 1;
	private static final int MSG_WHAT_REQ_ERROR = 2;
	private static final int MSG_WHAT_DATA_ERROR = 3;
	/**
	 * 登录过期消息
	 */
	private static final int MSG_WHAT_LAND_EXPIRATION = -2000;
	/**
	 * CLIENT_ID 无效
	 */
	private static final int MSG_WHAT_CID_NULL = -1004;
	/**
	 * 余额不足
	 */
	private static final int MSG_WHAT_NO_FUNDS = 8004;

	/**
	 * 未知错误
	 */
	private static final int MSG_WHAT_UNKNOW_ERROR = -9999;
	/**
	 * 任务完成后执行的操作
	 */
	private Runnable mFinishOperation = null;
	/**
	 * 上下文
	 */
	private Context mContext = null;
	/**
	 * 协议
	 */
	private BaseProtocol mProtocol = null;
	/**
	 * Created at most once, in onPreExecute. stopProgressDialog sets it back to null, and that
	 * method may be called from both the Handler and onPostExecute.
	 */
	private Dialog mProgressDialog = null;
	/**
	 * 是否显示进度框
	 */
	private boolean showProgressDialog = false;
	/**
	 * 进度框是否个取消
	 */
	private boolean dialogCancelable = false;
	/**
	 * 进度框提示
	 */
	private String progressPrompt = "请稍候...";

	/**
	 * Each callback only posts a message, so all dialog work happens on the Handler's thread,
	 * whichever thread reports the error.
	 */
	private BaseProtocol.OnErrorListener mErrorListener = new BaseProtocol.OnErrorListener() {

		@Override
		public void onConnectError(ConnectionException e) {
			mHandler.sendEmptyMessage(MSG_WHAT_CONN_ERROR);
		}

		@Override
		public void onRequestError(cn.jc258.android.entity.base.Error error) {
			Message msg = mHandler.obtainMessage();
			// Four server codes map one-to-one onto message types, and any other code becomes
			// MSG_WHAT_REQ_ERROR; for example, code 8004 becomes MSG_WHAT_NO_FUNDS, while code 500
			// becomes MSG_WHAT_REQ_ERROR.
			switch((int)error.code){
				case MSG_WHAT_UNKNOW_ERROR:
					msg.what = MSG_WHAT_UNKNOW_ERROR;
					break;
				case MSG_WHAT_LAND_EXPIRATION:
					msg.what = MSG_WHAT_LAND_EXPIRATION;
					break;
				case MSG_WHAT_CID_NULL:
					msg.what = MSG_WHAT_CID_NULL;
					break;
				case MSG_WHAT_NO_FUNDS:
					msg.what = MSG_WHAT_NO_FUNDS;
					break;
				default:
					msg.what = MSG_WHAT_REQ_ERROR;
					break;
			}

			Lg.d(this, "onRequestError/" + error.code
					+ ":::::" + "error.msg=====>" + error.message);
			// The server's text travels in msg.obj and becomes the dialog body for request, data
			// and login-expiry errors; the funds and client-id alerts use fixed text instead.
			msg.obj = error.message;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onRespDataError(cn.jc258.android.entity.base.Error error) {
			Message msg = mHandler.obtainMessage();
			int code = (int) error.code;
			// Every response-data error becomes MSG_WHAT_DATA_ERROR, whatever its code.
			msg.what = MSG_WHAT_DATA_ERROR;
			Lg.d(this, "onRespDataError/" + error.code);
			msg.obj = error.message;
			mHandler.sendMessage(msg);
		}
	};

	public int denglu = 0;

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs the
	 * proxy, so build the proxy on the UI thread if these dialogs are to show.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages for a non-Activity context are dropped, and so is the progress-dialog close
			// below; this guard is also what makes the Activity cast in goLogin valid.
			if (mContext instanceof Activity) {
				switch (msg.what) {
				case MSG_WHAT_CONN_ERROR:
					Log.d("JcRequestProxy/", "1");
					// The JC258 flags are static, so when several requests fail at once only the
					// first shows this alert; the flag resets only when the user presses the
					// button.
					if (!JC258.isShowNetErrorDialog){
						JC258.isShowNetErrorDialog = true;
						UiHelper.showAlertDialog2(mContext, "网络错误",
								"网络连接失败，请稍候重试！", "确定", null,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
														int arg1) {
										JC258.isShowNetErrorDialog = false;
									}
								}, null, false);
					}
					break;
				// Request errors have no such flag, so each failing request opens its own alert.
				case MSG_WHAT_REQ_ERROR:
					UiHelper.showAlertDialog2(mContext, "提示",
							msg.obj.toString(), "确定", null,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {

								}
							}, null, false);
					break;
				case MSG_WHAT_DATA_ERROR:
					if (!JC258.isShowDataErrorDialog) {
						JC258.isShowDataErrorDialog = true;
						UiHelper.showAlertDialog2(mContext, "数据错误",
								msg.obj.toString(), "确定", null,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										JC258.isShowDataErrorDialog = false;
									}
								}, null, false);
					}
					break;
				case MSG_WHAT_LAND_EXPIRATION:
					
					// Logout runs for every expiry message, even when a login prompt is already
					// open.
					CacheDao.logout();

					if (!JC258.isShowLoginDialog) {
						//防止多次弹窗
						JC258.isShowLoginDialog = true;
						SharedPreferences sharedPreferences = JC258.getSharedPreferences();
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putBoolean("is_not_login",false);
						// commit writes the preference synchronously on this thread before the
						// prompt appears.
						editor.commit();
						Log.d("登录问题-------------", "" + msg.obj.toString());
						UiHelper.showAlertDialog2(mContext, "提示",
								msg.obj.toString(), "重新登录", "",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
										int arg1) {
										goLogin();
										JC258.isShowLoginDialog = false;
									}
								}, null, true).setOnCancelListener(new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
										// Clearing the flag on cancel is required, because
										// otherwise no later expiry could prompt again.
										JC258.isShowLoginDialog = false;
									}
								});
					}

					break;
				case MSG_WHAT_NO_FUNDS:
					if (!JC258.isShowRechargeDialog) {
						JC258.isShowRechargeDialog = true;
						UiHelper.showAlertDialog2(mContext, "提示",
								"账户余额不足，去充值吧！", "确定", "取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
														int arg1) {
										goRecharge();
										JC258.isShowRechargeDialog = false;
									}
								}, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface, int i) {
										JC258.isShowRechargeDialog = false;
									}
								}, false);
					}
					break;
				case MSG_WHAT_CID_NULL:
					Log.d("tg", "=====" + "JcRequestProxy" + ".cid=====" + "CID无效");
					if (!JC258.isShowCIDDialog){
						JC258.isShowCIDDialog = true;
						UiHelper.showAlertDialog2(mContext, "网络超时", "请刷新页面", "重新请求", "取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
														int arg1) {
										// The button only regenerates the client id; the failed
										// request itself is not retried here.
										GetClientId.generateClientId(mContext);
										JC258.isShowCIDDialog = false;
									}
								}, null, false);
					}
					break;
				default:
					break;
				}

				// Every message that reaches the switch closes the progress dialog at once, before
				// onPostExecute runs the finish callback.
				stopProgressDialog();
			}
		}
	};

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context 上下文
	 * @param protocol
	 *            BaseProtocol 封装后的协议类
	 * @param finsihOperation
	 *            Runnable 协议结束后的操作
	 * @param showProgressDialog
	 *            boolean 是否显示进度框
	 * @param dialogCancelable
	 *            boolean 进度框可否取消
	 */
    public JcRequestProxy(Context context, BaseProtocol protocol,
						  Runnable finsihOperation, boolean showProgressDialog,
						  boolean dialogCancelable) {
		mContext = context;
		mProtocol = protocol;
		// The listener is attached in the constructor, before execute, so errors raised during
		// doInBackground reach this proxy's Handler.
		mProtocol.setOnErrorListener(mErrorListener);
		mFinishOperation = finsihOperation;
		this.showProgressDialog = showProgressDialog;
		this.dialogCancelable = dialogCancelable;
	}

	private void goRecharge() {

		// app_type 4, 5 and 6 open the green recharge screen; every other value opens the blue
		// one.
		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6){
			Intent intent = new Intent(mContext, GreenRechargeActivity.class);
			mContext.startActivity(intent);
		}else{
			Intent intent = new Intent(mContext, BlueRechargeActivity.class);
			mContext.startActivity(intent);
		}

	}

	/**
	 * 彩友登录跳转
	 */
	private void goLogin() {
		
		// The expired session id is dropped before the login screen opens.
		JC258.sid = null;

		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6){
			// The login screen is started for result with request code 101, so the calling
			// Activity gets the outcome in onActivityResult; app_type 4 to 6 choose this screen,
			// and the rest choose the blue one.
			Intent intent_new = new Intent(this.mContext, LoginActivity2.class);
			((Activity) this.mContext).startActivityForResult(intent_new, 101);
		}else{
			Intent intent = new Intent(mContext, BlueTabLoginActivity.class);
			((Activity) mContext).startActivityForResult(intent,
					101);
		}

	}

	@Override
	protected ConnectionResult doInBackground(Void... params) {
		ConnectionResult result = null;
		if (mProtocol != null) {
			result = mProtocol.execute();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog text is read from progressPrompt here, so setProgressPrompt only has an
		// effect if it is called before execute().
		if (showProgressDialog) {
			if (mProgressDialog == null) {
				mProgressDialog = UiHelper.showCenterProgressDialog(mContext,
						progressPrompt, dialogCancelable);
				if (dialogCancelable) {
					mProgressDialog
							.setOnCancelListener(new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface arg0) {
									// cancel(true) interrupts the worker thread, and a cancelled
									// AsyncTask calls onCancelled instead of onPostExecute, so the
									// finish callback does not run.
									cancel(true);
								}
							});
				}
			}
		}
	}

	@Override
	protected void onPostExecute(ConnectionResult result) {
		super.onPostExecute(result);
		// The finish callback runs after success and after failure alike, and it runs before the
		// progress dialog closes.
		if (mFinishOperation != null) {
			mFinishOperation.run();
		}
		stopProgressDialog();
	}

	private void stopProgressDialog() {
		if (mProgressDialog != null) {
			Log.d("tg",
					"JcRequestProxy" + "/stopProgressDialog/"
							+ System.currentTimeMillis());
			mProgressDialog.cancel();
			// Nulling the field makes the second call, from the Handler and then from
			// onPostExecute, do nothing.
			mProgressDialog = null;
		}
	}

	/**
	 * 设置进度框提示
	 * 
	 * @param text
	 *            String 提示文字
	 */
	public void setProgressPrompt(String text) {
		progressPrompt = text;
	}
}
