package com.rp.repai;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.beizhe.app.jkj.R;
import com.rp.repai.util.AppFlag;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.RepaiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server replacement on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		try {
			if (server == null) {
				// Static, so one server serves all test classes; the port is HttpUrl's default.
				server = RepaiServer.start(18086);
			}
		} catch (BindException e) {
			// a server started by hand is already there
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the main looper run until done holds, while background threads finish. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// 500 rounds of 20 ms allow about ten seconds before failing.
		for (int i = 0; i < 500; i++) {
			// Runs queued main-thread work such as handler messages and runOnUiThread posts.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	private static long lastTap;

	/**
	 * A tap a second after the last one, as a person taps; the clock starts anew with each test,
	 * so it is moved past the taps of the tests before.
	 */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// A 1000 ms spacing stays above isFastClick's 800 ms. E.g. now 100 and lastTap 5000:
		// lastTap becomes 6000 and the clock moves 5900 ms.
		lastTap = Math.max(lastTap, now) + 1000;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lastTap - now));
		view.performClick();
	}

	static Intent next() throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> controller(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	static <T extends Activity> T open(Intent intent) throws Exception {
		return AppTest.<T>controller(intent).setup().get();
	}

	/** Builds the tab's recorded intent inside the tab bar, as the platform's TabHost does. */
	static <T extends Activity> ActivityController<T> tabController(TabbarActivity tabbar, String tag) throws Exception {
		ActivityController<T> c = controller(
				shadowOf(shadowOf(tabbar.getTabHost()).getSpecByTag(tag)).getContentAsIntent());
		// With the tab bar as parent, the tab activity behaves as its child.
		shadowOf(c.get()).setParent(tabbar);
		return c;
	}

	static <T extends Activity> T tab(TabbarActivity tabbar, String tag) throws Exception {
		return AppTest.<T>tabController(tabbar, tag).setup().get();
	}

	static TabbarActivity tabbar() {
		return Robolectric.buildActivity(TabbarActivity.class).setup().get();
	}

	static void enter(LoginActivity login, String password) {
		((EditText) login.findViewById(R.id.account)).setText("demo");
		((EditText) login.findViewById(R.id.password)).setText(password);
		tap(login.findViewById(R.id.login));
	}

	/** Logs in through LoginActivity and returns the new token. */
	static String login() throws Exception {
		LoginActivity login = open(new Intent(app(), LoginActivity.class));
		// login() needs this password to be accepted; otherwise isFinishing never holds and
		// waitFor times out.
		enter(login, "123456");
		// LoginActivity finishes only after it has saved the token.
		waitFor(login::isFinishing);
		return AppFlag.getAccess_token();
	}
}
