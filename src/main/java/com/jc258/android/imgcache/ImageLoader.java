/*
 * Each DisplayImage call passes the URL and ImageView to fillImage of the ImageStuffer that
 * ImageStuffer.getInstance returned for the constructor's context, with the flag argument true.
 */
package com.jc258.android.imgcache;

import android.content.Context;
import android.widget.ImageView;

import cn.jc258.android.ui.helper.ImageStuffer;

/**
 * Shows images from URLs in ImageViews, through ImageStuffer.
 */
public class ImageLoader {

	private ImageStuffer stuffer;

	public ImageLoader(Context context) {
		stuffer = ImageStuffer.getInstance(context);
	}

	public void DisplayImage(String url, ImageView imageView) {
		stuffer.fillImage(imageView, url, true);
	}
}
