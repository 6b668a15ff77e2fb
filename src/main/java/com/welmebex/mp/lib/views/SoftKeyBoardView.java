/*
 * Shows a PIN keypad in a PopupWindow at the bottom of the screen as soon as it is built, with ten
 * digit keys, a clear key and an OK key. The constructor inflates the layout, looks up the views,
 * labels the digit keys from KeyboradUtils.getNewStr(), and then attaches one shared click
 * listener. That listener keeps the typed characters in buffer and a matching row of asterisks in
 * ssString. Only the asterisks are shown in the popup, and pressing OK writes the real characters
 * into the caller's TextView.
 */
package com.welmebex.mp.lib.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmebex.mp.lib.utils.KeyboradUtils;
import com.welmebex.mp.pay.R;

import java.util.List;

/**
 * 支付密码键盘
 */
public class SoftKeyBoardView {

	/**
	 * Root of the inflated keyboard layout; every button and field below is looked up from it.
	 */
	private View popupWindowView;
	private PopupWindow popupWindow;
	private Button btn_one;
	private Button btn_two;
	private Button btn_three;
	private Button btn_four;
	private Button btn_five;
	private Button btn_six;
	private Button btn_seven;
	private Button btn_eight;
	private Button btn_night;
	private Button btn_zero;
	private Button btn_ok;
	private Button btn_clear;
	private TextView textView;
	private EditText et_password;
	private PopupWindowViewsListener popupWindowViewsListener;
	/**
	 * Masked copy of the input, one asterisk per accepted digit press; its length is what limits
	 * how much can be typed.
	 */
	private String ssString;
	private TextView tv_keyTitle;
	/**
	 * Key labels in button order; a button's text and the character a press appends come from the
	 * same index, so each key types what it shows.
	 */
	private List<String> keyboardList;
	private String title;
	/**
	 * Actual characters typed so far; replaced with a new empty buffer on clear and after OK.
	 */
	private StringBuffer buffer;
	
