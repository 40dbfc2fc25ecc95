/*
 * Reports whether an active, connected network exists, showing a short toast and returning false
 * when there is none or it is not connected.
 */
package com.rp.repai.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class ConnectInternet {

	public static boolean testNetwork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			Toast.makeText(context, "网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
