/*
 * Connects one match's MatchOptions to its option views and its dan button. setMatchOptions must
 * come before setDanView or addOptionViews, because both read the options at once to set each
 * view's starting state. A click works out the toggled value and asks the listener's
 * before-method. Only when that returns true does it write the value into the shared MatchOptions,
 * update the view and fire the after-callback. With no listener set, clicks change nothing.
 */
package cn.jc258.android.ui.helper;

import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.zaldaria.android.mix.R;

/**
 * 选项绑定助手
 */
public class OptionsBinder {
	/**
	 * Index of the match, passed unchanged to every listener callback so the listener can tell
	 * which match a click came from.
	 */
	private int matchIndex = -1;
	private MatchOptions optionDatas = null;
	private View danView = null;
	/**
	 * Option views for each lottery id; view i in an array matches index i of that lottery's
	 * boolean array.
	 */
	private SparseArray<View[]> optionViews = null;
	private OnOptionSelectChangedListener mListener = null;
	
	public OptionsBinder(int matchIndex) {
		this.matchIndex = matchIndex;
	}

	public void setMatchOptions(MatchOptions optionDatas) {
		this.optionDatas = optionDatas;
	}

	public void setOnOptionSelectChangedListener(OnOptionSelectChangedListener listener) {
		this.mListener = listener;
	}
	
	public void setDanView(View dan) {
		// A null view is ignored, and danView keeps its earlier value.
		if (dan != null) {
			this.danView = dan;
			
			System.out.println("Dan==========   " + optionDatas.isTrusted);
			dan.setSelected(optionDatas.isTrusted);
			dan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mListener != null) {
						// The new state is the opposite of the stored flag, not of the view's
						// state, so MatchOptions stays the source of the value.
						boolean desire = !optionDatas.isTrusted;
						boolean modify = mListener.beforeDanSelectChanged(view, matchIndex, desire);
						if (modify) {
							optionDatas.isTrusted = desire;
							danView.setSelected(optionDatas.isTrusted);
							mListener.onDanSelectChanged(view, matchIndex, optionDatas.isTrusted);
						}
					}
					
					Log.d("tg", "OptionBinder/setDan/cicked/" + matchIndex + "/" + optionDatas.isTrusted);
				}
			});
		}
	}
	
	/**
	 * The lottery id must exist in MatchOptions, and opViews must be no longer than its boolean
	 * array, or the lookup in the loop fails.
	 */
	public void addOptionViews(int lotteryId, View[] opViews) {
		if (optionViews == null) {
			optionViews = new SparseArray<>();
		}
		optionViews.put(lotteryId, opViews);
		for (int i = 0; i < opViews.length; i++) {
			View view = opViews[i];
			final boolean isSelected = optionDatas.getOptions(lotteryId)[i];
			view.setSelected(isSelected);
			
			// The tag stores the lottery id and index on the view, so the click handler reads them
			// from the clicked view.
			OptionTag tag = new OptionTag(lotteryId, i);
			view.setTag(tag);
			setOptionColor(view, isSelected, tag);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mListener != null) {
						OptionTag tag = (OptionTag)view.getTag();
						
						// For example, if option 2 of lottery 20 is stored false, now is true, and
						// the array entry changes only when beforeSelectChanged returns true.
						boolean now = !optionDatas.getOptions(tag.lotteryId)[tag.position];
						boolean modify = mListener.beforeSelectChanged(view, matchIndex, now);
						if (modify) {
							optionDatas.getOptions(tag.lotteryId)[tag.position] = now;
							
							view.setSelected(now);
							mListener.onOptionSelectChanged(view, matchIndex, now);
							setOptionColor(view, now, tag);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Selected options turn both text views white; unselected ones take the listener's pair, index
	 * 0 for the title and 1 for the odds. Views missing either child are left alone.
	 * addOptionViews calls this with no click, so unselected options need a listener set
	 * beforehand.
	 */
	private void setOptionColor(View parent, boolean isSelected, OptionTag tag) {
		TextView bet_option_text = (TextView) parent.findViewById(R.id.bet_option_text);
		TextView bet_option_odd = (TextView) parent.findViewById(R.id.bet_option_odd);
		if (bet_option_text != null && bet_option_odd != null) {
			if (isSelected) {
				bet_option_text.setTextColor(Color.WHITE);
				bet_option_odd.setTextColor(Color.WHITE);
			} else {
				int[] colors = mListener.getOptionTextUnselectColor(tag.lotteryId, tag.position);
				bet_option_text.setTextColor(colors[0]);
				bet_option_odd.setTextColor(colors[1]);
			}
		}
	}
	
	/**
	 * Callbacks the host implements; a before-method can veto a change by returning false, and the
	 * matching after-method runs only when the change was applied.
	 */
	public static interface OnOptionSelectChangedListener {

		/**
		 * 领队选择状态开始改变
		 * @param dan
		 * 		赛事plant的领队按钮
		 * @param matchIndex
		 * 		赛事索引
		 * @param desireTrusted
		 * 		即将要改的领队选项（true为选，false为重置）
		 * 
		 * @return
		 * 		true同意更改，false取消更改
		 */
		boolean beforeDanSelectChanged(View dan, int matchIndex, boolean desireTrusted);

		/**
		 * 领队选择状态被改变
		 * @param dan
		 * 		赛事plant的领队按钮
		 * @param matchIndex
		 * 		赛事索引
		 * @param trusted
		 * 		疑似选中的状态
		 */
		void onDanSelectChanged(View dan, int matchIndex, boolean trusted);
		
		/**
		 * 玩法选项即将改变
		 * @param view
		 * @param matchIndex
		 * 		赛事索引
		 * @param desireSelect
		 * 		即将要改的选择状态
		 * 
		 * @return
		 * 		true同意更改，false取消更改
		 */
		boolean beforeSelectChanged(View view, int matchIndex, boolean desireSelect);
		
		/**
		 * 玩法选项选择状态被改变
		 * @param view
		 * @param matchIndex
		 * 		赛事索引
		 * @param isSelect
		 * 		疑似选中的状态
		 */
		void onOptionSelectChanged(View view, int matchIndex, boolean isSelect);
		
		/**
		 * 获取选项未选择前的字符串颜色
		 * 
		 * @param lotteryId
		 * @param position
		 * @return int[0]为标题颜色，int[1]为赔率颜色
		 */
		int[] getOptionTextUnselectColor(int lotteryId, int position);
	}
	
	/**
	 * Tag set on each option view, naming the lottery array and the index in it that the view
	 * stands for.
	 */
	class OptionTag{
		int lotteryId = 0;
		int position = 0;
		OptionTag(int lotteryId, int position) {
			this.lotteryId = lotteryId;
			this.position = position;
		}
	}
}
