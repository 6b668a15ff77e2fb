package cn.jc258.android.util;

import android.content.Context;
import android.widget.ImageView;

import cn.jc258.android.ui.helper.ImageStuffer;

/**
 * Shows the image at a URL in an ImageView, through ImageStuffer.
 */
public class ImageDownUtil {

	public static void SetImageForUrl(Context context, String url, ImageView imageView) {
		// Each call goes through ImageStuffer.getInstance, so this class holds no loader state.
		ImageStuffer.getInstance(context).fillImage(imageView, url, false);
	}
}
