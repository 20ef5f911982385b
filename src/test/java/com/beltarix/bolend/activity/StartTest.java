package com.beltarix.bolend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beltarix.bolend.AppTest;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseApplication;
import com.beltarix.bolend.view.LockPatternView;
import com.beltarix.common.AccountUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Launch, version check, login, gesture password, the main tabs and login renewal.
 */
public class StartTest extends AppTest {

	/** Draws a pattern over cells numbered 1-9, row by row. */
	static void draw(LockPatternView view, int... cells) {
		// A 300 by 300 view makes each cell 100 px, with centres at 50, 150 and 250.
		view.layout(0, 0, 300, 300);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= cells.length; i++) {
			// cells.length + 1 events: DOWN on the first cell, MOVE over each one after it, then
			// UP on the last again. For example, cell 6 is index 5, so x = 5 % 3 * 100 + 50 = 250
			// and y = 5 / 3 * 100 + 50 = 150.
			int cell = cells[Math.min(i, cells.length - 1)] - 1;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Event times rise by 1 ms, so the view sees one ordered stroke.
			view.onTouchEvent(MotionEvent.obtain(t, t + i, action, cell % 3 * 100 + 50, cell / 3 * 100 + 50, 0));
		}
	}

	/** The first login: the tabs, then the gesture is drawn twice and saved. */
	MainTabs loginWithGesture() {
		MainTabs tabs = login("13800000001", "123456");
		CreateGesturePasswordActivity create = next(tabs, CreateGesturePasswordActivity.class);
		LockPatternView view = (LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview);
		// The first drawing records the pattern and the second confirms it.
		draw(view, 1, 2, 3, 6);
		draw(view, 1, 2, 3, 6);
		assertTrue(create.isFinishing());
		return tabs;
	}

	@Test
	public void aStartWithNothingSavedOpensLogin() {
		AccountUtils.getLaunchFlag(RuntimeEnvironment.getApplication()); // the first start of all shows the guide
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		LoginActivity login = next(launcher, LoginActivity.class);
		assertEquals("登录", text(login, R.id.theme_title));
	}

	@Test
	public void startOnWifiChecksTheVersionAndOffersAnUpdate() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		// A server version above the app's makes the launcher offer an update.
		server.state.getJSONObject("appVersion").put("version", "9.9");
		Robolectric.buildActivity(LauncherActivity.class).setup();
		waitFor(() -> "9.9".equals(AccountUtils.getLatestVersion(app)));
		// The contact number is saved from the same version reply.
		assertEquals("400-000-0000", AccountUtils.getContactWay(app));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(app.getString(R.string.soft_update_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		AccountUtils.getLaunchFlag(app); // past the first start's guide
		server.state.getJSONObject("appVersion").put("version", "1.0");
		next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), LoginActivity.class);
		// With the server stopped, the launcher still reaches login.
		server.stop();
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		next(launcher, LoginActivity.class);
	}

	@Test
	public void loginRefusesWhatIsMissingOrWrong() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login);
		// The checks run in order: phone, phone format, then password, and each click shows only
		// the first failure.
		assertEquals("请输入手机号", toast());
		((TextView) login.findViewById(R.id.login_mobile)).setText("1380000");
		click(login, R.id.login);
		assertEquals("请输入正确的手机号", toast());
		((TextView) login.findViewById(R.id.login_mobile)).setText("13800000001");
		click(login, R.id.login);
		assertEquals("请输入登录密码", toast());
		((TextView) login.findViewById(R.id.login_password)).setText("654321");
		click(login, R.id.login);
		// A wrong password is only known from the server reply, so this waits for that toast.
		waitFor(() -> ShadowToast.showedToast("手机号或密码错误"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void firstLoginSetsAGestureThatTheNextStartAsksFor() {
		Robolectric.buildActivity(LauncherActivity.class).setup();
		MainTabs tabs = login("13800000001", "123456");
		// The tabs open on the home tab, with gesture creation started over them.
		assertEquals(0, host(tabs).getCurrentTab());
		CreateGesturePasswordActivity create = next(tabs, CreateGesturePasswordActivity.class);
		LockPatternView view = (LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview);
		draw(view, 1, 2, 3);
		// Three cells are too short, while four are accepted.
		assertEquals(create.getString(R.string.lockpattern_recording_incorrect_too_short), text(create, R.id.gesturepwd_create_text));
		draw(view, 1, 2, 3, 6);
		// A confirming pattern that differs from the first is refused.
		draw(view, 1, 4, 7, 8);
		assertEquals(create.getString(R.string.lockpattern_need_to_unlock_wrong), text(create, R.id.gesturepwd_create_text));
		draw(view, 1, 2, 3, 6);
		assertTrue(create.isFinishing());

		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		MainTabs again = next(launcher, MainTabs.class);
		UnlockGesturePasswordActivity unlock = next(again, UnlockGesturePasswordActivity.class);
		LockPatternView lock = (LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview);
		draw(lock, 1, 4, 7, 8);
		// After one wrong try, the text shows 4 tries left.
		assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.gesturepwd_unlock_text));
		draw(lock, 1, 2, 3, 6);
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void forgettingTheGestureLeadsBackToLogin() {
		MainTabs tabs = loginWithGesture();
		((BaseApplication) tabs.getApplication()).needsGestureUnlock = true;
		UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
		click(unlock, R.id.gesturepwd_unlock_forget);
		next(unlock, LoginActivity.class);
		// Forgetting the gesture also clears the saved token.
		assertEquals(null, AccountUtils.getToken(tabs));
	}

	@Test
	public void theFourTabsShowTheirData() {
		MainTabs tabs = loginWithGesture();
		FragmentPage1 home = (FragmentPage1) tabs.getSupportFragmentManager().findFragmentByTag("乐享");
		waitFor(() -> home.bidInfos != null && home.bidInfos.size() > 0);
		int shown = home.bidInfos.size();
		com.alibaba.fastjson.JSONArray loans = server.state.getJSONArray("loans");
		for (int i = shown; i <= 10; i++) { // 11 bids: more than a page (Routes.PAGE_SIZE = 10)
			// Copies take new ids from 200 and slightly older open times.
			loans.add(((com.alibaba.fastjson.JSONObject) loans.getJSONObject(0).clone()).fluentPut("id", 200 + i)
					.fluentPut("userId", 3).fluentPut("openTime", System.currentTimeMillis() - i));
		}
		home.onRefresh();
		// The refresh shows only the first page of 10.
		waitFor(() -> home.bidInfos != null && home.bidInfos.size() == 10);
		android.widget.ListAdapter rows = home.listView.getAdapter();
		rows.getView(rows.getCount() - 1, null, home.listView).performClick(); // the footer: load more
		waitFor(() -> home.bidInfos.size() == 11);
		home.pageContentDAO.putContent(com.beltarix.bolend.bean.PageContent.tabMsg_1, "3");
		// The tab badges are read from PageContentDAO, so writing tabMsg_1 there shows 3 on tab 1.
		tabs.refreshTabBadges();
		assertEquals("3", ((TextView) host(tabs).getTabWidget().getChildAt(1).findViewById(R.id.message_count)).getText().toString());
		tap(tabs, 1);
		waitFor(() -> ((android.widget.ListView) tabs.findViewById(R.id.list)).getAdapter().getCount() > 2);
		tap(tabs, 2);
		waitFor(() -> text(tabs, R.id.balance).contains("2000"));
		// With idCardStatus 0, opening the 我 tab also shows a dialog.
		server.state.getJSONArray("users").getJSONObject(0).put("idCardStatus", 0);
		tap(tabs, 3);
		waitFor(() -> text(tabs, R.id.name).contains("张三"));
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void tappingTheOpenTabAgainRebuildsThatPage() {
		MainTabs tabs = loginWithGesture();
		tap(tabs, 3);
		tap(tabs, 1);
		tap(tabs, 1);
		assertTrue(((com.beltarix.bolend.base.BaseFragment) tabs.getSupportFragmentManager().findFragmentByTag("朋友")).isEnabled);
	}

	@Test
	public void backOnTheHomeTabAsksTwiceElsewhereReturnsHome() {
		MainTabs tabs = loginWithGesture();
		host(tabs).setCurrentTab(2);
		// Back on any other tab returns to home, and home needs two backs. The second one sets
		// needsGestureUnlock.
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, host(tabs).getCurrentTab());
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(((BaseApplication) tabs.getApplication()).needsGestureUnlock);
	}

	@Test
	public void aRenewalThatFailsLeadsToLoginWithItsMessage() {
		MainTabs tabs = loginWithGesture();
		// A login 14 minutes old is renewed before the next request.
		AccountUtils.saveLoginTime(tabs, System.currentTimeMillis() - 14 * 60 * 1000);
		// The changed password makes that renewal fail.
		server.state.getJSONArray("users").getJSONObject(0).put("password", "changed elsewhere");
		new AssetDetailLoadTask(fragment(tabs, 2)).execute();
		next(tabs, LoginActivity.class); // ApiClient opens it for the tabs, then the error handler with the message
		next(tabs, LoginActivity.class);
		assertEquals("登录信息已经过期，请重新登录", toast());
	}

	@Test
	public void anOldLoginIsRenewedAndATakenOverOneLeadsToLogin() throws Exception {
		MainTabs tabs = loginWithGesture();
		String token = AccountUtils.getToken(tabs);
		AccountUtils.saveLoginTime(tabs, System.currentTimeMillis() - 14 * 60 * 1000);
		new AssetDetailLoadTask(fragment(tabs, 2)).execute();
		waitFor(() -> !token.equals(AccountUtils.getToken(tabs)));

		// The password is sent in the form the passport expects, not as typed.
		loginElsewhere("13800000001", "e14fcd72fc01736928c70c08a0328de5");
		new AssetDetailLoadTask(fragment(tabs, 2)).execute();
		// The takeover brings up a fresh MainTabs, and its dialog's OK leads to login.
		MainTabs kicked = next(tabs, MainTabs.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("你的账号在其他设备上登录", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		dialog.findViewById(R.id.ok).performClick();
		next(kicked, LoginActivity.class);
		assertEquals(null, AccountUtils.getToken(tabs));
	}

	/** Another device logs in with the member's phone and password, through the passport. */
	void loginElsewhere(String phone, String password) throws Exception {
		// The passport root hands out a token in data, and the login posts it with the password,
		// form-encoded. Code 0 means the login was taken.
		String token = JSON.parseObject(read(new URL(server.url() + "/passport/").openConnection())).getString("data");
		HttpURLConnection login = (HttpURLConnection) new URL(server.url() + "/passport/login/" + phone).openConnection();
		login.setDoOutput(true);
		login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		login.getOutputStream().write(("t=" + token + "&p=" + password).getBytes(StandardCharsets.UTF_8));
		assertEquals(0, JSON.parseObject(read(login)).getIntValue("code"));
	}

	static String read(URLConnection connection) throws Exception {
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static void tap(MainTabs tabs, int tab) {
		host(tabs).getTabWidget().getChildAt(tab).performClick();
		// Running the main looper lets the tab's fragment change finish before the caller looks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static android.widget.TabHost host(MainTabs tabs) {
		return (android.widget.TabHost) tabs.findViewById(android.R.id.tabhost);
	}

	static FragmentPage3 fragment(MainTabs tabs, int index) {
		host(tabs).setCurrentTab(index);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// This always looks up the 小金库 fragment, so callers pass its index 2.
		return (FragmentPage3) tabs.getSupportFragmentManager().findFragmentByTag("小金库");
	}
}
