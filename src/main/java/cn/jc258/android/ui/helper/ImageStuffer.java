/*
 * Gives one shared instance for filling ImageViews from image URLs; fillImage hands the work to
 * UrlImageViewHelper. The class also keeps two maps keyed by URL, holding soft references to
 * decoded drawables and to ImageLoader tasks. An ImageLoader reads the disk cache, falls back to
 * an HTTP GET, stores the result in drawables, gives each waiting view its own bitmap copy, and
 * removes itself from loaders. clean cancels live tasks and empties both maps.
 */
package cn.jc258.android.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.jc258.android.dao.FileDao;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.urlimageviewhelper.UrlImageViewHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片自动识别填充器
 */
public class ImageStuffer {
	
	/**
	 * Created eagerly when the class loads; getInstance always returns this same object.
	 */
	private static ImageStuffer instance = new ImageStuffer();
	
	private static Context appContext = null;
	
	/**
	 * Soft references let the VM reclaim cached drawables under memory pressure, so an entry's
	 * get() may return null.
	 */
	private Map<String, SoftReference<Drawable>> drawables = null;
	
	private Map<String, SoftReference<ImageLoader>> loaders = null;
	
	private ImageStuffer() {
		drawables = new HashMap<String, SoftReference<Drawable>>();
		loaders = new HashMap<String, SoftReference<ImageLoader>>();
	}
	
	public static ImageStuffer getInstance(Context context) {
		// Each call overwrites the shared context, which ImageLoader passes to FileDao; taking the
		// application context keeps the static field from holding an Activity.
		appContext = context.getApplicationContext();
		return instance;
	}
	
	/**
	 * 填充图片
	 * @param imgV
	 * @param imgUrl
	 * @param cacheDisk
	 * 		是否启用磁盘缓存
	 */
	public void fillImage(ImageView imgV, String imgUrl, boolean cacheDisk) {
		UrlImageViewHelper.setUrlDrawable(imgV, imgUrl);
	}
	
	/**
	 * Gives each view its own mutable copy of the bitmap, with the source density, so views do not
	 * share one Bitmap. If the bitmap or its config is null it returns src itself. The cast
	 * assumes src is a BitmapDrawable.
	 */
	private Drawable getClone(Drawable src) {
		Drawable drawable = null;
		Bitmap srcBmp = ((BitmapDrawable) src).getBitmap();
		if (srcBmp != null && srcBmp.getConfig() != null) {
			Bitmap destBmp = srcBmp.copy(srcBmp.getConfig(), true);
			drawable = new BitmapDrawable(destBmp);
			((BitmapDrawable) drawable).setTargetDensity(destBmp.getDensity());
		} else {
			drawable = src;
		}
		return drawable;
	}
	
	public void clean() {
		// Cancels, with interruption, every loader that is still reachable and not yet cancelled,
		// skipping references the collector has cleared, then drops all entries.
		Collection<SoftReference<ImageLoader>> loaderRefs = loaders.values();
		for (SoftReference<ImageLoader> ref : loaderRefs) {
			ImageLoader imgL = ref.get();
			if (imgL != null) {
				if (!imgL.isCancelled()) {
					imgL.cancel(true);
				}
			}
		}
		loaders.clear();
		drawables.clear();
	}
	
	private class ImageLoader extends AsyncTask<String, Integer, Drawable> {
		
		/**
		 * Views waiting for this URL; it is set to null after a successful load, and from then on
		 * addImageView fills views from the cache instead of queueing them.
		 */
		private List<ImageView> imageViews = new ArrayList<ImageView>();
		
		private String urlStr = null;
		
		private boolean cacheDisk = false;

		private ImageLoader(ImageView imgV, boolean cacheDisk) {
			imageViews.add(imgV);
			this.cacheDisk = cacheDisk;
		}
		
		public void addImageView(ImageView imgV) {
			if (imageViews == null && drawables.get(urlStr) != null) {
				imgV.setImageDrawable(getClone(drawables.get(urlStr).get()));
			} else {
				imageViews.add(imgV);
			}
		}
		
		@Override
		protected void onPostExecute(Drawable result) {
			if (result != null) {
				drawables.put(urlStr, new SoftReference<Drawable>(result));
				for (ImageView imgV : imageViews) {
					imgV.setImageDrawable(getClone(result));
				}
				imageViews = null;
			}
			// The task leaves loaders whether or not the load worked, so a later request for the
			// same URL starts a new task.
			loaders.remove(urlStr);
			urlStr = null;
		}
		
		@Override
		protected Drawable doInBackground(String... params) {
			Drawable adDrawable = null;
			// urlStr is set on the background thread from the first execute argument, and
			// onPostExecute uses it as the cache key.
			urlStr = params[0];
			HttpURLConnection connection = null;
			
			//从SDCard找图片
			if (cacheDisk) {
				adDrawable = FileDao.getDrawableByUrl(appContext, urlStr);
			}
			
			//从网上找图片
			if (adDrawable == null) {
				// Only a 200 response is decoded; any other code is logged, and exceptions are
				// printed, both leaving the result null so the caller's views are not filled.
				try {
					URL url = new URL(urlStr);  
					connection = (HttpURLConnection) url.openConnection();
					//尝试创建从网络图片
					if (connection.getResponseCode() == 200) {
						InputStream is = connection.getInputStream();
						adDrawable = Drawable.createFromStream(is, "src");
						is.close();
					} else {
						Lg.e(this, "Image url not found :" + urlStr);
					} 
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closed in finally, so the connection is released on success and on failure.
					if (connection != null) {
						connection.disconnect();
					}
				}
				
				if (cacheDisk) {
					FileDao.saveDrawable(appContext, urlStr, (BitmapDrawable)adDrawable);
				}
			}
			
			return adDrawable;
		}
	}
}
