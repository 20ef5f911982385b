package com.beltarix.bolend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltarix.bolend.AppTest;
import com.beltarix.bolend.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MeJobsTest extends AppTest {

	private JSONObject user(int id) {
		return server.state.getJSONArray("users").getJSONObject(id - 1);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static void typeInto(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void meTabShowsMemberAndOpensEntries() {
		MainTabs tabs = login("13800000001", "123456");
		((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		waitFor(() -> tabs.findViewById(R.id.creditAmount) != null && "5000元".equals(text(tabs, R.id.creditAmount)));
		assertEquals("张三", text(tabs, R.id.name));
		assertEquals(View.GONE, tabs.findViewById(R.id.tip).getVisibility());
		click(tabs, R.id.safe);
		SafeIndexActivity safe = next(tabs, SafeIndexActivity.class);
		click(safe, R.id.guranteeLayout);
		next(safe, SafefTrueActivity.class);
		click(tabs, R.id.userInfo);
		UserInfoActivity info = next(tabs, UserInfoActivity.class);
		waitFor(() -> "已认证".equals(text(info, R.id.idCardStatus)));
		assertEquals("本科", text(info, R.id.educationStatus));
	}

	@Test
	public void meTabOfUnverifiedMemberShowsTip() {
		MainTabs tabs = login("13800000003", "123456");
		((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		waitFor(() -> tabs.findViewById(R.id.tip) != null && tabs.findViewById(R.id.tip).getVisibility() == View.VISIBLE);
		assertEquals("王五", text(tabs, R.id.name));
	}

	@Test
	public void realNameCheck() {
		login("13800000003", "123456");
		UserValidateActivity check = open(UserValidateActivity.class, null);
		typeInto(check, R.id.name, "w5");
		click(check, R.id.validate);
		assertEquals("请输入你的真实姓名", toast());
		typeInto(check, R.id.name, "王五");
		typeInto(check, R.id.identitycard, "110101199501010021");
		click(check, R.id.validate);
		assertEquals("请输入正确的身份证号", toast());
		typeInto(check, R.id.identitycard, "110101200005050044");
		click(check, R.id.validate);
		waitFor(() -> "姓名与身份证号不匹配".equals(toast()));
		assertEquals(1, user(3).getIntValue("idCardStatus"));
		typeInto(check, R.id.identitycard, "11010119950101002X");
		click(check, R.id.validate);
		waitFor(check::isFinishing);
		assertEquals("实名认证成功", toast());
		assertEquals(2, user(3).getIntValue("idCardStatus"));
		assertEquals(2, user(3).getIntValue("degree"));
	}

	private CheckStepUserValidateActivity verify(CheckStepUserValidateActivity step, String name, String idCardNo, String degree) {
		typeInto(step, R.id.name, name);
		typeInto(step, R.id.identitycard, idCardNo);
		typeInto(step, R.id.degree, degree);
		Dialog before = ShadowDialog.getLatestDialog();
		click(step, R.id.validate);
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != before && d.isShowing() && d.findViewById(R.id.ok) != null;
		});
		return step;
	}

	@Test
	public void identityStepMismatchThenEducationThenPhotoStep() {
		login("13800000003", "123456");
		CheckStepUserValidateActivity step = open(CheckStepUserValidateActivity.class, null);
		verify(step, "王六", "11010119950101002X", "本科");
		assertEquals("身份认证失败", dialogText(R.id.nameResult));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		verify(step, "王五", "11010119950101002X", "硕士");
		assertEquals("你填写的信息和学历认证系统信息不匹配", dialogText(R.id.info));
		assertEquals(-3, user(3).getIntValue("degree"));
		verify(step, "王五", "11010119950101002X", "本科");
		assertEquals("学历认证通过", dialogText(R.id.educationResult));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		next(step, CheckStepPhotoCheckActivity.class);
		assertEquals(2, user(3).getIntValue("degree"));
	}

	@Test
	public void identityStepNotFoundStudentAndLock() {
		login("13800000003", "123456");
		CheckStepUserValidateActivity step = open(CheckStepUserValidateActivity.class, null);
		verify(step, "孙七", "110101199208080053", "");
		assertEquals("学历认证系统无法查到你的教育信息", dialogText(R.id.info));
		verify(step, "赵六", "110101200005050044", "在校生");
		assertEquals("你毕业后获得信用额度", dialogText(R.id.info));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertFalse(step.validateButton.isEnabled());
		for (int i = 0; i < 3; i++) {
			verify(step, "赵六", "11010119950101002X", "");
		}
		assertEquals("身份认证失败次数过多，已被锁定，请联系客服", dialogText(R.id.message));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertFalse(step.nameEdit.isEnabled());
	}

	@Test
	public void idCardNumberCheck() {
		login("13800000001", "123456");
		VerifyIdCardNoActivity verify = open(VerifyIdCardNoActivity.class, null);
		typeInto(verify, R.id.idCardNo, "110101199003070012");
		click(verify, R.id.next);
		assertEquals("请输入正确的身份证", toast());
		typeInto(verify, R.id.idCardNo, "110101198805120039");
		click(verify, R.id.next);
		waitFor(() -> "身份证号与实名认证信息不符".equals(toast()));
		typeInto(verify, R.id.idCardNo, "110101199003070011");
		click(verify, R.id.next);
		next(verify, ResetPayPasswordActivity.class);
	}

	private Activity zhima(String phone) throws Exception {
		login(phone, "123456");
		ZhimaCheckActivity check = open(ZhimaCheckActivity.class, new Intent().putExtra("zhimaScoreLimit", 600));
		click(check, R.id.agreen);
		Dialog before = ShadowDialog.getLatestDialog();
		click(check, R.id.check);
		assertSame(before, ShadowDialog.getLatestDialog());
		click(check, R.id.agreen);
		click(check, R.id.check);
		ZhimaCheckWebviewActivity web = next(check, ZhimaCheckWebviewActivity.class);
		WebView view = (WebView) web.findViewById(R.id.web);
		String page = get(shadowOf(view).getLastLoadedUrl());
		String agree = page.substring(page.indexOf("href=\"") + 6, page.indexOf("\">同意授权"));
		String callback = server.url() + agree;
		get(callback);
		shadowOf(view).getWebViewClient().onPageFinished(view, callback);
		return web;
	}

	@Test
	public void zhimaAuthoriseAndScore() throws Exception {
		ZhimaScoreActivity score = next(zhima("13800000001"), ZhimaScoreActivity.class);
		assertEquals(720, score.getIntent().getIntExtra("score", 0));
		assertEquals(720, user(1).getIntValue("zhimaScore"));
	}

	@Test
	public void zhimaScoreBelowLimitFails() throws Exception {
		next(zhima("13800000002"), ZhimaFailedActivity.class);
		assertEquals(580, user(2).getIntValue("zhimaScore"));
	}

	@Test
	public void agreementAndFaqPagesComeFromServer() throws Exception {
		ProtocolActivity protocol = open(ProtocolActivity.class, new Intent().putExtra("type", 2));
		String url = shadowOf((WebView) protocol.findViewById(R.id.protocol)).getLastLoadedUrl();
		assertTrue(get(url).contains("借款人协议"));
		QuestionListActivity faq = open(QuestionListActivity.class, null);
		assertTrue(get(shadowOf((WebView) faq.findViewById(R.id.web)).getLastLoadedUrl()).contains("常见问题"));
	}
}
