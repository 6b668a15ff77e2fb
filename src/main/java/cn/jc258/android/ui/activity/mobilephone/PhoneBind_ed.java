/*
 * Shows the signed-in user's name and bound mobile number, with a link that opens PhoneBind_change
 * to replace the number. The name and number come from the account cached by CacheDao, and a
 * non-empty "mobile" extra in the starting intent takes the place of the cached number on screen.
 * PhoneBind_change is started with request code 1000. When it ends with result code 20, its
 * "number" extra replaces the number shown. Only the display changes here; this code does not
 * write the new number back to the cached account.
 */
package cn.jc258.android.ui.activity.mobilephone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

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

public class PhoneBind_ed extends BaseActivity implements OnClickListener {
    private TextView userName, phoneNumber, changePhone_GO, tv_code;
    private BankInfoEntity originalBankInfo = null;
    private String strMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bind_ed);
        initHeader();
        userName = (TextView) findViewById(R.id.change_phone_username);
        phoneNumber = (TextView) findViewById(R.id.change_user_phone_number);
        tv_code = (TextView) findViewById(R.id.change_btn_get_code);
        changePhone_GO = (TextView) findViewById(R.id.change_pnone_bind_btn_GO);

        //得到修改手机号后的值
        strMobile = getIntent().getStringExtra("mobile");

        Account account = CacheDao.getAccount();
        // With no cached account, both text views keep their layout text, and the mobile extra is
        // ignored too because its check sits inside this block.
        if (!CheckUtil.isEmpty(account)) {
            userName.setText(account.user_name);
            phoneNumber.setText(account.mobile);
            if (!CheckUtil.isEmpty(strMobile)){
                phoneNumber.setText(strMobile);
            }
        }
        changePhone_GO.setOnClickListener(this);
        // The same app-type rule as the header applies: types 4, 5 and 6 keep the layout colours,
        // and every other type shows both text views in the blue header-bar colour.
        if (JC258.app_type != 4 && JC258.app_type != 5 && JC258.app_type != 6) {
            tv_code.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
            changePhone_GO.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 返回给修改后的手机号
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. 1000 is the request code used in onClick, and 20 is the result
        // PhoneBind_change sets after a successful bind. Leaving that screen any other way returns
        // a different result code, so data is read only when it was filled in.
        if (requestCode == 1000 && resultCode == 20) {
            phoneNumber.setText(data.getStringExtra("number"));
        }
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        setHeaderTitle("手机绑定");
        showLeftButton("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Here the non-4/5/6 branch opens BlueCallCenterActivity, whereas PhoneBind_change dials
        // the service number directly for those app types.
        if (JC258.app_type != 4 && JC258.app_type != 5 && JC258.app_type != 6) {
            showRightButton("", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhoneBind_ed.this, BlueCallCenterActivity.class);
                    startActivity(intent);
                }
            }, R.drawable.app_header_right_img_kf);
        } else {
            showRightButton("", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhoneBind_ed.this, CallCenterActivity.class);
                    startActivity(intent);
                }
            }, R.drawable.app_header_right_img_kf);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_pnone_bind_btn_GO:
                // The intent is built with the application context, but the result still comes
                // back here because startActivityForResult is called on this activity.
                startActivityForResult(new Intent(getApplicationContext(), PhoneBind_change.class), 1000);
                break;
        }
    }

    /**
     * 获取用户信息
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
        final JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();
    }

    /**
     * 填充信息
     */
    private void setData(final BankInfoEntity bankInfoEntity) {
        if (bankInfoEntity.is_complete == 0) {
            UiHelper.buildCustomAffirmDialog(PhoneBind_ed.this, "提示",
                    "请先完善个人资料",
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), CompleteAwardActivity.class);
                            intent.putExtra("user_name_key", bankInfoEntity.user_name);
                            startActivity(intent);
                            finish();
                        }
                    });
        }
    }

}
