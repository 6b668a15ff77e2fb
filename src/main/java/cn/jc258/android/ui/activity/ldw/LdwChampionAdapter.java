/*
 * Lists champion betting choices in rows that show a flag image, a team name and the first odds
 * value, with a background color marking selected rows. resData replaces the choices and their
 * selection flags together, and the two are matched by position. cleanSelect drops all flags, so
 * every row draws unselected. Both methods refresh the list.
 */
package cn.jc258.android.ui.activity.ldw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.ldw.LdwPlayMethod;
import cn.jc258.android.ui.helper.ImageStuffer;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutViewTool;

import java.util.ArrayList;
import java.util.List;

public class LdwChampionAdapter extends BaseAdapter {
	private Context context;
	private List<LdwPlayMethod> ldwPlayMethodList;
	private List<Boolean> list_flag;

	public LdwChampionAdapter(Context context) {
		ldwPlayMethodList = new ArrayList<LdwPlayMethod>();
		list_flag = new ArrayList<Boolean>();
		this.context = context;
	}

	/**
	 * When booleanList is not empty it must be at least as long as temp, because getView reads the
	 * flag at each row's position; both lists are added into the adapter's own lists.
	 */
	public void resData(List<LdwPlayMethod> temp, List<Boolean> booleanList) {
		ldwPlayMethodList.clear();
		list_flag.clear();
		list_flag.addAll(booleanList);
		ldwPlayMethodList.addAll(temp);
		notifyDataSetChanged();

	}

	/**
	 * Keeps the choices; with the flag list empty, getView paints every row white.
	 */
	public void cleanSelect() {
		list_flag.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ldwPlayMethodList.size();
	}

	@Override
	public Object getItem(int position) {
		return ldwPlayMethodList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when resData reorders the choices.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LdwPlayMethod ldwPlayMethod = ldwPlayMethodList.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ldw_item_championcontest_list, null);
			RelayoutViewTool.relayoutViewWithScale(convertView, JC258.screenWidthScale);
		}

		ImageView tv_champion_flag = (ImageView) convertView.findViewById(R.id.tv_champion_flag);//国旗
		TextView tv_champion_nationalName = (TextView) convertView.findViewById(R.id.tv_champion_nationalName);//国籍名称

		TextView tv_champion_odds = (TextView) convertView.findViewById(R.id.tv_champion_odds);//赔率
		ImageStuffer imageStuffer = ImageStuffer.getInstance(context);
		// Clears any flag left on a recycled row before fillImage is asked for this row's icon.
		tv_champion_flag.setImageResource(com.welmebex.mp.pay.R.color.transparent);
		imageStuffer.fillImage(tv_champion_flag, ldwPlayMethod.play_method.icon, true);
		tv_champion_nationalName.setText(ldwPlayMethod.play_method.team);
		// Only the first odds entry is shown, so every choice needs at least one.
		tv_champion_odds.setText(ldwPlayMethod.play_method.odds.get(0));

		// With empty flags every row gets the plain background, so a recycled row does not keep its
		// earlier color.
		if (list_flag.size() > 0 && list_flag.get(position)) {
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.ldw_pure_color));
		} else {
			convertView.setBackgroundColor(convertView.getResources().getColor(com.welmebex.mp.pay.R.color.white));
		}
		return convertView;
	}

}
