/*
 * Static Android helpers for user feedback: showing and dismissing a ProgressDialog, showing
 * Toasts, and putting a colored error message with an optional icon on a TextView or EditText.
 * None of them keeps state; each works only on the context or view passed in. Because they touch
 * views and windows, callers must run them on the UI thread.
 */
package com.welmebex.mp.lib.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * View操作的工具类
 * 
 */
public class ViewUtils {
	/**
	 * 通过这个类，创建一个新的ProgressDialog对象，并且跟进参数，设置成特定的的样式显示
	 * 
	 * @param mainContext
	 *            上下文对象
	 * @param title
	 *            标题
	 * @param message
	 *            显示信息
	 * @param indeterminate
	 *            true 设置无明确进度的提示对话框 false 设置有明确进度的提示对话框
	 * @param cancelable
	 *            是否可以撤消这个对话框
	 * @return 返回创建的ProgressDialog对象
	 */
	public static ProgressDialog showProgress(Context mainContext,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		// The dialog is already showing when it is returned; the caller keeps the reference so it
		// can later pass it to dismissDia.
		ProgressDialog dialog = new ProgressDialog(mainContext);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * Ignores null, so callers can dismiss a dialog that was never created.
	 */
	public static void dismissDia(ProgressDialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public static void log(String tag, String msg) {
	}
	
	/**
	 * 弹出toast提示框
	 * 
	 */
	public static void getMyToast(Context mainContext, String message,
			boolean flag) {
		// flag true gives LENGTH_LONG and false gives LENGTH_SHORT; toast below behaves the same.
		Toast.makeText(mainContext, message,
				flag ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, String message, boolean flag) {
		Toast.makeText(context, message,
				flag ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void getMyToast(Context context, String message,
			int lengthShort) {
		// The int is passed straight to makeText, so it should be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG whatever the parameter name says.
		Toast.makeText(context, message, lengthShort).show();
	}
	
	/**
	 * 设置指定信息，为指定颜色的错误信息的显示
	 * @param errTextView
	 * @param color
	 * @param errMsg
	 */
	public static void getTextViewErrorMsg(TextView errTextView, int color,
			String errMsg,Drawable errIcon) {
		SpannableStringBuilder errorBuilder = new SpannableStringBuilder(errMsg);
		/**
		 * 如果要用SpannableStringBuilder来指定前景色，那么在设置之前应该已经建立起SPan，这种方式应该是可以用setText给TextView渲染指定的颜色
		 */
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		// The span runs from 0 to errMsg.length(), so every character of the message gets the
		// color.
		errorBuilder.setSpan(colorSpan, 0, errMsg.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// With no icon the one-argument setError shows the platform's default error icon; a
		// supplied drawable must already have its bounds set for the two-argument form to draw it.
		if(errIcon==null){
			errTextView.setError(errorBuilder);
		}else{
			errTextView.setError(errorBuilder,errIcon);
		}
		
	}
	/**
	 * Same as getTextViewErrorMsg; an EditText is a TextView, so the error popup and icon rules
	 * are identical.
	 */
	public static void getEditTextErrorMsg(EditText errEditText, int color,
			String errMsg, Drawable errIcon) {
		SpannableStringBuilder errorBuilder = new SpannableStringBuilder(errMsg);
		/**
		 * 如果要用SpannableStringBuilder来指定前景色，那么在设置之前应该已经建立起SPan，这种方式应该是可以用setText给TextView渲染指定的颜色
		 */
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		errorBuilder.setSpan(colorSpan, 0, errMsg.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(errIcon==null){
			errEditText.setError(errorBuilder);
		}else{
			errEditText.setError(errorBuilder,errIcon);
		}
	}
}
