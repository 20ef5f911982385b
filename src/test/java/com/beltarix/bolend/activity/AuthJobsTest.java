package com.beltarix.bolend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltarix.bolend.AppTest;
import com.beltarix.bolend.R;
import com.beltarix.bolend.bean.Cell;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AccountUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class AuthJobsTest extends AppTest {

	private static void type(android.app.Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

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
		assertEquals("请输入正确的手机号码", toast());
		type(index, R.id.phone, "13800000001");
		click(index, R.id.next);
		waitForToast("该手机号已注册");
		click(index, R.id.agreen);
		assertFalse(index.findViewById(R.id.next).isEnabled());
		click(index, R.id.agreen);
		type(index, R.id.phone, "13900000009");
		click(index, R.id.next);
		RegisterApplyAuthActivity auth = next(index, RegisterApplyAuthActivity.class);
		assertEquals("139****0009", text(auth, R.id.phone));
		String code = sms("register", "13900000009").getString("code");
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
		assertNotNull(server.state.getJSONArray("users").stream()
				.filter(u -> "13900000009".equals(((JSONObject) u).getString("mobile"))).findFirst().orElse(null));
		// the new member first sets a gesture (issue 4's screen); back on the tabs the contacts guide follows
		CreateGesturePatternListener draw = new CreateGesturePatternListener(next(tabs, CreateGesturePasswordActivity.class));
		List<Cell> pattern = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 1));
		draw.onPatternDetected(pattern);
		draw.onPatternDetected(pattern);
		tabs.onResumeFragments();
		next(tabs, NewGuideContactsActivity.class);
	}

	/** The SMS the stand-in sent to the phone; the member reads its code. */
	private JSONObject sms(String type, String mobile) {
		return (JSONObject) server.state.getJSONArray("smsCodes").stream().filter(o -> type.equals(((JSONObject) o).get("type"))
				&& mobile.equals(((JSONObject) o).get("mobile"))).findFirst().orElse(null);
	}

	private String loginRefused(String phone, String password) {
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
		click(index, R.id.next);
		next(index, GetPasswordCaptchaActivity.class);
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
		assertEquals("登录失败", loginRefused("13800000002", "123456"));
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
		AccountUtils.saveLoginTime(change, 0);
		assertEquals(1, ServerApi.getUserProfile(change, 0, 0).getUserId());
	}
}
