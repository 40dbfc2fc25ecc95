/*
 * Reads the APP_OID value from the app's manifest meta-data as text, or returns null if the
 * package lookup fails.
 */
package com.rp.repai.myhelper;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoHelper {

	/**
	 * @return 清单中 meta-data APP_OID 的值
	 */
	public static String getAppoid(Context context) {
		try {
			// A missing key yields the text "null", since String.valueOf(Object) renders a null
			// reference that way.
			return String.valueOf(context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("APP_OID"));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
