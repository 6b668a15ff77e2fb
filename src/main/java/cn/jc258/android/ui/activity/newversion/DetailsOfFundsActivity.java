/*
 * Shows one funds log entry handed over in the intent: its time, type description, amount with a 元
 * suffix, and order number. onCreate builds the header, binds the four TextViews and only then
 * fills them, because getDate writes into the views that setIntiWidget binds.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.jc258.android.entity.funds.FundsListLogsEntity;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

public class DetailsOfFundsActivity extends BaseActivity {
	public static final String DETAILSINTENT = "fundsEntity";
	private TextView act_detail_of_funds_business_time, act_detail_of_funds_business_type,
			act_detail_of_funds_business_money, act_detail_of_funds_orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_detail_of_funds);
		setWidgetState();
		setIntiWidget();
		getDate();
	}

	/**
	 * headView:返回、客服、标题
	 */
	private void setWidgetState() {
		setHeaderTitle("资金明细");
		showLeftButton("返回", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right header button opens CallCenterActivity whatever the app type.
		showRightButton("", new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), CallCenterActivity.class);
				startActivity(intent);
			}
		}, R.drawable.app_header_right_img_kf);
	}

	/**
	 * 初始化布局
	 */
	private void setIntiWidget() {
		act_detail_of_funds_business_time = (TextView) findViewById(R.id.act_detail_of_funds_business_time);
		act_detail_of_funds_business_type = (TextView) findViewById(R.id.act_detail_of_funds_business_type);
		act_detail_of_funds_business_money = (TextView) findViewById(R.id.act_detail_of_funds_business_money);
		act_detail_of_funds_orderId= (TextView) findViewById(R.id.act_detail_of_funds_orderId);
	}

	/**
	 * 获取传递数据显示
	 */
	private void getDate() {
		// Expects the launching screen to have put a FundsListLogsEntity under DETAILSINTENT; the
		// cast and the field reads below depend on it being there.
		FundsListLogsEntity fundsListLogsEntity = (FundsListLogsEntity) getIntent()
				.getSerializableExtra(DETAILSINTENT);
		act_detail_of_funds_business_time.setText(fundsListLogsEntity.order_time);
		act_detail_of_funds_business_type.setText(fundsListLogsEntity.deal_type_desc);
		// String concatenation appends 元 to however deal_money prints, so a value of 50 shows as
		// "50元".
		act_detail_of_funds_business_money.setText(fundsListLogsEntity.deal_money + "元");
		act_detail_of_funds_orderId.setText(fundsListLogsEntity.order_no);
	}
}
