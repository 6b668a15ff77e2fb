/*
 * Confirms a successful recharge with three buttons dispatched by view id in onClick. The check
 * and continue buttons only close the screen, while the third opens RechargeWithdrawActivity and
 * then closes this one; the header's back button also just finishes.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.account.RechargeWithdrawActivity;

import com.zaldaria.android.mix.R;

public class RechargeSuccessActivity2 extends BaseActivity implements View.OnClickListener {

    private Button btn_check = null;
    private Button btn_continue = null;
    private Button btn_how = null;
    private TextView txt_info = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHeader and initWidget, since both look up views in it.
        setContentView(R.layout.act_recharge_success2);
        initHeader();
        initWidget();
    }

    private void initHeader() {
        setHeaderTitle("充值成功");
        showLeftButton("返回", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RechargeSuccessActivity2.this.finish();
            }
        });
    }

    private void initWidget() {
        btn_check = (Button) findViewById(R.id.btn_check);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_how = (Button) findViewById(R.id.btn_how);
        txt_info = (TextView) findViewById(R.id.txt_info);
        // The activity itself is the listener for all three buttons; onClick tells them apart by
        // id.
        btn_check.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
        btn_how.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {

            // Both buttons just close this screen and return to whatever launched it.
            case R.id.btn_check:
                finish();
                break;
            case R.id.btn_continue:
                finish();
                break;
            case R.id.btn_how:
                // Finishing after starting RechargeWithdrawActivity means pressing back there
                // skips this success page.
                Intent intent = new Intent(this, RechargeWithdrawActivity.class);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

}
