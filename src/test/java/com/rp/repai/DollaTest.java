/*
 * Checks the five buttons of the dolla tab against RepaiServer, both logged out and logged in, and
 * checks how the login screen answers a wrong password. PAGES and URLS run in parallel: the button
 * at index i must lead to the address at the same index. The token returned by the login is
 * appended to each address. The first test also checks that this token is read back when the
 * application's onCreate runs again.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beizhe.app.jkj.R;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DollaTest extends AppTest {

	private static final int[] PAGES = { R.id.qiandao, R.id.guaka, R.id.zhuanpan, R.id.weixin };

	/**
	 * Must keep the same length and order as PAGES, because both arrays are indexed with the same
	 * i.
	 */
	private static final String[] URLS = { HttpUrl.qiandao, HttpUrl.guaka, HttpUrl.zhuanpan, HttpUrl.weixin };

	@Test
	public void loggedOutEachButtonLogsInThenContinues() throws Exception {
		Activity dolla = tab(tabbar(), "dolla");
		for (int i = 0; i < PAGES.length; i++) {
			tap(dolla.findViewById(PAGES[i]));
			Intent intent = next();
			assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(URLS[i], intent.getStringExtra("url"));
			// Read with a default of -1, so a missing isweb extra fails instead of passing as 0.
			assertEquals(0, intent.getIntExtra("isweb", -1));
			// Only the second button, guaka, goes through a full login. After it, the WebActivity
			// address must end with &access_token= followed by the new token.
			if (i == 1) {
				LoginActivity login = open(intent);
				enter(login, "123456");
				Intent page = next();
				assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
				assertEquals(HttpUrl.guaka + "&access_token=" + AppFlag.getAccess_token(), page.getStringExtra("url"));
			}
		}
		tap(dolla.findViewById(R.id.haoli));
		Intent intent = next();
		// The haoli button hands the login screen flag 4003. After logging in, the next intent
		// must open JiFenActivity.
		assertEquals(4003, intent.getIntExtra("flag", 0));
		enter(open(intent), "123456");
		JiFenActivity points = open(next());
		waitFor(() -> pointsText(points).length() > 0);
		// The points come from the jifen case of RepaiServer, which returns the third field of the
		// logged-in user's line in users.txt.
		assertEquals("我的积分：120", pointsText(points));

		// the token kept by the login is read again at the next start
		String token = AppFlag.getAccess_token();
		// Clearing the in-memory token first makes the next assertion prove that onCreate restored
		// it, not merely that it was never cleared.
		AppFlag.setAccess_token(null);
		app().onCreate();
		assertEquals(token, AppFlag.getAccess_token());
	}

	@Test
	public void loggedInButtonsOpenPagesWithTokenOnce() throws Exception {
		String token = login();
		// the pages come back after the system recreates them from their saved state
		TabbarActivity tabbar = tabbar();
		Bundle state = new Bundle();
		// Saves the tab's state into the bundle. A fresh controller is then set up from that
		// bundle, so the buttons below are tapped on the recreated activity.
		tabController(tabbar, "dolla").setup().saveInstanceState(state);
		Activity dolla = AppTest.<Activity>tabController(tabbar, "dolla").setup(state).get();
		for (int i = 0; i < PAGES.length; i++) {
			tap(dolla.findViewById(PAGES[i]));
			Intent intent = next();
			// Only the fourth button, weixin, opens WebTwoActivity. The other three open
			// WebActivity.
			assertEquals((i == 3 ? WebTwoActivity.class : WebActivity.class).getName(),
					intent.getComponent().getClassName());
			assertEquals(URLS[i] + "&access_token=" + token, intent.getStringExtra("url"));
		}
		tap(dolla.findViewById(R.id.haoli));
		assertEquals(JiFenActivity.class.getName(), next().getComponent().getClassName());
		// a second tap at once is dropped
		dolla.findViewById(R.id.haoli).performClick();
		// Null means the immediate second performClick started no activity.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginActivity login = open(new Intent(app(), LoginActivity.class).putExtra("flag", 4003));
		enter(login, "wrong");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login keeps the screen open and leaves no token behind.
		assertFalse(login.isFinishing());
		assertNull(AppFlag.getAccess_token());
	}

	/**
	 * Reads the first child of the content view, which is where JiFenActivity shows its points
	 * text.
	 */
	private static String pointsText(Activity points) {
		return ((TextView) ((ViewGroup) points.findViewById(android.R.id.content)).getChildAt(0))
				.getText().toString();
	}
}
