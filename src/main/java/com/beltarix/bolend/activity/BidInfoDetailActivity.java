/*
 * Loads and shows one loan request and lets another user lend into it. onCreate reads the id and
 * relation, shows a progress dialog and starts a load task; the task fills bidInfo, userInfo,
 * userStatistics and userMoney, then showBidInfo binds them to the views. invest validates the
 * typed amount against remainingAmount and starts a borrow check task, and submitBid shows
 * progress and starts the submit task. Common friends come from the bid's ext map, with head
 * images taken from the local friend table when it holds a newer version.
 */
package com.beltarix.bolend.activity;

import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.BidInfo;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.bean.UserMoney;
import com.beltarix.bolend.bean.UserStatistics;
import com.beltarix.bolend.dao.FriendDAO;
import com.beltarix.bolend.service.CardDrawables;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.bolend.ui.ShowBarTimer;
import com.beltarix.bolend.ui.HideBarTimer;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.CommonUtils;
import com.beltarix.common.UrlImageLoader;
import com.beltarix.common.JsonUtils;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import java.util.List;
import java.util.Map;

@ContentView(value = R.layout.activity_bid_info_detail)
public class BidInfoDetailActivity extends BaseActivity {

	@BindView(value = R.id.desc)
	private TextView descText;
	@BindView(value = R.id.from)
	private TextView fromText;
	@BindView(value = R.id.totalRepaidAmount)
	private TextView totalRepaidAmountText;
	@BindView(value = R.id.totalToRepayAmount)
	private TextView totalToRepayAmountText;

	@BindView(value = R.id.totalRepaidCount)
	private TextView totalRepaidCountText;
	@BindView(value = R.id.totalRepaidOverdueCount)
	private TextView totalRepaidOverdueCountText;
	@BindView(value = R.id.interestTotal)
	private TextView interestTotalText;

	@BindView(value = R.id.openTime)
	private TextView openTimeText;
	@BindView(value = R.id.amount)
	private TextView amountText;
	@BindView(value = R.id.months)
	private TextView monthsText;
	@BindView(value = R.id.birthday)
	private TextView birthdayText;
	@BindView(value = R.id.gender)
	private TextView genderText;
	@BindView(value = R.id.degree)
	private TextView degreeText;
	@BindView(value = R.id.annualInterestRate)
	private TextView annualInterestRateText;
	@BindView(value = R.id.genderIcon)
	private ImageView genderIconView;

	private View rootView;
	@BindView(value = R.id.dataContent)
	private View dataContentView;

	@BindView(value = R.id.friendInfo)
	private TextView friendInfoText;
	@BindView(value = R.id.zhimaScore)
	private TextView zhimaScoreText;
	@BindView(value = R.id.zhimaScoreLayout)
	private LinearLayout zhimaScoreLayout;
	@BindView(value = R.id.addressLayout)
	private LinearLayout addressLayout;
	@BindView(value = R.id.address)
	private TextView addressText;

	@BindView(value = R.id.timeLayout)
	LinearLayout timeLayout;
	@BindView(value = R.id.time)
	private TextView timeText;
	@BindView(value = R.id.time_2)
	private TextView timeUnitText;

	@BindView(value = R.id.photoCheckText)
	private TextView photoCheckText;

	@BindView(value = R.id.photoCheckImg)
	private ImageView photoCheckImgView;

	@BindView(value = R.id.friendLayout)
	LinearLayout friendLayout;
	@BindView(value = R.id.card)
	ImageView cardView;

	@BindView(value = R.id.bidAmount)
	private TextView bidAmountText;
	@BindView(value = R.id.myInvestAmount)
	private EditText investAmountInput;
	@BindView(value = R.id.tip_pre)
	TextView tipPreText;
	@BindView(value = R.id.tip)
	TextView tipText;

