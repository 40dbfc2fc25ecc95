/*
 * Builds the main tab bar: the scene and coin tabs are hosted activities, and the personal tab is
 * a view from the layout. This activity handles clicks on the personal tab's profile and settings
 * entries. Opening the profile first fetches the nickname, sex and birthday on a background
 * thread, then starts the profile screen on the main thread.
 */
package com.rp.repai;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.beizhe.app.jkj.R;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;

import org.json.JSONObject;

/**
 * 首页：场景、金币、个人中心三个标签；flag 为 4 时打开个人中心
 */
public class TabbarActivity extends TabActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabbar);
		// Registers this screen in the application's activity list.
		MyApplication.getInstance().addActivity(this);

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("changjing").setIndicator("场景")
				.setContent(new Intent(this, ChangjingActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("dolla").setIndicator("金币")
				.setContent(new Intent(this, DollaActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("个人中心").setContent(R.id.mine));
		// Tab index 2 is the third tab added, the personal center.
		if (getIntent().getIntExtra("flag", 0) == 4) {
			tabHost.setCurrentTab(2);
		}

		findViewById(R.id.myinfo).setOnClickListener(this);
		findViewById(R.id.setting).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting) {
			startActivity(new Intent(this, SettingActivity.class));
			return;
		}
		// 个人资料：带上服务器保存的昵称、性别、生日
		final Intent intent = new Intent(this, MyinfoActivity.class);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject info = new DataParsing().getInfo(TabbarActivity.this,
							HttpUrl.infoUrl + AppFlag.getAccess_token());
					// optString with a null fallback leaves an extra null when its key is missing;
					// if the request or parsing throws, none of the three extras is set.
					intent.putExtra("alias", info.optString("nick", null));
					intent.putExtra("sex", info.optString("sex", null));
					intent.putExtra("birth", info.optString("birthday", null));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The profile screen opens in every case, back on the main thread, with whatever
				// extras were filled.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startActivity(intent);
					}
				});
			}
		}).start();
	}
}
