/*
 * Shows the post-recharge screen with a back header and three buttons: two of them simply close
 * the screen, and the third opens RechargeWithdrawActivity and then closes this one.
 */
package cn.jc258.android.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

/**
 * 充值成功界面
 *
 */
public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener{
    
    private Button btn_check = null;
    private Button btn_continue = null;
    private Button btn_how = null;
    private TextView txt_info = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge_success);
        
        initHeader();
        initWidget();       
    }
    
    private void initHeader(){
        setHeaderTitle("充值成功");
        showLeftButton("返回", new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initWidget(){
        btn_check= (Button) findViewById(R.id.btn_check);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_how = (Button) findViewById(R.id.btn_how);
        txt_info = (TextView) findViewById(R.id.txt_info);
        
        btn_check.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
        btn_how.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       // The check and continue buttons behave the same, both calling finish.
       int id =  v.getId();
       switch(id){
       case R.id.btn_check:{
         finish();
       } break;
       case R.id.btn_continue:{
           finish();
       } break;
       case R.id.btn_how:{
           // This screen is finished after the new one starts, so pressing back from
           // RechargeWithdrawActivity skips it.
           Intent intent = new Intent(this, RechargeWithdrawActivity.class);
           startActivity(intent);
           finish();
       } break;
       }
    }
}
