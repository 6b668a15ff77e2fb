package cn.jc258.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header and a "load more" footer.
 */
public class PullListView extends ListView {

	private PullHeader header;
	private TextView footer;
	private IXListViewListener listener;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With no listener, a pull still leaves the header refreshing until stopRefresh.
		header = new PullHeader(context, new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRefresh();
				}
			}
		});
		// As a header view it shifts the adapter positions passed to item click listeners by one.
		addHeaderView(header);
		// The footer sits in its own layout, so hiding it collapses the row.
		LinearLayout footerLayout = new LinearLayout(context);
		footer = new TextView(context);
		footer.setText("加载更多");
		footer.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(0, padding, 0, padding);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLoadMore();
				}
			}
		});
		footerLayout.addView(footer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The footer row is not selectable, so loads come from its own click listener, not
		// onItemClick.
		addFooterView(footerLayout, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/** Hides the "load more" footer. */
	public void hideFooterVisible() {
		footer.setVisibility(View.GONE);
	}

	/** Ends the refresh started by a pull. */
	public void stopRefresh() {
		header.complete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header sees every touch first. When it takes one, the list does not scroll.
		return header.onTouch(this, ev) || super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
