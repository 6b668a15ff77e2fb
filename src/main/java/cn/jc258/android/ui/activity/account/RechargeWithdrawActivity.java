/*
 * Shows the act_withdraw layout under the title "提款流程", with a back button that finishes the
 * screen.
 */
package cn.jc258.android.ui.activity.account;

import android.os.Bundle;
import android.view.View;

import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

public class RechargeWithdrawActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdraw);
        
        initHeader();
    }
    
    private void initHeader(){
        setHeaderTitle("提款流程");
        showLeftButton("返回", new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
