/*
 * Closes the screen on a rightward swipe that starts near the left edge.
 */
package com.rp.repai.utils.lib.app;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * 从屏幕左边缘向右滑过三分之一屏宽时关闭界面
 */
public class SwipeBackActivity extends Activity {

	private float downX = -1;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int width = getResources().getDisplayMetrics().widthPixels;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Only a press in the left tenth of the width arms the gesture, and -1 disarms it; at
			// 1080 px the press needs x < 108 and the finger must then travel more than 360 px
			// right.
			downX = ev.getX() < width / 10 ? ev.getX() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0 && ev.getX() - downX > width / 3) {
			finish();
			// Returning true consumes the up event, so the views below do not also see it as a
			// click.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
