/*
 * Logs in on a background thread with the typed account and password, then reports to the main
 * thread through the handler: 2001 when a token came back, 2002 when the reply had none, 1001 on a
 * request or parsing error. On success the token goes into preferences and AppFlag, the screen
 * named by the incoming extras opens, and the activity finishes.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.beizhe.app.jkj.R;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;

/**
 * 登录：成功后保存令牌，再打开 url 的网页（isweb 为 0）、积分（flag 4003）或客服（flag 4002）
 */
public class LoginActivity extends Activity {

	private EditText account, password;

	private String access_token;

	private DataParsing dataParsing = new DataParsing();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		account = (EditText) findViewById(R.id.account);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps within 800 ms of the previous one, so a double tap does not send
				// two requests.
				if (!SomeUtil.isFastClick()) {
					requestLogin();
				}
			}
		});
	}

	private void requestLogin() {
		// The account is trimmed but the password is not; both are URI-encoded so characters such
		// as & or spaces cannot break the query.
		final String loginUrl = HttpUrl.login + "?username=" + Uri.encode(account.getText().toString().trim()) + "&password="
				+ Uri.encode(password.getText().toString());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					access_token = dataParsing.getLoginToken(LoginActivity.this, loginUrl);
					handler.sendMessage(handler.obtainMessage(access_token != null ? 2001 : 2002));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void loginDone() {
		// Uses the same preference keys MyApplication reads at start, so the login survives a
		// restart.
		getSharedPreferences("login_info", MODE_PRIVATE).edit().putString("rp_access_token", access_token).commit();
		AppFlag.setAccess_token(access_token);

		Intent from = getIntent();
		String url = from.getStringExtra("url");
		// isweb defaults to 0, so a caller that passes only a url gets the web page; the url must
		// already carry a query, since the token is joined with &, e.g. page?name=qiandao becomes
		// page?name=qiandao&access_token=T.
		if (url != null && from.getIntExtra("isweb", 0) == 0) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", url + "&access_token=" + access_token);
			startActivity(intent);
		} else if (from.getIntExtra("flag", 0) == 4003) {
			startActivity(new Intent(this, JiFenActivity.class));
		} else if (from.getIntExtra("flag", 0) == 4002) {
			MCClient.getInstance().startMCConversationActivity(new MCOnlineConfig());
		}
		// Reached after every branch, including when no extra matches, so the login screen always
		// closes after success.
		finish();
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2001:
				loginDone();
				break;
			case 2002:
				Toast.makeText(LoginActivity.this, "账号或密码错误", Toast.LENGTH_SHORT).show();
				break;
			case 1001:
				Toast.makeText(LoginActivity.this, "登录失败，请检查网络连接", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
