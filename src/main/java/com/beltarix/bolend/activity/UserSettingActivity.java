/*
 * Builds the settings screen. On creation it shows or hides rows based on build config, server
 * mode, whether a market app exists and stored update info. After that, each row tap opens another
 * screen, shows a dialog or calls a service. onCreate takes a database helper from
 * OpenHelperManager and onDestroy hands it back, so the two calls stay paired over the activity's
 * life. The feedback agent is created and synced once in onCreate, and the feedback row reuses it.
 */
package com.beltarix.bolend.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.umeng.fb.FeedbackAgent;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.db.DBHelper;
import com.beltarix.bolend.service.AppUpdater;
import com.beltarix.bolend.service.RegionService;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AccountUtils;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import java.util.List;

@ContentView(value = R.layout.activity_user_setting)
public class UserSettingActivity extends BaseActivity {

	@BindView(value = R.id.devModelLayout)
	private RelativeLayout devModelLayout;

	@BindView(value = R.id.devModel)
	private TextView devModelText;

	@BindView(value = R.id.version)
	private TextView versionText;

	@BindView(value = R.id.score)
	private RelativeLayout scoreLayout;

	@BindView(value = R.id.versionImage)
	private ImageView versionImage;

	private FeedbackAgent feedbackAgent;

	public DBHelper dbHelper;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		showBackButton();
		setHeaderTitle("设置");

		// The server-mode row appears only when the build does not use production hosts, so builds
		// on production hosts hide the server switch.
		if (AppConfig.ServerConfig.USE_PROD_HOSTS) {
			this.devModelLayout.setVisibility(View.GONE);
		} else {
			this.devModelLayout.setVisibility(View.VISIBLE);
		}
		pageContentDao = new PageContentDAO(this.getBaseActivity());
		// Server mode 0 is labelled 测试; every other stored value falls into the else branch and is
		// labelled 开发.
		if (AccountUtils.getServerMode(this.getBaseActivity()) == 0) {
			this.devModelText.setText("测试");
		} else {
			this.devModelText.setText("开发");
		}

		// OpenHelperManager counts each getHelper call, so onDestroy releases the helper exactly
		// once to keep that count balanced.
		this.dbHelper = OpenHelperManager.getHelper(this.getBaseActivity(),
				DBHelper.class);

		String version = AppUpdater
				.getCurrentVersion(this.getBaseActivity());
		versionText.setText("当前版本" + version);
		final PackageManager pm = getPackageManager();
		final Uri uri = Uri.parse("market://details?id=" + getPackageName());
		// Asks the package manager which activities can open a market details link for this
		// package; an empty list means nothing can handle it, and the rating row is then hidden.
		final List<ResolveInfo> activities = pm.queryIntentActivities(
				new Intent(Intent.ACTION_VIEW, uri),
				PackageManager.GET_RESOLVED_FILTER);

		// hide the rating entry when no market app can handle the link
		if (activities.size() == 0) {
			this.scoreLayout.setVisibility(View.GONE);
		}

		// Kept in a field because onFeedbackClick opens its feedback screen later; sync starts
		// once each time the activity is created.
		feedbackAgent = new FeedbackAgent(this.getBaseActivity());
		feedbackAgent.sync();
		// If a latest version is stored and is newer than the installed one, the label is replaced
		// by that bare version string, dropping the 当前版本 prefix, and the update marker is shown;
		// otherwise the marker is hidden. The null test comes first, so isNewerVersion is only
		// called with a non-null value.
		if (AccountUtils.getLatestVersion(this.getBaseActivity()) != null
				&& AppUpdater.isNewerVersion(
						getApplicationContext(),
						AccountUtils.getLatestVersion(this.getBaseActivity()))) {
			versionText.setText(AccountUtils
					.getLatestVersion(this.getBaseActivity()));
			versionImage.setVisibility(View.VISIBLE);
		} else {
			versionImage.setVisibility(View.GONE);
		}
	}

	@OnClick(value = R.id.accountSafeLayout)
	private void onAccountSafeClick(View view) {
		startActivity(AccountSafeActivity.class);
	}

	@OnClick(value = 2131165472)
	private void onLogoutClick(View v) {
		// Nothing happens until the user picks a button: the confirm listener handles logout and
		// the cancel listener handles dismissal, and both receive this activity.
		CustomDialog.Builder builder = new CustomDialog.Builder(
				this.getBaseActivity());
		builder.setMessage("确定退出吗？");
		builder.setPositiveButton("确定", new LogoutConfirmListener(this));
		builder.setNegativeButton("取消", new LogoutCancelListener(this));
		builder.create().show();
	}

	@OnClick(value = 2131165385)
	private void onDevModelClick(View v) {
		// 打开开发者模式
		CustomDialog dialog = new CustomDialog.Builder(this.getBaseActivity())
				.createDevModeDialog(AccountUtils.getServerMode(this.getBaseActivity()));
		// The server-mode dialog is built from the currently stored mode and can be dismissed with
		// back.
		dialog.setCancelable(true);
		dialog.show();
	}

	@OnClick(value = R.id.feedbackLayout)
	private void onFeedbackClick(View view) {
		feedbackAgent.startFeedbackActivity();
	}

	@OnClick(value = R.id.questionListLayout)
	private void onQuestionListClick(View view) {
		startActivity(QuestionListActivity.class);
	}

	@OnClick(value = R.id.clearCacheLayout)
	private void onClearCacheClick(View view) {
		// This row only calls RegionService.checkForUpdate with the activity; nothing else happens
		// in this handler.
		RegionService.checkForUpdate(this.getBaseActivity());
	}

	@OnClick(value = R.id.blockLayout)
	private void onBlockListClick(View view) {
		startActivity(FriendBlockListActivity.class);
	}

	@OnClick(value = R.id.score)
	private void onRateClick(View view) {
		// Uses the same market link probed in onCreate, where the row is hidden if nothing
		// resolves it. FLAG_ACTIVITY_NEW_TASK opens the store in its own task.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToMarket);
	}

	@OnClick(value = R.id.aboutLayout)
	private void onAboutClick(View view) {
		startActivity(AboutActivity.class);
	}

	@OnClick(value = R.id.msgSettingLayout)
	private void onMsgSettingClick(View view) {
		startActivity(MsgInfoSettingActivity.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check stops releaseHelper from running twice, which would unbalance the helper
		// count, and clearing the field afterwards keeps it that way.
		if (dbHelper != null) {
			OpenHelperManager.releaseHelper();
			dbHelper = null;
		}
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
