/*
 * Displays the picks under confirmation, one row per pick with its icon, team and first odds
 * value, and turns a confirmed delete tap into a message for the owning screen. resData copies the
 * given list into championList, so the adapter never edits the caller's list. The screen removes
 * the pick itself on the PASS_POSITION message and hands the shorter list back through resData. A
 * row's position equals its list index, and that index is what the message carries.
 */
package cn.jc258.android.ui.activity.ldw;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.ldw.LdwPlayMethod;
import cn.jc258.android.ui.helper.ImageStuffer;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutViewTool;

import java.util.ArrayList;
import java.util.List;

public class LdwSureChampionAdapter extends BaseAdapter {
	private ArrayList<LdwPlayMethod> championList = new ArrayList<LdwPlayMethod>();
	public LdwPlayMethod LdwPlayMethod;
	private Context context;
	/**
	 * Message what value that the activity's handler matches to remove a pick.
	 */
	public static final int PASS_POSITION = 1001;
	public boolean status = false;
	private List<Boolean> list_flag = new ArrayList<Boolean>();
	Handler normalHandler;

	/**
	 * Clears before adding, so passing an empty list empties the rows; notifyDataSetChanged then
	 * redraws them.
	 */
	public void resData(List<LdwPlayMethod> temp) {
		championList.clear();
		championList.addAll(temp);
		notifyDataSetChanged();

	}

	public LdwSureChampionAdapter(Context context, Handler handler) {
		this.context = context;
		this.normalHandler = handler;
	}

	@Override
	public int getCount() {
		return championList.size();
	}

	@Override
	public Object getItem(int position) {
		return championList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LdwPlayMethod championEntity = championList.get(position);

		// Inflation and scaling happen only for a new row, because a recycled row has already been
		// scaled.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ldw_item_championcontest_list, null);
			RelayoutViewTool.relayoutViewWithScale(convertView, JC258.screenWidthScale);
		}
		View v_delete_champion = convertView.findViewById(R.id.v_delete_champion);

		ImageView tv_champion_flag = (ImageView) convertView.findViewById(R.id.tv_champion_flag);
		TextView tv_champion_nationalName = (TextView) convertView.findViewById(R.id.tv_champion_nationalName);
		TextView tv_champion_odds = (TextView) convertView.findViewById(R.id.tv_champion_odds);
		// The tag is reset on each bind because a recycled row may now show another position; the
		// click reads the index back from the tag.
		v_delete_champion.setTag(position);
		v_delete_champion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = Integer.parseInt(v.getTag().toString());
				doClickDelete(index);
			}
		});
		ImageStuffer imageStuffer = ImageStuffer.getInstance(context);
		imageStuffer.fillImage(tv_champion_flag, championEntity.play_method.icon, true);
		tv_champion_nationalName.setText(championEntity.play_method.team);
		tv_champion_odds.setText(championEntity.play_method.odds.get(0));
		v_delete_champion.setVisibility(View.VISIBLE);
		return convertView;
	}

	private void doClickDelete(final int index) {
		// The first click listener does nothing; only the second one goes on to doDelete.
		UiHelper.buildCustomAffirmDialog(context, "提示", "您是否要删除该选项内容？", new View.OnClickListener() {
			public void onClick(View v) {
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doDelete(index);
			}
		});
	}

	/**
	 * sendMessage queues the message on the handler's looper, so the removal happens after this
	 * click returns, not inside it.
	 */
	private void doDelete(int index) {
		Message msg = new Message();
		msg.what = PASS_POSITION;
		msg.arg1 = index;
		normalHandler.sendMessage(msg);
	}
}
