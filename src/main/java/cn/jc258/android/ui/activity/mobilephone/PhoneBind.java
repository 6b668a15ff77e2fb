/*
 * Binds a mobile number to the account with an SMS code. onCreate fills in the user name and
 * number from the cached Account. The code button checks for an 11-character number, starts a
 * 60-second countdown and sends a send_sms_code request, and its callback keeps the returned code
 * in phoneCode. The bind button applies the same number checks, compares the typed code with
 * phoneCode, then sends an authenticate_code request. On success it opens PhoneBind_ed with the
 * number and closes. Both requests are GetPhoneMessages run through JcRequestProxy.
 */
package cn.jc258.android.ui.activity.mobilephone;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.entity.user.BankInfoEntity;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetBankInfo;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.newversion.CallCenterActivity;
import cn.jc258.android.ui.activity.newversion.CompleteAwardActivity;
import cn.jc258.android.ui.activity.tabversion.BlueCallCenterActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.CheckUtil;

import com.zaldaria.android.mix.R;

public class PhoneBind extends BaseActivity implements View.OnClickListener{
	private EditText phoneText; //手机号码
	private EditText codeText;  //验证码
	private Button codeBtn; //获取验证码按钮
	private Button bindBind; //绑定按钮
	private TextView userName; //用户名
	/**
	 * Set only by the getPhoneCode callback when ret is 1. Until then it is null, so
	 * strCode.equals(phoneCode) is false and every bind attempt is rejected.
	 */
	private String phoneCode; //电话验证码
	/**
	 * Created once in onCreate with 60000 ms total and 1000 ms ticks. It is started before the
	 * code request goes out, so the button locks even if the request fails.
	 */
	private TimeCount time; //倒计时
	
