package cn.jc258.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zaldaria.android.mix.R;

/**
 * Builds and shows dialogs holding a given view.
 */
public class UIDialogUtil {

	private static UIDialogUtil instance = null;

	private UIDialogUtil() {
	}

	/**
	 * The instance holds no state; it is made once on first use.
	 */
	public static synchronized UIDialogUtil getInstance() {
		if (instance == null) {
			instance = new UIDialogUtil();
		}
		return instance;
	}

	/**
	 * Shows the view in a dialog of the app's dialog style; the back key closes it, a touch
	 * outside only when cancelOnTouchOutside is true.
	 */
	public Dialog buildDialog(Context context, View view, boolean cancelOnTouchOutside) {
		// The back key cancels since a Dialog is cancelable by default.
		return buildDialog(context, view, Gravity.CENTER, R.style.dialog, cancelOnTouchOutside);
	}

	/**
	 * As above, with the dialog's style and its place on the screen (a Gravity).
	 */
	public Dialog buildDialog(Context context, View view, int gravity, int style, boolean cancelOnTouchOutside) {
		// The context must be an Activity, as showing a dialog from an application context throws.
		Dialog dialog = new Dialog(context, style);
		dialog.getWindow().setGravity(gravity);
		// The dialog is on screen before its view is set. The one returned is already showing.
		dialog.show();
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		return dialog;
	}
}
