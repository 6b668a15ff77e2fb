/*
 * Supplies the two pages of JCBetActivity's ViewPager. Each page is inflated from a fixed layout
 * the first time it is created and then kept in an array. On that first creation the adapter hands
 * the view back to the activity, so the activity can bind its widgets. Later instantiations re-add
 * the same view instance.
 */
package cn.jc258.android.ui.activity.bet;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.jc258.android.JC258;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

public class JCBetPagerAdapter extends PagerAdapter {

	/**
	 * Page order is fixed: position 0 is the main layout and position 1 is the basket layout.
	 * getCount and the size of the views array both follow this array.
	 */
	protected static final int[] VIEWS_RES = { R.layout.act_jc_bet_main, R.layout.act_jc_bet_basket };
	private JCBetActivity mBetActivity = null;
	private View[] views = new View[VIEWS_RES.length];

	public JCBetPagerAdapter(JCBetActivity jcbetActicity) {
		mBetActivity = jcbetActicity;
	}

	/**
	 * Only detaches the view. It stays in views, so a later instantiateItem re-adds the same
	 * instance with its state intact.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views[position]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflation, relayout and the activity's init callback happen only the first time a
		// position is created.
		if (views[position] == null) {
			views[position] = View.inflate(mBetActivity, VIEWS_RES[position], null);
			RelayoutTool.relayoutViewHierarchy(views[position], JC258.screenWidthScale);

			if (position == 0) {
				mBetActivity.initMainWidget(views[0]);
			} else if (position == 1) {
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
		return view.equals(obj);
	}

}
