package com.beltarix.bolend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltarix.bolend.AppTest;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.bean.Cell;
import com.beltarix.bolend.bean.Region;
import com.beltarix.bolend.dao.RegionDAO;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.service.MyPushIntentService;
import com.beltarix.bolend.service.UpdateService;
import com.beltarix.common.AccountUtils;

import org.junit.Test;
import standin.StandInServer;
import com.umeng.message.UmengRegistrar;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class AuthJobsTest extends AppTest {

	/**
	 * Sets the text straight on the view, so text watchers run but no key events are sent.
	 */
	private static void type(android.app.Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Polls until the latest toast equals the text; used where the toast follows a server reply.
	 */
	private void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	@Test
	public void registerLogsInTheNewMember() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.register);
		RegisterIndexActivity index = next(login, RegisterIndexActivity.class);
		type(index, R.id.phone, "1390000000");
		click(index, R.id.next);
		// "1390000000" has only ten digits; it is refused before any request, so the toast is read
		// without waiting.
		assertEquals("请输入正确的手机号码", toast());
		type(index, R.id.phone, "13800000001");
		click(index, R.id.next);
		// 13800000001 already belongs to a member, so the server refuses it; the answer arrives
		// later, hence the wait.
		waitForToast("该手机号已注册");
		// Unchecking the agreement disables the next button; the second click checks it again for
		// the rest of the flow.
		click(index, R.id.agreen);
		assertFalse(index.findViewById(R.id.next).isEnabled());
		click(index, R.id.agreen);
		type(index, R.id.phone, "13900000009");
		click(index, R.id.next);
		RegisterApplyAuthActivity auth = next(index, RegisterApplyAuthActivity.class);
		// The number is masked: first three and last four digits kept, the middle four as stars.
		assertEquals("139****0009", text(auth, R.id.phone));
		String code = sms("register", "13900000009").getString("code");
		// Picks a code sure to differ from the one sent, so the wrong-code path runs whatever code
		// was issued.
		type(auth, R.id.captcha, code.equals("000000") ? "000001" : "000000");
		click(auth, R.id.next);
		waitForToast("验证码错误");
		type(auth, R.id.captcha, code);
		click(auth, R.id.next);
		RegisterActivity password = next(auth, RegisterActivity.class);
		type(password, R.id.new_password, "abc123");
		type(password, R.id.check_password, "abc124");
		click(password, R.id.register);
		assertEquals("两次密码输入不一致", toast());
		type(password, R.id.check_password, "abc123");
		click(password, R.id.register);
		MainTabs tabs = next(password, MainTabs.class);
		// The new member's row gives its userId, needed for the relation check below.
		JSONObject member = (JSONObject) server.state.getJSONArray("users").stream()
				.filter(u -> "13900000009".equals(((JSONObject) u).getString("mobile"))).findFirst().orElse(null);
		assertNotNull(member);
		// the new member first sets a gesture (issue 4's screen); back on the tabs the contacts guide follows
		CreateGesturePatternListener draw = new CreateGesturePatternListener(next(tabs, CreateGesturePasswordActivity.class));
		List<Cell> pattern = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 1));
		draw.onPatternDetected(pattern);
		// The same four cells are fed twice, setting the pattern and then confirming it.
		draw.onPatternDetected(pattern);
		// Called by hand so the tabs look again at what to open once the gesture is set.
		tabs.onResumeFragments();
		NewGuideContactsActivity guide = next(tabs, NewGuideContactsActivity.class);
		SocialJobsTest.contacts("赵六", "13900000401");
		click(guide, R.id.permission); // imports the contacts: the member 赵六 becomes a contact
		next(guide, MainTabs.class);
		// The contact import reaches the server asynchronously, so the relation is waited for.
		waitFor(() -> server.state.getJSONArray("relations").stream().anyMatch(r -> ((JSONObject) r).getLongValue("friendUId") == 401
				&& ((JSONObject) r).getLongValue("userId") == member.getLongValue("userId")));
		MainTabs last = Robolectric.buildActivity(MainTabs.class).setup().get(); // the guide is not shown again
		// Drains every activity the fresh tabs started; none may be the contacts guide.
		for (Intent started; (started = shadowOf(last).getNextStartedActivity()) != null; ) {
			assertFalse(NewGuideContactsActivity.class.getName().equals(started.getComponent().getClassName()));
		}
	}

	/** The SMS the stand-in sent to the phone; the member reads its code. */
	private JSONObject sms(String type, String mobile) {
		// First matching SMS record, or null. Callers compare the result by reference to tell
		// whether a second SMS was stored.
		return (JSONObject) server.state.getJSONArray("smsCodes").stream().filter(o -> type.equals(((JSONObject) o).get("type"))
				&& mobile.equals(((JSONObject) o).get("mobile"))).findFirst().orElse(null);
	}

	/**
	 * Toasts are reset first so the one waited for comes from this attempt, not an earlier one.
	 */
	private String loginRefused(String phone, String password) {
		ShadowToast.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_mobile, phone);
		type(login, R.id.login_password, password);
		click(login, R.id.login);
		waitFor(() -> toast() != null);
		return toast();
	}

	@Test
	public void forgottenPasswordIsReset() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.forgetPassword);
		GetPasswordIndexActivity index = next(login, GetPasswordIndexActivity.class);
		type(index, R.id.phone, "13800000002");
		click(index, R.id.next);
		GetPasswordCaptchaActivity captcha = next(index, GetPasswordCaptchaActivity.class);
		JSONObject sent = sms("password", "13800000002");
		// A second tap inside the resend interval must still open the captcha page.
		click(index, R.id.next);
		next(index, GetPasswordCaptchaActivity.class);
		// Compared by reference: the lookup must return the very record of the first send.
		assertTrue("no second SMS within the interval", sent == sms("password", "13800000002"));
		String code = sent.getString("code");
		type(captcha, R.id.captcha, code.equals("000000") ? "000001" : "000000");
		click(captcha, R.id.next);
		waitForToast("验证码错误");
		type(captcha, R.id.captcha, code);
		click(captcha, R.id.next);
		ResetPasswordActivity reset = next(captcha, ResetPasswordActivity.class);
		type(reset, R.id.new_password, "654321");
		type(reset, R.id.check_password, "654321");
		click(reset, R.id.get_password_submit);
		next(reset, LoginActivity.class);
		// The old password must now be refused.
		loginRefused("13800000002", "123456");
		assertTrue(ShadowToast.showedToast("手机号或密码错误"));
		login("13800000002", "654321");
	}

	@Test
	public void loginPasswordIsChanged() throws Exception {
		login("13800000001", "123456");
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		click(settings, R.id.accountSafeLayout);
		AccountSafeActivity safe = next(settings, AccountSafeActivity.class);
		click(safe, R.id.updatePasswordLayout);
		ChangePasswordActivity change = next(safe, ChangePasswordActivity.class);
		type(change, R.id.old_password, "111111");
		type(change, R.id.new_password, "abcdef");
		type(change, R.id.check_new_password, "abcdef");
		click(change, R.id.submit);
		waitForToast("原密码错误");
		type(change, R.id.old_password, "123456");
		click(change, R.id.submit);
		waitForToast("修改成功。");
		assertTrue(change.isFinishing());
		// With the saved login time zeroed, the profile call must still succeed as user 1.
		AccountUtils.saveLoginTime(change, 0);
		assertEquals(1, ServerApi.getUserProfile(change, 0, 0).getUserId());
	}

	private UserSettingActivity settings() {
		return Robolectric.buildActivity(UserSettingActivity.class).setup().get();
	}

	@Test
	public void settingsShowVersionsSwitchServerAndOpenTheirPages() throws Exception {
		login("13800000001", "123456");
		UserSettingActivity settings = settings();
		assertEquals("当前版本1.0", text(settings, R.id.version));
		assertEquals("测试", text(settings, R.id.devModel));
		// Storing the server's newer version makes the version row show that number and its
		// marker; a fresh settings page is read.
		AccountUtils.saveLatestVersion(settings, server.state.getJSONObject("appVersion").getString("version"));
		settings = settings();
		assertEquals("1.1", text(settings, R.id.version));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.versionImage).getVisibility());

		// A second server whose URL is saved as the dev server before the switch is chosen.
		StandInServer dev = StandInServer.start(0);
		settings.getSharedPreferences(AppConfig.PREFS, Context.MODE_PRIVATE).edit().putString(AppConfig.KEY_DEV_SERVER_URL, dev.url()).commit();
		click(settings, 2131165385);
		ShadowDialog.getLatestDialog().findViewById(R.id.devLayout).performClick();
		assertEquals("开发", text(settings(), R.id.devModel));
		JSONObject region = new JSONObject();
		region.put("id", 6);
		region.put("name", "上海");
		// The region exists only on the dev server; finding it after the cache clear proves the
		// reload went there.
		dev.state.getJSONArray("regions").add(region);
		click(settings, R.id.clearCacheLayout);
		waitForToast("缓存已清除");
		assertTrue(new RegionDAO(settings).findAll().stream().anyMatch(r -> "上海".equals(r.getName())));
		// Stopped before switching back, so the next reload can only reach the test server.
		dev.stop();

		click(settings, 2131165385);
		ShadowDialog.getLatestDialog().findViewById(R.id.testLayout).performClick();
		// The same cache toast was already shown; without the reset the wait would pass at once.
		ShadowToast.reset();
		click(settings, R.id.clearCacheLayout);
		waitForToast("缓存已清除");
		List<Region> regions = new RegionDAO(settings).findAll();
		assertEquals(server.state.getJSONArray("regions").size(), regions.size());
		assertFalse(regions.stream().anyMatch(r -> "上海".equals(r.getName())));

		// Rows and pages are paired by index: both arrays must keep the same length and order.
		int[] rows = { R.id.blockLayout, R.id.questionListLayout, R.id.aboutLayout, R.id.accountSafeLayout, R.id.msgSettingLayout };
		Class<?>[] pages = { FriendBlockListActivity.class, QuestionListActivity.class, AboutActivity.class,
				AccountSafeActivity.class, MsgInfoSettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(settings, rows[i]);
			next(settings, pages[i].asSubclass(android.app.Activity.class));
		}
		click(settings, R.id.feedbackLayout);
		assertEquals("意见反馈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void logoutAsksThenClearsTheLogin() {
		login("13800000001", "123456");
		UserSettingActivity settings = settings();
		click(settings, 2131165472);
		assertEquals("确定退出吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertFalse(settings.isFinishing());
		assertNotNull(AccountUtils.getToken(settings));
		click(settings, 2131165472);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		next(settings, LoginActivity.class);
		assertTrue(settings.isFinishing());
		assertNull(AccountUtils.getToken(settings));
		assertNull(AccountUtils.getPassword(settings));
	}

	/**
	 * Marks the active network as connected Wi-Fi before the launcher checks for an update.
	 */
	private static void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Drains all started activities on each poll and keeps the last one with the action; the
	 * others are discarded.
	 */
	private static Intent nextStarted(String action) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (action.equals(i.getAction())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void acceptedUpdateIsDownloadedCheckedAndInstalled() throws Exception {
		onWifi();
		Robolectric.buildActivity(LauncherActivity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted, which starts the update service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
		Intent install = nextStarted(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(server.state.getJSONObject("appVersion").getString("apk"),
				new String(Files.readAllBytes(Paths.get(install.getData().getPath())), StandardCharsets.UTF_8));

		// A corrupt package: the start is redelivered, the toast shows and no install is started.
		server.state.getJSONObject("appVersion").put("apk", "坏的安装包");
		assertEquals(Service.START_REDELIVER_INTENT, Robolectric.buildService(UpdateService.class, update).create().get().onStartCommand(update, 0, 2));
		waitForToast("更新包已损坏，请稍后重试");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void pushRegistersAndShowsMessages() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// Waits for a non-empty registration id, then for that same id to be saved as the device
		// token.
		waitFor(() -> !UmengRegistrar.getRegistrationId(launcher).isEmpty());
		String id = UmengRegistrar.getRegistrationId(launcher);
		waitFor(() -> id.equals(AccountUtils.getDeviceToken(launcher)));
		Intent push = new Intent(launcher, MyPushIntentService.class)
				.putExtra("body", "{\"msg_id\": \"m1\", \"body\": {\"title\": \"还款提醒\", \"text\": \"您有一笔借款明天到期\"}}");
		// Resolving proves the service is declared for the package.
		assertNotNull(launcher.getPackageManager().resolveService(push, 0));
		Robolectric.buildService(MyPushIntentService.class, push).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).size() == 1);
		assertEquals("您有一笔借款明天到期", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
	}

	@Test
	public void firstStartShowsTheGuide() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		GuideActivity guide = next(launcher, GuideActivity.class);
		assertEquals(View.INVISIBLE, guide.findViewById(R.id.guide_login).getVisibility());
		assertEquals(0, focusedDot(guide));
		// Three clicks from page 0 reach page 3, the last of four.
		for (int page = 1; page < 4; page++) {
			click(guide, R.id.guide_next);
		}
		assertEquals(3, focusedDot(guide));
		assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_login).getVisibility());
		assertEquals(View.GONE, guide.findViewById(R.id.guide_next).getVisibility());
		click(guide, R.id.guide_immediately_join);
		next(guide, RegisterIndexActivity.class);
		GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
		again.viewPager.setCurrentItem(3);
		click(again, R.id.guide_login);
		next(again, LoginActivity.class);
		// A second launch goes straight to login: the guide shows only on the first start.
		next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), LoginActivity.class);
	}

	/** The one dot of the guide's four that shows the page. */
	static int focusedDot(GuideActivity guide) {
		android.widget.LinearLayout dots = (android.widget.LinearLayout) guide.findViewById(R.id.guide_dots);
		assertEquals(4, dots.getChildCount());
		int focused = -1;
		for (int i = 0; i < 4; i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.dot_focus) {
				assertEquals(-1, focused);
				focused = i;
			}
		}
		return focused;
	}
}
