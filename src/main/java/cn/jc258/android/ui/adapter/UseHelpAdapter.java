/*
 * Adapter that shows one UserHelpEntity per row, as the title from its content, in item_use_help.
 * resetData copies the given list into the adapter's own list and notifies the view. A row view is
 * inflated and scaled only when none is passed in for reuse.
 */
package cn.jc258.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.UserHelpEntity;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服中心 使用帮助列表: one title per row.
 */
public class UseHelpAdapter extends BaseAdapter {
	private Context context = null;

	/**
	 * This list is owned by the adapter and is only refilled by resetData.
	 */
	private List<UserHelpEntity> data = new ArrayList<UserHelpEntity>();

	public UseHelpAdapter(Context context) {
		this.context = context;
	}

	public void resetData(List<UserHelpEntity> data) {
		this.data.clear();
		// The argument must not be null; an empty list shows no rows.
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public UserHelpEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_use_help, null);
			RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
		}
		TextView tv_use_help_title = (TextView) convertView.findViewById(R.id.tv_use_help_title);
		// Every entry must have a non-null content for its title to be read.
		tv_use_help_title.setText(data.get(position).content.title);
		return convertView;
	}
}
