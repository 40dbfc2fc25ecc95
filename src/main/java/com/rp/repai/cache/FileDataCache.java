/*
 * Stores response text per url as UTF-8 files in a "data" folder, kept apart from the images
 * folder.
 */
package com.rp.repai.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 接口数据缓存
 */
public class FileDataCache extends FileCache {

	public FileDataCache(Context context) {
		super(context, "data");
	}

	public void put(String url, String data) throws IOException {
		// Overwrites any earlier data for the same url.
		Files.write(getFile(url).toPath(), data.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * @return 缓存的数据，没有时为 null
	 */
	public String get(String url) throws IOException {
		File file = getFile(url);
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
	}
}
