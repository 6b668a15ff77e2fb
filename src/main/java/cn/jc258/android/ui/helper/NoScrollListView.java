package cn.jc258.android.ui.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView as tall as all its rows, for use inside a ScrollView.
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so the size must fit in 30 bits. AT_MOST
		// lets all rows be measured.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
