/*
 * Stores each key as a file named after the key's hash code in the app's "ACache" cache folder.
 * Unlike ASimpleCache, get builds a new instance on every call, no size limit ever removes old
 * files, and byte arrays can only be stored through the Drawable put.
 */
package org.afinal.simplecache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the ASimpleCache library: a file cache in the app's cache folder ("ACache"), one
 * file a key. Drawables are stored as PNG bytes and read back as bitmaps.
 */
public class ACache {
	private final File cacheDir;
	private final Resources resources;

	private ACache(File cacheDir, Resources resources) {
		this.cacheDir = cacheDir;
		this.resources = resources;
		cacheDir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"), ctx.getResources());
	}

	public void put(String key, Drawable value) {
		Bitmap bitmap;
		if (value instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) value).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(value.getIntrinsicWidth(), value.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			value.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			value.draw(canvas);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		put(key, png.toByteArray());
	}

	/** null when nothing is stored under the key. */
	public Drawable getAsDrawable(String key) {
		byte[] png = getAsBinary(key);
		if (png == null) {
			return null;
		}
		return new BitmapDrawable(resources, BitmapFactory.decodeByteArray(png, 0, png.length));
	}

	private void put(String key, byte[] value) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			out.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	private byte[] getAsBinary(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	private File file(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
