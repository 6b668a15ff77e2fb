package cn.jc258.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager titled by its adapter, with a line under the current
 * page that follows the swipe. A tap on a tab opens its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private TabStrip tabStrip;
	private int tabViewLayoutId;
	private int tabViewTextViewId;
	private boolean distributeEvenly;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Filling the viewport lets the strip stretch when the tabs are narrower than the screen,
		// which evenly shared tabs need.
		setFillViewport(true);
		tabStrip = new TabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/** Each tab is inflated from layoutResId, its title set in the TextView textViewId. */
	public void setCustomTabView(int layoutResId, int textViewId) {
		// This is read only while setViewPager builds the tabs, so it must be called before it.
		// The given TextView id must exist in the layout, or the title is null and throws.
		tabViewLayoutId = layoutResId;
		tabViewTextViewId = textViewId;
	}

	/** Colours of the line, one a page in turn. */
	public void setSelectedIndicatorColors(int... colors) {
		// This must not be called with no colours: the draw takes position modulo the count.
		tabStrip.colors = colors;
		tabStrip.invalidate();
	}

	/** Whether the tabs share the width equally. */
	public void setDistributeEvenly(boolean distributeEvenly) {
		// This is read only while the tabs are built, so it must be set before setViewPager.
		this.distributeEvenly = distributeEvenly;
	}

	/** The pager's own listener is taken by this layout, so page changes are passed on here. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		tabStrip.removeAllViews();
		viewPager = pager;
		// This replaces any listener already on the pager.
		pager.setOnPageChangeListener(new PageListener());
		// The pager needs its adapter before this call. Tabs are built once, so a later change in
		// page count needs another setViewPager.
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab;
			TextView title;
			if (tabViewLayoutId != 0) {
				tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
				title = (TextView) tab.findViewById(tabViewTextViewId);
			} else {
				title = new TextView(getContext());
				title.setGravity(Gravity.CENTER);
				int padding = (int) (12 * getResources().getDisplayMetrics().density);
				title.setPadding(padding, padding, padding, padding);
				tab = title;
			}
			title.setText(adapter.getPageTitle(i));
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabStrip.addView(tab, distributeEvenly ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			tabStrip.getChildAt(i).setSelected(i == position);
		}
		tabStrip.position = position;
		// A zero offset snaps the line fully under the selected tab.
		tabStrip.offset = 0;
		tabStrip.invalidate();
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			tabStrip.position = position;
			tabStrip.offset = positionOffset;
			tabStrip.invalidate();
			View tab = tabStrip.getChildAt(position);
			if (tab != null) {
				// This keeps the current tab at the left edge as the swipe moves. A tab at 200px,
				// 100px wide, at offset 0.5 scrolls to 250.
				scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			select(position);
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}

	/** The tabs, drawing the line under the current one (moved by offset towards the next). */
	private static class TabStrip extends LinearLayout {

		int[] colors = { 0xFF33B5E5 };
		int position;
		float offset;
		private Paint paint = new Paint();

		TabStrip(Context context) {
			super(context);
			// Without this, a LinearLayout with no background skips onDraw and the line is never
			// drawn.
			setWillNotDraw(false);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			View tab = getChildAt(position);
			if (tab == null) {
				return;
			}
			float left = tab.getLeft();
			float right = tab.getRight();
			View next = getChildAt(position + 1);
			if (next != null && offset > 0) {
				// The line is interpolated towards the next tab. With tab 0..100, next 100..250
				// and offset 0.4, it runs from 40 to 160.
				left += offset * (next.getLeft() - left);
				right += offset * (next.getRight() - right);
			}
			int thickness = (int) (3 * getResources().getDisplayMetrics().density);
			// The colours cycle by page: with two colours, pages 0, 2, 4 share the first.
			paint.setColor(colors[position % colors.length]);
			canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
		}
	}
}
