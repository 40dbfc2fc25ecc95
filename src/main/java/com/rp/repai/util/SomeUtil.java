/*
 * Small helpers for tap throttling, MD5 hex digests and rounding a bitmap.
 */
package com.rp.repai.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.SystemClock;

import java.security.MessageDigest;

public class SomeUtil {

	/**
	 * Starting at half of Long.MIN_VALUE keeps time - lastClickTime from overflowing, so the first
	 * tap is never counted as fast.
	 */
	private static long lastClickTime = Long.MIN_VALUE / 2;

	/**
	 * 两次点击间隔小于 800 毫秒时为快速点击
	 */
	public static synchronized boolean isFastClick() {
		long time = SystemClock.uptimeMillis();
		boolean fast = time >= lastClickTime && time - lastClickTime < 800;
		// Updated on every call, fast or not: taps at 1000, 1500 and 2400 ms give fast, then not
		// fast, since 2400 - 1500 = 900.
		lastClickTime = time;
		return fast;
	}

	public static String getMd5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			// Each digest byte becomes two lowercase hex digits, giving 32 characters.
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 圆形图片
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Radii of half the width and half the height draw an ellipse, which is a circle only for
		// square input.
		canvas.drawRoundRect(rect, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, paint);
		// SRC_IN keeps the picture's pixels only where the shape was drawn and leaves the rest
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
