package com.mechat.mechatlibrary;

import android.util.Log;

/**
 * Stand-in for the Mechat customer-service chat SDK: there is no chat service, so a started
 * conversation is only logged.
 */
public class MCClient {

	private static final MCClient instance = new MCClient();

	public static MCClient getInstance() {
		return instance;
	}

	public void startMCConversationActivity(MCOnlineConfig config) {
		Log.i("MCClient", "conversation started " + config);
	}
}
