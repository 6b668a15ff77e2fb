package cn.jc258.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose first row is a pull-down refresh header.
 */
public class PullRefreshExpListView extends ExpandableListView {

	private PullHeader header;
	private OnRefreshListener onRefreshListener;

	public PullRefreshExpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With no listener, a pull leaves the header refreshing until onRefreshComplete.
		header = new PullHeader(context, new Runnable() {
			@Override
			public void run() {
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			}
		});
		// As a header view it comes before group 0 and shifts flat list positions by one.
		addHeaderView(header);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** Called when the refresh started by a pull has finished. */
	public void onRefreshComplete() {
		header.complete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header sees every touch first. When it takes one, the list does not scroll.
		return header.onTouch(this, ev) || super.onTouchEvent(ev);
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
}
