/*
 * Static helpers that build and show dialogs, progress dialogs, toasts and popups, and that show
 * or hide the soft keyboard. Each dialog helper shows the dialog before returning it, so callers
 * get a visible dialog they can dismiss later. The custom affirm dialogs inflate dialog_affirm and
 * rescale it with JC258.screenWidthScale. They send both buttons through one listener that cancels
 * the dialog before forwarding the click. toast keeps a single static Toast, so a new message
 * replaces the one on screen.
 */
package cn.jc258.android.ui.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;
import com.fenrovik.lib.util.StringUtil;

public class UiHelper {

	public static Dialog showAlertDialog(Context mContext, String title, String message, String pButton, String nButton,
			DialogInterface.OnClickListener pListener, DialogInterface.OnClickListener nListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		// A button is added when either its label or its listener is given. Example: nButton and
		// nListener both null gives a dialog with only the positive button.
		if (pButton != null || pListener != null) {
			builder.setPositiveButton(pButton, pListener);
		}

		if (nButton != null || nListener != null) {
			builder.setNegativeButton(nButton, nListener);
		}
		Dialog dialog = builder.create();
		// A touch outside does not close it, but the back key still cancels it because the builder
		// stays cancelable.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		 
		return dialog;
	}
	/***
	 * 对话框不可取消，点击周围是否消失由 isCanTouchOutside 决定
	 * @return
	 */
	public static Dialog showAlertDialog2(Context mContext, String title, String message, String pButton, String nButton,
			DialogInterface.OnClickListener pListener, DialogInterface.OnClickListener nListener,boolean isCanTouchOutside) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Blocks the back key as well, so only isCanTouchOutside decides whether anything besides
		// a button can close it.
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(message);
		if (pButton != null || pListener != null) {
			builder.setPositiveButton(pButton, pListener);
		}

		if (nButton != null || nListener != null) {
			builder.setNegativeButton(nButton, nListener);
		}
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(isCanTouchOutside);
		dialog.show();
		 
