/*
 * Drives three bet option views for home win, draw and away win, keeping one boolean per view in a
 * shared state array. Clicking a view flips its flag, redraws its selected state and text colours,
 * and passes the state array to an optional listener. The constructor binds the views only when
 * given exactly three; otherwise it logs an error and leaves them unbound. Callers can also clear,
 * replace or read the states and fill in the odds text from a WorldMatch.
 */
package cn.jc258.android.ui.activity.worldcup;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.jc258.android.entity.worldcup.WorldMatch;
import cn.jc258.android.util.Lg;

import com.zaldaria.android.mix.R;

/**
 * 投注选项视图管理
 */
public class OptionsHolder {
    /**
     * Both arrays are indexed by option position 0 to 2; BET_REQ lines up with BET_TEXTS.
     */
    public static final String[] BET_TEXTS = {"主胜","平局","客胜"};
    public static final String[] BET_REQ = {"胜","平","负"};

    private View[] oViews = null;
    /**
     * oStates[i] true means option i is selected; all start unselected.
     */
    private boolean[] oStates = new boolean[3];

    private View.OnClickListener optClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the option index set in initOptionViews. The listener gets the live
            // array, not a copy.
            int position = (Integer)v.getTag();
            oStates[position] = !oStates[position];
            updateBetOptView(v,position);

            //通知变化
            if(mOnOptionSelectedChangedListener!=null){
                mOnOptionSelectedChangedListener.onOptionSelectedChanged(oStates);
            }
        }
    };

    public OptionsHolder(View[] views) {
        if(views.length!=3){
            Lg.e(OptionsHolder.this,"选项视图个数不正确/"+views.length);
        }else {
            this.oViews = views;
            initOptionViews();
        }
    }

    /**
     * 清除所有选项
     */
    public void clearSelection(){
        // Only options that were selected are reset and redrawn.
        for(int i=0;i<3;i++){
            if(oStates[i]){
                oStates[i] = false;
                updateBetOptView(oViews[i],i);
            }
        }
    }

    public void setOptionStates(boolean[] options){
        // The caller's array is kept by reference, so later clicks write into it; it needs at
        // least three entries.
        this.oStates = options;
        for(int i=0;i<3;i++){
            updateBetOptView(oViews[i],i);
        }
    }

    public boolean[] getOptionStates(){
        return oStates;
    }

    public void updateOdddsData(WorldMatch match){
        for(int i=0;i<3;i++){
            View opt = oViews[i];
            TextView bet_option_odd = (TextView) opt.findViewById(R.id.bet_option_odd);
            // Odds entry i goes to option i, so match.Odds needs at least three entries.
            bet_option_odd.setText(match.Odds[i]);
        }
    }

    private void initOptionViews(){
        for(int i=0;i<3;i++){
            View opt = oViews[i];
            TextView betText = (TextView) opt.findViewById(R.id.bet_option_text);
            betText.setText(BET_TEXTS[i]);

            // The tag carries the index that the click listener reads back.
            opt.setTag(i);
            opt.setOnClickListener(optClickListener);

            updateBetOptView(opt,i);
        }
    }

    private void updateBetOptView(View opt,int position){
        // Selected options get white text; unselected ones get #6d645d.
        opt.setSelected(oStates[position]);

        TextView bet_option_text = (TextView) opt.findViewById(R.id.bet_option_text);
        TextView bet_option_odd = (TextView) opt.findViewById(R.id.bet_option_odd);
        if(oStates[position]) {
            bet_option_text.setTextColor(Color.parseColor("#ffffff"));
            bet_option_odd.setTextColor(Color.parseColor("#ffffff"));
        }else{
            bet_option_text.setTextColor(Color.parseColor("#6d645d"));
            bet_option_odd.setTextColor(Color.parseColor("#6d645d"));
        }
    }

    /**
     * The listener may stay null, in which case clicks only update the views.
     */
    private OnOptionSelectedChangedListener mOnOptionSelectedChangedListener = null;
    public void setOnOptionSelectedChangedListener(OnOptionSelectedChangedListener listener){
        this.mOnOptionSelectedChangedListener = listener;
    }

    public interface OnOptionSelectedChangedListener{
        void onOptionSelectedChanged(boolean[] oStates);
    }
}
