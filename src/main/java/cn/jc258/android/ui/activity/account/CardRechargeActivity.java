/*
 * Lets the user recharge with a prepaid phone card: the card type from the launching intent picks
 * the operator icon and the exact lengths of card number and password. Two text watchers cap each
 * field at its length, submit rejects empty or short input, and only then a ChargeByMobileCard
 * request is sent through JcRequestProxy. On success the callback opens RechargeSuccessActivity
 * and closes this screen.
 */
package cn.jc258.android.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.ChargeByMobileCard;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;

/**
 * 充值卡充值
 */
public class CardRechargeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra holding the card type; the recognised values are "mo", "union" and "telnet".
	 */
	public static final String INTENT_KEY_CARD_TYPE = "recharge_card_type";

	private EditText recharge_card_num = null;
	private EditText recharge_card_password = null;
	private View recharge_card_submit = null;

	private View recharge_merchant_icon = null;

	/**
	 * Stays null when the extra is missing; then no icon, hints or watchers are set up and both
	 * limits stay 0.
	 */
	private String cardType = null;

	/**
	 * Required lengths for the current card type; each is both the input cap and the minimum
	 * checked on submit.
	 */
	private int numMaxLength = 0;
	private int pwMaxLength = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_card_recharge);
		initHeader();
		initWidget();
		cardType = getIntent().getStringExtra(INTENT_KEY_CARD_TYPE);
		if (null != cardType) {
			// Each known type sets the icon and the lengths, e.g. "mo" gives 17-character numbers
			// and 18-character passwords; an unknown type finishes the screen.
			if (cardType.equals("mo")) {
				recharge_merchant_icon
						.setBackgroundResource(R.drawable.act_recharge_yidong);
				numMaxLength = 17;
				pwMaxLength = 18;
			} else if (cardType.equals("union")) {
				recharge_merchant_icon
						.setBackgroundResource(R.drawable.act_recharge_liantong);
				numMaxLength = 15;
				pwMaxLength = 19;
			} else if (cardType.equals("telnet")) {
				recharge_merchant_icon
						.setBackgroundResource(R.drawable.act_recharge_dianxin);
				numMaxLength = 19;
				pwMaxLength = 18;
			} else {
				finish();
			}
			// Hints are built from the chosen lengths, e.g. 请输入17位卡号 for "mo".
			recharge_card_num.setHint("请输入" + numMaxLength + "位卡号");
			recharge_card_password.setHint("请输入" + pwMaxLength + "位密码");
			recharge_card_num.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// When the text grows past the limit, the character at index numMaxLength is
					// removed; with a limit of 17 and an 18-character text that is the last one,
					// leaving 17. Deleting fires this watcher again, which then sees a length
					// within the limit.
					if (s.length() > numMaxLength) {
						s.delete(numMaxLength, numMaxLength + 1);
						UiHelper.toast(CardRechargeActivity.this, "输入已达到"
								+ numMaxLength + "位");
					}
				}
			});
			recharge_card_password.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Same cap for the password, e.g. 18 characters for "mo" and "telnet", 19 for
					// "union".
					if (s.length() > pwMaxLength) {
						s.delete(pwMaxLength, pwMaxLength + 1);
						UiHelper.toast(CardRechargeActivity.this, "输入已达到"
								+ pwMaxLength + "位");
					}
				}
			});
		}
	}

	private void initHeader() {
		setHeaderTitle("我要充值");
		showLeftButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		// The right header link reads the service phone number from resources and passes it to
		// IntentHelper.toCall.
		showRightButton("客服电话", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 电话
				String phone = getResources().getString(R.string.service_phone);
				IntentHelper.toCall(CardRechargeActivity.this, phone);
			}
		});
	}

	private void initWidget() {
		recharge_card_num = (EditText) findViewById(R.id.recharge_card_num);
		recharge_card_password = (EditText) findViewById(R.id.recharge_card_password);
		recharge_card_submit = findViewById(R.id.recharge_card_submit);
		recharge_merchant_icon = findViewById(R.id.recharge_merchant_icon);
		recharge_card_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_card_submit:
			doOnSubmitClick();
			break;

		default:
			break;
		}
	}

	private void doOnSubmitClick() {
		String num = recharge_card_num.getText().toString();
		String password = recharge_card_password.getText().toString();
		// Empty fields are rejected first; then, because the watchers keep each field at most at
		// its limit, passing both length checks means each is exactly the required length, e.g. 19
		// and 18 for "telnet".
		if (null == num || num.equals("") || null == password
				|| password.equals("")) {
			UiHelper.toast(CardRechargeActivity.this, "充值卡卡号和密码不能为空！");
		} else {
			if (num.length() < numMaxLength) {
				UiHelper.toast(CardRechargeActivity.this, "充值卡卡号输入错误，卡号必须是"
						+ numMaxLength + "位 !");
			} else if (password.length() < pwMaxLength) {
				UiHelper.toast(CardRechargeActivity.this, "充值卡密码输入错误，密码必须是"
						+ pwMaxLength + "位 !");
			} else {
				rechargeByCard(num, password);
			}
		}
	}

	private void rechargeByCard(String num, String password) {
		final ChargeByMobileCard request = new ChargeByMobileCard(
				CardRechargeActivity.this, cardType, num, password);
		Runnable callback = new Runnable() {

			@Override
			public void run() {
				// On failure the callback does nothing, so the user stays on the form and can
				// submit again.
				boolean isSuccess = request.isSuccessed();
				if (isSuccess) {
					Intent intent = new Intent(getApplicationContext(),
							RechargeSuccessActivity.class);
					startActivity(intent);
					// Finishing after startActivity removes the form from the back stack, so Back
					// from the success screen does not return here.
					finish();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(CardRechargeActivity.this,
				request, callback, true, false);
		proxy.execute();
	}
}
