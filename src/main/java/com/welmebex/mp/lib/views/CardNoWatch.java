/*
 * Reformats card-number input in place. After each edit, spaces are removed and one is inserted
 * before every group-th digit, and the cursor moves to the end.
 */
package com.welmebex.mp.lib.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 卡号输入格式化: 每 group 位后加一个空格
 */
public class CardNoWatch implements TextWatcher {

	private EditText editText;
	private int group;

	public CardNoWatch(EditText editText, int group) {
		this.editText = editText;
		this.group = group;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String cardNo = s.toString().replaceAll(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cardNo.length(); i++) {
			// group must be positive. With group 4, 62220212 becomes 6222 0212.
			if (i > 0 && i % group == 0) {
				sb.append(' ');
			}
			sb.append(cardNo.charAt(i));
		}
		String text = sb.toString();
		// setText triggers this method again. The rebuilt text then equals the field, which ends
		// the cycle.
		if (!text.equals(s.toString())) {
			editText.setText(text);
			editText.setSelection(text.length());
		}
	}
}
