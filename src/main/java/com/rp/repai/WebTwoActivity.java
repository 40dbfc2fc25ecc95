/*
 * Same web screen as WebActivity, with its own window title.
 */
package com.rp.repai;

import android.os.Bundle;

/**
 * 微信页面
 */
public class WebTwoActivity extends WebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("微信");
	}
}
