package cn.jc258.android.ui.activity.newversion;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that scrolls its text as a marquee without needing the focus.
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * A marquee scrolls only while its view is focused, so always reporting focus keeps it
	 * running. A repeat limit of -1 means it repeats forever.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
