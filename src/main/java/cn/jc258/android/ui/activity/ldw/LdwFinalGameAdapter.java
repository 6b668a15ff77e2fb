/*
 * Feeds the pairing list, holding its own copies of the rows and selection flags that resData
 * fills. Each row shows two team names with icons loaded through ImageStuffer and the first odds
 * value, and a selected row gets the ldw_pure_color background.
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

public class LdwFinalGameAdapter extends BaseAdapter {
	
	private List<LdwPlayMethod> ldwPlayMethodList = new ArrayList<LdwPlayMethod>();
	private Context context;
	private List<Boolean> choose_list = new ArrayList<Boolean>();
	
	
	public LdwFinalGameAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 *  设置数据源，更新列表
	 * @param ldwPlayMethodData
	 */
	public void resData(List<LdwPlayMethod> ldwPlayMethodData, List<Boolean> temp) {
		// Both lists are refilled from the arguments rather than kept by reference, so later edits
		// to the caller's lists show only after another resData call.
		ldwPlayMethodList.clear();
		choose_list.clear();
		choose_list.addAll(temp);
		ldwPlayMethodList.addAll(ldwPlayMethodData);
		notifyDataSetChanged();
	}

	/**
	 * Empties only the flags; getView's size check then paints every remaining row white.
	 */
	public void cleanSelect() {
		choose_list.clear();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LdwPlayMethod ldwPlayMethod = ldwPlayMethodList.get(position);
		// A row view is inflated and scaled by screenWidthScale only when none is recycled, and
		// its children are looked up on every call.
		if(convertView == null){
			convertView = View.inflate(context,R.layout.ldw_item_finalcontest_list, null);
			RelayoutViewTool.relayoutViewWithScale(convertView,JC258.screenWidthScale);
			
		}
		TextView tv_final_visitingTeamName = (TextView) convertView.findViewById(R.id.tv_final_visitingTeamName);
		ImageView tv_final_visitingFlag = (ImageView) convertView.findViewById(R.id.tv_final_visitingFlag);
		ImageView tv_final_hostFlag = (ImageView) convertView.findViewById(R.id.tv_final_hostflag);
		TextView tv_final_hostName = (TextView) convertView.findViewById(R.id.tv_final_hostName);
		TextView tv_final_odds = (TextView) convertView.findViewById(R.id.tv_final_odds); // 最终赔率

		// The views named visiting show host_team and its icon, while the views named host show
		// the guest team.
		tv_final_visitingTeamName.setText(ldwPlayMethod.play_method.host_team);
		ImageStuffer imageStuffer = ImageStuffer.getInstance(context);
		imageStuffer.fillImage(tv_final_visitingFlag, ldwPlayMethod.play_method.host_team_icon, true);
		imageStuffer.fillImage(tv_final_hostFlag, ldwPlayMethod.play_method.guest_team_icon, true);
		tv_final_hostName.setText(ldwPlayMethod.play_method.guest_team);
		// Only the first odds entry is shown, the same value the list is sorted by.
		tv_final_odds.setText(ldwPlayMethod.play_method.odds.get(0));
		
		// Selected rows get ldw_pure_color and the others white, also with empty flags, so a
		// recycled row does not keep its earlier color.
		if (this.choose_list.size() > 0 &&this.choose_list.get(position)) {
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.ldw_pure_color));
		} else {
			convertView.setBackgroundColor(convertView.getResources().getColor(com.welmebex.mp.pay.R.color.white));
		}

		return convertView;
	}

}
