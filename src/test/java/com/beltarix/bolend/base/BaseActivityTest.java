package com.beltarix.bolend.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.activity.LoginActivity;
import com.beltarix.bolend.activity.SafeInfoActivity;
import com.beltarix.common.AccountUtils;
import com.beltarix.inject.annotation.BindView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** SafeInfoActivity (@ContentView, @OnClick close) plus a bound field. */
	public static class ProbeActivity extends SafeInfoActivity {
		@BindView(R.id.close)
		private Button closeButton;
	}

	@Test
	public void injectsLayoutFieldsAndClicksAndSetsTitle() {
		// A saved token counts as logged in. Without it, the page finishes and opens
		// LoginActivity, as the next test shows.
		AccountUtils.saveToken(RuntimeEnvironment.getApplication(), "token");
		ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
		assertFalse(activity.isFinishing());
		assertNotNull(activity.closeButton);

		activity.setHeaderTitle("安全保障");
		assertEquals("安全保障", ((TextView) activity.findViewById(R.id.theme_title)).getText().toString());

		// close is wired by @OnClick in SafeInfoActivity and finishes the page.
		activity.closeButton.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageNeedingLoginOpensLoginWhenLoggedOut() {
		// No token is saved in this test, so the page finishes itself and starts LoginActivity.
		ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
