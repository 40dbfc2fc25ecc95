/*
 * Static holder for the login token and the screen width. MyApplication sets both at start and
 * LoginActivity sets the token; they are read when request urls are built, and the token is null
 * when not logged in.
 */
package com.rp.repai.util;

/**
 * 全局状态：登录令牌与屏幕宽度
 */
public class AppFlag {

	private static String access_token;

	private static int phoneWidth;

	public static String getAccess_token() {
		return access_token;
	}

	public static void setAccess_token(String access_token) {
		AppFlag.access_token = access_token;
	}

	public static int getPhoneWidth() {
		return phoneWidth;
	}

	public static void setPhoneWidth(int phoneWidth) {
		AppFlag.phoneWidth = phoneWidth;
	}
}
