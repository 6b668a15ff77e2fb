/*
 * Binds a list of LdwPlayMethod entries to rows showing two team names, two team flags and the
 * first odds value, and turns a tap on a row's delete icon into a confirmation dialog. The adapter
 * never removes entries itself. Confirming sends the row position to the Handler given at
 * construction, as a Message whose what is PASS_FINAL_POSITION. New contents arrive only through
 * resData, which replaces the whole list and refreshes the view.
 */
package cn.jc258.android.ui.activity.ldw;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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

public class LdwSureFinalAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The adapter's own copy of the rows. It is never null and is filled only by resData.
	 */
	private ArrayList<LdwPlayMethod> finalGameEntityList = new ArrayList<LdwPlayMethod>();
	/**
	 * The Message.what value that tells the Handler's receiver arg1 holds a row position to
	 * delete.
	 */
	public static final int PASS_FINAL_POSITION = 1002;
	Handler mhandler ;
	
	public LdwSureFinalAdapter(Context context,Handler handler) {
		this.context = context;
		this.mhandler=handler;
	}

	/**
	 * Clears first, then copies every element of temp, so later changes to the caller's list do
	 * not show until resData is called again. A null temp throws after the list has already been
	 * cleared.
	 */
	public void resData(ArrayList<LdwPlayMethod> temp) {
		finalGameEntityList.clear();
		finalGameEntityList.addAll(temp);

		notifyDataSetChanged();
	}

	/**
	 * 返回数据大小
	 * 
	 * @return
	 */
	public int getCount() {
		return finalGameEntityList.size();
	}

	public Object getItem(int position) {
		return finalGameEntityList.get(position);
	}

	/**
	 * 得到对应<position>的项的id
	 */
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across resData calls.
		return position;
	}

	/**
	 * 为list中的每项填充内容
	 * 
	 * @param position
	 *            当前项的位置
	 * @return 当前项组建好的view
	 * @param convertView
	 *            组建好的view
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only freshly inflated rows are rescaled; recycled rows went through this scaling when
		// they were created.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ldw_item_final_sure, null);
			RelayoutViewTool.relayoutViewWithScale(convertView, JC258.screenWidthScale);
		}
		View v_delete_final_icon = convertView.findViewById(R.id.v_delete_final_icon);

		// 从集合中得到内容实体
		LdwPlayMethod finalGameEntity = finalGameEntityList.get(position);

		// Uses the same view id as v_delete_final_icon, so both names refer to one view.
		View v_delete_final = convertView.findViewById(R.id.v_delete_final_icon);
		TextView tv_final_visitingTeamName = (TextView) convertView.findViewById(R.id.tv_final_visitingTeamName);
		ImageView tv_final_visitingFlag = (ImageView) convertView.findViewById(R.id.tv_final_visitingFlag);
		ImageView tv_final_hostFlag = (ImageView) convertView.findViewById(R.id.tv_final_hostflag);
		TextView tv_final_hostName = (TextView) convertView.findViewById(R.id.tv_final_hostName);
		TextView tv_final_odds = (TextView) convertView.findViewById(R.id.tv_final_odds);

		// The position is stored on the view and read back at click time. A recycled row is
		// rebound to a new position and retagged on every getView call.
		v_delete_final_icon.setTag(position);
		v_delete_final_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position_final=Integer.parseInt(v.getTag().toString());
				doClickDelete(position_final);
			}
		});
		
		// The views named visiting get host_team data, and the views named host get guest_team
		// data.
		tv_final_visitingTeamName.setText(finalGameEntity.play_method.host_team);
		ImageStuffer imageStuffer= ImageStuffer.getInstance(context);
		imageStuffer.fillImage(tv_final_visitingFlag, finalGameEntity.play_method.host_team_icon, true);
		imageStuffer.fillImage(tv_final_hostFlag, finalGameEntity.play_method.guest_team_icon, true);
		tv_final_hostName.setText(finalGameEntity.play_method.guest_team);
		// Only the first odds entry is shown; an empty odds list throws IndexOutOfBoundsException.
		tv_final_odds.setText(finalGameEntity.play_method.odds.get(0));

		v_delete_final.setVisibility(View.VISIBLE);
		return convertView;
	}
	
	/**
	 * index is fixed when the icon is tapped. If the list is replaced before the user confirms,
	 * the position sent may point at a different entry.
	 */
	private void doClickDelete(final int index){
		OnClickListener left_listener=new OnClickListener() {
			
			// The left button's listener takes no action of its own; only the right button leads
			// to doDelete.
			@Override
			public void onClick(View v) {
			}
		};
		OnClickListener right_listener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doDelete(index);
			}
		};
		UiHelper.buildCustomAffirmDialog(context, "提示", "您是否要删除该选项内容？", left_listener, right_listener);
	}

	private void doDelete(int position_final){
		Message msg_final = new Message();
		msg_final.what = PASS_FINAL_POSITION;
		msg_final.arg1 = position_final;
		// The Message is handled on the Handler's thread. The row stays on screen until the
		// receiver supplies a new list through resData.
		mhandler.sendMessage(msg_final);
	}

}