	@BindView(value = R.id.stateLabel)
	private TextView stateLabelText;
	@BindView(value = R.id.bidAmount_pre)
	private TextView bidAmountPreText;
	@BindView(value = R.id.bidInfoLabel)
	private TextView bidInfoLabelText;
	@BindView(value = R.id.myBidInfo)
	RelativeLayout myBidInfoLayout;
	@BindView(value = R.id.buttonLayout)
	private LinearLayout buttonLayout;

	@BindView(value = R.id.icon)
	ImageView iconView;

	@BindView(value = R.id.headContentLayout)
	private LinearLayout headContentLayout;

	UserStatistics userStatistics;
	UserMoney userMoney;
	UserInfo userInfo;
	BidInfo bidInfo;
	/**
	 * Non-zero before loading so invest does not report the bid as full; showBidInfo replaces it
	 * with the real remainder.
	 */
	long remainingAmount = 1;
	int investAmount = 0;

	private FriendDAO friendDao;
	private LocationManager locationManager;

	long bidId;
	int relation;
	private ShowBarTimer showBarTimer;
	private HideBarTimer hideBarTimer;

	private int visibleBottom = Integer.MIN_VALUE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buttonLayout.setAlpha(20);

		showBackButton();

		setHeaderTitle("借钱详情");

		friendDao = new FriendDAO(getBaseActivity());

		bidId = getIntent().getLongExtra("id", 0);
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		relation = getIntent().getExtras().getInt("relation");
		showProgressDialog(getBaseActivity());