	/**
	 * Filled only by getBankInfo's callback; it becomes an empty BankInfoEntity when the request
	 * returns none.
	 */
	private BankInfoEntity originalBankInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_bind);
		initHeader();
		
		time = new TimeCount(60000, 1000);
		userName = (TextView) findViewById(R.id.login_edit_user_);
		phoneText = (EditText) findViewById(R.id.phone_edit_number);
		codeText = (EditText) findViewById(R.id.pnone_code_number);
		codeBtn = (Button) findViewById(R.id.btn_get_code);
		bindBind = (Button) findViewById(R.id.pnone_bind_btn);
		codeBtn.setOnClickListener(this);
		bindBind.setOnClickListener(this);
		
		// Only app types other than 4, 5 and 6 get this pressed-blue background on the bind
		// button.
		if (JC258.app_type != 4 && JC258.app_type != 5 && JC258.app_type != 6) {
			bindBind.setBackgroundResource(R.drawable.blue_btn_pressed);
		}
		
		// Prefills only when CheckUtil.isEmpty says an account is cached; otherwise both fields
		// stay as the layout defines them.
		Account account = CacheDao.getAccount();    
        if (!CheckUtil.isEmpty(account)) {
        	userName.setText(account.user_name);
        	phoneText.setText(account.mobile);
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initHeader() {
		setHeaderTitle("手机绑定");
		showLeftButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhoneBind.this.finish();
			}
		});
		// Both branches show the same icon; they differ only in which call-center activity opens.
		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
			showRightButton("", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PhoneBind.this,
							CallCenterActivity.class);
					startActivity(intent);

				}
			}, R.drawable.app_header_right_img_kf);
		} else {
			showRightButton("", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PhoneBind.this,
							BlueCallCenterActivity.class);
					startActivity(intent);
				}
			}, R.drawable.app_header_right_img_kf);
		}
	}
	
	/**
	 * The callback keeps the result in originalBankInfo and calls setData only for a non-null
	 * entity.
	 */
	private void getBankInfo() {
		final GetBankInfo request = new GetBankInfo(this);

		Runnable callback = new Runnable() {

			@Override
			public void run() {

				originalBankInfo = request.getBankInfoEntity();
				if (originalBankInfo != null) {
					setData(originalBankInfo);
				} else {
					originalBankInfo = new BankInfoEntity();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();
	}
	
	/**
	 * Acts only when is_complete is 0. The first listener closes this screen. The second opens
	 * CompleteAwardActivity with the user name under user_name_key, then closes this screen. Any
	 * other value does nothing.
	 */
	private void setData(BankInfoEntity bankInfoEntity) {
		if (bankInfoEntity.is_complete == 0){
			UiHelper.buildCustomAffirmDialog(this, "提示", "请先完善个人资料",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PhoneBind.this.finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(PhoneBind.this
									.getApplicationContext(),
									CompleteAwardActivity.class);
							intent.putExtra("user_name_key",
									bankInfoEntity.user_name);

							PhoneBind.this.startActivity(intent);
							PhoneBind.this.finish();
						}
					});
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_get_code: 
			
			// Only emptiness and length are checked, after trimming outer spaces. For example,
			// "138 0000 0000" is 13 characters and is rejected.
			String strPhone = phoneText.getText().toString().trim();
			
			if (CheckUtil.isEmpty(strPhone)) {
				Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (strPhone.length() != 11) {
				Toast.makeText(this, "手机号输入有误", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The countdown begins before the request is sent and does not depend on its result.
			time.start();
			PhoneEntity phoneEntity = new PhoneEntity(strPhone, "send_sms_code");
			getPhoneCode(phoneEntity);
			break;
		case R.id.pnone_bind_btn: //绑定手机号码
			// The number is read again here, so it may differ from the one the code was sent to;
			// only the code itself is compared.
			String  strPhone2 = phoneText.getText().toString().trim();
			String strCode = codeText.getText().toString().trim();
			
			if (CheckUtil.isEmpty(strPhone2)) {
				Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (strPhone2.length() != 11) {
				Toast.makeText(this, "手机号输入有误", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (CheckUtil.isEmpty(strCode)) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (!strCode.equals(phoneCode)) {
				Toast.makeText(this, "验证码输入有误", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// This local PhoneEntity hides the phoneCode field for the rest of the case; the field
			// compared above is unchanged.
			PhoneEntity phoneCode = new PhoneEntity(strPhone2, "authenticate_code", strCode);
			updatePhoneCode(phoneCode);
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getPhoneCode(PhoneEntity phoneEntity) {
		// Only ret == 1 stores auth_number. Any other result leaves phoneCode as it was, which
		// keeps an earlier code valid for comparison.
		final GetPhoneMessages request = new GetPhoneMessages(this,phoneEntity);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				PhoneResult phoneResult = request.getPhoneResult();
				if (phoneResult.ret == 1) {
					phoneCode = phoneResult.auth_number;
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				false, false);
		proxy.execute();
	}
	
	/**
	 * 绑定手机号码
	 */
	private void updatePhoneCode(PhoneEntity phoneEntity) {
		// The same request class is sent with authenticate_code and the typed code. ret == 1
		// counts as a bound number; anything else shows the failure toast and leaves the screen
		// open.
		final GetPhoneMessages request = new GetPhoneMessages(this,phoneEntity);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				PhoneResult phoneResult = request.getPhoneResult();
				if (phoneResult.ret == 1) {
					Toast.makeText(PhoneBind.this, "手机号绑定成功！", Toast.LENGTH_SHORT).show();
					
					// Read from the field when the callback runs and not trimmed, so this is the
					// current text, not necessarily the value that was sent.
					String phone = phoneText.getText().toString();
					
					Intent updateIntent = new Intent(PhoneBind.this.getApplicationContext(),
							PhoneBind_ed.class);
					updateIntent.putExtra("mobile",
							phone);
					PhoneBind.this.startActivity(updateIntent);
					PhoneBind.this.finish();
				}else{
					Toast.makeText(PhoneBind.this, "绑定失败，请重新绑定！", Toast.LENGTH_SHORT).show();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();
	}
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Runs once after the full 60 seconds and makes the button usable again with a "get
			// again" label.
			codeBtn.setText("重新获取");
			codeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates the remaining time: with millisUntilFinished = 45800 the
			// label shows 45. Each tick also keeps the button unclickable.
			codeBtn.setClickable(false);
			codeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}
}
