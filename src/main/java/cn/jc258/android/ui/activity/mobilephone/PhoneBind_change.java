/*
 * Lets the user replace their bound mobile number in two steps: first request an SMS code for an
 * 11-character number, then submit the number with that code. Both steps build a PhoneEntity whose
 * step field names the stage, wrap it in a GetPhoneMessages request and run it through
 * JcRequestProxy, and each callback reads the PhoneResult from that request. The code returned by
 * the send step is kept in phoneCode. The submit step only runs when the typed code equals it, so
 * a successful send must come first. On success the new number goes back to the caller as the
 * "number" extra under result code 20.
 */
package cn.jc258.android.ui.activity.mobilephone;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.newversion.CallCenterActivity;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.util.CheckUtil;

import com.zaldaria.android.mix.R;

public class PhoneBind_change extends BaseActivity implements OnClickListener {
    private TextView newPhone, newCode;
    // 获取验证码
    private Button btnGetCode;
    // 倒计时验证码
    private TimeCount time;
    // 提交绑定
    private Button bindBtn;
    // 验证码
    private String phoneCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bind_change);
        initHeader();
        newPhone = (TextView) findViewById(R.id.change_phone_edit_number);
        newCode = (TextView) findViewById(R.id.change_pnone_code_number);
        // 初始化倒计时
        time = new TimeCount(60000, 1000);
        // 获取验证码
        btnGetCode = (Button) findViewById(R.id.get_btn_get_code);
        // 提交绑定
        bindBtn = (Button) findViewById(R.id.bind_pnone_bind_btn);
        // 监听事件
        btnGetCode.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        // App types 4, 5 and 6 keep the layout's default button background, and every other type
        // gets the blue pressed drawable; initHeader branches on the same three values.
        if (JC258.app_type != 4 && JC258.app_type != 5 && JC258.app_type != 6) {
            bindBtn.setBackgroundResource(R.drawable.blue_btn_pressed);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        setHeaderTitle("更换手机号");
        showLeftButton("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // For app types other than 4, 5 and 6, the header's right button dials the number in the
        // service_phone string resource; for those three it opens CallCenterActivity instead.
        if (JC258.app_type != 4 && JC258.app_type != 5 && JC258.app_type != 6) {
            showRightButton("", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = getResources().getString(R.string.service_phone);
                    IntentHelper.toCall(PhoneBind_change.this, phone);
                }
            }, R.drawable.app_header_right_img_kf);
        } else {
            showRightButton("", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhoneBind_change.this, CallCenterActivity.class);
                    startActivity(intent);
                }
            }, R.drawable.app_header_right_img_kf);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_btn_get_code:
                String strPhone = newPhone.getText().toString().trim();
                if (CheckUtil.isEmpty(strPhone)) {
                    Toast.makeText(this, "请输入您的新手机号", Toast.LENGTH_SHORT).show();
                } else if (strPhone.length() != 11) {
                    Toast.makeText(this, "新手机号输入有误", Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown starts before the request is sent, and nothing here cancels it
                    // when the reply is not ret 1, so the button stays locked for the full 60
                    // seconds either way.
                    time.start();
                    PhoneEntity phoneEntity = new PhoneEntity(strPhone, "send_sms_code");
                    getPhoneCode(phoneEntity);
                }
                break;
            case R.id.bind_pnone_bind_btn:
                String strPhone1 = newPhone.getText().toString().trim();
                String strCode = newCode.getText().toString().trim();
                if (CheckUtil.isEmpty(strPhone1)) {
                    Toast.makeText(this, "请输入您的新手机号", Toast.LENGTH_SHORT).show();
                } else if (strPhone1.length() != 11) {
                    Toast.makeText(this, "新手机号输入有误", Toast.LENGTH_SHORT).show();
                } else if (CheckUtil.isEmpty(strCode)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!strCode.equals(phoneCode)) {
                    Toast.makeText(this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                } else {
                    // The three-argument form carries the typed code under the step
                    // "authenticate_code"; the send step uses the two-argument form without a
                    // code.
                    PhoneEntity phoneEntity = new PhoneEntity(strPhone1, "authenticate_code", strCode);
                    updatePhoneCode(phoneEntity);
                }
                break;
        }
    }

    /**
     * 倒计时验证码
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Runs once when the 60 seconds are up and undoes what onTick set: the retry text and the
         * unclickable state.
         */
        @Override
        public void onFinish() {
            btnGetCode.setText("重新获取");
            btnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setClickable(false);
            // Integer division rounds down; for example 59500 ms left shows as 59.
            btnGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode(PhoneEntity phoneEntity) {
        final GetPhoneMessages request = new GetPhoneMessages(this, phoneEntity);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                PhoneResult phoneResult = request.getPhoneResult();
                // Only ret == 1 stores the code, and any other value leaves phoneCode as it was,
                // which may still hold the code from an earlier send.
                if (phoneResult.ret == 1) {
                    phoneCode = phoneResult.auth_number;
                }
            }
        };
        final JcRequestProxy proxy = new JcRequestProxy(this, request, callback, false, false);
        proxy.execute();
    }

    /**
     * 绑定新手机号
     */
    private void updatePhoneCode(PhoneEntity phoneEntity) {
        final GetPhoneMessages request = new GetPhoneMessages(this, phoneEntity);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                PhoneResult phoneResult = request.getPhoneResult();
                if (phoneResult.ret == 1) {
                    Toast.makeText(PhoneBind_change.this, "新手机号绑定成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // The number is read again from the input field when the callback runs, so it
                    // carries whatever the field holds at that moment.
                    intent.putExtra("number", "" + newPhone.getText().toString().trim());
                    // PhoneBind_ed.onActivityResult accepts result code 20 only together with its
                    // request code 1000.
                    setResult(20, intent);
                    finish();
                } else {
                    Toast.makeText(PhoneBind_change.this, "绑定失败，请重新绑定！", Toast.LENGTH_SHORT).show();
                }
            }
        };
        final JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();
    }
}
