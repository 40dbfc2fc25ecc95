package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng push SDK: no push service here, app starts go to the log only.
 */
public class PushAgent {

	private static PushAgent instance;

	private Context context;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context.getApplicationContext());
		}
		return instance;
	}

	public void onAppStart() {
		Log.d("PushAgent", "app start " + context.getPackageName());
	}
}
