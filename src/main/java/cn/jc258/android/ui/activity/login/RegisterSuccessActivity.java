/*
 * Shows the screen that follows a successful registration: on start, a GetDescription request
 * fills a list adapter with RegSuccessNetInfo items. Tapping an item branches on its
 * operate_status. A value of 0 opens an in-app screen chosen by app_operate, 1 opens the item's
 * url in WebActivity, and any other value opens it in an external browser through a redirect
 * address. The header's back button goes to a home activity chosen by JC258.app_type and closes
 * this screen.
 */
package cn.jc258.android.ui.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.entity.sys.RegSuccessNetInfo;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetDescription;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.account.RechargeActivity;
import cn.jc258.android.ui.activity.entry.HomeActivity;
import cn.jc258.android.ui.activity.entry.HomeActivity2;
import cn.jc258.android.ui.activity.entry.HomeActivity3;
import cn.jc258.android.ui.activity.withdraw.ReviseMyinfoActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.adapter.RegSucccessInfoAdapter;

import com.zaldaria.android.mix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册成功页面
 */
public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    // 跳转信息
    public static final int BACK_HOME_ACTION_NO=0;
    /**
     * These action codes are put into the home intent under INTENT_EXTRA_NEXT_DO;
     * BACK_HOME_ACTION_NO means no extra is added.
     */
    public static final int BACK_HOME_ACTION_GO_BET=1;
    public static final int BACK_HOME_ACTION_GO_RECHARGE=2;
    public static final String INTENT_EXTRA_NEXT_DO="back_home_to_do";

    private ListView lv_activity;
    /**
     * The adapter starts empty and is filled only by the GetDescription callback.
     */
    private RegSucccessInfoAdapter infoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_success);

        initHeader();
        initWidget();

        // The request is sent after initWidget, so infoAdapter already exists when the callback
        // runs.
        requestDescription();
    }

    /** 自定义标题头 */
    private void initHeader() {
        // 标题
        setHeaderTitle("注册成功");

        //返回
        showLeftButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing BACK_HOME_ACTION_NO starts the home screen without an extra.
                goHome(BACK_HOME_ACTION_NO);
            }
        });
    }

    /** 初始化控件 */
    private void initWidget() {
        lv_activity = (ListView) findViewById(R.id.lv_reg_success);
        lv_activity.setOnItemClickListener(this);

        infoAdapter = new RegSucccessInfoAdapter(this);
        lv_activity.setAdapter(infoAdapter);
    }


    //获取参数
    private void requestDescription() {
        final GetDescription request = new GetDescription(this);
        Runnable callback = new Runnable() {
            public void run() {
                List<RegSuccessNetInfo> infoList=new ArrayList<RegSuccessNetInfo>();
                // The request's list replaces the fresh empty list; a null or empty result leaves
                // the adapter's current contents unchanged.
                infoList = request.GetDescriptionList();
                if(infoList != null && infoList.size() != 0)
                {

                    infoAdapter.resetData(infoList);
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
                true, false);
        proxy.setProgressPrompt("正在请求账户信息，请稍候...");
        proxy.execute();
    }


    @Override
    public void onClick(View v) {
    }

    //立即投注
    private void goBet(){
        goHome(BACK_HOME_ACTION_GO_BET);
    }

    //立即充值
    private void goRecharge(){
        goHome(BACK_HOME_ACTION_GO_RECHARGE);
    }

    private  void goHome(int action){
        Class home=null;
        // Example: an app_type of 4 or 5 selects HomeActivity2, 6 selects HomeActivity3, and any
        // other value such as 1 selects HomeActivity.
        if(JC258.app_type==4 || JC258.app_type==5){
            home=HomeActivity2.class;
        }else if(JC258.app_type==6){
            home=HomeActivity3.class;
        }else {
            home=HomeActivity.class;
        }
        Intent it = new Intent(this,home);
        // The extra is added only for a real action, so its absence means simply going home.
        if(action!=BACK_HOME_ACTION_NO){
            it.putExtra(INTENT_EXTRA_NEXT_DO,action);
        }
        startActivity(it);
        finish();// 返回首页,不可返回注册
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped row's item is looked up from the adapter by its list position.
        RegSuccessNetInfo regSuccessNetInfo = infoAdapter.getItem(position);

        if(regSuccessNetInfo.operate_status == 0)//应用内跳转
        {
            // "charge" opens RechargeActivity, "init_profile" opens ReviseMyinfoActivity and "bet"
            // opens HomeActivity; each of these closes this screen.
            if(regSuccessNetInfo.app_operate.equals("charge"))//充值
            {
                Intent intent_rechage = new Intent(RegisterSuccessActivity.this,RechargeActivity.class);
                startActivity(intent_rechage);
                finish();
            }
            else if(regSuccessNetInfo.app_operate.equals("init_profile"))//填写信息
            {
                Intent intent = new Intent(RegisterSuccessActivity.this,ReviseMyinfoActivity.class);
                startActivity(intent);
                finish();
            }
            else if(regSuccessNetInfo.app_operate.equals("bet"))//立即投注
            {
                Intent intent = new Intent(RegisterSuccessActivity.this,HomeActivity.class);
                startActivity(intent);
                finish();
            }
            else
            {
                // Any other app_operate value opens HomeActivity without finishing, so this screen
                // stays under it on the back stack.
                Intent intent_home = new Intent(RegisterSuccessActivity.this,HomeActivity.class);
                startActivity(intent_home);

            }


        }
        else if(regSuccessNetInfo.operate_status == 1)//内部链接
        {


            Intent intent = new Intent(RegisterSuccessActivity.this, WebActivity.class);
            // WebActivity gets the fixed key "key_reg_sucess" together with the item's url as its
            // value.
            intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "key_reg_sucess");
            intent.putExtra(WebActivity.INTENT_EXTRA_WEB_VALUE, regSuccessNetInfo.url);
            startActivity(intent);


        }
        else {//外部链接

            // The target url is encoded so that its own characters cannot break the query string;
            // for example, "a?b=1&c=2" becomes "a%3Fb%3D1%26c%3D2".
            String url = AppCfg.ANDROID_BROWER + "?cid=" + JC258.cid + "&url=" + Uri.encode(regSuccessNetInfo.url);
            Intent intent = new Intent();
            // This is the standard view action, so the system picks an app that can open the
            // address.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);

        }
    }
}
