package com.fenrovik.lib.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * 读取 assets 下的文件为 UTF-8 字符串, 读取失败返回 ""
	 */
	public static String getFromAssets(String fileName, Context context) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4 KB chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing file and a read error both end up as "", the same result as an empty file.
		return "";
	}
}
