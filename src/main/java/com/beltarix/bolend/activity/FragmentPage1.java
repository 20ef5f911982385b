/*
 * Home tab that shows either a pull-to-refresh list of bids under a date-gated banner or, when an
 * overdue-loan record is cached, an overdue notice panel with exposure status and a countdown.
 * Both modes are first filled from PageContentDAO cache entries. onResume starts background tasks
 * for fresh data when an overdue record exists or no bids are cached. showOverdueLoaner draws the
 * panel from the overdueLoaner field, so that field must be set before it is called. It also
 * restarts a single CountDown that writes into the day, hour, minute and second views until
 * onDestroyView cancels it.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.BidInfoAdapter;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseFragment;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Banner;
import com.beltarix.bolend.bean.BidInfo;
import com.beltarix.bolend.bean.OverdueLoaner;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.bolend.view.SlidingDeleteListView;
import com.beltarix.bolend.view.XListView;
import com.beltarix.common.CommonUtils;
import com.beltarix.common.UrlImageLoader;
import com.beltarix.common.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home page
 */
@ContentView(R.layout.fragment_1)
public class FragmentPage1 extends BaseFragment implements SlidingDeleteListView.OnDeleteListener {

	/**
	 * Banner header inflated in onActivityCreated and added to the list as its header view.
	 */
	RelativeLayout bannerView = null;

	@BindView(id = R.id.xListView)
	XListView listView;

	/**
	 * Rebuilt around the cached bid list each time the list is set up; never left null after
	 * setup.
	 */
	BidInfoAdapter adapter;

	protected PageContentDAO pageContentDAO;

	@BindView(id = R.id.overdueLoanerLayout)
	LinearLayout overdueLoanerLayout;

	List<BidInfo> bidInfos = new ArrayList<BidInfo>();

	@BindView(id = R.id.overdueDays)
	private TextView overdueDaysText;

	@BindView(id = R.id.exposedNum)
	private TextView exposedNumText;

	private CountDown countDown;

	@BindView(id = R.id.horizontalScrollView)
	private HorizontalScrollView horizontalScrollView;

	@BindView(id = R.id.headContentLayout)
	private LinearLayout headContentLayout;

	@BindView(id = R.id.exposeUserInfoLayout)
	private LinearLayout exposeUserInfoLayout;

	@BindView(id = R.id.exposeFinishedLayout)
	private LinearLayout exposeFinishedLayout;

	@BindView(id = R.id.exposedLayout)
	private RelativeLayout exposedLayout;

	@BindView(id = R.id.exposedStaus)
	private TextView exposedStatusText;

	long score = 0;
	int relation = 0;

	@BindView(id = R.id.loan)
	TextView loanText;

	/**
	 * Chooses the setup path in onActivityCreated: true runs initView, false rebuilds the cached
	 * view inline and also picks a banner; reloadOverdue sets it back to true.
	 */
	boolean flag = true;
	/**
	 * Limits the overdue borrower's head image to one request per view creation; reset to false
	 * only when onActivityCreated takes the flag path.
	 */
	private boolean headLoaded = false;

	OverdueLoaner overdueLoaner;

	@BindView(id = R.id.head)
	private ImageView headImage;

	@BindView(id = R.id.name)
	private TextView nameText;

	@BindView(id = R.id.nextNum)
	private TextView nextNumText;

	@BindView(id = R.id.totalRepayAmount)
	private TextView totalRepayAmountText;

	ImageView bannerImage;

	@BindView(id = R.id.day)
	private TextView dayText;

	@BindView(id = R.id.hour)
	private TextView hourText;

	@BindView(id = R.id.minute)
	private TextView minuteText;

	@BindView(id = R.id.second)
	private TextView secondText;

	List<Banner> banners = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ViewInjector.showTextView(getActivity(), R.id.loan);

		setHeaderTitle("友借友还");

		ViewInjector.showImageView(getActivity(), R.id.theme_safe);

