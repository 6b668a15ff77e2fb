/*
 * Saves bitmaps as PNG files in the context's cache directory and loads them back as Drawables.
 * For a URL, the file name is the MD5 string of that URL: saveDrawable and getDrawableByUrl hash
 * the URL and hand it to writeDrawable and readDrawable, which work with the key directly.
 */
package cn.jc258.android.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.fenrovik.lib.util.MD5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存 
 */
public class FileDao {

	private static File cacheDir=null;
	
	/**
	 * 初始化
	 * @param context
	 */
	public static void init(Context context){
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			cacheDir=new File(Environment.getExternalStorageDirectory(),".jc258");
		}else{
			cacheDir=context.getCacheDir();
		}
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
	}
	
	
	public static void saveDrawable(Context context,String url,BitmapDrawable drawable){
		// 使用getAppliactionContext()
		Context appContext = context.getApplicationContext();
		// The same URL always hashes to the same key, so a later getDrawableByUrl with that URL
		// finds the file written here.
		String key = MD5Util.getMD5String(url);
		writeDrawable(appContext, key, drawable);
	}

	public static Drawable getDrawableByUrl(Context context,String url){
		Context appContext = context.getApplicationContext();
		String key = MD5Util.getMD5String(url);
		return readDrawable(appContext, key);
	}

	/**
	 * 保存图片
	 * @param context
	 * @param key
	 * @param drawable 图片
	 */
	public static void writeDrawable(Context context,String key,BitmapDrawable drawable) {
		File path = context.getCacheDir();
		// The file name is the key itself, so writing with an existing key overwrites the old
		// file.
		File file = new File(path, key);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (FileNotFoundException e) {
			// 这儿就不进行处理了，大家可以自己处理
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取图片 
	 * @param context
	 * @param key
	 * @return
	 */
	public static Drawable readDrawable(Context context,String key) {
		Drawable drawable = null;
		File path = context.getCacheDir();
		File file = new File(path, key);
		if (file.exists()) {
			// Returns null when no file exists for the key; createFromPath also returns null if
			// the file cannot be decoded.
			drawable = Drawable.createFromPath(file.toString());
		}
		return drawable;
	}
	
}
