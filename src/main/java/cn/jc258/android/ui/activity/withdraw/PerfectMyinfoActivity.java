/*
 * Collects a user's real name, identity card number, email, mobile and a withdrawal password, then
 * submits them as one profile-completion request. onCreate reads the intent extras, binds the
 * views, sets up the header buttons and then fetches the current profile, filling in any non-empty
 * fields when it arrives. Tapping save runs onClick, which checks the fields in a fixed order and
 * stops at the first failure with a toast. When every check passes, setUserInfo sends a
 * GetInitProfile request through JcRequestProxy, and its callback closes the screen once the
 * server accepts it.
 */
package cn.jc258.android.ui.activity.withdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.entity.user.ProfileInfoEntity;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetInitProfile;
import cn.jc258.android.net.user.GetProfileInfo;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.IntentHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.VerificationUtil;

public class PerfectMyinfoActivity extends BaseActivity implements
		View.OnClickListener {

	// 用户账户名
	private TextView tv_perfect_uname;
	// 用户真实姓名
	private EditText et_perfect_truename;
	// 用户真实身份证号
	private EditText et_perfect_idcard;
	// 用户邮箱
	private EditText et_perfect_email;
	// 用户手机号
	private EditText et_perfect_phone;
	// 设置提现密码
	private EditText et_perfect_passworda;
	// 再次输入设置密码
	private EditText et_perfect_passwordb;
	// 保存
	private Button bt_perfect_save;

	private String userName;
	
	/**
	 * Hint view shown next to the ID field when that field loses focus holding a trimmed value
	 * whose length is not 18.
	 */
	private View text_verify_hint = null;
	

	private String userEmail = null;
	private String userMobile = null;
	
	/**
	 * Intent extra keys; ReviseMyinfoActivity uses all three when it sends an incomplete profile
	 * to this screen.
	 */
	public static final String PERFECT_NAME = "perfect-name";
	public static final String PERFECT_EMAIL = "perfect-email";
	public static final String PERFECT_MOBILE = "perfect-mobile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_myinfo);
		// getStringExtra yields null for any extra the caller did not put.
		this.userName = getIntent().getStringExtra(PERFECT_NAME);
		this.userEmail = getIntent().getStringExtra(PERFECT_EMAIL);
		this.userMobile = getIntent().getStringExtra(PERFECT_MOBILE);
		initWidget();
		setWidgetState();
		// Runs after initWidget because the response callback writes into the views bound there.
		reqUserInfo();
	}

	private void initWidget() {
		tv_perfect_uname = (TextView) this.findViewById(R.id.tv_perfect_uname);
		et_perfect_truename = (EditText) this
				.findViewById(R.id.et_perfect_truename);
		et_perfect_idcard = (EditText) this
				.findViewById(R.id.et_perfect_idcard);
		et_perfect_email = (EditText) this.findViewById(R.id.et_perfect_email);
		et_perfect_phone = (EditText) this.findViewById(R.id.et_perfect_phone);
		et_perfect_passworda = (EditText) this
				.findViewById(R.id.et_perfect_passworda);
		et_perfect_passwordb = (EditText) this
				.findViewById(R.id.et_perfect_passwordb);
		bt_perfect_save = (Button) this.findViewById(R.id.bt_perfect_save);

		// 设置用户名的写入方式，默认可写
		tv_perfect_uname.setFocusable(true);
		tv_perfect_uname.setFocusableInTouchMode(true);
		tv_perfect_uname.findFocus();
		
		text_verify_hint  = this.findViewById(R.id.text_verify_hint);
		
		
		// Only length is checked, so 17 characters show the hint on blur and 18 hide it; focusing
		// the field always hides it again.
		et_perfect_idcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					text_verify_hint.setVisibility(View.INVISIBLE);
				} else {
					String value_str = et_perfect_idcard.getText().toString().trim();
					if(value_str.length() != 18) {
						text_verify_hint.setVisibility(View.VISIBLE);
					} else {
						text_verify_hint.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		
	}

	private void setWidgetState() {
		setHeaderTitle("完善个人信息");
		showLeftButton("返回", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		showRightButton("客服电话", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone = PerfectMyinfoActivity.this.getResources().getString(R.string.service_phone);
				IntentHelper.toCall(PerfectMyinfoActivity.this, phone);
			}
		});
		// The header buttons get inline listeners above, so this is the listener wired to the save
		// button.
		bt_perfect_save.setOnClickListener(this);
	}
	
	/**
	 * Fields are overwritten only with non-empty values, so text the user typed stays when the
	 * server returns a blank. The ID card and both passwords are never prefilled.
	 */
	private void initUserInfo(ProfileInfoEntity profileInfo) {
		if(!TextUtils.isEmpty(profileInfo.user_name)) {
			tv_perfect_uname.setText(profileInfo.user_name);
		}
		if(!TextUtils.isEmpty(profileInfo.real_name)) {
			et_perfect_truename.setText(profileInfo.real_name);
		}
		if(!TextUtils.isEmpty(profileInfo.email)) {
			et_perfect_email.setText(profileInfo.email);
		}
		if(!TextUtils.isEmpty(profileInfo.mobile)) {
			et_perfect_phone.setText(profileInfo.mobile);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_perfect_save:
			// Every value is trimmed before validation, so the checks and the request all see the
			// trimmed text.
			ProfileInfoEntity userInfo = new ProfileInfoEntity();
			userInfo.real_name = et_perfect_truename.getText().toString().trim();
			userInfo.id_card = et_perfect_idcard.getText().toString().trim();
			userInfo.email = et_perfect_email.getText().toString().trim();
			userInfo.mobile = et_perfect_phone.getText().toString().trim();
			userInfo.protected_password = et_perfect_passworda.getText().toString().trim();
			String passwordTwice = et_perfect_passwordb.getText().toString().trim();
			
			if(TextUtils.isEmpty(userInfo.real_name)) {
				Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
				break;
			}
			// Inclusive range on the trimmed length: a one-character name is rejected and a
			// twenty-character name passes.
			if(userInfo.real_name.length() < 2 || userInfo.real_name.length() > 20) {
				Toast.makeText(this, "真实姓名必须是2-20位", Toast.LENGTH_SHORT).show();
				break;
			}
			// On save the ID is only required to be non-empty; the 18-character rule only drives
			// the hint.
			if(TextUtils.isEmpty(userInfo.id_card)) {
				Toast.makeText(this, "请输入真实的身份证号", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(userInfo.email) || !VerificationUtil.isEmail(userInfo.email)) {
				Toast.makeText(this, "请输入有效的邮箱", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(userInfo.mobile) ) {
				Toast.makeText(this, "请输入真实的手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(userInfo.protected_password)) {
				Toast.makeText(this, "请输入本站提现密码", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(passwordTwice)) {
				Toast.makeText(this, "请再次输入本站提现密码", Toast.LENGTH_SHORT).show();
				break;
			}
			// Compared after trimming, so "abc " and "abc" count as the same password.
			if(!userInfo.protected_password.equals(passwordTwice)) {
				Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
				break;
			}
			// Reached only when every earlier check passed; each failure breaks out of the switch
			// first.
			setUserInfo(userInfo);
			break;
			
		case R.id.app_header_left_button:
			finish();
			break;
		case R.id.app_header_right_button:
			IntentHelper.toCall(PerfectMyinfoActivity.this, getResources().getString(R.string.service_phone));
			
			break;
		}
	}
		

	/**
	 * The proxy runs the request and then the runnable; on a failed request the runnable does
	 * nothing, so the screen stays open with its input intact.
	 */
	private void setUserInfo(ProfileInfoEntity userInfo) {
		final GetInitProfile request = new GetInitProfile(this, userInfo);
		Runnable run = new Runnable() {
			public void run() {
				if (request.getIsRequestOk()) {
					Toast.makeText(PerfectMyinfoActivity.this, "个人资料完善成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, run, false, false);
		proxy.execute();
	}
	
	/**
	 * 请求用户信息
	 */
	private void reqUserInfo() {
		// The callback ignores a null profile, leaving the fields as they were.
		final GetProfileInfo request = new GetProfileInfo(this);
		Runnable run = new Runnable() {
			public void run() {
				ProfileInfoEntity userEntity = request.getProfileInfo();
				if(userEntity != null) {
					initUserInfo(userEntity);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, run, true, false);
		proxy.execute();
	}
	
}
