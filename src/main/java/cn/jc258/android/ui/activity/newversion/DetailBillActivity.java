/*
 * Lists the issued tickets of one order. The order id arrives in the TICKETS_INTENT extra.
 * initWidget attaches a BillDetailAdapter and then requests that order's tickets through
 * GetTicketDetail and JcRequestProxy. Only a non-empty result is handed to the adapter's
 * resetData.
 */
package cn.jc258.android.ui.activity.newversion;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import cn.jc258.android.entity.sys.TicketDetail;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetTicketDetail;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.adapter.BillDetailAdapter;

import com.zaldaria.android.mix.R;

import java.util.List;

public class DetailBillActivity extends BaseActivity  implements OnClickListener {
	private ListView lv_detail_bill;
	private BillDetailAdapter billDetailAdapter;
	private String orderid;
	public static final String TICKETS_INTENT = "tickets-intent";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_detail_bill);
		initHeader();
		// Must be read before initWidget, because initWidget passes it on to initData.
		orderid = getIntent().getStringExtra(TICKETS_INTENT);
		initWidget();
	}
	private void initHeader() {
		setHeaderTitle("出票明细");
		showLeftButton("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initWidget() {	
		lv_detail_bill = (ListView) findViewById(R.id.lv_detail_bill);
		billDetailAdapter = new BillDetailAdapter(this);
		lv_detail_bill.setAdapter(billDetailAdapter);
		initData(orderid);
	}
	private void initData(String orderid) {
		// With a null or empty order id, no request is sent.
		if(orderid == null || orderid.length()==0) {
			return;
		}
		final GetTicketDetail request = new GetTicketDetail(this, orderid);
		Runnable postRun = new Runnable() {
			@Override
			public void run() {
				List<TicketDetail> list = request.getTicketDetail();
				// A null or empty reply leaves the adapter's current data in place.
				if (list != null && list.size() > 0) {
					billDetailAdapter.resetData(list);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, postRun, true, false);
		proxy.execute();
	}

	@Override
	public void onClick(View v) {
		
	}
}
