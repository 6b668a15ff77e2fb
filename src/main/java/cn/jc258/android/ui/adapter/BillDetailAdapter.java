/*
 * Adapter that owns its own list of TicketDetail rows. resetData replaces the list's contents with
 * those of the given list and tells the view to redraw. Each row shows the bet rule, the multiple
 * followed by "倍", and the ticket content, with a divider hidden on the last row. A new row view
 * is inflated and scaled only when the list passes no view to reuse.
 */
package cn.jc258.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.sys.TicketDetail;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 出票明细: one ticket per row, in the ticket item of the bet record screens.
 */
public class BillDetailAdapter extends BaseAdapter {
	private Context context = null;

	/**
	 * This list is never replaced, only refilled. Later changes to the caller's list don't reach
	 * the rows until the next resetData.
	 */
	private List<TicketDetail> data = new ArrayList<TicketDetail>();

	public BillDetailAdapter(Context context) {
		this.context = context;
	}

	public void resetData(List<TicketDetail> data) {
		this.data.clear();
		// The argument must not be null, since addAll needs a collection; an empty list leaves no
		// rows.
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TicketDetail getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the data is reset.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.act_bet_record_tickets_item2, null);
			// Scaling is applied once, when the view is inflated; recycled views keep it.
			RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
		}
		TextView tickets_item_bet_rule = (TextView) convertView.findViewById(R.id.tickets_item_bet_rule);
		TextView tickets_item_ticket_mul = (TextView) convertView.findViewById(R.id.tickets_item_ticket_mul);
		TextView tickets_item_ticket_content = (TextView) convertView.findViewById(R.id.tickets_item_ticket_content);
		View tickets_item_line = convertView.findViewById(R.id.tickets_item_line);

		TicketDetail ticketDetail = data.get(position);
		// Concatenating with "" turns the value into text whatever its type, so the CharSequence
		// setText is used, and a null shows as "null".
		tickets_item_bet_rule.setText("" + ticketDetail.bet_rule);
		tickets_item_ticket_mul.setText(ticketDetail.ticket_mul + "倍");
		tickets_item_ticket_content.setText("" + ticketDetail.ticket_content);
		// 最后一行不显示分隔线
		tickets_item_line.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
