/*
 * Feeds a pager with two pages, built from act_jc_bet_main2 at position 0 and act_jc_bet_basket2
 * at position 1. Each page is inflated, scaled to the screen width and passed to JCBetActivity2
 * for wiring once, then kept in views; destroyItem only detaches it, and the next instantiateItem
 * adds the same cached view back.
 */
package cn.jc258.android.ui.activity.newversion;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.jc258.android.JC258;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

public class JCBetPagerAdapter3  extends PagerAdapter {
    protected static final int[] VIEWS_RES = {
        //ZQ
        R.layout.act_jc_bet_main2,
        //LQ
        R.layout.act_jc_bet_basket2
    };
    
    private JCBetActivity2 mBetActivity = null;
    
    /**
     * One slot per entry in VIEWS_RES, filled lazily by instantiateItem.
     */
    private View[] views = new View[2];
    
    public JCBetPagerAdapter3(JCBetActivity2 jcbetActicity) {
        mBetActivity = jcbetActicity;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views[position]);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A null slot means the page has never been built; after that the cached view is reused
        // and initMainWidget or initBasketView is not called again.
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
        // The key returned by instantiateItem is the page view, so a view matches only itself.
        return view.equals(obj);
    }
}
