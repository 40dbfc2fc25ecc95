package com.mechat.mechatlibrary;

import android.content.Context;

/**
 * Stand-in for the Mechat SDK's display options.
 */
public class MCOptions {

	private boolean showAgentJoinEvent = true;

	public MCOptions(Context context) {
	}

	public void setShowAgentJoinEvent(boolean show) {
		showAgentJoinEvent = show;
	}
}
