/*
 * Shows the outcome of a payment on a result screen and reports a status code back through
 * PayEasePay.callBack when the user leaves. The intent extras read in loadViewLayout are mapped by
 * processLogic into PAY_STATUS, and the status icon, text, amount and order id are filled in, the
 * last two from Constant.detail. When a sign-verification message gives no final result, a
 * full-screen popup counts down once a second through mHandler and runnable and then queries the
 * order-detail service. That reply sets PAY_STATUS again and may reveal a refresh button for
 * repeated queries. Pressing submit or back sends the current PAY_STATUS to the callback and
 * exits.
 */
package com.welmebex.mp.lib.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmebex.mp.lib.domain.OrderDetail;
import com.welmebex.mp.lib.domain.PEQuickPayMsg;
import com.welmebex.mp.lib.domain.PEUpmpPayMsg;
import com.welmebex.mp.lib.domain.PEUpmpVerifySignMsg;
import com.welmebex.mp.lib.domain.PEUpopPayMsg;
import com.welmebex.mp.lib.domain.PEWildPayMsg;
import com.welmebex.mp.lib.parser.OrderDetailParser;
import com.welmebex.mp.lib.pay.PayEasePay;
import com.welmebex.mp.lib.utils.Constant;
import com.welmebex.mp.lib.utils.KeyUtils;
import com.welmebex.mp.lib.vo.RequestVO;
import com.welmebex.mp.pay.R;

import java.util.HashMap;

/**
 * 支付结果UI
 * 
 */
public class PEPayResultUI extends BaseUI {
	private TextView peBtnSubmit, peTvOid, peTvAmount, peTvStatus;
	private ImageView peIvStatus;
	private PEWildPayMsg wildMsg;
	private PEUpopPayMsg peupopPayMsg;
	private PEQuickPayMsg peQuickPayMsg;
	private PEUpmpPayMsg peUpmpPayMsg;
	private PEUpmpVerifySignMsg upmpVerifySignMsg;

