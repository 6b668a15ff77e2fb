/*
 * Lets the user top up with a prepaid card whose type the caller picks through the
 * recharge_card_type extra, checks the card number and password lengths, and sends them to the
 * server. onCreate reads the type and sets the header icon, label, hints and the two required
 * lengths. It then attaches watchers that cap each field at its length. The submit button runs
 * doOnSubmitClick, which rejects empty or short input before rechargeByCard sends the request. On
 * success the screen opens RechargeSuccessActivity2 and closes itself.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.ChargeByMobileCard;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;

public class CardRechargeActivity2 extends BaseActivity implements View.OnClickListener
{
	/**
	 * The first and third constants are extra keys read in onCreate. INTENT_BLUE_VALUE is not a
	 * key but the value of the color-type extra that selects the blue styling.
	 */
	public static final String INTENT_KEY_CARD_TYPE = "recharge_card_type",
			INTENT_BLUE_VALUE       = "recharge_blue",
			INTENT_KEY_COLOR_TYPE   = "recharge_color_type";
	
	private EditText recharge_card_num = null,
					 recharge_card_password = null;
	private TextView recharge_merchant_icon_text = null;
	private View recharge_card_submit = null,
		 recharge_merchant_icon = null;
	
	//充值卡类型
	private String cardType = null;
	
	//为了验证充值卡号的位数
	private int numMaxLength = 0;
	
	//为了验证充值卡密码的位数
	private int pwMaxLength = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_card_recharge2);
		initHeader();
		initWidget();
		
		cardType = getIntent().getStringExtra(INTENT_KEY_CARD_TYPE);
		
		String colorType=getIntent().getStringExtra(INTENT_KEY_COLOR_TYPE);
		// Configuration happens only when a card type extra is present. Without it the lengths
		// stay 0 and no length watchers are attached.
		if(cardType != null)
		{
			if(cardType.equals("mo"))
			{
				// The blue color type swaps in a blue icon, label color and submit background. Any
				// other value keeps this card type's default icon, and the other two branches
				// follow the same pattern.
				if(colorType.equals(INTENT_BLUE_VALUE))
				{
					recharge_merchant_icon.setBackgroundResource(R.drawable.tab_blue_y);
					recharge_merchant_icon_text.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
					recharge_card_submit.setBackgroundResource(R.drawable.blue_btn_pressed);
				}
				else
				{
					recharge_merchant_icon.setBackgroundResource(R.drawable.act_recharge_yidong_circle_click);
				}
				
				recharge_merchant_icon_text.setText("中国移动充值");
				// Each card type fixes its own lengths: "mo" needs a 17-character number and an
				// 18-character password. The hints show these counts to the user.
				numMaxLength = 17;
				pwMaxLength = 18;
				recharge_card_num.setHint("移动充值卡，卡号" + numMaxLength + "位");
				recharge_card_password.setHint("移动充值卡，密码" + pwMaxLength + "位");
			}
			else if(cardType.equals("union"))
			{
				if(colorType.equals(INTENT_BLUE_VALUE))
				{
					recharge_merchant_icon.setBackgroundResource(R.drawable.tab_blue_l);
					recharge_merchant_icon_text.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
					recharge_card_submit.setBackgroundResource(R.drawable.blue_btn_pressed);
				}
				else
				{
					recharge_merchant_icon.setBackgroundResource(R.drawable.act_recharge_liantong_circle_click);
				}
				
				recharge_merchant_icon_text.setText("中国联通充值");
				numMaxLength = 15;
				pwMaxLength = 19;
				recharge_card_num.setHint("联通充值卡，卡号" + numMaxLength + "位");
				recharge_card_password.setHint("联通充值卡，密码" + pwMaxLength + "位");
			}
			else if(cardType.equals("telnet"))
			{
				if(colorType.equals(INTENT_BLUE_VALUE))
				{
					recharge_merchant_icon.setBackgroundResource(R.drawable.tab_blue_d);
					recharge_merchant_icon_text.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
					recharge_card_submit.setBackgroundResource(R.drawable.blue_btn_pressed);
				}
				else
				{
					recharge_merchant_icon.setBackgroundResource(R.drawable.act_recharge_dianxin_circle_click);
				}
				
				recharge_merchant_icon_text.setText("中国电信充值");
				numMaxLength = 19;
				pwMaxLength = 18;
				recharge_card_num.setHint("电信充值卡，卡号" + numMaxLength + "位");
				recharge_card_password.setHint("电信充值卡，密码" + pwMaxLength + "位");
			}
			else
			{
				// An unrecognized card type closes the screen.
				finish();
			}
			
			recharge_card_num.addTextChangedListener(new TextWatcher(){

				@Override
				public void afterTextChanged(Editable s) {
					// Input one character past the limit is cut back by deleting the character at
					// index numMaxLength. For example, typing an 18th character into a
					// 17-character "mo" number field removes it and shows a toast. The deletion
					// re-enters this watcher, which then finds the length within the limit.
					if(s.length() > numMaxLength)
					{
						s.delete(numMaxLength, numMaxLength + 1);
						UiHelper.toast(CardRechargeActivity2.this, "输入已达到" + numMaxLength + "位");
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}});
			recharge_card_password.addTextChangedListener(new TextWatcher(){

				@Override
				public void afterTextChanged(Editable s) {
					// Same capping as the number field, using pwMaxLength; for example, a 20th
					// character in a 19-character "union" password is removed.
					if(s.length() > pwMaxLength)
					{
						s.delete(pwMaxLength, pwMaxLength + 1);
						UiHelper.toast(CardRechargeActivity2.this, "输入已达到" + pwMaxLength + "位");
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}});
		}
	}
	
	private void initHeader()
	{
		setHeaderTitle("充值");
		showLeftButton("返回",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initWidget()
	{
		recharge_card_num = (EditText)findViewById(R.id.recharge_card_num);
		recharge_card_password = (EditText)findViewById(R.id.recharge_card_password);
		
		recharge_merchant_icon_text = (TextView)findViewById(R.id.recharge_merchant_icon_text);
		
		recharge_card_submit = findViewById(R.id.recharge_card_submit);
		recharge_merchant_icon = findViewById(R.id.recharge_merchant_icon);
		
		recharge_card_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.recharge_card_submit:
			doOnSubmitClick();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击“确认”以后
	 */
	private void doOnSubmitClick()
	{
		String num = recharge_card_num.getText().toString();
		String password = recharge_card_password.getText().toString();
		
		// Empty fields stop here with a single toast before any length check runs.
		if(num == null || num.equals("") || password == null || password.equals(""))
		{
			UiHelper.toast(this, "充值卡卡号和密码不能为空！");
			return;
		}
		
		// The text watchers hold back longer input, so these checks only reject input that is too
		// short. For example, a 14-digit "union" number fails the 15-digit rule.
		if(num.length() < numMaxLength)
		{
			UiHelper.toast(this, "充值卡卡号输入错误，卡号必须是" + numMaxLength + "位 !");
			return;
		}
		
		if(password.length() < pwMaxLength)
		{
			UiHelper.toast(this, "充值卡密码输入错误，密码必须是" + pwMaxLength + "位 !");
			return;
		}
		rechargeByCard(num, password);
	}
	
	/**
	 * 发出“充值卡充值”的请求
	 */
	private void rechargeByCard(String num, String password)
	{
		// The card type code taken from the intent is passed along with the number and password.
		final ChargeByMobileCard request = new ChargeByMobileCard(this, cardType, num, password);
		Runnable callback = new Runnable(){
			
			@Override
			public void run() {
				
				// Only success leads anywhere: the success screen opens and this one is finished,
				// so back does not return to the form. On failure the form stays with its input
				// intact.
				boolean isSuccess = request.isSuccessed();
				if(isSuccess)
				{
					Intent intent = new Intent(getApplicationContext(), RechargeSuccessActivity2.class);					
					startActivity(intent);
					finish();
				}
			}};
		JcRequestProxy proxy  = new JcRequestProxy(this, request, callback, true, false);
		proxy.execute();
	}
}