		return dialog;
	}

	public static ProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
		// Shown with no title and an indeterminate spinner.
		ProgressDialog pd = ProgressDialog.show(context, null, message, true, cancelable);

		return pd;
	}
	
	/**
	 * 显示progress dialog，带进度文字
	 * @param context
	 * @param message
	 * @return
	 */
	@SuppressLint("InflateParams")
	public static Dialog showCenterProgressDialog(Context context, String message, boolean cancelable) {
		Builder builder = new Builder(context);
		View view = View.inflate(context, R.layout.my_progress_dialog, null);
		TextView mesTv = (TextView) view.findViewById(R.id.message);
		// Only a null message hides the line; an empty string still leaves an empty visible text
		// view.
		if(message != null) {
			mesTv.setText(message);
			mesTv.setVisibility(View.VISIBLE);
		} else {
			mesTv.setVisibility(View.GONE);
		}
		builder.setView(view);
		builder.setCancelable(cancelable);
		// builder.show() both creates and shows the dialog.
		return builder.show();
	}
	
	/**
	 * Last toast shown, shared by every caller because the field is static.
	 */
	private static Toast mToast = null;
	
	public static void toast(Context context, String text) {
		// The previous toast is cancelled first so rapid calls don't queue up; with empty text the
		// call only clears the current toast.
		if (mToast != null) {
			mToast.cancel();
		}
		if (!StringUtil.isEmpty(text)) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			mToast.show();
		}
	}

	public static Dialog buildDialog(Context mContext, View view) {
		Dialog dialog = new Dialog(mContext, R.style.dialog);
		// Shown first and given its content afterwards; outside touches do not close it.
		dialog.show();
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	public static Dialog buildFullScreenDialog(Context mContext, View view) {
		Dialog dialog = buildDialog(mContext, view);
		Window window = dialog.getWindow();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// Width is set to the screen's pixel width and height to MATCH_PARENT.
		window.setLayout(dm.widthPixels,  LayoutParams.MATCH_PARENT);
		return dialog;
	}
	
	public static Dialog buildCustomAffirmDialog(Context mContext, String title, String message) {
		return buildCustomAffirmDialog(mContext, title, message, null, null);
	}
	
	public static Dialog buildCustomAffirmDialog(Context mContext, String title, String message, final OnClickListener cancelListener, final OnClickListener okListener) {
		Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog dialog = builder.create();
		// AlertDialog installs its own layout when first shown, so showing it first lets the later
		// window.setContentView(dView) replace that layout.
		dialog.show();
		Window window = dialog.getWindow();
		
		View dView = View.inflate(mContext, R.layout.dialog_affirm, null);
		TextView titleView = (TextView) dView.findViewById(R.id.dialog_title);
		TextView msgView = (TextView) dView.findViewById(R.id.dialog_message);
		View bt_cancel = dView.findViewById(R.id.dialog_cancel);
		View bt_ok = dView.findViewById(R.id.dialog_ok);
		
		titleView.setText(title);
		
		msgView.setText(message);
		// One listener serves both buttons: it cancels the dialog first, then forwards to
		// okListener or cancelListener by view id, skipping null ones.
		OnClickListener mListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if(v.getId() == R.id.dialog_ok && okListener != null) {
					okListener.onClick(v);
				} else if(v.getId() == R.id.dialog_cancel && cancelListener != null) {
					cancelListener.onClick(v);
				}
				
			}
		};
		
		bt_ok.setOnClickListener(mListener);
		// The cancel button is wired and made visible only when cancelListener is given; the
		// three-argument overload passes null for both, so OK only closes the dialog.
		if(cancelListener != null) {
			bt_cancel.setOnClickListener(mListener);
			bt_cancel.setVisibility(View.VISIBLE);
		}
		// Views are rescaled before being placed in the window.
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		window.setContentView(dView);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	public static Dialog buildCustomAffirmDialog(Context mContext, String title, String message, String leftStr, String rightStr,
			final OnClickListener cancelListener, final OnClickListener okListener) {
		Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog dialog = builder.create();
		dialog.show();
		Window window = dialog.getWindow();
		
		View dView = View.inflate(mContext, R.layout.dialog_affirm, null);
		TextView titleView = (TextView) dView.findViewById(R.id.dialog_title);
		TextView msgView = (TextView) dView.findViewById(R.id.dialog_message);
		Button bt_cancel = (Button) dView.findViewById(R.id.dialog_cancel);
		// The cancel button is always visible here, but it gets a click listener only when
		// cancelListener is non-null.
		bt_cancel.setVisibility(View.VISIBLE);
		bt_cancel.setText(leftStr);
		Button bt_ok = (Button) dView.findViewById(R.id.dialog_ok);
		bt_ok.setText(rightStr);
		titleView.setText(title);
		msgView.setText(message);
		OnClickListener mListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if(v.getId() == R.id.dialog_ok && okListener != null) {
					okListener.onClick(v);
				} else if(v.getId() == R.id.dialog_cancel && cancelListener != null) {
					cancelListener.onClick(v);
				}
				
			}
		};
		
		bt_ok.setOnClickListener(mListener);
		if(cancelListener != null) {
			bt_cancel.setOnClickListener(mListener);
			bt_cancel.setVisibility(View.VISIBLE);
		}
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		window.setContentView(dView);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	public static PopupWindow showPopup(Context mContext, View anchor, View contentView, int xoff, int yoff) {
		PopupWindow result = new PopupWindow(mContext);
		// PopupWindow needs a non-null background for outside touches to dismiss it on older
		// Android releases; an empty BitmapDrawable supplies one.
		result.setBackgroundDrawable(new BitmapDrawable());
		result.setContentView(contentView);
		// The popup sizes itself to its content.
		result.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		result.setOutsideTouchable(true);
		result.showAsDropDown(anchor, xoff, yoff);
		return result;
	}
	
	public static void showSoftInput(final Activity activity, final View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
		// hideSoftInput.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}
	
	public static void hideSoftInput(final Activity activity, final View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
		// Hides the keyboard attached to the view's application window token, with no extra flags.
		IBinder binder = view.getApplicationWindowToken();
		imm.hideSoftInputFromWindow(binder, 0);
	}
	
}
