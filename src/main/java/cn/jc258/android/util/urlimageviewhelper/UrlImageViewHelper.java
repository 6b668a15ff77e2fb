package cn.jc258.android.util.urlimageviewhelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fills an ImageView with the image at a URL: fetched on a background thread, kept in a small memory cache.
 */
public class UrlImageViewHelper {

	/**
	 * The budget is a sixteenth of the heap in bytes; for example, a 64 MB heap caches up to 4 MB
	 * of bitmaps.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 16)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counted in bytes to match the byte budget; a count of 1 per entry would turn the
			// budget into a number of images.
			return value.getRowBytes() * value.getHeight();
		}
	};

	/** The URL each view waits for; a recycled view takes only the image it asked for last. Main thread only. */
	private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public static void setUrlDrawable(final ImageView imageView, final String url) {
		// Dropped first so a download still running for this view's previous URL can no longer set
		// its image.
		pending.remove(imageView);
		// An empty URL leaves the current image in place.
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		pending.put(imageView, url);
		// Runs on the parallel pool, so one slow image does not hold up the others.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return download(url);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result != null) {
					// Cached even when the view has moved on, so the next request for this URL is
					// a hit.
					cache.put(url, result);
					// onPostExecute runs on the main thread, which keeps every access to pending
					// on one thread.
					if (url.equals(pending.get(imageView))) {
						pending.remove(imageView);
						imageView.setImageBitmap(result);
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200, an IOException, or bytes that cannot be decoded all give
			// null, and the view keeps its old image.
			if (connection.getResponseCode() == 200) {
				InputStream is = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				return bitmap;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}
}
