/*
 * Binds one match's selection state, held in a MatchOptions, to clickable option views and a
 * separate "dan" view, and keeps each view's selected flag and text colours in step with that
 * state. Callers build it with a match index and lotteryId, then call setMatchOptions before
 * setDanView or addOptionViews, because both read optionDatas at once. On every click the binder
 * asks the listener's before* method whether the toggle may happen. If allowed, it writes the new
 * value into optionDatas, updates the view, then calls the matching on* method. With no listener
 * set, clicks change nothing.
 */
package cn.jc258.android.ui.helper;

import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.util.Lg;

import com.zaldaria.android.mix.R;

public class OptionsBinder2 {

	/**
	 * Passed back unchanged in every listener callback so the receiver can tell which match the
	 * click belongs to.
	 */
	private int matchIndex = -1;
	private MatchOptions optionDatas = null;
	private View danView = null;
	/**
	 * Option views keyed by playId; a second addOptionViews call with the same playId replaces the
	 * earlier array.
	 */
	private SparseArray<View[]> optionViews = null;
	private OnOptionSelectChangedListener mListener = null;
	/**
	 * Only written to the log in setOptionColor; it does not pick any colour there.
	 */
	private int lotteryId;
	
	/**
	 * The before* methods return whether the proposed toggle may go ahead; the on* methods run
	 * only after the model and the view already hold the new value.
	 */
	public interface OnOptionSelectChangedListener {
		public boolean beforeDanSelectChanged(View view, int matchIndex, boolean selected);
		public void onDanSelectChanged(View view, int matchIndex, boolean selected);
		public boolean beforeSelectChanged(View view, int matchIndex, boolean selected);
		public void onOptionSelectChanged(View view, int matchIndex, boolean selected);
		public int[] getOptionTextUnselectColor(int lotteryId, int index);
	}
	/**
	 * Stored as each option view's tag so the shared click code can find the option's slot: the
	 * field lotteryId holds the playId given to addOptionViews, and position is the index in that
	 * views array.
	 */
	class OptionTag {
		int lotteryId = 0;
		int position = 0;
		OptionTag(int lotteryId, int position) {
			this.lotteryId = lotteryId;
			this.position = position;
		}
	}

	public OptionsBinder2(int matchIndex,int lotteryId) {
		this.matchIndex = matchIndex;
		this.lotteryId = lotteryId;
	}

	public void setMatchOptions(MatchOptions optionDatas) {
		this.optionDatas = optionDatas;
	}

