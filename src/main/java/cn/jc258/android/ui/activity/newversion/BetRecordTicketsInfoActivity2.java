/*
 * Lists the tickets issued for one bet order. The order id from the intent is sent as a
 * GetTicketDetail request through JcRequestProxy, and the callback hands the result to
 * TicketsAdapter. The adapter starts empty, so the list shows nothing until a non-empty result
 * arrives.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.sys.TicketDetail;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetTicketDetail;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

public class BetRecordTicketsInfoActivity2 extends BaseActivity{

	/**
	 * The extra holds the order id as a string; a missing or empty value means no request is made.
	 */
	public static final String TICKETS_INTENT ="tickets-intent";
	
	private ListView bet_record_tickets_list;
	private TicketsAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bet_record_tickets2);
		
		initHeader();
		
		Intent intent = getIntent();
		final String orderid= intent.getStringExtra(TICKETS_INTENT);
		
		bet_record_tickets_list =(ListView)findViewById(R.id.bet_record_tickets_list);
		adapter =new TicketsAdapter();
		// The adapter is attached before the request starts, so the callback only has to swap its
		// data.
		bet_record_tickets_list.setAdapter(adapter);
		initData(orderid);
	}

	private void initHeader() {
		setHeaderTitle("出票明细");
		showLeftButton("返回", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData(String orderId) {
		if(orderId==null || orderId.length()==0)return;
		final GetTicketDetail request=new GetTicketDetail(this, orderId);
		final Runnable callback=new Runnable(){
			@Override
			public void run() {
				List<TicketDetail>	ticketDetailList=request.getTicketDetail();
				// A null or empty result leaves the adapter's current list in place.
				if(ticketDetailList!=null && ticketDetailList.size()>0)
					adapter.rData(ticketDetailList);
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.execute();
	}
	
	private class TicketsAdapter extends BaseAdapter{
		private List<TicketDetail>	ticketDetailList=new ArrayList<TicketDetail>();
		/**
		 * Replaces the list reference rather than copying, then tells the ListView to redraw.
		 */
		public void rData(List<TicketDetail> ticketDetailList){
			this.ticketDetailList=ticketDetailList;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return ticketDetailList.size();
		}

		@Override
		public Object getItem(int position) {
			return ticketDetailList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				// Recycled rows keep their earlier layout scaling, so scaling is done only when a
				// row is first inflated.
				convertView=View.inflate(getApplicationContext(),R.layout.act_bet_record_tickets_item2, null);
				RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
			}
			LinearLayout layout =(LinearLayout)convertView.findViewById(R.id.tickets_item_layout);
			TextView tickets_item_bet_rule=(TextView)convertView.findViewById(R.id.tickets_item_bet_rule);
			TextView tickets_item_ticket_mul=(TextView)convertView.findViewById(R.id.tickets_item_ticket_mul);
			TextView tickets_item_ticket_content=(TextView)convertView.findViewById(R.id.tickets_item_ticket_content);
			View tickets_item_line=convertView.findViewById(R.id.tickets_item_line);
			
			TicketDetail	ticketDetail=ticketDetailList.get(position);
			// Prefixing with an empty string turns each field into text before it is set.
			tickets_item_bet_rule.setText(""+ticketDetail.bet_rule);
			tickets_item_ticket_mul.setText(ticketDetail.ticket_mul+"倍");
			tickets_item_ticket_content.setText(""+ticketDetail.ticket_content);
		 
			// The divider is hidden on the last row and set visible on the others, because a
			// recycled row may carry either state.
			if( position == (ticketDetailList.size()-1)) tickets_item_line.setVisibility(View.GONE);
			else tickets_item_line.setVisibility(View.VISIBLE);
			
			return convertView;
		}
		
	}

}
