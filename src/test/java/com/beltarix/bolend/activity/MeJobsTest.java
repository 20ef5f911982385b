package com.beltarix.bolend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltarix.bolend.AppTest;
import com.beltarix.bolend.R;
import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.common.AccountUtils;
import com.beltarix.bolend.menu.CallPhoneMenuPopupWindow;
import com.beltarix.bolend.menu.UploadPhotoMenuPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MeJobsTest extends AppTest {

	private JSONObject user(int id) {
		// User ids start at 1 and users sit in the array in id order, so user(3) is the entry at
		// index 2.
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

	/** Picks the second row of each choice. */
	private static void pick(Activity activity, int... ids) {
		for (int id : ids) {
			click(activity, id);
			// Item 1 is the second row. The tests read it back as the stored value 2 for marriage,
			// income and workType.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		}
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The device's photo library: the media store lists the pictures written here. */
	private static String picture(String name) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentProvider media = new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
				// The folder is listed on every query, so the provider returns pictures written
				// after it was registered.
				for (String f : dir.list()) {
					cursor.addRow(new Object[] {new File(dir, f).getAbsolutePath()});
				}
				return cursor;
			}

			/** The scan a camera's output file gets as it is handed to the camera. */
			public Bundle call(String authority, String method, String path, Bundle extras) {
				Bundle out = new Bundle();
				// The path goes back as a file Uri under EXTRA_STREAM.
				out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				return out;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String where, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String where, String[] args) {
				return 0;
			}
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = "media";
		media.attachInfo(RuntimeEnvironment.getApplication(), info);
		// Each call registers a new provider under the "media" authority.
		ShadowContentResolver.registerProviderInternal("media", media);
		return file.getAbsolutePath();
	}

	private static void returnResult(Activity to, Activity from) {
		// Robolectric finds the request code by matching the intent that `from` was started with,
		// so `from` must be the exact activity `to` started for a result. Otherwise `to` gets no
		// onActivityResult call.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Opens the upload menu of the view id and taps its button. */
	private static void menu(BaseUploadPhotoActivity owner, int id, int button) {
		click(owner, id);
		UploadPhotoMenuPopupWindow menu = next(owner, UploadPhotoMenuPopupWindow.class);
		click(menu, button);
		returnResult(owner, menu);
	}

	/** Back from the photo wall to the albums, and the album of the row (0: the recent photos). */
	private static void album(PhotoWallActivity wall, int row) {
		// Back on the wall opens the album list, and the chosen row comes back to the wall as a
		// result.
		wall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		PhotoAlbumActivity album = next(wall, PhotoAlbumActivity.class);
		((ListView) album.findViewById(R.id.select_img_listView)).performItemClick(null, row, row);
		returnResult(wall, album);
	}

	/** Upload menu, the photo wall, back to the albums, the folder, its first picture, then the crop. */
	private static void pick(BaseUploadPhotoActivity owner, int id) {
		menu(owner, id, R.id.btn_native);
		PhotoWallActivity wall = next(owner, PhotoWallActivity.class);
		album(wall, 1);
		GridView grid = (GridView) wall.findViewById(R.id.photo_wall_grid);
		// The first cell is built straight from the adapter and clicked, without waiting for the
		// grid to lay out.
		grid.getAdapter().getView(0, null, grid).performClick();
		returnResult(owner, wall);
		// photoType 3 uses the head crop; every other type uses the plain photo crop.
		Class<? extends CropPhotoActivity> type = owner.photoType == 3 ? CropHeadActivity.class : CropPhotoActivity.class;
		CropPhotoActivity crop = next(owner, type);
		click(crop, R.id.ok);
		returnResult(owner, crop);
	}

	@Test
	public void photoStepUploadsPickedPhoto() throws Exception {
		login("13800000003", "123456");
		picture("a.jpg");
		CheckStepPhotoCheckActivity step = open(CheckStepPhotoCheckActivity.class, null);
		click(step, R.id.submit);
		assertEquals("请先拍照或选择身份证正面照片", toast());
		pick(step, R.id.upload);
		click(step, R.id.submit);
		PhotoUploadSuccessActivity done = next(step, PhotoUploadSuccessActivity.class);
		assertEquals(3, done.getIntent().getIntExtra("checkStep", 0));
		assertEquals(1, user(3).getIntValue("imgStatus"));
		// photo1 holds a path under the server URL, and fetching it must return data.
		assertTrue(get(server.url() + user(3).getString("photo1")).length() > 0);
	}

	@Test
	public void aPhotoTakenWhileTheStepWasRecreatedGoesOnToTheCrop() throws Exception {
		login("13800000003", "123456");
		picture("a.jpg");
		ActivityController<CheckStepPhotoCheckActivity> controller = Robolectric.buildActivity(CheckStepPhotoCheckActivity.class).setup();
		// This result arrives before external storage is mounted and before any camera file
		// exists, and it must not crash.
		controller.get().onActivityResult(BaseUploadPhotoActivity.REQUEST_CAMERA, Activity.RESULT_OK, null); // no storage, no camera file: no crash
		// Taking a picture needs mounted storage; without this, the camera intent asserted below
		// would not be started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu(controller.get(), R.id.upload, R.id.btn_take_picture);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
		// The recreated step still knows the camera's output file, so the result sent to the new
		// instance crops the file ending in "upload.jpg".
		CheckStepPhotoCheckActivity again = controller.recreate().get();
		again.onActivityResult(BaseUploadPhotoActivity.REQUEST_CAMERA, Activity.RESULT_OK, null);
		assertTrue(next(again, CropPhotoActivity.class).getIntent().getStringExtra("filePath").endsWith("upload.jpg"));
	}

	@Test
	public void photoWallShowsTheFolderPickedAgainAfterTheRecentPhotos() throws Exception {
		login("13800000003", "123456");
		picture("a.jpg");
		CheckStepPhotoCheckActivity step = open(CheckStepPhotoCheckActivity.class, null);
		menu(step, R.id.upload, R.id.btn_native);
		PhotoWallActivity wall = next(step, PhotoWallActivity.class);
		// The folder is chosen, then the recent photos, then the folder again. The title must end
		// on the folder's name.
		for (int row : new int[] {1, 0, 1}) { // the folder, the recent photos, the folder again
			album(wall, row);
		}
		assertEquals("DCIM", text(wall, R.id.theme_title));
	}

	@Test
	public void photoCheckUploadsTwoPhotos() throws Exception {
		login("13800000003", "123456");
		picture("b.png");
		PhotoCheckActivity check = open(PhotoCheckActivity.class, null);
		pick(check, R.id.upload1);
		click(check, R.id.submit);
		assertEquals("请先拍照或选择照片", toast());
		pick(check, R.id.upload2);
		click(check, R.id.submit);
		// Submitting uploads in the background, so the test waits for the dialog with an ok
		// button.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(check.isFinishing());
		assertEquals(1, user(3).getIntValue("imgStatus"));
		assertTrue(user(3).containsKey("photo2"));
	}

	@Test
	public void avatarUploadShowsOnMeTab() throws Exception {
		MainTabs tabs = login("13800000003", "123456");
		picture("c.jpg");
		UserInfoActivity info = open(UserInfoActivity.class, null);
		pick(info, R.id.headLayout);
		// A finished avatar upload sets headImgVer to 1 on the server.
		waitFor(() -> user(3).getIntValue("headImgVer") == 1);
		((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		waitFor(() -> tabs.findViewById(R.id.head) != null
				&& ((ImageView) tabs.findViewById(R.id.head)).getDrawable() instanceof BitmapDrawable);
	}

	private static void opens(Activity from, int id, Class<?> type) {
		click(from, id);
		// The one-element array lets the lambda store into a captured local.
		// getNextStartedActivity removes each intent it returns, so intents for other classes,
		// including those started earlier, are used up until one names `type`.
		Intent[] started = {null};
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
				&& type.getName().equals(started[0].getComponent().getClassName()));
	}

	@Test
	public void meTabShowsMemberAndOpensEntries() {
		MainTabs tabs = login("13800000001", "123456");
		// With a latest version saved, the version row shows. The unverified member's test saves
		// none and sees it GONE.
		AccountUtils.saveLatestVersion(tabs, "9.0");
		((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		waitFor(() -> tabs.findViewById(R.id.creditAmount) != null && "5000元".equals(text(tabs, R.id.creditAmount)));
		assertEquals("张三", text(tabs, R.id.name));
		assertEquals(View.GONE, tabs.findViewById(R.id.tip).getVisibility());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.version).getVisibility());
		click(tabs, R.id.safe);
		SafeIndexActivity safe = next(tabs, SafeIndexActivity.class);
		click(safe, R.id.guranteeLayout);
		next(safe, SafefTrueActivity.class);
		opens(safe, R.id.linkCustomerService, CallPhoneMenuPopupWindow.class);
		opens(tabs, R.id.setting, UserSettingActivity.class);
		opens(tabs, R.id.message, MessageListActivity.class);
		opens(tabs, R.id.credit, CreditIndexActivity.class);
		opens(tabs, R.id.feedback, FeedBackActivity.class);
		opens(tabs, R.id.bankCard, RechargeSelectBankCardActivity.class);
		click(tabs, R.id.userInfo);
		UserInfoActivity info = next(tabs, UserInfoActivity.class);
		waitFor(() -> "已认证".equals(text(info, R.id.idCardStatus)));
		assertEquals("本科", text(info, R.id.educationStatus));
	}

	@Test
	public void profileSavesFamilyAndWorkAndRechecksEducation() throws Exception {
		login("13800000003", "123456");
		UserInfoActivity info = open(UserInfoActivity.class, null);
		click(info, R.id.familyLayout);
		UserExtFamilyActivity family = next(info, UserExtFamilyActivity.class);
		pick(family, R.id.marriage);
		typeInto(family, R.id.homeCity, "北京");
		click(family, R.id.ok);
		assertEquals("请填写家庭详细地址", toast());
		typeInto(family, R.id.homeAddress, "朝阳区一号");
		click(family, R.id.ok);
		waitFor(family::isFinishing);
		click(info, R.id.workLayout);
		UserExtWorkActivity work = next(info, UserExtWorkActivity.class);
		pick(work, R.id.workCategory, R.id.workType, R.id.income);
		typeInto(work, R.id.workCity, "上海");
		typeInto(work, R.id.workAddress, "浦东新区二号");
		click(work, R.id.ok);
		waitFor(work::isFinishing);
		assertEquals("朝阳区一号", user(3).getString("homeAddress"));
		assertEquals("浦东新区二号", user(3).getString("workAddress"));
		assertEquals(2, user(3).getIntValue("workType"));
		// Server state is changed directly, and onResume makes the screen fetch it again.
		user(3).putAll(JSONObject.parseObject("{idCardStatus: 2, idCardNo: '110101199208080053', realName: '孙七'}"));
		// Index 4 is the fifth identity record, whose degree and school the education check
		// returns.
		server.state.getJSONArray("identities").getJSONObject(4).putAll(JSONObject.parseObject("{degree: 3, school: '北京大学'}"));
		info.onResume();
		waitFor(() -> "已认证".equals(text(info, R.id.idCardStatus)));
		click(info, R.id.educationLayout);
		waitFor(() -> info.userInfo.getDegree() == 3);
		assertEquals("北京大学", user(3).getString("school"));
	}

	@Test
	public void extInfoStepSavesThenOpensPhotoStep() {
		login("13800000003", "123456");
		CheckStepUserExtInfoActivity step = open(CheckStepUserExtInfoActivity.class, null);
		typeInto(step, R.id.homeCity, "北京");
		typeInto(step, R.id.homeAddress, "朝阳区一号");
		typeInto(step, R.id.workCity, "上海");
		typeInto(step, R.id.workAddress, "浦东新区二号");
		click(step, R.id.ok);
		assertEquals("请选择婚姻状况", toast());
		pick(step, R.id.marriage, R.id.workCategory, R.id.workType, R.id.income);
		assertEquals("已婚", text(step, R.id.marriage));
		click(step, R.id.ok);
		next(step, CheckStepPhotoCheckActivity.class);
		assertEquals(2, user(3).getIntValue("marriage"));
		assertEquals(2, user(3).getIntValue("income"));
		assertEquals("浦东新区二号", user(3).getString("workAddress"));
		assertEquals("北京", user(3).getString("homeCity"));
	}

	@Test
	public void meTabOfUnverifiedMemberShowsTip() {
		MainTabs tabs = login("13800000003", "123456");
		PageContentDAO cache = new PageContentDAO(tabs);
		// This waits until the count the tabs fetch at start is cached. Writing "3" earlier could
		// be overwritten by that fetch.
		waitFor(() -> cache.getContentAs(PageContent.msgUnreadCount, PageContent.class) != null); // the count the tabs fetched at start
		cache.putContent(PageContent.msgUnreadCount, "3");
		((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		waitFor(() -> tabs.findViewById(R.id.tip) != null && tabs.findViewById(R.id.tip).getVisibility() == View.VISIBLE);
		assertEquals("王五", text(tabs, R.id.name));
		assertEquals("3", text(tabs, R.id.msgCount));
		assertEquals(View.GONE, tabs.findViewById(R.id.version).getVisibility());
	}

	@Test
	public void realNameCheck() {
		login("13800000003", "123456");
		UserValidateActivity check = open(UserValidateActivity.class, null);
		// A Latin name is rejected before any request is sent.
		typeInto(check, R.id.name, "w5");
		click(check, R.id.validate);
		assertEquals("请输入你的真实姓名", toast());
		typeInto(check, R.id.name, "王五");
		// This number differs from the accepted one only in its last character, and the app
		// rejects it as malformed.
		typeInto(check, R.id.identitycard, "110101199501010021");
		click(check, R.id.validate);
		assertEquals("请输入正确的身份证号", toast());
		// This number is well formed but does not match the name, so idCardStatus stays 1.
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
		// The previous result dialog is kept so the wait needs a new one. Otherwise a dialog still
		// on screen from the last attempt would end the wait at once.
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
		// A degree that does not match leaves -3 on the user.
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
		// After the earlier failures, these three mismatches end with the lock dialog, which
		// disables the name field.
		for (int i = 0; i < 3; i++) {
			verify(step, "赵六", "11010119950101002X", "");
		}
		assertEquals("身份认证失败次数过多，已被锁定，请联系客服", dialogText(R.id.message));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertFalse(step.nameEdit.isEnabled());
	}

	private Activity zhima(String phone, String answer) throws Exception {
		login(phone, "123456");
		CreditIndexActivity credit = open(CreditIndexActivity.class, null);
		waitFor(() -> "未授权".equals(text(credit, R.id.zhimaStatus)));
		click(credit, R.id.zhimaCheck);
		ZhimaCheckActivity check = next(credit, ZhimaCheckActivity.class);
		// The limit is 600, so the score of 720 passes and 580 fails.
		assertEquals(600, check.getIntent().getIntExtra("zhimaScoreLimit", 0));
		// With the box toggled once, the check shows no new dialog. Toggled back, the check opens
		// the web page.
		click(check, R.id.agreen);
		Dialog before = ShadowDialog.getLatestDialog();
		click(check, R.id.check);
		assertSame(before, ShadowDialog.getLatestDialog());
		click(check, R.id.agreen);
		click(check, R.id.check);
		ZhimaCheckWebviewActivity web = next(check, ZhimaCheckWebviewActivity.class);
		WebView view = (WebView) web.findViewById(R.id.web);
		String page = get(shadowOf(view).getLastLoadedUrl());
		// This cuts the page just before the link whose text is the answer, so the last href in
		// what remains belongs to that link.
		String link = page.substring(0, page.indexOf("\">" + answer));
		// 6 is the length of `href="`, so the substring is the link target. It is relative, so it
		// is joined to the server URL.
		String callback = server.url() + link.substring(link.lastIndexOf("href=\"") + 6);
		get(callback);
		// The shadow WebView loads nothing, so the page-finished callback is fired by hand with
		// the callback URL the activity reacts to.
		shadowOf(view).getWebViewClient().onPageFinished(view, callback);
		return web;
	}

	@Test
	public void zhimaAuthoriseAndScore() throws Exception {
		ZhimaScoreActivity score = next(zhima("13800000001", "同意授权"), ZhimaScoreActivity.class);
		assertEquals(720, score.getIntent().getIntExtra("score", 0));
		assertEquals(720, user(1).getIntValue("zhimaScore"));
		opens(score, R.id.zhimaInfo, ZhimaInfoActivity.class);
	}

	@Test
	public void zhimaScoreBelowLimitFails() throws Exception {
		next(zhima("13800000002", "同意授权"), ZhimaFailedActivity.class);
		assertEquals(580, user(2).getIntValue("zhimaScore"));
	}

	@Test
	public void zhimaRefusalFails() throws Exception {
		next(zhima("13800000002", "拒绝"), ZhimaFailedActivity.class);
		assertFalse(user(2).containsKey("alipayAuthToken"));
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
