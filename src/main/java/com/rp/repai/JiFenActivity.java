/*
 * Fetches the user's points on a background thread using the stored token, then shows either the
 * points or a failure text in a text view.
 */
package com.rp.repai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;

/**
 * 我的积分
 */
public class JiFenActivity extends Activity {

	private TextView pointsView;

	private String points;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pointsView = new TextView(this);
		pointsView.setPadding(32, 32, 32, 32);
		setContentView(pointsView);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					points = new DataParsing().getJifen(JiFenActivity.this, HttpUrl.jifen + AppFlag.getAccess_token());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent whether or not the request succeeded, so the view always leaves its blank
				// state; points stays null on any exception or when the reply has no "points" key,
				// and null selects the failure text.
				handler.sendEmptyMessage(3010);
			}
		}).start();
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			pointsView.setText(points != null ? "我的积分：" + points : "积分获取失败");
		}
	};
}
