/*
 * Shows the app name followed by the installed version name in a padded text view built in code,
 * not from a layout; if the package manager cannot find this package, only the app name is shown.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.beizhe.app.jkj.R;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setPadding(32, 32, 32, 32);
		try {
			textView.setText(getString(R.string.app_name) + " 版本 "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			textView.setText(R.string.app_name);
		}
		setContentView(textView);
	}
}
