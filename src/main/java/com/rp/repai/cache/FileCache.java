/*
 * Maps each url to a file in a named folder under the app cache directory; the file name is the
 * url's hashCode in decimal.
 */
package com.rp.repai.cache;

import android.content.Context;

import java.io.File;

/**
 * 图片缓存，文件在应用的缓存目录下，以地址的哈希命名
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		this(context, "images");
	}

	protected FileCache(Context context, String name) {
		cacheDir = new File(context.getCacheDir(), name);
		cacheDir.mkdirs();
	}

	public File getFile(String url) {
		// Two urls with the same hashCode share one file, and a name may carry a minus sign, e.g.
		// -1234.
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	public void clear() {
		// listFiles returns null if the folder is missing or unreadable, hence the check;
		// subfolders are not descended.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
