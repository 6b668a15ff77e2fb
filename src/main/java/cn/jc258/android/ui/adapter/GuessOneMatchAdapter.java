/*
 * Feeds an expandable list in which each group is a date header taken from titleData, and its
 * children are the NbaMatch rows in the list at the same index of contentData. resetData replaces
 * both lists together and notifies the view, so callers must pass them with equal length and
 * matching order. getChildrenCount and getChild index contentData by group position. getGroupView
 * and getChildView inflate a row layout only when no recycled view is given, scale it by the app's
 * screen width scale, then fill its text fields on every call.
 */
package cn.jc258.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.worldcup.NbaMatch;
import cn.jc258.android.util.DateUtil;
import cn.jc258.android.util.StringUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

public class GuessOneMatchAdapter extends BaseExpandableListAdapter {
	private Context context = null;
	
	/**
	 * Group titles, one per group; each is a date string that getGroupView also passes to
	 * DateUtil.getWeek.
	 */
	private List<String> titleData = new ArrayList<String>();
	
	/**
	 * Children of each group, aligned by index with titleData; an empty inner list gives a group
	 * with no children.
	 */
	private List<List<NbaMatch>> contentData = new ArrayList<List<NbaMatch>>();
	
	public GuessOneMatchAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Copies the contents of the given lists into the adapter's own lists instead of keeping the
	 * callers' references, so later edits to the passed lists do not show until resetData is
	 * called again.
	 */
	public void resetData(List<String> titleData,
			List<List<NbaMatch>> contentData) {
		this.titleData.clear();
		this.titleData.addAll(titleData);
		
		this.contentData.clear();
		this.contentData.addAll(contentData);
		
		this.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return titleData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Relies on contentData holding at least as many groups as titleData, because
		// getGroupCount reports the size of titleData.
		return contentData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titleData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return contentData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is its position inside the group, so the same id appears in every group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String date = titleData.get(groupPosition);
		// Scaling happens only on fresh inflation, so each row view is scaled once even when the
		// list hands it back for reuse.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_gom_title, null);
			RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
		}
		
		TextView item_gom_title_txt_time = (TextView) convertView.findViewById(R.id.item_gom_title_txt_time);
		View item_gom_title_v_selector = convertView.findViewById(R.id.item_gom_title_v_selector);
		
		// The selector's selected state follows whether the group is expanded, and is reset on
		// every bind because the view may be reused.
		item_gom_title_v_selector.setSelected(isExpanded);
		// The header shows the date, then the weekday that DateUtil.getWeek works out from that
		// same string, then a fixed time-window suffix.
		item_gom_title_txt_time.setText(date + " " + DateUtil.getWeek(date) + "（10:00-次日10:00）");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_gom_content, null);
			RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
		}
		NbaMatch nbaMatch = contentData.get(groupPosition).get(childPosition);
		TextView item_gom_content_txt_week_code = (TextView) convertView.findViewById(R.id.item_gom_content_txt_week_code);
		TextView item_gom_content_txt_match_type = (TextView) convertView.findViewById(R.id.item_gom_content_txt_match_type);
		TextView item_gom_content_txt_match_time = (TextView) convertView.findViewById(R.id.item_gom_content_txt_match_time);
		TextView item_gom_content_txt_host = (TextView) convertView.findViewById(R.id.item_gom_content_txt_host);
		TextView item_gom_content_txt_guest = (TextView) convertView.findViewById(R.id.item_gom_content_txt_guest);
		
		// GameNo goes through StringUtil.getNo here, and the time through DateUtil.cutTimeStr,
		// while the hot list shows GameNo unchanged and uses cutDateStr.
		item_gom_content_txt_week_code.setText(StringUtil.getNo(nbaMatch.GameNo));
		item_gom_content_txt_match_type.setText(nbaMatch.GameName);
		item_gom_content_txt_match_time.setText(DateUtil.cutTimeStr(nbaMatch.GameTime));
		item_gom_content_txt_host.setText(nbaMatch.HostName);
		item_gom_content_txt_guest.setText(nbaMatch.AwayName);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
