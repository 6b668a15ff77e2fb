/*
 * Lists the individual tickets issued for one bet order, whose id arrives in the Intent under
 * TICKETS_INTENT. The list's adapter starts with an empty list, so the ListView can be attached
 * before any data exists. initData runs GetTicketDetail through JcRequestProxy, and its callback
 * passes a non-empty result to rData. rData swaps in that list and notifies the adapter to redraw.
 */
package cn.jc258.android.ui.activity.record;

import android.os.Bundle;
import android.view.View;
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

public class BetRecordTicketsInfoActivity extends BaseActivity {
    /**
     * Extra key shared with BetRecordDetailActivity, which puts the order id under it.
     */
    public static final String TICKETS_INTENT = "tickets-intent";
    private ListView bet_record_tickets_list;
    private TicketsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bet_record_tickets);
        initHeader();
        String orderid = getIntent().getStringExtra(TICKETS_INTENT);
        bet_record_tickets_list = (ListView) findViewById(R.id.bet_record_tickets_list);
        // The adapter is attached before the request starts. Until rData is called, getCount
        // returns 0 and the list is empty.
        adapter = new TicketsAdapter();
        bet_record_tickets_list.setAdapter(adapter);
        initData(orderid);
    }

    private void initHeader() {
        setHeaderTitle("出票明细");
        showLeftButton("返回", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData(String orderId) {
        if (orderId != null && orderId.length() != 0) {
            final GetTicketDetail getTicketDetail = new GetTicketDetail(this, orderId);
            Runnable callback = new Runnable() {

                @Override
                public void run() {
                    List<TicketDetail> ticketDetailList = getTicketDetail.getTicketDetail();
                    // A null or empty result is ignored, so the list keeps showing nothing rather
                    // than being reset.
                    if (ticketDetailList != null && ticketDetailList.size() > 0) {
                        adapter.rData(ticketDetailList);
                    }
                }
            };
            JcRequestProxy dataRequest = new JcRequestProxy(this, getTicketDetail, callback, true, false);
            dataRequest.execute();
        }
    }

    private class TicketsAdapter extends BaseAdapter {

        /**
         * Replaces the list reference, without copying it, and asks the ListView to rebind every
         * visible row.
         */
        public void rData(List<TicketDetail> ticketDetailList) {
            this.ticketDetailList = ticketDetailList;
            notifyDataSetChanged();
        }

        /**
         * Starts as an empty list so getCount and getItem work before any data arrives.
         */
        private List<TicketDetail> ticketDetailList = new ArrayList<TicketDetail>();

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
            // Only a newly inflated row is rescaled. A recycled convertView already carries the
            // scaled sizes, and rescaling it again would apply the factor twice.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.act_bet_record_tickets_item, null);
                RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
            }
            LinearLayout tickets_item_layout = (LinearLayout) convertView.findViewById(R.id.tickets_item_layout);
            TextView tickets_item_bet_rule = (TextView) convertView.findViewById(R.id.tickets_item_bet_rule);
            TextView tickets_item_ticket_mul = (TextView) convertView.findViewById(R.id.tickets_item_ticket_mul);
            TextView tickets_item_ticket_content = (TextView) convertView.findViewById(R.id.tickets_item_ticket_content);
            View tickets_item_line = convertView.findViewById(R.id.tickets_item_line);
            TicketDetail ticketDetail = ticketDetailList.get(position);
            // Concatenating with an empty string means setText always receives a CharSequence,
            // whatever the field's type.
            tickets_item_bet_rule.setText(ticketDetail.bet_rule + "");
            // Multiplier followed by "倍", e.g. 5 shows as "5倍".
            tickets_item_ticket_mul.setText(ticketDetail.ticket_mul + "倍");
            tickets_item_ticket_content.setText(ticketDetail.ticket_content + "");
            // Alternating row shading by position parity: even rows (0, 2, …) use 0xfff1f0ec and
            // odd rows use 0xffe6e3db.
            if (position % 2 == 0) {
                tickets_item_layout.setBackgroundColor(0xfff1f0ec);
            } else {
                tickets_item_layout.setBackgroundColor(0xffe6e3db);
            }
            // Drops the divider under the final row only.
            if (position == ticketDetailList.size() - 1) {
                tickets_item_line.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
