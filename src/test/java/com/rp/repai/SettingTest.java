/*
 * Tests the settings screen opened from the tabbar. It covers logout against RepaiServer, clearing
 * the data and image caches, and the target of each entry, down to a swipe that closes the screen.
 * All three tests use openSetting, which returns the activity started by tapping R.id.setting. The
 * feedback and chat entries are checked by counting log lines under the FeedbackAgent and MCClient
 * tags, since the classes used here only write a log line.
 */
package com.rp.repai;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beizhe.app.jkj.R;
import com.rp.repai.cache.FileCache;
import com.rp.repai.cache.FileDataCache;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingTest extends AppTest {

	private static SettingActivity openSetting() throws Exception {
		tap(tabbar().findViewById(R.id.setting));
		return open(next());
	}

	@Test
	public void logoutEndsTheSessionOnServerAndPhone() throws Exception {
		String token = login();
		SettingActivity setting = openSetting();
		tap(setting.findViewById(R.id.out));
		waitFor(setting::isFinishing);
		assertEquals("成功退出登录", ShadowToast.getTextOfLatestToast());
		assertNull(AppFlag.getAccess_token());
		// The token must be gone both from memory and from the login_info preferences, where it is
		// kept under rp_access_token.
		assertNull(app().getSharedPreferences("login_info", 0).getString("rp_access_token", null));
		// Null shows the server dropped the token. RepaiServer's out case removes it only when the
		// md5 signature in the token parameter matches, so this also checks that the logout was
		// signed correctly.
		assertNull(new DataParsing().getJifen(app(), HttpUrl.jifen + token));

		SettingActivity again = openSetting();
		tap(again.findViewById(R.id.out));
		// A second logout, made with no token, is refused with a toast and keeps the screen open.
		waitFor(() -> "您还没有登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void clearCacheEmptiesDataAndImageCaches() throws Exception {
		SettingActivity setting = openSetting();
		new FileDataCache(app()).put(HttpUrl.changjing_path, "{}");
		// Creates an empty file at the place FileCache uses for an image address, to see that
		// clearing deletes it.
		File image = new FileCache(app()).getFile(HttpUrl.base + "img/000000.png");
		assertTrue(image.createNewFile());
		// The asserts follow the tap directly, so the clearing must finish within the tap.
		tap(setting.findViewById(R.id.tv2));
		assertNull(new FileDataCache(app()).get(HttpUrl.changjing_path));
		assertFalse(image.exists());
	}

	@Test
	public void entriesOpenTheirScreensAndSwipeCloses() throws Exception {
		SettingActivity setting = openSetting();
		int width = AppFlag.getPhoneWidth();
		// The header height is five twelfths of the screen width in integer arithmetic, so a width
		// of 480 gives 200.
		assertEquals(width * 5 / 12, setting.findViewById(R.id.ll1).getLayoutParams().height);

		tap(setting.findViewById(R.id.tv1));
		// Exactly one FeedbackAgent log line shows the feedback screen was requested once.
		assertEquals(1, ShadowLog.getLogsForTag("FeedbackAgent").size());
		tap(setting.findViewById(R.id.tv3));
		AboutActivity about = open(next());
		TextView aboutText = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("热拍 版本 1.0", aboutText.getText().toString());
		tap(setting.findViewById(R.id.tv5));
		assertEquals(HttpUrl.xieyi, next().getStringExtra("url"));

		// 联系客服 logged out: login first, then the chat
		tap(setting.findViewById(R.id.tv4));
		Intent login = next();
		// The customer service entry hands the login screen flag 4002. After the login, exactly
		// one MCClient log line shows the chat was started.
		assertEquals(4002, login.getIntExtra("flag", 0));
		enter(open(login), "123456");
		waitFor(() -> ShadowLog.getLogsForTag("MCClient").size() == 1);

		long t = SystemClock.uptimeMillis();
		// A down at x 5, then an up 200 ms later at 0.6 of the width, makes a rightward swipe. The
		// screen must not close on the down alone, only once the up arrives.
		setting.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
		assertFalse(setting.isFinishing());
		setting.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, width * 0.6f, 300, 0));
		assertTrue(setting.isFinishing());
	}
}