	/**
	 * Result code sent as Message.what: 0 none decided yet, 1 failed, 2 succeeded, 5 undetermined.
	 * Each mapping method overwrites it, so the last message processed wins.
	 */
	private int PAY_STATUS = 0;
	private Context mContext;
	private PopupWindow mPopup;
	private TextView mTimerText;
	/**
	 * Countdown value, decremented before display, so the popup first shows 14. The query fires
	 * when it drops below 0: 15 ticks showing 14 to 0, plus one more, about 16 seconds in all.
	 */
	private int count = 15;
	private int mExampleHeight = 0;
	private RelativeLayout refresh;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Submit reports the current status, even 0, to the callback and closes the screen.
		if (id == R.id.peBtnSubmit) {
			Message msg = Message.obtain();
			msg.what = PAY_STATUS;
			PayEasePay.callBack.handleMessage(msg);
			exit();
		} else if (id == R.id.refresh_btn) {
			searchOrderDetail();
		}
	}

	@Override
	protected void findViewById() {
		peTvStatus = (TextView) findView(R.id.peTvStatus);
		peTvOid = (TextView) findView(R.id.peTvOid);
		peTvAmount = (TextView) findView(R.id.peTvAmount);
		peBtnSubmit = (TextView) findView(R.id.peBtnSubmit);
		peIvStatus = (ImageView) findView(R.id.peIvStatus);
		// Hidden until an order query returns the undetermined status.
		refresh = (RelativeLayout) findViewById(R.id.refresh_btn);
		refresh.setVisibility(View.GONE);
	}

	@Override
	protected void loadViewLayout() {
		mContext = PEPayResultUI.this;
		setContentView(R.layout.payease_ui_mp_result);
		// Any missing extra leaves its field null, and processLogic skips null messages.
		wildMsg = (PEWildPayMsg) getIntent().getSerializableExtra("visaPayReturnMsg");
		peupopPayMsg = (PEUpopPayMsg) getIntent().getSerializableExtra("peupopPayMsg");
		peQuickPayMsg = (PEQuickPayMsg) getIntent().getSerializableExtra("peQuickPayMsg");
		peUpmpPayMsg = (PEUpmpPayMsg) getIntent().getSerializableExtra("peUpmpPayMsg");
		upmpVerifySignMsg = (PEUpmpVerifySignMsg) getIntent().getSerializableExtra("upmpVerifyPay");

	}

	@Override
	protected void processLogic() {
		tbarImgBack.setVisibility(View.GONE);
		// A sign-verification message takes priority over the other messages. If it maps to 5, or
		// leaves PAY_STATUS at 0 because of an unrecognised pstatus, the countdown starts instead
		// of showing a result.
		if (upmpVerifySignMsg != null) {
			upmpvPay(upmpVerifySignMsg);
			if (PAY_STATUS == 1) {
				peIvStatus.setBackgroundResource(R.drawable.payease_fail);
				peTvStatus.setText("支付失败");
				peTvAmount.setText(Constant.detail.getAmount());
				peTvOid.setText(Constant.detail.getOid());
			} else if (PAY_STATUS == 2) {
				peIvStatus.setBackgroundResource(R.drawable.payease_success);
				peTvStatus.setText("支付成功");
				peTvAmount.setText(Constant.detail.getAmount());
				peTvOid.setText(Constant.detail.getOid());
			} else {
				// Posting defers showTimes until the anchor view is attached to a window, which
				// PopupWindow.showAtLocation needs.
				peTvStatus.post(new Runnable() {

					@Override
					public void run() {
						showTimes();
					}
				});
			}
		} else {
			// Present messages are mapped in this order. If none is present, PAY_STATUS stays 0
			// and the views keep their layout defaults.
			if (wildMsg != null) {
				wildRel(wildMsg);
			}
			if (peupopPayMsg != null) {
				upopRel(peupopPayMsg);
			}
			if (peQuickPayMsg != null) {
				qu(peQuickPayMsg);
			}
			if (peUpmpPayMsg != null) {
				upmpRel(peUpmpPayMsg);
			}
			if (upmpVerifySignMsg != null) {
				upmpvPay(upmpVerifySignMsg);
			}
			if (PAY_STATUS != 0) {
				switch (PAY_STATUS) {
				case 1:
					peIvStatus.setBackgroundResource(R.drawable.payease_fail);
					peTvStatus.setText("支付失败");
					break;
				case 2:
					peIvStatus.setBackgroundResource(R.drawable.payease_success);
					peTvStatus.setText("支付成功");
					break;
				// Unlike the query result, an undetermined status here does not reveal the refresh
				// button.
				case 5:
					peIvStatus.setBackgroundResource(R.drawable.payease_what);
					peTvStatus.setText("支付结果未确定");
					break;
				}
				peTvAmount.setText(Constant.detail.getAmount());
				peTvOid.setText(Constant.detail.getOid());
			}
		}
	}

	/**
	 * The positive button only closes the dialog. The screen stays open and PAY_STATUS is
	 * unchanged.
	 */
	private void showDialog(String mgs) {
		new AlertDialog.Builder(PEPayResultUI.this).setTitle("提示").setMessage(mgs)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				}).create().show();
	}

	/**
	 * A status other than "0" is a failure and shows statusdesc. Otherwise pstatus "30" is a
	 * failure showing pstring, "1" is undetermined and "20" is success. Any other pstatus leaves
	 * PAY_STATUS as it was.
	 */
	private void upmpvPay(PEUpmpVerifySignMsg up) {
		if (!"0".equals(up.getStatus())) {
			showDialog(up.getStatusdesc());
			PAY_STATUS = 1;
		} else {
			if ("30".equals(up.getPstatus())) {
				showDialog(up.getPstring());
				PAY_STATUS = 1;
			} else if ("1".equals(up.getPstatus())) {
				PAY_STATUS = 5;
			} else if ("20".equals(up.getPstatus())) {
				PAY_STATUS = 2;
			}
		}

	}

	/**
	 * Same mapping as upmpvPay, applied to a payment message.
	 */
	private void upmpRel(PEUpmpPayMsg um) {
		if (!"0".equals(um.getStatus())) {
			showDialog(um.getStatusdesc());
			PAY_STATUS = 1;
		} else {
			if ("30".equals(um.getPstatus())) {
				showDialog(um.getPstring());
				PAY_STATUS = 1;
			} else if ("1".equals(um.getPstatus())) {
				PAY_STATUS = 5;
			} else if ("20".equals(um.getPstatus())) {
				PAY_STATUS = 2;
			}
		}

	}

	/**
	 * Same mapping as upmpvPay. Here the status is set before the dialog is shown.
	 */
	private void qu(PEQuickPayMsg qp) {
		if (!"0".equals(qp.getStatus())) {
			PAY_STATUS = 1;
			showDialog(qp.getStatusdesc());
		} else {
			if ("30".equals(qp.getPstatus())) {
				PAY_STATUS = 1;
				showDialog(qp.getPstring());
			} else if ("1".equals(qp.getPstatus())) {
				PAY_STATUS = 5;
			} else if ("20".equals(qp.getPstatus())) {
				PAY_STATUS = 2;
			}
		}

	}

	/**
	 * Same mapping as qu, for this message type.
	 */
	private void upopRel(PEUpopPayMsg up) {
		if (!"0".equals(up.getStatus())) {
			PAY_STATUS = 1;
			showDialog(up.getStatusdesc());
		} else {
			if ("30".equals(up.getPstatus())) {
				PAY_STATUS = 1;
				showDialog(up.getPstring());
			} else if ("1".equals(up.getPstatus())) {
				PAY_STATUS = 5;
			} else if ("20".equals(up.getPstatus())) {
				PAY_STATUS = 2;
			}
		}

	}

	/**
	 * Same mapping as qu, except that a pstatus of "30" shows statusdesc rather than pstring.
	 */
	private void wildRel(PEWildPayMsg wm) {
		if (!"0".equals(wm.getStatus())) {
			PAY_STATUS = 1;
			showDialog(wm.getStatusdesc());
		} else {
			if ("30".equals(wm.getPstatus())) {
				PAY_STATUS = 1;
				showDialog(wm.getStatusdesc());
			} else if ("1".equals(wm.getPstatus())) {
				PAY_STATUS = 5;
			} else if ("20".equals(wm.getPstatus())) {
				PAY_STATUS = 2;
			}
		}

	}

	@Override
	protected void setListener() {
		peBtnSubmit.setOnClickListener(this);
		refresh.setOnClickListener(this);
	}

	/** upmp 签名验证结果map */
	private HashMap<String, String> getUpmpVerifySignMap() {
		// Request parameters are the merchant id, the order id and an MD5 over both.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("v_mid", Constant.detail.getMid());
		map.put("v_oid", Constant.detail.getOid());

		// The two ids are joined with no separator, so mid "A1" and oid "B2" hash the string
		// "A1B2".
		String v_mac = KeyUtils.getMD5Str(Constant.detail.getMid() + Constant.detail.getOid());
		map.put("v_mac", v_mac);
		return map;
	}

	/**
	 * 查询订单详情
	 */
	private void searchOrderDetail() {
		// The response codes differ from the payment messages. Pstatus "1" means success and "2"
		// undetermined, and any other value, or a status other than "0", counts as a failure and
		// shows statusdesc.
		RequestVO reqVo = new RequestVO();
		reqVo.context = context;
		reqVo.requestDataMap = getUpmpVerifySignMap();
		reqVo.requestUrl = Constant.ip.concat(Constant.urlOrderDetail);
		reqVo.xmlParser = new OrderDetailParser();

		getDataFromServer(reqVo, new DataCallback<OrderDetail>() {

			@Override
			public void processData(OrderDetail obj, boolean cache) {
				String lStatus = null;
				lStatus = obj.getStatus();
				if ("0".equals(lStatus)) {
					String lPstatus = obj.getPstatus();
					if ("2".equals(lPstatus)) {
						PAY_STATUS = 5;
					} else if ("1".equals(lPstatus)) {
						PAY_STATUS = 2;
					} else {
						showDialog(obj.getStatusdesc());
						PAY_STATUS = 1;
					}

				} else {
					showDialog(obj.getStatusdesc());
					PAY_STATUS = 1;
				}
				switch (PAY_STATUS) {
				case 0:
					break;
				case 1:
					peIvStatus.setBackgroundResource(R.drawable.payease_fail);
					peTvStatus.setText("支付失败");
					break;
				case 2:
					peIvStatus.setBackgroundResource(R.drawable.payease_success);
					peTvStatus.setText("支付成功");
					break;
				case 5:
					peIvStatus.setBackgroundResource(R.drawable.payease_what);
					peTvStatus.setText("支付结果未确定");
					// Clicking refresh calls searchOrderDetail again, so the user can keep polling
					// while the result is undetermined.
					refresh.setVisibility(View.VISIBLE);
					break;
				}
				peTvAmount.setText(Constant.detail.getAmount());
				peTvOid.setText(Constant.detail.getOid());
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending ticks stops runnable from touching the popup or starting a query after
		// destruction. The popup is dismissed so its window is not leaked.
		mHandler.removeCallbacks(runnable);
		if (mPopup != null) {
			mPopup.dismiss();
			mPopup = null;
		}
	}

	/**
	 * Created during construction, so it posts to the thread that builds the activity.
	 */
	Handler mHandler = new Handler();

	private void showTimes() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;

		View lPopupView = View.inflate(mContext, R.layout.popup_timer, null);
		mTimerText = (TextView) lPopupView.findViewById(R.id.popup_timer);
		// The popup covers the whole screen, hiding the result views during the countdown.
		mPopup = new PopupWindow(lPopupView, screenWidth, screenHeigh);
		mPopup.showAtLocation(peTvStatus, Gravity.CENTER, 0, 0);
		mPopup.setBackgroundDrawable(null);

		// The first tick runs one second after the popup appears.
		mHandler.postDelayed(runnable, 1000);
	}

	/** 每秒倒计时一次，结束后关闭弹窗并查询订单详情 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			count--;
			if (count < 0) {
				// The popup is closed before the query, so its result is visible.
				mPopup.dismiss();
				searchOrderDetail();
			} else {
				mTimerText.setText(count + "");
				mHandler.postDelayed(this, 1000);
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the back key. While the countdown popup shows, back is consumed. Otherwise
		// it reports the status and exits, then still passes the event to the base class.
		if (keyCode == 4) {
			if (mPopup != null && mPopup.isShowing()) {
				return true;// 屏蔽返回键
			} else {
				Message msg = Message.obtain();
				msg.what = PAY_STATUS;
				PayEasePay.callBack.handleMessage(msg);
				exit();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