	public void setOnOptionSelectChangedListener(OnOptionSelectChangedListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * A null view is ignored and leaves any earlier danView in place; the initial selected state
	 * mirrors optionDatas.isTrusted.
	 */
	public void setDanView(View view) {
		if (view != null) {
			danView = view;
			danView.setSelected(optionDatas.isTrusted);
			danView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (mListener != null) {
						// The proposed value negates the stored flag, not the view's state, so
						// optionDatas stays the source of truth.
						boolean isSelected = !optionDatas.isTrusted;
						boolean canUpdate = mListener.beforeDanSelectChanged(view, matchIndex, isSelected);
						if (canUpdate) {
							optionDatas.isTrusted = isSelected;
							danView.setSelected(optionDatas.isTrusted);
							mListener.onDanSelectChanged(view, matchIndex, optionDatas.isTrusted);
						}
					}
					// Logged after every click, including clicks with no listener or ones the
					// listener refused.
					Log.d("tg", "OptionBinder/setDan/cicked/" + matchIndex + "/" + optionDatas.isTrusted);
				}
				
			});
		}
	}

	/**
	 * views[i] pairs with optionDatas.getOptions(playId)[i], so that array must be at least as
	 * long as views. isDialog is captured by every click handler, so one batch of views keeps one
	 * colour scheme.
	 */
	public void addOptionViews(int playId, View[] views, final boolean isDialog) {
		if (optionViews == null) {
			optionViews = new SparseArray<View[]>();
		}
		optionViews.put(playId, views);
		Lg.d("error", "=======views.length===="+views.length);
		for (int i=0; i<views.length; ++i) {
			View view = views[i];
			// Example: if getOptions(playId) returns {false, true, false}, only views[1] starts
			// selected and coloured.
			boolean isSelected = optionDatas.getOptions(playId)[i];
			view.setSelected(isSelected);
			OptionTag tag = new OptionTag(playId, i);
			view.setTag(tag);
			setOptionColor(view, isSelected, tag,isDialog);
			
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (mListener != null) {
						// The slot comes from the clicked view's tag rather than from the loop
						// variables, so each handler toggles its own option.
						OptionTag tag = (OptionTag) view.getTag();
						boolean isSelected = !optionDatas.getOptions(tag.lotteryId)[tag.position];
						boolean canUpdate = mListener.beforeSelectChanged(view, matchIndex, isSelected);
						if (canUpdate) {
							// When beforeSelectChanged returns false, the model, the view's
							// selected flag and its colours all stay as they were.
							optionDatas.getOptions(tag.lotteryId)[tag.position] = isSelected;
							view.setSelected(isSelected);
							mListener.onOptionSelectChanged(view, matchIndex, isSelected);
							setOptionColor(view, isSelected,tag,isDialog);
						}
					}
				}
				
			});
		}
	}
	
	/**
	 * 给投注选项加颜色或取消颜色传递参数时注意防止为NULL，没有加判断
	 */
	private  void  setOptionColor(View parent,boolean isSelected,OptionTag tag,boolean isDialog){
		// Looks up the text and odds labels inside the option view; colours are applied only when
		// both are found.
		TextView bet_option_text = (TextView) parent.findViewById(R.id.bet_option_text);
		TextView bet_option_odd = (TextView) parent.findViewById(R.id.bet_option_odd);
		LinearLayout [] layouts= new LinearLayout[]{
				(LinearLayout)parent.findViewById(R.id.bet_option_01),
				(LinearLayout)parent.findViewById(R.id.bet_option_02),
				(LinearLayout)parent.findViewById(R.id.bet_option_03),
				(LinearLayout)parent.findViewById(R.id.bet_option_04),
				(LinearLayout)parent.findViewById(R.id.bet_option_05),
				(LinearLayout)parent.findViewById(R.id.bet_option_06)
				};
		
		// If either label is missing, nothing changes, not even the layout's selected state.
		if(bet_option_text!=null&&bet_option_odd!=null){
			if(isSelected){
				Lg.d("test","=====setOptionColor.lotteryId====="+lotteryId+","+"=====tag.position===="+tag.position);
				// Outside dialogs, the layout at tag.position is also marked selected, so position
				// must be 0 to 5 and that layout must exist in parent; dialog mode leaves the
				// layouts alone.
				if(isDialog==false){
					layouts[tag.position].setSelected(isSelected);
					bet_option_text.setTextColor(JC258.aContext.getResources().getColor(R.color.play_md19_new_bg_s));
					bet_option_odd.setTextColor(JC258.aContext.getResources().getColor(R.color.play_md19_new_bg_s));
				}else {
					bet_option_text.setTextColor(JC258.aContext.getResources().getColor(R.color.dialog_play_mix_new_s));
					bet_option_odd.setTextColor(JC258.aContext.getResources().getColor(R.color.dialog_play_mix_new_s));
				}
				
			}else{
				if(isDialog==false){
					layouts[tag.position].setSelected(isSelected);
					// The unselected colour outside dialogs is the white defined in the other
					// package's R.
					bet_option_text.setTextColor(JC258.aContext.getResources().getColor(com.welmebex.mp.pay.R.color.white));
					bet_option_odd.setTextColor(JC258.aContext.getResources().getColor(com.welmebex.mp.pay.R.color.white));				
				}else{
					bet_option_text.setTextColor(JC258.aContext.getResources().getColor(R.color.dialog_play_mix_new_d));
					bet_option_odd.setTextColor(JC258.aContext.getResources().getColor(R.color.dialog_play_mix_new_d));					
				}
			}

		}
	}
	
	/**
	 * 给投注选项加颜色或取消颜色传递参数时注意防止为NULL，没有加判断
	 */
	private  void  setOptionColor2(View parent,boolean isSelected,OptionTag tag){
		TextView bet_option_text = (TextView) parent.findViewById(R.id.bet_option_text);
		TextView bet_option_odd = (TextView) parent.findViewById(R.id.bet_option_odd);
		LinearLayout [] layouts= new LinearLayout[6];
		if(lotteryId == 18||lotteryId == 19){
		layouts[0] =(LinearLayout)parent.findViewById(R.id.bet_option_01);
		layouts[1] =(LinearLayout)parent.findViewById(R.id.bet_option_02);
		layouts[2] =(LinearLayout)parent.findViewById(R.id.bet_option_03);
		layouts[3] =(LinearLayout)parent.findViewById(R.id.bet_option_04);
		layouts[4] =(LinearLayout)parent.findViewById(R.id.bet_option_05);
		layouts[5] =(LinearLayout)parent.findViewById(R.id.bet_option_06);
		}
		if(bet_option_text!=null&&bet_option_odd!=null){
			if(isSelected){
				Lg.d("test","=====setOptionColor.lotteryId====="+lotteryId+","+"=====tag.position===="+tag.position);
				if(lotteryId == 18||lotteryId == 19){
					layouts[tag.position].setSelected(isSelected);
					bet_option_text.setTextColor(JC258.aContext.getResources().getColor(R.color.dialog_play_mix_new_s));
					bet_option_odd.setTextColor(JC258.aContext.getResources().getColor(R.color.dialog_play_mix_new_s));
				}else{
					bet_option_text.setTextColor(Color.WHITE);
					bet_option_odd.setTextColor(Color.WHITE);
				}
				
			}else{
				
				if(lotteryId == 18||lotteryId == 19){
					layouts[tag.position].setSelected(isSelected);
					bet_option_text.setTextColor(JC258.aContext.getResources().getColor(com.welmebex.mp.pay.R.color.white));
					bet_option_odd.setTextColor(JC258.aContext.getResources().getColor(com.welmebex.mp.pay.R.color.white));
				}else{
					int [] color = mListener.getOptionTextUnselectColor(tag.lotteryId, tag.position);
					bet_option_text.setTextColor(color[0]);
					bet_option_odd.setTextColor(color[1]);
				}
			}
		}
	}
}
