/*
 * Profile tab showing name, head image and credit limit from a cached BindedBankCardsInfo, plus an
 * update badge and an unread-message count. onActivityCreated shows a progress dialog and draws
 * from the cache if one exists; initData hides the dialog. Each onResume checks the stored latest
 * version, starts GuideDialogTask and reads the unread count cached in PageContentDAO.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseFragment;
import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.bolend.service.AppUpdater;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.UrlImageLoader;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * My Page
 */
@ContentView(R.layout.fragment_4)
public class FragmentPage4 extends BaseFragment {

	@BindView(id = R.id.msgCount)
	private TextView msgCountText;

	@BindView(id = R.id.version)
	private ImageView versionIcon;

	@BindView(id = R.id.dataContent)
	private LinearLayout dataContainer;

	@BindView(id = R.id.name)
	private TextView nameText;

	@BindView(id = R.id.head)
	private ImageView headImage;

	@BindView(id = R.id.creditAmount)
	private TextView creditAmountText;

	@BindView(id = R.id.tip)
	private TextView tipText;

	BindedBankCardsInfo bankCardsInfo;

	/**
	 * Head image version last drawn; reset to 0 in onActivityCreated so the first initData loads
	 * the image.
	 */
	private int loadedHeadVer = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHeaderTitle("我");

		pageContentDao = new PageContentDAO(this.getActivity()
				.getApplicationContext());
		bankCardsInfo = pageContentDao.getContentAs(
				this.getPageName(), BindedBankCardsInfo.class);

		// Shown before the cache check and hidden only by initData, so with no cache it stays up
		// until initData runs.
		showProgressDialog(this.getActivity());
		if (bankCardsInfo != null) {
			loadedHeadVer = 0;
			initData();
		}
	}

	@Override
	public void onResume() {
		// The badge shows only when a latest version is stored and AppUpdater judges it newer than
		// the installed one.
		if (AccountUtils.getLatestVersion(getActivity()) != null
				&& AppUpdater.isNewerVersion(getActivity(), AccountUtils
						.getLatestVersion(getActivity()))) {
			versionIcon.setVisibility(View.VISIBLE);
		} else {
			versionIcon.setVisibility(View.GONE);
		}
		loadUserData();
		super.onResume();

		PageContent pageContent = pageContentDao.getContentAs(
				PageContent.msgUnreadCount, PageContent.class);
		// isDigits screens out non-numeric values before parseInt; e.g. "0" hides the count and
		// "5" shows 5, while a missing or non-numeric value leaves it as it was.
		if (pageContent != null && NumberUtils.isDigits(pageContent.getValue())) {
			if (Integer.parseInt(pageContent.getValue()) > 0) {
				msgCountText.setVisibility(View.VISIBLE);
				msgCountText.setText(pageContent.getValue());
			} else {
				msgCountText.setVisibility(View.GONE);
			}
		}
	}

	@OnClick(id = R.id.setting)
	private void onSettingClick(View clickView) {
		startActivity(UserSettingActivity.class);
	}

	@OnClick(id = R.id.message)
	private void onMessageClick(View clickView) {
		startActivity(MessageListActivity.class);
	}

	@OnClick(id = R.id.userInfo)
	private void onUserInfoClick(View clickView) {
		startActivity(UserInfoActivity.class);
	}

	@OnClick(id = R.id.credit)
	private void onCreditClick(View clickView) {
		startActivity(CreditIndexActivity.class);
	}

	@Override
	public void initData() {
		hideProgressDialog();
		dataContainer.setVisibility(View.VISIBLE);
		if (bankCardsInfo != null) {
			// The credit limit is shown only when the id card status is 2 and the degree is at
			// least bachelor; otherwise the tip appears and the credit text keeps its previous
			// value.
			if (bankCardsInfo.getUserInfo().getIdCardStatus() == 2
					&& bankCardsInfo.getUserInfo().getDegree() >= UserInfo.DEGREE_BACHELOR) {
				// intValue drops any fraction, e.g. a limit of 5000.75 shows as 5000 plus the
				// unit.
				creditAmountText.setText(bankCardsInfo.getUserMoney()
						.getTotalCreditLimit().intValue()
						+ "元");
				tipText.setVisibility(View.GONE);
			} else {
				tipText.setVisibility(View.VISIBLE);
			}
			// Reload the head image only when its version has increased
			if (loadedHeadVer < bankCardsInfo.getUserInfo().getHeadImgVer()) {
				// E.g. last drawn 3 and now 4 reloads, 4 and 4 does nothing; pending loads are
				// cancelled even when the new version is 0 and nothing is drawn.
				UrlImageLoader.cancelLoading(this.getActivity());
				if (bankCardsInfo.getUserInfo().getHeadImgVer() > 0) {
					UrlImageLoader.cancelLoading(this.getActivity());
					UrlImageLoader.displayImage(AppConfig.ServerConfig
							.getImageBaseUrl(getActivity())
							+ bankCardsInfo.getUserInfo().getHeadImgURI()
							+ "?V="
							+ bankCardsInfo.getUserInfo().getHeadImgVer(),
							headImage);
				}
			}
			// Recorded after the check so the next initData compares against this version.
			loadedHeadVer = bankCardsInfo.getUserInfo().getHeadImgVer();

			// An empty real name falls back to the login account.
			if (!TextUtils.isEmpty(bankCardsInfo.getUserInfo().getRealName())) {
				nameText.setText(bankCardsInfo.getUserInfo().getRealName());
			} else {
				nameText.setText(AccountUtils.getAccount(getActivity()));
			}
		}
	}

	private void loadUserData() {
		// Runs GuideDialogTask on every resume.
		new GuideDialogTask(this).execute();
	}

	@OnClick(id = R.id.bankCard)
	public void onBankCardClick(View clickView) {
		UserActions.openRecharge(this.getFragment());
	}

	@OnClick(id = R.id.safe)
	public void onSafeClick(View clickView) {
		startActivity(SafeIndexActivity.class);
	}

	@OnClick(id = R.id.feedback)
	private void onFeedBackClick(View clickView) {
		startActivity(FeedBackActivity.class);
	}

	@Override
	protected BaseFragment getFragment() {
		return FragmentPage4.this;
	}
}
