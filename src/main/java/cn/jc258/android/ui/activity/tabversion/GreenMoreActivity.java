/*
 * Shows the "more" screen: the app version label, online chat and phone support, guide, about and
 * software rows, an update check, and register and login rows. The register and login rows are
 * hidden when CacheDao holds an account at creation. onClick routes each row by view id. The
 * version row runs an update check through UmengUpdateAgent and reports two of its statuses by
 * toast, and the chat row fills an MCUserConfig and opens the MCClient conversation screen.
 */
package cn.jc258.android.ui.activity.tabversion;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.other.AboutActivity;
import cn.jc258.android.ui.activity.other.IntroduceEntryActivity;
import cn.jc258.android.ui.activity.other.SoftwareActivity;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.util.CheckUtil;

import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;
import com.zaldaria.android.mix.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;
import java.util.Map;

/***
 * 更多页面
 */
public class GreenMoreActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout btn_back;

    public static String EXIT_LOGIN = "exit_login";

    /**
     * Static, so each new instance overwrites them with its own views in initWidget. SetView shows
     * whichever pair was stored last.
     */
    static LinearLayout btn_reg;
    static LinearLayout btn_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.green_layout_more);
        initWidget();
    }

    /***
     * 初始化UI
     */
    private void initWidget() {
        btn_back= (RelativeLayout) findViewById(R.id.app_header_rlayout_left);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        final TextView textView = (TextView) findViewById(R.id.blue_more_tv_version);
        // getVersionName declares Exception for a missing package. A failure only prints the stack
        // trace, and the label keeps its layout text.
        try {
            textView.setText("当前V" + getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout btn_online = (LinearLayout) findViewById(R.id.btn_more_online_kefu);
        LinearLayout btn_call_kefu = (LinearLayout) findViewById(R.id.btn_more_call_kefu);
        LinearLayout btn_introduce = (LinearLayout) findViewById(R.id.btn_more_introduce);
        LinearLayout btn_about = (LinearLayout) findViewById(R.id.btn_more_about);
        LinearLayout btn_version = (LinearLayout) findViewById(R.id.btn_more_version);
        btn_reg = (LinearLayout) findViewById(R.id.btn_more_reg);
        btn_login = (LinearLayout) findViewById(R.id.btn_more_login);
        LinearLayout btn_findsoft = (LinearLayout) findViewById(R.id.btn_more_findsoft);
        // The account is read once at creation, and these rows are not rechecked on resume.
        Account account = CacheDao.getAccount();
        //如果登录了，就不显示登录与注册按钮
       if (!CheckUtil.isEmpty(account)) {
           btn_login.setVisibility(View.GONE);
           btn_reg.setVisibility(View.GONE);
       }else{
           btn_login.setVisibility(View.VISIBLE);
           btn_reg.setVisibility(View.VISIBLE);
       }
        btn_online.setOnClickListener(this);
        btn_call_kefu.setOnClickListener(this);
        btn_introduce.setOnClickListener(this);
        btn_about.setOnClickListener(this);
        btn_version.setOnClickListener(this);
        btn_reg.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_findsoft.setOnClickListener(this);
    }


    private void SetView() {
        // Posted to the UI thread so it can be called from any thread. It only ever makes both
        // rows visible.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_login.setVisibility(View.VISIBLE);
                btn_reg.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    public void onClick(View v) {
       switch (v.getId()) {
           case R.id.app_header_rlayout_left:
               //退出更多页面
               finish();
               break;
           case R.id.btn_more_online_kefu:
               ChatOnlineKefu();
               break;
           case R.id.btn_more_call_kefu:
               // The number comes from the service_phone string resource and is handed to
               // IntentHelper.toCall.
               String phone = getResources().getString(R.string.service_phone);
               IntentHelper.toCall(this, phone);
               break;
           case R.id.btn_more_introduce:
               //用户指南
               Intent intent = new Intent(this, IntroduceEntryActivity.class);
               startActivity(intent);
               break;
           case R.id.btn_more_version:
               //检查版本是否需要更新
               doCheckVersion();
               break;
           case R.id.btn_more_about:
               Intent intent1 = new Intent(this, AboutActivity.class);
               startActivity(intent1);
               break;
           case R.id.btn_more_findsoft:
               Intent intent2 = new Intent(this, SoftwareActivity.class);
               startActivity(intent2);
              break;
           case R.id.btn_more_reg:
              Intent intent3=new Intent(this,BlueRegisterActivity.class);
              startActivity(intent3);
               break;
           case R.id.btn_more_login:
              Intent intent4=new Intent(this,BlueTabLoginActivity.class);
              startActivity(intent4);
               break;
           default:
           break;
       }
        }


    /**
     * 检查版本更新
     */
    private void doCheckVersion() {
        // The toast appears at once, before any response arrives.
        Toast.makeText(GreenMoreActivity.this,"正在检查更新...", Toast.LENGTH_SHORT).show();
        // Allows the check on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.forceUpdate(this);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        // The listener is installed after forceUpdate is called. Only statuses 1 and 3 show a
        // toast; every other status, including one that reports an update, falls to default and
        // shows nothing here.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 1: // has no update
                        Toast.makeText(GreenMoreActivity.this, "您的版本已是最新版", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(GreenMoreActivity.this, "超时", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Overrides a BaseActivity method. The user and extra maps hold fixed literal entries rather
     * than values from the cached account, and they are registered through setUserInfo before the
     * conversation starts with a default MCOnlineConfig.
     */
    @Override
    public void ChatOnlineKefu() {
        //生成配置对象
        MCOnlineConfig onlineConfig = new MCOnlineConfig();
        MCUserConfig mcUserConfig = new MCUserConfig();
        //用户信息
        Map<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("realName", "real_name");
        userInfo.put("tel", "130000000");
        //扩展信息
        Map<String, String> userInfoExtra = new HashMap<String, String>();
        userInfoExtra.put("extra_key", "extra_value");
        userInfoExtra.put("gold", "10000");
        mcUserConfig.setUserInfo(this,userInfo, userInfoExtra,null);
        //启动聊天界面
        MCClient.getInstance().startMCConversationActivity(onlineConfig);
    }
    //获取软件版本号
    public String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(
                getPackageName(), 0);
        // Flags of 0 request no extra package details; only versionName is read, and it feeds the
        // "当前V" label.
        String version = packInfo.versionName;
        return version;
    }
}
