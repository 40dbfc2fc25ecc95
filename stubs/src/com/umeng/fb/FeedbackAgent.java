package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng feedback SDK: there is no feedback service, so opening it is only logged.
 */
public class FeedbackAgent {

	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "feedback opened from " + context.getClass().getSimpleName());
	}
}