	/**
	 * @param context
	 * @param textView：要显示pop的view
	 * @param title：标题
	 */
	public SoftKeyBoardView(Context context, final TextView textView, String title) {
		this.textView = textView;
		this.title=title;
		buffer = new StringBuffer();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupWindowView = inflater.inflate(R.layout.keyboardpopup, null);
		popupWindow = new PopupWindow(popupWindowView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		// Focusable plus a background drawable lets the popup take key events and be dismissed by
		// Back or by a touch outside it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Views must be found before setPopupWindowViewsListener runs, since it attaches listeners
		// to these same fields.
		setPopupWindowViews();
		setPopupWindowViewsListener();
		// The popup opens inside the constructor, so creating the object is enough to show the
		// keyboard; textView only anchors it to a window.
		popupWindow.showAtLocation(textView, Gravity.BOTTOM, 0, 0);
	}

	private void setPopupWindowViewsListener() {
		popupWindowViewsListener = new PopupWindowViewsListener();
		et_password.setOnClickListener(popupWindowViewsListener);
		// This runs after setPopupWindowViews gave the field a password type, so TYPE_NULL is the
		// type that remains, which keeps the system soft keyboard from opening over this one.
		et_password.setInputType(InputType.TYPE_NULL);
		btn_one.setOnClickListener(popupWindowViewsListener);
		btn_two.setOnClickListener(popupWindowViewsListener);
		btn_three.setOnClickListener(popupWindowViewsListener);
		btn_four.setOnClickListener(popupWindowViewsListener);
		btn_five.setOnClickListener(popupWindowViewsListener);
		btn_six.setOnClickListener(popupWindowViewsListener);
		btn_seven.setOnClickListener(popupWindowViewsListener);
		btn_eight.setOnClickListener(popupWindowViewsListener);
		btn_night.setOnClickListener(popupWindowViewsListener);
		btn_zero.setOnClickListener(popupWindowViewsListener);
		btn_ok.setOnClickListener(popupWindowViewsListener);
		btn_clear.setOnClickListener(popupWindowViewsListener);
		ssString = "";
	}

	private void setPopupWindowViews() {
		et_password = (EditText) popupWindowView.findViewById(R.id.et_password);
		tv_keyTitle = (TextView) popupWindowView.findViewById(R.id.tv_keyTitle);
		tv_keyTitle.setText(title);
		et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// 初始化所有控件
		btn_one = (Button) popupWindowView.findViewById(R.id.btn_one);
		btn_two = (Button) popupWindowView.findViewById(R.id.btn_two);
		btn_three = (Button) popupWindowView.findViewById(R.id.btn_three);
		btn_four = (Button) popupWindowView.findViewById(R.id.btn_four);
		btn_five = (Button) popupWindowView.findViewById(R.id.btn_five);
		btn_six = (Button) popupWindowView.findViewById(R.id.btn_six);
		btn_seven = (Button) popupWindowView.findViewById(R.id.btn_seven);
		btn_eight = (Button) popupWindowView.findViewById(R.id.btn_eight);
		btn_night = (Button) popupWindowView.findViewById(R.id.btn_night);
		btn_zero = (Button) popupWindowView.findViewById(R.id.btn_zero);
		btn_ok = (Button) popupWindowView.findViewById(R.id.btn_ok);
		btn_clear = (Button) popupWindowView.findViewById(R.id.btn_clear);

		// 数字按钮的文字取自键盘数字列表
		keyboardList = KeyboradUtils.getNewStr();
		btn_one.setText(keyboardList.get(0));
		btn_two.setText(keyboardList.get(1));
		btn_three.setText(keyboardList.get(2));
		btn_four.setText(keyboardList.get(3));
		btn_five.setText(keyboardList.get(4));
		btn_six.setText(keyboardList.get(5));
		btn_seven.setText(keyboardList.get(6));
		btn_eight.setText(keyboardList.get(7));
		btn_night.setText(keyboardList.get(8));
		btn_zero.setText(keyboardList.get(9));
	}

	private class PopupWindowViewsListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Clear and OK are handled first and then still fall into the length check below,
			// which refreshes the masked field.
			if (v.getId() == R.id.btn_clear) {// 若为清空按钮则清空已输入字符串并清空输入框
				buffer = new StringBuffer();
				ssString = "";
			} else if (v.getId() == R.id.btn_ok) {// 若为确定按钮则输入框的字符输出到主界面弹出框，并关掉PopWindow
				popupWindow.dismiss();
				// The caller's TextView receives the unmasked characters, for example presses
				// labelled 1, 2 and 3 give "123".
				textView.setText(buffer.toString());
				buffer = new StringBuffer();
			}
			// Presses are accepted while the mask has at most five characters, so the sixth press
			// is the last one taken and later presses are ignored.
			if (ssString.length() <= 5) {
				if (v.getId() == R.id.et_password) {
					// Tapping the masked field moves focus to the caller's TextView instead of
					// opening an editor.
					textView.requestFocus();
					textView.setCursorVisible(true);
				} else if (v.getId() == R.id.btn_one) {
					buffer.append(keyboardList.get(0));
					ssString += "*";
				} else if (v.getId() == R.id.btn_two) {
					buffer.append(keyboardList.get(1));
					ssString += "*";
				} else if (v.getId() == R.id.btn_three) {
					buffer.append(keyboardList.get(2));
					ssString += "*";
				} else if (v.getId() == R.id.btn_four) {
					buffer.append(keyboardList.get(3));
					ssString += "*";
				} else if (v.getId() == R.id.btn_five) {
					buffer.append(keyboardList.get(4));
					ssString += "*";
				} else if (v.getId() == R.id.btn_six) {
					buffer.append(keyboardList.get(5));
					ssString += "*";
				} else if (v.getId() == R.id.btn_seven) {
					buffer.append(keyboardList.get(6));
					ssString += "*";
				} else if (v.getId() == R.id.btn_eight) {
					buffer.append(keyboardList.get(7));
					ssString += "*";
				} else if (v.getId() == R.id.btn_night) {
					buffer.append(keyboardList.get(8));
					ssString += "*";
				} else if (v.getId() == R.id.btn_zero) {
					buffer.append(keyboardList.get(9));
					ssString += "*";
				}
				// Only asterisks reach the visible field; the cursor goes to the buffer's length,
				// which equals the mask length when each key text is one character.
				et_password.setText(ssString);
				et_password.setSelection(buffer.length());
			}
		}
	}
}