		pageContentDAO = new PageContentDAO(getActivity());
		listView.setPageRefreshTime(this.getPageName());

		bannerView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.banner_view, null);
		listView.addHeaderView(bannerView);
		bannerImage = (ImageView) bannerView.findViewById(R.id.banner);
		int screenWidth = CommonUtils.getScreenWidth(getActivity());

		ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
		layoutParams.width = screenWidth;
		// Keeps a 640:168 aspect ratio at full screen width; for a 1080 px screen the height is
		// 1080*168/640 = 283 after integer division.
		layoutParams.height = screenWidth * 168 / 640;
		bannerImage.setLayoutParams(layoutParams);

		if (flag) {
			headLoaded = false;
			initView();
		} else {
			// Same cache-driven choice between panel and list as initView, but without stopRefresh
			// and with banner selection added.
			overdueLoaner = pageContentDAO
					.getContentAs("overdueLoanerData", OverdueLoaner.class);
			if (overdueLoaner != null) {
				setHeaderTitle("催款单");
				overdueLoanerLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				loanText.setVisibility(View.GONE);
				showOverdueLoaner();
			} else {
				listView.setVisibility(View.VISIBLE);
				overdueLoanerLayout.setVisibility(View.GONE);
				loanText.setVisibility(View.VISIBLE);
			}

			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(this);

			// The DAO is replaced here by one built on the application context, and that instance
			// is the one later used by onResume.
			pageContentDAO = new PageContentDAO(this.getActivity().getApplicationContext());
			bidInfos = pageContentDAO.getListContent(
					this.getPageName(), BidInfo.class);
			if (bidInfos != null) {
				adapter = new BidInfoAdapter(this.getFragment(), bidInfos);
				listView.setAdapter(adapter);
			} else {
				adapter = new BidInfoAdapter(this.getFragment(), new ArrayList<BidInfo>());
				listView.setAdapter(adapter);
			}

			// The banner list is read only on this path; if it is null or empty, the banner image
			// keeps its current visibility and listener.
			banners = pageContentDAO.getListContent("banners", Banner.class);
			if (banners != null && banners.size() > 0) {
				long now = System.currentTimeMillis();
				// Hidden first so it stays hidden when no banner's range covers now; both ends of
				// the range count as inside.
				bannerImage.setVisibility(View.GONE);
				// Show the first banner whose date range contains the current time
				for (Banner banner : banners) {
					if (now >= banner.getStartDate().getTime()
							&& now <= banner.getEndDate().getTime()) {
						bannerImage.setVisibility(View.VISIBLE);
						UrlImageLoader.displayImage(banner.getImg(), bannerImage);
						bannerImage.setOnClickListener(new BannerClickListener(
								this, banner));
						break;
					}
				}
			}

		}
	}

	/**
	 * Reads the cached overdue record to choose between panel and list, then binds the list to
	 * this page's cached bids; a missing cache entry gives an empty adapter rather than a null
	 * one. stopRefresh then closes any pull-refresh header that is showing.
	 */
	@Override
	public void initView() {
		overdueLoaner = pageContentDAO.getContentAs(
				"overdueLoanerData", OverdueLoaner.class);
		if (overdueLoaner != null) {
			setHeaderTitle("催款单");
			overdueLoanerLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loanText.setVisibility(View.GONE);
			showOverdueLoaner();
		} else {
			listView.setVisibility(View.VISIBLE);
			overdueLoanerLayout.setVisibility(View.GONE);
			loanText.setVisibility(View.VISIBLE);
		}

		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		bidInfos = pageContentDAO.getListContent(
				this.getPageName(), BidInfo.class);
		if (bidInfos != null) {
			adapter = new BidInfoAdapter(this.getFragment(), bidInfos);
			listView.setAdapter(adapter);
		} else {
			adapter = new BidInfoAdapter(this.getFragment(), new ArrayList<BidInfo>());
			listView.setAdapter(adapter);
		}
		listView.stopRefresh();
	}

	/**
	 * Depends on pageContentDAO from onActivityCreated. For example, with no overdue record and 5
	 * cached bids nothing is fetched; with an overdue record cached, fetching happens whatever the
	 * bid count.
	 */
	@Override
	public void onResume() {
		overdueLoaner = pageContentDAO.getContentAs(
				"overdueLoanerData", OverdueLoaner.class);
		if (overdueLoaner != null || bidInfos == null || bidInfos.size() == 0) {
			loadRemoteData();
		}

		super.onResume();
	}

	/**
	 * Shared by onResume and pull-to-refresh; starts the bid list task and the banner task one
	 * after the other.
	 */
	private void loadRemoteData() {
		new BidListRefreshTask(this).execute();
		new BannerLoadTask(this).execute();
	}

	/**
	 * Makes a later onActivityCreated take the initView path and fetches the overdue record in the
	 * background.
	 */
	final void reloadOverdue() {
		flag = true;
		setHeaderTitle("催款单");
		new LoanerDataLoadTask(this).execute();
	}

	/**
	 * Requires overdueLoaner and its user info to be non-null. Pending image loads for this
	 * activity are cancelled before new ones start.
	 */
	final void showOverdueLoaner() {
		UrlImageLoader.cancelLoading(this.getActivity());
		overdueLoanerLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loanText.setVisibility(View.GONE);
		// A head image version of 0 means no image is requested; the version goes into the URL
		// query, so each new version gives a new URL.
		if (overdueLoaner.getUserInfo().getHeadImgVer() > 0 && !headLoaded) {
			headLoaded = true;
			UrlImageLoader.displayImage(AppConfig.ServerConfig
					.getImageBaseUrl(getActivity())
					+ overdueLoaner.getUserInfo().getHeadImgURI()
					+ "?V="
					+ overdueLoaner.getUserInfo().getHeadImgVer(), headImage);
		}
		nameText.setText(overdueLoaner.getUserInfo().getRealName());

		overdueDaysText.setText("" + overdueLoaner.getOverdueDays());

		totalRepayAmountText.setText("" + overdueLoaner.getTotalRepayAmount());

		if (overdueLoaner.getExposeNextUserInfoList() != null
				&& overdueLoaner.getExposeNextUserInfoList().size() > 0) {
			exposeUserInfoLayout.setVisibility(View.VISIBLE);
			exposeFinishedLayout.setVisibility(View.GONE);
			exposedStatusText.setText("社交炸弹启动中");
			nextNumText.setText(""
					+ overdueLoaner.getExposeNextUserInfoList().size());

			// Cancelling the old timer first keeps a single timer writing into the countdown views
			// when this method runs again.
			if (countDown != null) {
				countDown.cancel();
			}
			// getRestMsec gives the starting millisecond count; a tick follows every 1000 ms.
			countDown = new CountDown(overdueLoaner.getRestMsec(), 1000);
			countDown.start();

			// Cleared first so repeated calls rebuild the avatar row instead of appending
			// duplicates.
			headContentLayout.removeAllViews();
			for (UserInfo userInfo : overdueLoaner.getExposeNextUserInfoList()) {
				View headInfo = LayoutInflater.from(getActivity()).inflate(
						R.layout.head_info, null);
				ImageView head = (ImageView) headInfo.findViewById(R.id.head);
				TextView nameLabel = (TextView) headInfo
						.findViewById(R.id.nameLabel);
				// Users with an image version show the remote picture and an empty label; others
				// get the placeholder drawable and a label derived from their real name.
				if (userInfo.getHeadImgVer() > 0) {
					UrlImageLoader.displayImage(AppConfig.ServerConfig
							.getImageBaseUrl(getActivity())
							+ userInfo.getHeadImgURI()
							+ "?V="
							+ userInfo.getHeadImgVer(), head);
					nameLabel.setText("");
				} else {
					head.setImageDrawable(getActivity().getResources().getDrawable(
							R.drawable.friend_7));
					nameLabel.setText(CommonUtils.getNameLabel(userInfo
							.getRealName()));
				}
				TextView name = (TextView) headInfo.findViewById(R.id.name);
				name.setText(userInfo.getRealName());
				headContentLayout.addView(headInfo);
			}
		} else {
			// A null or empty pending list switches to the finished state and draws no avatar row.
			exposeUserInfoLayout.setVisibility(View.GONE);
			exposeFinishedLayout.setVisibility(View.VISIBLE);
			exposedStatusText.setText("社交炸弹完成");
		}

		// The exposed count comes from a separate list and is shown whether or not exposure is
		// still pending.
		if (overdueLoaner.getExposedUserInfoList() != null
				&& overdueLoaner.getExposedUserInfoList().size() > 0) {
			exposedLayout.setVisibility(View.VISIBLE);
			exposedNumText.setText("已曝光给"
					+ overdueLoaner.getExposedUserInfoList().size() + "个用户");
		} else {
			exposedLayout.setVisibility(View.GONE);
		}
	}

	@OnClick(id = R.id.loan)
	private void onLoanClick(View clickView) {
		showProgressDialog(getActivity());
		new LoanCheckTask(this).execute();
	}

	@OnClick(id = R.id.dialog)
	private void onDialogClick(View clickView) {
		new CustomDialog.Builder(this.getActivity()).createExposedExplainDialog().show();
	}

	@OnClick(id = R.id.exposedList)
	private void onExposedListClick(View clickView) {
		// The list is passed as a JSON string, which fits the map's Serializable value type.
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		map.put("userInfoList",
				JsonUtils.toJson(overdueLoaner.getExposedUserInfoList()));
		this.startActivity(ShowExposedActivity.class, map);
	}

	@OnClick(id = R.id.service)
	private void onServiceClick(View clickView) {
		// Passes the current overdue record as loaded; it must be non-null when this button is
		// tapped.
		UserActions.repayOverdueLoan(this.getFragment(), overdueLoaner);
	}

	@Override
	protected BaseFragment getFragment() {
		return FragmentPage1.this;
	}

	@Override
	public void onRefresh() {
		loadRemoteData();
	}

	@Override
	public void onLoadMore() {
		new BidListLoadTask(this).execute();
	}

	/**
	 * Swipe-delete callbacks required by the listener interface; they do nothing on this page.
	 */
	@Override
	public void onItemDelete(int position) {
	}

	@Override
	public void onSlideFinished() {
	}

	@OnClick(id = R.id.theme_safe)
	private void onSafeInfoClick(View clickView) {
		this.startActivity(SafeInfoActivity.class);
		this.getActivity()
				.overridePendingTransition(R.anim.slide_bottom_in, R.anim.pause_in);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the ticks so they no longer write into views of the destroyed view hierarchy.
		if (countDown != null) {
			countDown.cancel();
		}
	}

	/**
	 * Splits the remaining milliseconds into days, hours, minutes and seconds on each tick;
	 * onFinish does nothing, so the last tick's values stay on screen.
	 */
	class CountDown extends CountDownTimer {
		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each unit subtracts the larger units already counted; e.g. 90061000 ms gives day 1,
			// hour 25-24=1, minute 1501-1440-60=1 and second 90061-86400-3600-60=1.
			long day = (millisUntilFinished / (24 * 60 * 60 * 1000));
			long hour = (millisUntilFinished / (60 * 60 * 1000) - day * 24);
			long minute = (millisUntilFinished / (60 * 1000) - day * 24 * 60 - hour * 60);
			long second = (millisUntilFinished / 1000 - day * 24 * 60 * 60 - hour
					* 60 * 60 - minute * 60);
			dayText.setText("" + day);
			hourText.setText("" + hour);
			minuteText.setText("" + minute);
			secondText.setText("" + second);
		}
	}
}
