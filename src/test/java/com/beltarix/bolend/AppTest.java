package com.beltarix.bolend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltarix.bolend.activity.LoginActivity;
import com.beltarix.bolend.activity.MainTabs;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.dao.BaseDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import com.yintong.secure.main.MobileSecurePayer;

import standin.StandInServer;

/** Runs the app in Robolectric against a fresh stand-in server (stubs/server) on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 takes a free port, so each test gets its own fresh server.
		server = StandInServer.start(0);
		BaseDAO.resetDbHelper();
		AppConfig.ServerConfig.setApiBaseUrl(RuntimeEnvironment.getApplication(), server.url());
	}

	/** Lets the tasks still running finish and post back here, so none reaches the next test. */
	@After
	public void stopServer() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// At most 500 rounds of 10 ms looper time and 2 ms real wait, so a stuck task cannot hang
		// teardown.
		for (int i = 0; i < 500 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			LockSupport.parkNanos(2000000);
		}
		// Runs whatever the last finishing tasks posted.
		ShadowLooper.idleMainLooper();
		// Reset so a paid state does not carry into the next test.
		MobileSecurePayer.setPaid(false);
		server.stop();
	}

	/** Runs the main looper, moving the clock on, until the condition holds; background tasks post back to it. */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten seconds of real time; fail throws AssertionError and ends the test.
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				fail("timed out");
			}
			// Idling moves the Robolectric clock so delayed posts run; the sleep gives background
			// threads real time.
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until the activity starts another of the given type, then creates and shows it. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent[] started = new Intent[1];
		waitFor(() -> {
			Intent intent = shadowOf(from).getNextStartedActivity();
			// Intents for other activity types are consumed and dropped.
			while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
				intent = shadowOf(from).getNextStartedActivity();
			}
			started[0] = intent;
			return intent != null;
		});
		// setup runs create, start and resume, so the returned activity is showing.
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		// Runs what the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the login screen, as a member does, and returns the tabs it opens. */
	protected MainTabs login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_mobile)).setText(phone);
		((TextView) login.findViewById(R.id.login_password)).setText(password);
		click(login, R.id.login);
		return next(login, MainTabs.class);
	}
}
