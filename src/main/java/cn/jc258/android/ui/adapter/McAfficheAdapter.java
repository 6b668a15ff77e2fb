/*
 * Adapter that owns its own list of WebSiteEntity items. Each row shows the item's content title
 * and publish time in item_mc_affiche. resetData copies the given list into the owned one and
 * notifies the view. ClearData empties the given list and then resets from it.
 */
package cn.jc258.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.WebSiteEntity;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心 网站公告列表: title and publish date per row.
 */
public class McAfficheAdapter extends BaseAdapter {
	private Context context = null;

	/**
	 * This list is only ever refilled, never replaced.
	 */
	private List<WebSiteEntity> data = new ArrayList<WebSiteEntity>();

	public McAfficheAdapter(Context context) {
		this.context = context;
	}

	public void resetData(List<WebSiteEntity> data) {
		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Empties the given list and the rows shown.
	 */
	public void ClearData(List<WebSiteEntity> data) {
		// The argument is cleared before resetData copies from it, so the adapter always ends with
		// zero rows.
		data.clear();
		resetData(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public WebSiteEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mc_affiche, null);
			// Scaling is applied only to newly inflated rows; reused rows were scaled when they
			// were made.
			RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
		}
		TextView tv_mc_affiche_title = (TextView) convertView.findViewById(R.id.tv_mc_affiche_title);
		TextView tv_mc_affiche_time = (TextView) convertView.findViewById(R.id.tv_mc_affiche_time);
		// Every entry must have a non-null content, which supplies both the title and
		// published_at.
		WebSiteEntity.Content content = data.get(position).content;
		tv_mc_affiche_title.setText(content.title);
		tv_mc_affiche_time.setText(content.published_at);
		return convertView;
	}
}