		loadBidDetail();
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Requires bidInfo and userInfo to be loaded, since both are dereferenced unguarded;
	 * userStatistics and userMoney may be null and are then skipped.
	 */
	final void showBidInfo() {
		dataContentView.setVisibility(View.VISIBLE);
		descText.setText(bidInfo.getDescription());
		fromText.setText(bidInfo.getFrom());

		iconView.setImageDrawable(UserActions.getFaceDrawable(
				getBaseActivity(), bidInfo.getIcon()));

		openTimeText.setText(CommonUtils.formatDate(bidInfo.getOpenTime()));

		// 判断是否显示
		if (relation != Friend.REL_SELF && bidInfo.getState() == 1) {
			buttonLayout.setVisibility(View.VISIBLE);
		} else {
			buttonLayout.setVisibility(View.GONE);
		}

		if (relation == Friend.REL_SELF && bidInfo.getState() == 1) {
			bidAmountText.setText("" + bidInfo.getBidAmount().intValue());
			myBidInfoLayout.setVisibility(View.VISIBLE);
			stateLabelText.setText("筹款中");
		}

		timeLayout.setVisibility(View.GONE);

		// States: 1 raising funds, 2 finished, 3 repaying; any other value hides the own-bid
		// panel.
		switch (bidInfo.getState()) {
		case 1:
			stateLabelText.setText("筹款中");
			bidAmountPreText.setText("还差");
			// Shows what is still missing, e.g. amount 5000 and bidAmount 1200 give "还差 3800 元".
			bidAmountText.setText(""
					+ bidInfo.getAmount().subtract(bidInfo.getBidAmount())
							.intValue());

			timeLayout.setVisibility(View.VISIBLE);
			bidInfoLabelText.setText("元");
			break;
		case 2:
			stateLabelText.setText("筹款结束");

			bidAmountPreText.setText("已筹到");
			bidAmountText.setText("" + bidInfo.getBidAmount().intValue());
			bidInfoLabelText.setText("元，筹款结束");
			break;
		case 3:
			stateLabelText.setText("还款中");
			bidAmountPreText.setText("已筹到");
			bidAmountText.setText("" + bidInfo.getBidAmount().intValue());
			bidInfoLabelText.setText("元，正在还款");
			break;
		default:
			myBidInfoLayout.setVisibility(View.GONE);
		}

		// Only finished and repaying bids get a status card image, chosen by state.
		if (bidInfo.getState() == 2 || bidInfo.getState() == 3) {
			cardView.setVisibility(View.VISIBLE);
			cardView.setImageDrawable(CardDrawables.getCardDrawable(
					getBaseActivity(), bidInfo.getState()));
		} else {
			cardView.setVisibility(View.GONE);
		}
		if (bidInfo.getState() == 1) {
			timeLayout.setVisibility(View.VISIBLE);
		} else {
			timeLayout.setVisibility(View.GONE);
		}
		amountText.setText("" + bidInfo.getAmount().intValue());
		monthsText.setText("" + bidInfo.getPhaseCount());
		genderText.setText(userInfo.getGenderLabel());
		if (userInfo.getGenderId() != 0) {
		}
		if (userInfo.getImgStatus() == 2) {
			photoCheckImgView.setVisibility(View.VISIBLE);
			photoCheckText.setVisibility(View.VISIBLE);
		}
		birthdayText.setText(userInfo.getBirthdayLabel());
		degreeText.setText(userInfo.getDegreeLabel());

		// Addresses of two characters or fewer hide the whole address row.
		if (!TextUtils.isEmpty(bidInfo.getAddress())
				&& bidInfo.getAddress().length() > 2) {
			addressText.setText(bidInfo.getAddress());
		} else {
			addressLayout.setVisibility(View.GONE);
		}

		// The score shows only when strictly above the configured minimum; equal hides it.
		if (userInfo.getZhimaScore() > AccountUtils
				.getZhimaMinScore(getBaseActivity())) {
			zhimaScoreLayout.setVisibility(View.VISIBLE);
			zhimaScoreText.setText("" + userInfo.getZhimaScore());
		} else {
			zhimaScoreLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(userInfo.getIssuePlace())) {

		}

		annualInterestRateText.setText(bidInfo.getAnnualInterestRate()
				.intValue() + "%");

		if (userStatistics != null) {
			totalRepaidCountText.setText((userStatistics.getTotalRepaidCount()
					- userStatistics.getTotalRepaidOverdueCount()) + "次");
			totalRepaidAmountText.setText(userStatistics.getTotalRepaidAmount()
					+ "元");
			totalToRepayAmountText.setText(userStatistics
					.getTotalToRepayAmount() + "元");
			totalRepaidOverdueCountText.setText(userStatistics
					.getTotalRepaidOverdueCount() + "次");
		}
		if (userMoney != null) {
			tipPreText.setText("可用余额：");
			tipText.setText("" + userMoney.getBalanceAmount().intValue());
		}
		// Milliseconds become whole minutes, floored at 0. Above 60 minutes it shows hours rounded
		// up: 61 min gives (61+59)/60 = 2 hours, while exactly 60 stays "60 分钟".
		long validTime = bidInfo.getRemainTime() / 1000 / 60;
		validTime = validTime <= 0 ? 0 : validTime;
		if (validTime > 60) {
			timeText.setText("" + ((validTime + 59) / 60));
			timeUnitText.setText("小时");
		} else {
			timeText.setText("" + validTime);
			timeUnitText.setText("分钟");
		}
		investAmountInput.addTextChangedListener(new BidAmountWatcher(this));
		// intValue truncates, so a remainder of 99.9 becomes 99, the cap invest checks against.
		remainingAmount = bidInfo.getAmount().subtract(bidInfo.getBidAmount())
				.intValue();
		// Clearing first stops repeated binds from stacking duplicate friend heads.
		headContentLayout.removeAllViews();

		Map<String, Object> ext = bidInfo.getExt();
		if (ext != null && ext.get("friends") != null) {
			// Serialising and re-parsing turns the generic map value into typed Friend objects.
			List<Friend> friends = JsonUtils.fromJsonList(
					JsonUtils.toJson(ext.get("friends")), Friend.class);
			UrlImageLoader.init(getBaseActivity());
			if (friends != null && friends.size() > 0) {

				// The label names the first friend and the server's relation count, e.g.
				// "X等3个共同好友".
				friendInfoText.setText(friends.get(0).getRealNameLabel()
						+ "等" + bidInfo.getRelationCount() + "个共同好友");

				friendLayout.setVisibility(View.VISIBLE);
				for (Friend commonFriend : friends) {
					View view = LayoutInflater.from(getBaseActivity()).inflate(
							R.layout.head_info, null);
					ImageView headView = (ImageView) view
							.findViewById(R.id.head);
					TextView nameLabelText = (TextView) view
							.findViewById(R.id.nameLabel);
					// The local record is used only when its head image version is higher than the
					// one sent with the bid; otherwise the bid's own version is used if positive,
					// else a placeholder with a name label.
					if (commonFriend.getFriendId() > 0) {
						Friend friend = friendDao.findById(commonFriend.getFriendId());
						if (friend != null
								&& friend.getHeadImgVer() > 0
								&& friend.getHeadImgVer() > commonFriend.getHeadImgVer()) {
							// Appending the version gives each image version its own URL.
							UrlImageLoader.displayImage(AppConfig.ServerConfig
									.getImageBaseUrl(getBaseActivity())
									+ friend.getHeadImgURI()
									+ "?V="
									+ friend.getHeadImgVer(), headView);
							nameLabelText.setText("");
						} else if (commonFriend.getHeadImgVer() > 0) {
							UrlImageLoader
									.displayImage(
											AppConfig.ServerConfig
													.getImageBaseUrl(getBaseActivity())
													+ commonFriend.getHeadImgURI()
													+ "?V="
													+ commonFriend.getHeadImgVer(),
											headView);
							nameLabelText.setText("");
						} else {
							headView.setImageDrawable(getBaseActivity()
									.getResources().getDrawable(
											R.drawable.friend_7));
							nameLabelText.setText(CommonUtils.getNameLabel(commonFriend
									.getRealName()));
						}
					} else {
						headView.setImageDrawable(getBaseActivity()
								.getResources().getDrawable(
										R.drawable.friend_7));
						nameLabelText.setText(CommonUtils.getNameLabel(commonFriend
								.getRealName()));
					}

					TextView nameText = (TextView) view
							.findViewById(R.id.name);
					nameText.setText(commonFriend.getRealNameLabel());
					headContentLayout.addView(view);

					view.setOnClickListener(new FriendClickListener(this, commonFriend));
				}
			}
		}
	}

