/*
 * Settings screen with logout, feedback, cache clearing, about, customer-service chat and user
 * agreement entries. onCreate fixes the app key and derives the request token as the MD5 of "RP" +
 * appkey + appsecret + access_token before views are bound. Logout runs its network call on a
 * worker thread and reports through the handler: message 3006 carries the parsed status and 1001 a
 * failure, and both hide the progress overlay. The banner and menu rows are sized from the screen
 * width.
 */
package com.rp.repai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.beizhe.app.jkj.R;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCOptions;
import com.rp.repai.application.MyApplication;
import com.rp.repai.cache.FileCache;
import com.rp.repai.cache.FileDataCache;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.myhelper.AppInfoHelper;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;

/**
 * 设置
 */
public class SettingActivity extends SwipeBackActivity {

	private ImageButton out;

	private ImageView back;

	private RelativeLayout pb;

	private TextView feedbackView, clearCacheView, aboutView, serviceView, agreementView;

	private LinearLayout bannerLayout, menuLayout;

	private LinearLayout.LayoutParams bannerLayoutParams = null;

	private LinearLayout.LayoutParams menuLayoutParams = null;

	private String access_token, token, app_oid;

	/**
	 * Replaced in onCreate before the token is computed, so this initial value is never used in a
	 * request.
	 */
	private String appkey = "YOUR_APP_KEY";

	/**
	 * Only used as part of the MD5 token input.
	 */
	private String appsecret = "YOUR_APP_SECRET";

	private String outUrl, status;

	private DataParsing dataParsing = new DataParsing();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		MyApplication.getInstance().addActivity(this);

		access_token = AppFlag.getAccess_token();
		app_oid = AppInfoHelper.getAppoid(SettingActivity.this);
		appkey = HttpUrl.fixAppkey;
		// Must come after appkey is reassigned, because the token hashes whichever appkey value is
		// current.
		token = SomeUtil.getMd5("RP" + appkey + appsecret + access_token);

		init();

		listener();
	}

	private void listener() {

		out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The fast-click guard stops repeated taps from starting several logout requests.
				if (!SomeUtil.isFastClick()) {
					// The overlay shown here is hidden in both handler branches, on success and on
					// failure.
					pb.setVisibility(View.VISIBLE);

					requestOut();
				}

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		// 意见反馈
		feedbackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					FeedbackAgent agent = new FeedbackAgent(SettingActivity.this);
					agent.startFeedbackActivity();
				}
			}
		});

		// 清除缓存
		clearCacheView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the data cache and the file cache are cleared right away; nothing confirms
				// when they finish.
				Toast.makeText(SettingActivity.this, "正在清除缓存……", Toast.LENGTH_SHORT).show();
				FileDataCache fileDataCache = new FileDataCache(SettingActivity.this);
				FileCache fileCache = new FileCache(SettingActivity.this);
				fileDataCache.clear();
				fileCache.clear();
			}
		});

		// 关于
		aboutView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
					startActivity(intent);
				}

			}
		});

		// 联系客服
		serviceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!SomeUtil.isFastClick()) {
					// A null token means not logged in, so the login screen opens with flag 4002
					// instead of the chat.
					if (access_token != null) {
						MCOnlineConfig monlineConfig = new MCOnlineConfig();
						MCClient.getInstance().startMCConversationActivity(monlineConfig);
						MCOptions options = new MCOptions(SettingActivity.this);
						options.setShowAgentJoinEvent(false);
					} else {
						Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
						
						intent.putExtra("flag", 4002);

						startActivity(intent);
					}
				}
			}
		});

		// 协议
		agreementView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(SettingActivity.this, WebActivity.class);
					intent.putExtra("url", HttpUrl.xieyi);
					startActivity(intent);
				}

			}
		});

	}

	private void requestOut() {

		// The request sends the fixed app key, app id, hashed token and the raw access token.
		outUrl = HttpUrl.out + "?appkey=" + appkey + "&appoid=" + app_oid + "&token=" + token + "&access_token="
				+ access_token;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					status = dataParsing.getOutStatus(SettingActivity.this, outUrl);

					handler.sendMessage(handler.obtainMessage(3006));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));

					e.printStackTrace();
				}
			}
		}).start();

	}

	private void init() {
		pb = (RelativeLayout) findViewById(R.id.pb);
		back = (ImageView) findViewById(R.id.back);

		feedbackView = (TextView) findViewById(R.id.tv1);
		clearCacheView = (TextView) findViewById(R.id.tv2);
		aboutView = (TextView) findViewById(R.id.tv3);
		serviceView = (TextView) findViewById(R.id.tv4);
		agreementView = (TextView) findViewById(R.id.tv5);

		out = (ImageButton) findViewById(R.id.out);

		bannerLayout = (LinearLayout) findViewById(R.id.ll1);
		menuLayout = (LinearLayout) findViewById(R.id.ll2);

		// Banner height is 5/12 of the screen width, so a 720 px wide screen gives 300 px.
		bannerLayoutParams = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth(),
				AppFlag.getPhoneWidth() * 5 / 12);

		// Menu row height is 5/18 of the width; 720 px gives 200 px.
		menuLayoutParams = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth(), AppFlag.getPhoneWidth() * 5 / 18);

		bannerLayout.setLayoutParams(bannerLayoutParams);

		menuLayout.setLayoutParams(menuLayoutParams);

	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				pb.setVisibility(View.GONE);

				break;

			case 3006:
				pb.setVisibility(View.GONE);

				// Only the exact string "false" means not logged in; any other value, including
				// null, is treated as a successful logout.
				if ("false".equals(status)) {
					Toast.makeText(getApplicationContext(), "您还没有登录", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "成功退出登录", Toast.LENGTH_LONG).show();

					// 清除储存的登录状态
					SharedPreferences sp = getSharedPreferences("login_info", MODE_PRIVATE);

					// commit writes synchronously, so the token is gone before the screen
					// finishes.
					sp.edit().remove("rp_access_token").commit();

					// Also clears the in-memory token, so code that reads it through AppFlag sees
					// the user as logged out.
					AppFlag.setAccess_token(null);

					finish();
				}

				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("设置"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

}
