package cn.jc258.android.ui.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView as tall as all its shown rows, for use inside a ScrollView.
 */
public class NoScrollExpandableListView extends ExpandableListView {

	public NoScrollExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so the size must fit in 30 bits. AT_MOST
		// with that size lets every row be measured.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
