package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu statistics SDK: session events go to the log only.
 */
public class StatService {

	public static void onResume(Context context) {
		Log.d("StatService", "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("StatService", "pause " + context.getClass().getSimpleName());
	}
}
