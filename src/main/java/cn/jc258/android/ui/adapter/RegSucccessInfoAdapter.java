/*
 * Adapter that shows one RegSuccessNetInfo title per row in item_reg_success_info. resetData
 * copies the given list into the adapter's own list and notifies the view. A new row is inflated
 * and scaled only when no view is passed in for reuse.
 */
package cn.jc258.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.sys.RegSuccessNetInfo;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册成功页和会员专享页的活动列表: one offer title per row.
 */
public class RegSucccessInfoAdapter extends BaseAdapter {
	private Context context = null;

	/**
	 * This list is owned by the adapter; the caller's list is copied in, never kept.
	 */
	private List<RegSuccessNetInfo> data = new ArrayList<RegSuccessNetInfo>();

	public RegSucccessInfoAdapter(Context context) {
		this.context = context;
	}

	public void resetData(List<RegSuccessNetInfo> data) {
		// Clearing first means each reset replaces the rows instead of adding to them.
		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public RegSuccessNetInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_reg_success_info, null);
			// Only newly inflated rows are scaled, so reused rows are not scaled twice.
			RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
		}
		TextView tv_reg_success_info_title = (TextView) convertView.findViewById(R.id.tv_reg_success_info_title);
		// The title is read fresh on every bind, because a reused row still shows its previous
		// title.
		tv_reg_success_info_title.setText(data.get(position).title);
		return convertView;
	}
}
