package com.beltarix.bolend.activity;

import static org.junit.Assert.assertEquals;

import com.beltarix.bolend.AppTest;
import com.beltarix.common.AccountUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

	@Test
	public void firstStartOpensLogin() {
		AccountUtils.getLaunchFlag(RuntimeEnvironment.getApplication()); // the first-run guide was shown before
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		LoginActivity login = next(launcher, LoginActivity.class);
		assertEquals("登录", text(login, com.beltarix.bolend.R.id.theme_title));
	}

	@Test
	public void loginOpensTabs() {
		MainTabs tabs = login("13800000001", "123456");
		waitFor(() -> tabs.getSupportFragmentManager().getFragments() != null);
	}
}
