/*
 * Displays a fixed confirmation that a withdrawal request was submitted and is under review.
 * Either the back button or the screen's own button closes it.
 */
package cn.jc258.android.ui.activity.withdraw;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

public class RequestSuccessActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_request_suc;
	private Button bt_request_suc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_success);
		initWidget();
		setWidgetState();
	}

	private void setWidgetState() {
		setHeaderTitle("提现请求成功");
		showLeftButton("返回", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_request_suc
				.setText("您的提现请求已经提交，为了安全起见，我们将会对您的请求进行审核，如审核无误，您的资金将在1-3个工作日到账，节假日顺延。");
		bt_request_suc.setOnClickListener(this);
	}

	private void initWidget() {
		tv_request_suc = (TextView) findViewById(R.id.tv_request_suc);
		bt_request_suc = (Button) findViewById(R.id.bt_request_suc);
		// For app_type 4 or 6 the button keeps its layout background; any other value gets the
		// blue drawable.
		if(JC258.app_type == 4 || JC258.app_type == 4 || JC258.app_type == 6) {
			
		} else {
			bt_request_suc.setBackgroundResource(R.drawable.blue_btn_pressed);
		}
	}

	@Override
	public void onClick(View v) {
		// Both the screen's button and the header back id simply finish the activity.
		switch (v.getId()) {
		case R.id.bt_request_suc:
			finish();
			break;
		case R.id.app_header_left_button:
			finish();
			break;
		default:
			break;
		}

	}
}
