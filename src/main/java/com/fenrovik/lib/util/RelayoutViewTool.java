package com.fenrovik.lib.util;

import android.view.View;

public class RelayoutViewTool {

	/**
	 * 按比例缩放 view 及其子 view, 与 RelayoutTool.relayoutViewHierarchy 相同
	 */
	public static void relayoutViewWithScale(View view, float scale) {
		// The same rule applies: call it only once per view.
		RelayoutTool.relayoutViewHierarchy(view, scale);
	}
}
