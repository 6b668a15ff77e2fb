package cn.jc258.android.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-down header of the pull-to-refresh lists: its content grows with the finger while the list
 * is at its top, and a release past the ready height runs the refresh.
 */
class PullHeader extends LinearLayout {

	private LinearLayout content;
	private TextView text;
	private ProgressBar progress;
	private int readyHeight;
	private boolean refreshing = false;
	private float lastY;
	private Runnable onRefresh;

	PullHeader(Context context, Runnable onRefresh) {
		super(context);
		this.onRefresh = onRefresh;
		// The threshold is 50dp: at density 2 it is 100px, and the spinner is half that, 50px.
		readyHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		progress = new ProgressBar(context);
		progress.setVisibility(View.GONE);
		content.addView(progress, readyHeight / 2, readyHeight / 2);
		text = new TextView(context);
		text.setText("下拉刷新");
		content.addView(text);
		// The content starts at height 0, so the header takes no room until it is pulled.
		addView(content, LayoutParams.MATCH_PARENT, 0);
	}

	private void setVisibleHeight(int height) {
		// The height is clamped at 0, so dragging back up past closed just keeps it shut.
		content.getLayoutParams().height = Math.max(height, 0);
		content.requestLayout();
	}

	/** Handles a touch of the list; true when the pull took it. */
	boolean onTouch(ListView list, MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = content.getLayoutParams().height;
			// Once the header is open, an upward drag shrinks it before the list scrolls. No pull
			// is taken while a refresh runs.
			if (!refreshing && list.getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				// The growth is damped: a 90px drag opens 50px.
				setVisibleHeight(height + (int) (dy / 1.8f));
				text.setText(content.getLayoutParams().height > readyHeight ? "松开刷新" : "下拉刷新");
				// This keeps the header row at the top while it grows.
				list.setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With the header closed the release goes on to the list, so taps and flings still
			// work.
			if (refreshing || content.getLayoutParams().height == 0) {
				break;
			}
			if (content.getLayoutParams().height > readyHeight) {
				refreshing = true;
				setVisibleHeight(readyHeight);
				progress.setVisibility(View.VISIBLE);
				text.setText("正在刷新...");
				// This runs on the touch thread. Pulls stay blocked until complete() is called.
				onRefresh.run();
			} else {
				setVisibleHeight(0);
			}
			return true;
		}
		return false;
	}

	/** Ends the refresh and folds the header away. */
	void complete() {
		// This also works when no refresh is running.
		refreshing = false;
		progress.setVisibility(View.GONE);
		text.setText("下拉刷新");
		setVisibleHeight(0);
	}
}
