/*
 * Counts down on an Android CountDownTimer, keeping a TextView disabled while it shows the seconds
 * left, then re-enables the view and closes the given Activity.
 */
package com.welmebex.mp.lib.views;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

public class CallBackCountDownTimer extends CountDownTimer {

	private TextView textView;
	private String prefix;
	private Activity activity;

	public CallBackCountDownTimer(long millisInFuture, long countDownInterval, TextView textView, String prefix,
			Activity activity) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.prefix = prefix;
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setClickable(false);
		textView.setEnabled(false);
		// Seconds come from integer division, so 4999 ms left shows 4; the prefix goes before the
		// red number and fixed text follows it.
		String msgString = prefix + "   " + "<font color='red'>" + (millisUntilFinished / 1000) + "</font>" + " 将会自动转回！";
		Spanned msgSpanned = Html.fromHtml(msgString);
		textView.setText(msgSpanned);
	}

	@Override
	public void onFinish() {
		textView.setClickable(true);
		textView.setEnabled(true);
		textView.setTextSize(14);
		activity.finish();
	}
}
