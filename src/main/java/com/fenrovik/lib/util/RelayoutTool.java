package com.fenrovik.lib.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Layouts are drawn in pixels for a 640 px wide screen; these helpers multiply their sizes by a
 * scale (JC258.screenWidthScale, screen width / 640) so they fill the real screen.
 */
public class RelayoutTool {

	/**
	 * 按比例缩放 view 及其所有子 view 的布局参数、内边距和字体大小; 每个 view 只应缩放一次
	 */
	public static void relayoutViewHierarchy(View view, float scale) {
		// Sizes change on every call, so a second call on the same view scales twice, turning
		// 1.125 into about 1.27.
		scaleLayoutParams(view.getLayoutParams(), scale);
		view.setPadding(scaleValue(view.getPaddingLeft(), scale), scaleValue(view.getPaddingTop(), scale),
				scaleValue(view.getPaddingRight(), scale), scaleValue(view.getPaddingBottom(), scale));
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// getTextSize returns pixels, so the size is set back in pixels; the default unit
			// would apply the density again.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				relayoutViewHierarchy(group.getChildAt(i), scale);
			}
		}
	}

	/**
	 * 按比例缩放宽高(MATCH_PARENT、WRAP_CONTENT 不变)和外边距; 未加入父布局的 view 没有布局参数, 传入 null 时不做处理
	 */
	public static void scaleLayoutParams(ViewGroup.LayoutParams params, float scale) {
		if (params == null)
			return;
		// Only explicit sizes are scaled; MATCH_PARENT and WRAP_CONTENT (both negative) and 0 stay
		// as they are.
		if (params.width > 0)
			params.width = scaleValue(params.width, scale);
		if (params.height > 0)
			params.height = scaleValue(params.height, scale);
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
			margin.leftMargin = scaleValue(margin.leftMargin, scale);
			margin.topMargin = scaleValue(margin.topMargin, scale);
			margin.rightMargin = scaleValue(margin.rightMargin, scale);
			margin.bottomMargin = scaleValue(margin.bottomMargin, scale);
		}
	}

	private static int scaleValue(int value, float scale) {
		// Rounds to the nearest pixel: 100 px at 720 / 640 = 1.125 gives 112.5, which becomes 113.
		return NumberUtil.convertFloatToInt(value * scale);
	}
}
