/*
 * Supplies a two-page pager: page 0 is inflated from act_jc_bet_main2 and page 1 from
 * act_jc_bet_basket, each rescaled and handed to the owning JCBetActivity2 for wiring only the
 * first time it is shown. Pages are cached in views, so destroyItem just detaches a page and a
 * later instantiateItem reattaches the same view with its state intact.
 */
package cn.jc258.android.ui.activity.newversion;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.jc258.android.JC258;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

public class JCBetPagerAdapter2  extends PagerAdapter {
    protected static final int[] VIEWS_RES = {
        //ZQ
        R.layout.act_jc_bet_main2,
        //LQ
        R.layout.act_jc_bet_basket
    };
    
    private JCBetActivity2 mBetActivity = null;
    
    /**
     * Sized to match VIEWS_RES and indexed by page position.
     */
    private View[] views = new View[2];
    
    public JCBetPagerAdapter2(JCBetActivity2 jcbetActicity) {
        mBetActivity = jcbetActicity;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views[position]);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (views[position] == null) {
            views[position] = View.inflate(mBetActivity, VIEWS_RES[position], null);
            RelayoutTool.relayoutViewHierarchy(views[position], JC258.screenWidthScale);
            if(position == 0) {
                mBetActivity.initMainWidget(views[0]);
            }
            else if(position == 1) {
                mBetActivity.initBasketView(views[1]);
            }
        }
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public int getCount() {
        return VIEWS_RES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as its key, so equality with the view is
        // the test.
        return view.equals(obj);
    }
}
