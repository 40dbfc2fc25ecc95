/*
 * Keeps a static reference to the running application and, at start, restores the saved login
 * token and the screen width into AppFlag before any activity reads them.
 */
package com.rp.repai.application;

import android.app.Activity;
import android.app.Application;

import com.rp.repai.util.AppFlag;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

	private static MyApplication instance;

	/**
	 * Filled by addActivity; TabbarActivity adds itself here.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * Returns null until onCreate has run.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppFlag.setAccess_token(getSharedPreferences("login_info", MODE_PRIVATE).getString("rp_access_token", null));
		AppFlag.setPhoneWidth(getResources().getDisplayMetrics().widthPixels);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
