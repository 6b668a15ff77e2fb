/*
 * Drives a two-step payment test screen. The create button reads the merchant number and amount,
 * generates an order ID with KeyUtils and asks a PayEasePay instance to create the order, passing
 * the order-ID field along. The pay button reads the merchant and order IDs back from the fields
 * and starts payment. Both buttons share the v_ fields and the PayEasePay instance, and pay reuses
 * the instance built by create when one exists. Results come back through the callBack Handler,
 * which turns message codes into a toast.
 */
package cn.jc258.android.ui.activity.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welmebex.mp.lib.pay.PayEasePay;
import com.welmebex.mp.lib.utils.KeyUtils;
import com.welmebex.mp.lib.utils.ViewUtils;
import com.welmebex.mp.pay.R;

public class TestActivity extends Activity {
	
	private EditText etAmount,etMid,etOid;
	private Button btnCreateOrder,btnPay;
	private PayEasePay easePay;
	private String md5Key,desKey,v_mid,v_oid,v_amount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById();
		md5Key="test";
		desKey = "testtest";
		//建立支付订单
        btnCreateOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkOrderParam()){
					easePay = null;
					// A fresh PayEasePay is built on every create, while the pay button only
					// builds one if create never ran.
					easePay = new PayEasePay(TestActivity.this, callBack,md5Key,desKey);
					v_oid = KeyUtils.createOrderID(v_mid);
					// etOid is passed along with the order; checkPayParam later reads the pay
					// order ID from that same field, not from the v_oid generated here.
					easePay.createOrder(v_mid,v_oid,v_amount,etOid);
					Log.e("etOid", etOid.getText().toString());
				}
			}
		});
        
        //开始支付
        btnPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("etOid", etOid.getText().toString());
				if(checkPayParam()){
					//支付订单号create返回的
					if(easePay==null)
					easePay = new PayEasePay(TestActivity.this, callBack,md5Key,desKey);
					easePay.startPay(v_mid,v_oid);
				}
			}
		});
	}
	

	/**
	 * 付款参数检查
	 * @return
	 */
	protected boolean checkPayParam() {
		// Overwrites v_oid and v_mid from the fields, so pay uses whatever the user typed after
		// create. Checks run merchant, then order ID, then key, and only the first missing one is
		// toasted.
		v_oid = etOid.getText().toString().trim();
		v_mid = etMid.getText().toString().trim();
		if (TextUtils.isEmpty(v_mid))
		{   
			ViewUtils.toast(this, "商户号不能为空!", true);
			
		}else if(TextUtils.isEmpty(v_oid))
		{    
			ViewUtils.toast(this, "订单号不能为空!", true);
			
		}else if(TextUtils.isEmpty(md5Key))
		{   
			ViewUtils.toast(this, "商户加密密钥不能为空!", true);
			
		}else
		{
			return true;
		}
		return false;
	}

	/**
	 * 创建订单检查输入
	 * @return
	 */
	protected boolean checkOrderParam() {
		v_mid = etMid.getText().toString().trim();
		v_amount = etAmount.getText().toString().trim();
		if (!TextUtils.isEmpty(v_mid) && !TextUtils.isEmpty(v_amount))
		
		{
			return true;
		
		}
		return false;
	}

	private void findViewById() {
		etAmount = (EditText) TestActivity.this.findViewById(R.id.etAmount);
		etMid = (EditText) TestActivity.this.findViewById(R.id.etMid);
		etOid = (EditText) TestActivity.this.findViewById(R.id.etOid);
		btnCreateOrder = (Button) TestActivity.this
				.findViewById(R.id.btnCreateOrder);
		btnPay = (Button) TestActivity.this.findViewById(R.id.btnPay);
	}
	
    private Handler callBack = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			String msgs="";
			// Codes 1, 2, 4 and 5 each pick a message; any other code leaves msgs empty, and an
			// empty toast is still shown.
			switch (msg.what) {
				case 1:
					msgs = "支付失败！";
					break;
				case 2:
					msgs = "支付完成！";
					break;
					
				case 4:
					msgs = "用户取消支付！";
					break;
					
				case 5:
					msgs = "订单已提交！";
					break;
					

			default:
				break;
			}
			Toast.makeText(TestActivity.this, msgs, 1000).show();
		}
    	
    };
}
