/*
 * Runs the user registration screen: the phone number and user name are checked locally, then a
 * Register request is sent through JcRequestProxy with the password as typed. When its callback
 * reports success, the user name is saved to shared preferences and the stored password is
 * cleared. A GetAccount request is then sent from that callback, so it only ever follows a
 * successful registration. A non-null account is cached through CacheDao before
 * RegisterSuccessActivity replaces this screen. Separate buttons lead to the SMS registration
 * screen and the service agreement.
 */
package cn.jc258.android.ui.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.Register;
import cn.jc258.android.net.user.GetAccount;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.entry.HomeActivity;
import cn.jc258.android.ui.activity.entry.HomeActivity2;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.PhoneNumUtil;
import com.fenrovik.lib.util.StringUtil;

/**
 * 用户注册
 */
@SuppressWarnings("all")
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 手机号，用户名，密码
     */
    private EditText register_edit_phone=null,register_edit_user=null,register_edit_password=null;
    /**
     * Tapping this text opens ServiceActivity, the service agreement screen.
     */
    private TextView txt_protocol=null;
    /**
     * 用户注册， 快速注册
     */
    private View register_bt_submit=null,register_bt_sms_register=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initWidget, because its findViewById calls can only find
        // views in the content view.
        setContentView(R.layout.act_register);

        initHeader();
        initWidget();
    }

    /** 自定义标题头 */
    private void initHeader() {
        // 标题
        setHeaderTitle("用户注册");

        //返回
        showLeftButton("返回", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //客服电话
        showRightButton("客服电话", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone=getResources().getString(R.string.service_phone);
                // The number comes from the service_phone string resource and is handed to
                // IntentHelper.toCall.
                IntentHelper.toCall(RegisterActivity.this,phone);// 跳转第三方拨打电话
            }
        });

    }

    /** 初始化控件 */
    private void initWidget() {

        txt_protocol = (TextView) findViewById(R.id.txt_protocol);

        register_edit_phone = (EditText) findViewById(R.id.register_edit_phone);
        register_edit_user = (EditText) findViewById(R.id.register_edit_user);
        register_edit_password = (EditText) findViewById(R.id.register_edit_password);

        register_bt_submit = findViewById(R.id.register_bt_submit);
        register_bt_sms_register = findViewById(R.id.register_bt_sms_register);

        // All three views share this activity as listener, and onClick tells them apart by view
        // id.
        register_bt_submit.setOnClickListener(this);
        register_bt_sms_register.setOnClickListener(this);
        txt_protocol.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_protocol:
                startActivity(new Intent(getApplicationContext(), ServiceActivity.class));
                break;
            case R.id.register_bt_submit:
                doOnSubmitClick();
                break;
            case R.id.register_bt_sms_register:
                doOnSmsRegisterClick();
                break;
            default:
                break;
        }
    }

    private  void doOnSubmitClick(){
        // The phone is trimmed, the user name is trimmed through checkStrInput, and the password
        // is used exactly as typed, so its spaces are kept.
        String phone=register_edit_phone.getText().toString().trim();
        String user=checkStrInput(register_edit_user.getText().toString());
        String password = register_edit_password.getText().toString();

        //判断手机号输入【有效性】
        if(StringUtil.isEmpty(phone) || !PhoneNumUtil.isPhoneNum(phone)){
            UiHelper.toast(getApplicationContext(),"请输入正确的手机号码！");
        } //判断帐号输入【有效性】
        else if(StringUtil.isEmpty(user) || !checkUserName(user)){
            UiHelper.toast(getApplicationContext(),"请输入3-16位用户名，且只能包含中文、数字、字母及下划线！");
        }else {
            // The arguments go in the order user, password, phone, which is the order Register
            // takes.
            requestRegister(user, password, phone);
        }
    }

    /**
     * 去掉帐号头尾的空格
     */
    public String checkStrInput(String str){
        // String.trim drops leading and trailing characters up to the space character, for example
        // "  abc " becomes "abc".
        String value=str.trim();
        while (value.startsWith(" ")){
            value=value.substring(1,value.length()).trim();
        }
        while (value.endsWith(" ")){
            value=value.substring(0, value.length()-1).trim();
        }

        return value;
    }

    /**
     * 帐号验证：true有效 false无效
     * 仅允许中文、数字、字母及 _ （下划线） 3-16位
     */
    public boolean checkUserName(String str){
        // The whole string must be 3 to 16 characters, each one a letter, digit, underscore or CJK
        // ideograph in the range 4e00 to 9fa5; "ab" fails with 2 characters, while "张三_01" passes
        // with 5.
        String parttern="^[a-zA-Z0-9_\u4e00-\u9fa5]{3,16}$";//限制：3-16位，支持：中文、数字、字母、下划线
        return str.matches(parttern);
    }

    private void doOnSmsRegisterClick(){
        Intent intent=new Intent(this, SmsRegisterActivity.class);
        startActivity(intent);
    }


    //用户名 密码 手机
    private void requestRegister(final String user, final String password, String phone) {
        final Register request = new Register(this,user, password, phone);
        Runnable callback = new Runnable() {
            public void run() {
                // Nothing else is done when registration fails, so the user stays on this screen.
                boolean isSuccess = request.isSuccessed();
                if (isSuccess) {
                    // 保存 自动登录
                    SharedPreferences sp = JC258.getSharedPreferences();
                    SharedPreferences.Editor edit = sp.edit();
                    // The user name is kept for the next login, while the stored password is set
                    // to null.
                    edit.putString("last_login_user", user);
                    edit.putString("last_login_password", null);
                    // commit writes the preferences synchronously before the account request
                    // starts.
                    edit.commit();

                    requestAccount();

                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
                true, false);
        proxy.execute();
    }

    private void requestAccount() {
        final GetAccount request2 = new GetAccount(this,true);
        Runnable callback = new Runnable() {
            public void run() {
                    Account account = request2.getAccount();
                    // When the account is null, only a failure toast is shown and this screen
                    // stays open.
                    if (account != null) {
                        // 判断是否缓存账户信息
                        CacheDao.cacheAccount(account);

                        UiHelper.toast(RegisterActivity.this,"登录成功!");

                        goRechargeSuccess();
                    } else {
                        UiHelper.toast(RegisterActivity.this,"登录失败!");
                    }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request2, callback,
                true, false);
        proxy.setProgressPrompt("正在请求账户信息，请稍候...");
        proxy.execute();
    }

    private  void goHome(){
        // An app_type of 4 or 5 opens HomeActivity2; every other value opens HomeActivity.
        if(JC258.app_type==4 || JC258.app_type==5){
            Intent intent=new Intent(this,HomeActivity2.class);
            startActivity(intent);
        }else {
            Intent it = new Intent(this,HomeActivity.class);
            startActivity(it);
        }
        finish();// 返回首页,不可返回注册
    }

    private  void goRechargeSuccess(){
        Intent intent=new Intent(this, RegisterSuccessActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back on the success screen does
        // not return to the registration form.
        finish();// 不可返回注册
    }
}
