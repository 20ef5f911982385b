package com.beltarix.bolend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltarix.bolend.activity.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInServer;

/**
 * The program's start (see README): the stand-in server on the app's default address, then LauncherActivity in
 * Robolectric; prints the screen it reaches and the texts it shows. Run: mvn -B test -Dtest=StartProgram
 */
public class StartProgram extends AppTest {

	/**
	 * Overrides without calling super: the database helper is not reset and the API base URL stays
	 * at the app's default.
	 */
	@Override
	public void startServer() throws Exception {
		server = StandInServer.start(8080);
	}

	@Test
	public void start() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		Intent[] started = new Intent[1];
		// Takes the first activity started, whatever its type.
		waitFor(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
		Activity screen = Robolectric.buildActivity(activityClass(started[0]), started[0]).setup().get();
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("screen: " + screen.getClass().getSimpleName() + "\ntexts:" + texts);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void collect(View view, StringBuilder texts) {
		// isShown skips hidden views and views under hidden parents.
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			// An empty field with a hint prints the hint in parentheses.
			texts.append("\n  ").append(text.length() > 0 || text.getHint() == null ? text.getText() : "(" + text.getHint() + ")");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
