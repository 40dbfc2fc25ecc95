/*
 * Loads a picture into an ImageView off the main thread: the file is downloaded once into
 * FileCache, then decoded, scaled to the requested width and made round if asked, and finally set
 * on the view through the activity's UI thread.
 */
package com.rp.repai.dataload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.rp.repai.cache.FileCache;
import com.rp.repai.util.SomeUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 后台下载图片到 FileCache，按宽度缩放后在界面线程显示；flag 为 "2" 时显示为圆形
 */
public class ImageLoader {

	private Context context;

	// 界面的字段初始化时就会创建，所以缓存目录到下载时才打开
	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView, int size) {
		DisplayImage(url, activity, imageView, size, 0, null);
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView, final int size,
			int defaultRes, final String flag) {
		// 0 means no placeholder; a placeholder that is set stays when the url is null or loading
		// fails.
		if (defaultRes != 0) {
			imageView.setImageResource(defaultRes);
		}
		if (url == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url, size, flag);
				if (bitmap != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		}).start();
	}

	private Bitmap getBitmap(String url, int size, String flag) {
		File file = new FileCache(context).getFile(url);
		try {
			if (!file.exists()) {
				InputStream in = new URL(url).openStream();
				// REPLACE_EXISTING covers another thread having written the same file since the
				// exists check.
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				in.close();
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null && size > 0) {
				// The height keeps the aspect ratio with integer math: a 400x300 picture at size
				// 200 becomes 200x150.
				bitmap = Bitmap.createScaledBitmap(bitmap, size, size * bitmap.getHeight() / bitmap.getWidth(), true);
			}
			return bitmap != null && "2".equals(flag) ? SomeUtil.getRoundedCornerBitmap(bitmap) : bitmap;
		} catch (Exception e) {
			// Deleting the file stops a partial download from being decoded on the next call.
			file.delete();
			e.printStackTrace();
			return null;
		}
	}
}
