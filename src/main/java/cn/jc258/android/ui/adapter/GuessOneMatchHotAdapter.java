/*
 * Backs a flat list of hot NbaMatch items, one row each. resetData copies the given list into the
 * adapter's own list and notifies the view. getView inflates the row layout only when no recycled
 * view is passed and scales it once by the screen width scale. It then fills the week code, match
 * name, time, tips, host and guest text on every call.
 */
package cn.jc258.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.worldcup.NbaMatch;
import cn.jc258.android.util.DateUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 一场致胜热门赛事列表适配器
 */
public class GuessOneMatchHotAdapter extends BaseAdapter {
	private Context context = null;
	
	/**
	 * Row layout kept in a field, so getView inflates the same layout for every row.
	 */
	private int resource = R.layout.item_gom_hot;
	
	private List<NbaMatch> data = new ArrayList<NbaMatch>();
	
	public GuessOneMatchHotAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Copies the elements rather than keeping the caller's list, so the caller may reuse or change
	 * its list afterwards.
	 */
	public void resetData(List<NbaMatch> data) {
		this.data.clear();
		this.data.addAll(data);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes if a reset puts it at another index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new views are scaled; a reused view keeps the scaling it got when first inflated.
		if (convertView == null) {
			convertView = View.inflate(context, resource, null);
			RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
		}
		
		TextView item_gom_hot_txt_week_code = (TextView) convertView.findViewById(R.id.item_gom_hot_txt_week_code);
		TextView item_gom_hot_txt_match_type = (TextView) convertView.findViewById(R.id.item_gom_hot_txt_match_type);
		TextView item_gom_hot_txt_match_time = (TextView) convertView.findViewById(R.id.item_gom_hot_txt_match_time);
		TextView item_gom_hot_txt_match_tips = (TextView) convertView.findViewById(R.id.item_gom_hot_txt_match_tips);
		TextView item_gom_hot_txt_host = (TextView) convertView.findViewById(R.id.item_gom_hot_txt_host);
		TextView item_gom_hot_txt_guest = (TextView) convertView.findViewById(R.id.item_gom_hot_txt_guest);
		
		NbaMatch nbaMatch = data.get(position);
		// GameNo is shown as is, and the time is cut with DateUtil.cutDateStr.
		item_gom_hot_txt_week_code.setText(nbaMatch.GameNo);
		item_gom_hot_txt_match_type.setText(nbaMatch.GameName);
		item_gom_hot_txt_match_time.setText(DateUtil.cutDateStr(nbaMatch.GameTime));
		// SportteryExtend is read with no null check, so every match passed to this adapter needs
		// it set.
		item_gom_hot_txt_match_tips.setText(nbaMatch.SportteryExtend.Tips);
		item_gom_hot_txt_host.setText(nbaMatch.HostName);
		item_gom_hot_txt_guest.setText(nbaMatch.AwayName);
		return convertView;
	}

}