	@OnClick(value = R.id.investBtn)
	/** 确定投资 **/
	public void invest(View view) {
		String amountStr = investAmountInput.getText().toString();
		// Checks run in order: bid full, empty input, amount below 1, amount above the remainder.
		// parseInt expects the field to hold an integer.
		if (remainingAmount == 0) {
			showMessage("借钱金额已筹满");
		} else if (TextUtils.isEmpty(amountStr)) {
			showMessage("输入要借出的金额");
		} else {
			investAmount = Integer.parseInt(amountStr);
			if (investAmount < 1) {
				showMessage("借出的金额必须大于0");
			} else if (investAmount > remainingAmount) {
				showMessage("超出了可投金额");
			} else {
				showProgressDialog(getBaseActivity(), "确认中...");

				new BorrowCheckTask(this).execute();
			}
		}
	}

	/**
	 * Replaces the check dialog text with a submitting message before the submit task runs.
	 */
	final void submitBid() {
		showProgressDialog(getBaseActivity(), "正在提交...");
		new BidSubmitTask(this).execute();
	}

	private void loadBidDetail() {
		new BidInfoLoadTask(this).execute();
	}

	@OnClick(value = R.id.zhimaScoreLayout)
	private void openZhimaInfo(View view) {
		startActivity(ZhimaInfoActivity.class);
	}

	@OnClick(value = R.id.addressLayout)
	private void openZhimaInfoFromAddress(View view) {
		startActivity(ZhimaInfoActivity.class);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
