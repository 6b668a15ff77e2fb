/*
 * Runs a countdown that keeps a TextView disabled and shows the seconds left in red, followed by
 * text saying to retry after that time. When it ends, it re-enables the view and asks the user to
 * click to fetch again.
 */
package com.welmebex.mp.lib.views;

import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

public class TextViewCountDownTimer extends CountDownTimer {

	private TextView textView;

	public TextViewCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setClickable(false);
		textView.setEnabled(false);
		// Integer division shows whole seconds, for example 59500 ms left gives 59.
		String msgString = "<font color='red'>" + (millisUntilFinished / 1000) + "</font>" + "秒后重新获取";
		Spanned msgSpanned = Html.fromHtml(msgString);
		textView.setText(msgSpanned);
	}

	@Override
	public void onFinish() {
		textView.setClickable(true);
		textView.setEnabled(true);
		textView.setTextSize(14);
		textView.setText("点击重新获取");
	}
}
