/*
 * Shows the detail screen for one of the user's investments in a loan. onCreate reads the
 * investment id from the launching intent, shows a progress dialog and calls loadData, which
 * starts InvestDetailTask. bindInvestData then fills the views from investDetailPage, userInfo and
 * userStatistics, so those fields must be set before it runs. It clears the shared labels, picks
 * texts and images per loan state and, for an overdue loan with the social bomb active, starts
 * ExposeCountDownTimer, which updates the day, hour, minute and second views every second until
 * onDestroy cancels it.
 */
package com.beltarix.bolend.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.LoanPhaseAdapter;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.LoanInvest;
import com.beltarix.bolend.bean.LoanPhase;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.bean.UserStatistics;
import com.beltarix.bolend.page.LoanInvestDetailPage;
import com.beltarix.bolend.service.CardDrawables;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.CommonUtils;
import com.beltarix.common.UrlImageLoader;

/**
 * Every view id named by the BindView and OnClick annotations below must exist in this layout.
 */
@ContentView(R.layout.activity_invest_detail)
public class InvestDetailActivity extends BaseActivity {

    @Override
    protected BaseActivity getBaseActivity() {
        return this;
    }

    @BindView(R.id.zhimaScore)
    private TextView zhimaScoreText;

    @BindView(R.id.bidAmount_pre)
    private TextView bidAmountPreText;

    @BindView(R.id.bidAmount_after)
    private TextView bidAmountAfterText;

    @BindView(R.id.time_2)
    private TextView timeUnitText;

    @BindView(R.id.timeLayout)
    private LinearLayout timeLayout;
    
    @BindView(R.id.phaselist)
    private ListView phaseList;

    long investId;

    @BindView(R.id.birthday)
    private TextView birthdayText;
    @BindView(R.id.gender)
    private TextView genderText;
    @BindView(R.id.degree)
    private TextView degreeText;
    @BindView(R.id.ta)
    private TextView pronounText;
    @BindView(R.id.genderIcon)
    private ImageView genderIconImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackButton();
        setHeaderTitle("借出详情");

        // Falls back to 0 when the launching intent carries no "id" extra.
        investId = getIntent().getLongExtra("id", 0);

        showProgressDialog(getBaseActivity());

        // The loan icon starts visible; bindInvestData swaps it for the borrower's photo only when
        // the loan is overdue (state 7).
        iconImage.setVisibility(View.VISIBLE);

        loadData();
    }

    /**
     * Each call shows the progress dialog again and starts a fresh InvestDetailTask, passing it an
     * empty argument array.
     */
    private void loadData() {
        // 加载借款任务信息数据
        showProgressDialog(getBaseActivity());
        new InvestDetailTask(this).execute(new String[0]);
    }

    /**
     * Result of the detail request; bindInvestData reads the investment, the phase list, the bomb
     * flag, the exposure user list and the remaining bomb time from it.
     */
    LoanInvestDetailPage investDetailPage;
    /**
     * May be null, in which case bindInvestData leaves the repayment statistics untouched.
     */
    UserStatistics userStatistics;

    @BindView(R.id.dataContent)
    View dataContent;
    /**
     * Borrower profile for gender, photo check, birthday, degree and Zhima score; bindInvestData
     * uses it without a null check, so it must be set before binding.
     */
    UserInfo userInfo;
    @BindView(R.id.photoCheckImg)
    private ImageView photoCheckImage;
    @BindView(R.id.photoCheckText)
    private TextView photoCheckText;
    @BindView(R.id.totalRepaidAmount)
    private TextView totalRepaidAmountText;
    @BindView(R.id.totalRepaidOverdueCount)
    private TextView totalRepaidOverdueCountText;
    @BindView(R.id.totalToRepayAmount)
    private TextView totalToRepayAmountText;
    @BindView(R.id.totalRepaidCount)
    private TextView totalRepaidCountText;

    @BindView(R.id.day)
    private TextView dayText;
    @BindView(R.id.hour)
    private TextView hourText;
    @BindView(R.id.minute)
    private TextView minuteText;
    @BindView(R.id.second)
    private TextView secondText;
    /**
     * Created only when the bomb countdown is shown; onDestroy cancels it if it exists.
     */
    private ExposeCountDownTimer countDownTimer ;

    @BindView(R.id.bombLayout)
    private LinearLayout bombLayout;

    @BindView(R.id.exposeFinishedLayout)
    private LinearLayout exposeFinishedLayout;

    @BindView(R.id.exposedInfo)
    private LinearLayout exposedInfoLayout;

    @BindView(R.id.exposedStaus)
    private TextView exposedStatusText;

    @BindView(R.id.headContentLayout)
    private LinearLayout headContentLayout;

    /**
     * 显示借款的详细信息
     */
    final void bindInvestData(){
        // The investment and its loan are used without null checks throughout the method.
        LoanInvest invest = investDetailPage.getInvest();

        // Labels shared by several state branches are cleared first, so text from an earlier
        // binding never survives into a branch that does not set it. The pre-label colour is reset
        // for the same reason, because only state 7 turns it red.
        dataContent.setVisibility(View.VISIBLE);
        bombLayout.setVisibility(View.GONE);
        openTimeText.setText("");
        stateLabel.setText("");

        payTimeText.setText("");
        bidAmountAfterText.setText("");
        bidInfoLabel.setText("");

        bidAmountText.setText("");
        bidAmountPreText.setText("");
        bidAmountPreText.setTextColor(Color.parseColor("#333333"));

        timeLayout.setVisibility(View.GONE);
        annualInterestRateText.setVisibility(View.VISIBLE);
        fromText.setText(invest.getFrom());
        borrowAmountAfterText.setText("");

        prePayButton.setText("");

        openTimeText.setText(CommonUtils.formatTime(invest.getLoan().getOpenTime()));
        monthsText.setText("" + invest.getLoan().getRepayPhaseCount());
        annualInterestRateText.setText(invest.getLoan().getAnnualInterestRate().intValue() + "%");
        descText.setText(invest.getLoan().getDescription());
        cardImage.setVisibility(View.GONE);
        prePayButton.setVisibility(View.GONE);

        iconImage.setImageDrawable(UserActions.getFaceDrawable(getBaseActivity(), invest.getLoan().getIcon()));

        LoanPhase currLoanPhase = invest.getLoan().getCurrLoanPhase();

        // The repayment phase list is made visible only once the loan is past fundraising, meaning
        // any state except 1 (raising), 2 (full) and 4 (withdrawn).
        if (invest.getLoan().getState() != 1 &&
                invest.getLoan().getState() != 2 &&
                invest.getLoan().getState() != 4) {
            phaseListLayout.setVisibility(View.VISIBLE);
        }

        switch (invest.getLoan().getState()) {
            // 筹款中
            case 1:
                myBidInfoLayout.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                int restMinutes = invest.getLoan().getRestMinutes();
                // Above 60 minutes the time is shown in whole hours rounded up. For example, 61
                // minutes gives (61 + 59) / 60 = 2 hours and 120 gives 179 / 60 = 2. At 60 minutes
                // or less it is shown in minutes.
                if (restMinutes > 60) {
                    timeText.setText("" + (restMinutes + 59) / 60); // 取整按向上取的规则
                    timeUnitText.setText("小时");

                } else {
                    timeText.setText("" + restMinutes);
                    timeUnitText.setText("分钟");
                }

                bidAmountPreText.setText("已投");
                bidAmountText.setText("" + invest.getAmount().intValue());
                bidInfoLabel.setText("元");

                amountPreText.setText("借");
                amountText.setText("" + invest.getLoan().getAmount().intValue());
                // While raising or full, the interest slot holds the annual rate, so the separate
                // rate view is hidden to avoid showing it twice.
                annualInterestRateText.setVisibility(View.GONE);
                borrowAmountPreText.setText("年利化率");
                interestTotalText.setText(invest.getLoan().getAnnualInterestRate().intValue() + "%");

                stateLabel.setText("筹款中");
                stateLabel.setVisibility(View.VISIBLE);
                stateLabel.setBackgroundDrawable(getBaseActivity().getResources().getDrawable(R.drawable.bg_bid_state_label_normal));
                break;
            case 2: // 满标
                amountPreText.setText("借");
                amountText.setText("" + invest.getLoan().getAmount().intValue());
                stateLabel.setVisibility(View.VISIBLE);
                annualInterestRateText.setVisibility(View.GONE);
                borrowAmountPreText.setText("年利化率");
                interestTotalText.setText(invest.getLoan().getAnnualInterestRate().intValue() + "%");

                stateLabel.setBackgroundDrawable(getBaseActivity().getResources().getDrawable(R.drawable.bg_bid_state_label_normal));
                stateLabel.setText("筹款结束");

                bidAmountPreText.setText("已投");
                bidAmountText.setText("" + invest.getAmount());
                bidInfoLabel.setText("元，预计");
                // The 24-hour interest start is fixed text and is not read from the loan.
                payTimeText.setText("24");
                bidAmountAfterText.setText("小时内计息");


                break;
            case 3: // 已放款
                amountPreText.setText("已投");
                amountText.setText("" + invest.getAmount().intValue());
                borrowAmountPreText.setText("总利息");
                interestTotalText.setText("" + (invest.getTotalInterest()));
                borrowAmountAfterText.setText("元");

                stateLabel.setText("回款中");
                stateLabel.setVisibility(View.VISIBLE);
                stateLabel.setBackgroundDrawable(getBaseActivity().getResources().getDrawable(R.drawable.bg_bid_state_label_normal));
                // Without a current phase only the received label appears, with no amount or date.
                if (currLoanPhase != null) {
                    // ifRepay 0 and 1 give the same amount-due text with the phase due date, and 2
                    // shows the amount received without a date. Any other value leaves the cleared
                    // labels empty.
                    switch (invest.getLoan().getIfRepay()) {
                        case 0:
                            bidAmountPreText.setText("本期应收");
                            bidAmountText.setText(""+invest.getPhaseReturnAmount());
                            bidInfoLabel.setText("元，截止");
                            payTimeText.setText(CommonUtils.formatDate(currLoanPhase.getDueTime()));
                            break;
                        case 1:
                            bidAmountPreText.setText("本期应收");
                            bidAmountText.setText(""+invest.getPhaseReturnAmount());
                            bidInfoLabel.setText("元，截止");
                            payTimeText.setText(CommonUtils.formatDate(currLoanPhase.getDueTime()));
                            break;
                        case 2:
                            bidAmountPreText.setText("本期已收到");
                            bidAmountText.setText(""+invest.getPhaseReturnAmount());
                            bidInfoLabel.setText("元");
                            break;
                    }
                } else {
                    bidAmountPreText.setText("本期已收");
                }
                break;
            case 6: // 已结束
                amountPreText.setText("已投");
                amountText.setText("" + invest.getAmount().intValue());
                stateLabel.setText("已结束");
                borrowAmountPreText.setText("总利息");
                interestTotalText.setText("" + invest.getTotalInterest());
                borrowAmountAfterText.setText("元");
                bidAmountPreText.setText("本次投资于" + CommonUtils.formatDate(invest.getLoan().getUpdateTime()) + "全部收回");

                cardImage.setVisibility(View.VISIBLE);
                // The card image is chosen only by loan state, here 6.
                cardImage.setImageDrawable(CardDrawables.getCardDrawable(getBaseActivity(), invest.getLoan().getState()));

                break;
            case 5: // 流标
                amountPreText.setText("已投");
                amountText.setText("" + invest.getAmount().intValue());
                stateLabel.setText("已流标");
                borrowAmountPreText.setText("总利息");
                interestTotalText.setText("" + (invest.getTotalInterest()));
                borrowAmountAfterText.setText("元");
                // For a failed loan the pre-label holds the loan's reason text in place of an
                // amount.
                bidAmountPreText.setText(invest.getLoan().getReasonDesc());

                cardImage.setVisibility(View.VISIBLE);
                cardImage.setImageDrawable(CardDrawables.getCardDrawable(getBaseActivity(), invest.getLoan().getState()));


                break;
            case 4: // 已撤回
                amountPreText.setText("已投");
                amountText.setText("" + invest.getAmount().intValue());
                stateLabel.setText("已撤消");
                borrowAmountPreText.setText("总利息");
                interestTotalText.setText("" + invest.getTotalInterest());
                borrowAmountAfterText.setText("元");
                bidAmountPreText.setText("借款人于"
                        + CommonUtils.formatTime(invest.getLoan().getUpdateTime())
                        + "撤销,投资已返回");

                cardImage.setVisibility(View.VISIBLE);
                cardImage.setImageDrawable(CardDrawables.getCardDrawable(getBaseActivity(), invest.getLoan().getState()));



                break;

            case 7: // 逾期状态
                amountPreText.setText("已投");
                amountText.setText("" + invest.getAmount().intValue());
                stateLabel.setText("逾期中");
                stateLabel.setBackgroundDrawable(getBaseActivity().getResources().getDrawable(R.drawable.bg_bid_state_label_over));
                borrowAmountPreText.setText("总利息");
                interestTotalText.setText("" + invest.getTotalInterest());
                borrowAmountAfterText.setText("元");
                // Only this branch recolours the pre-label; the reset at the top restores grey on
                // later bindings.
                bidAmountPreText.setTextColor(getBaseActivity().getResources().getColor(R.color.real_red));
                // Example: 3 overdue days, 105.5 due and a daily rate of 0.05 produce a two-line
                // text ending in "(每天罚金0.05%)".
                if (currLoanPhase != null) {
                    bidAmountPreText.setText("逾期" + currLoanPhase.getOverdueDays() + "天，应收本息" + invest.getPhaseReturnAmount() + "元\n(每天罚金" + investDetailPage.getInvest().getInvestOverdueDayRate()+"%)");
                }

                // 头像的效果
                pronounText.setText(invest.getLoanerUserInfo().getGender() == 2 ? "她" : "他");
                // Gender 2 selects the female pronoun above and any other value the male one. A
                // positive head image version means a photo exists. Its URL is the image base URL,
                // then the URI, then "?V=" and the version, so a new version yields a new URL.
                if (invest.getLoanerUserInfo().getHeadImgVer() > 0) {
                    UrlImageLoader.init(getBaseActivity());
                    UrlImageLoader.displayImage(AppConfig.ServerConfig.getImageBaseUrl(getBaseActivity())
                            + invest.getLoanerUserInfo().getHeadImgURI()
                            + "?V="
                            + invest.getLoanerUserInfo().getHeadImgVer(), headImage);
                }else{
                    headImage.setImageDrawable(getBaseActivity().getResources().getDrawable(R.drawable.friend_8));
                    nameLabel.setText(CommonUtils.getNameLabel(invest.getLoanerUserInfo().getRealName()));
                }

                // For overdue loans the loan icon gives way to the borrower's photo.
                iconImage.setVisibility(View.GONE);
                headImage.setVisibility(View.VISIBLE);

                if(invest.getLoanerUserInfo().getHeadImgVer() >0){
                    fromText.setText(invest.getLoanerUserInfo().getRealName());
                    UrlImageLoader.init(getBaseActivity());
                    UrlImageLoader.displayImage(AppConfig.ServerConfig.getImageBaseUrl(getBaseActivity())
                            + invest.getLoanerUserInfo().getHeadImgURI()
                            + "?V="
                            + invest.getLoanerUserInfo().getHeadImgVer(), headImage);

                }else{
                    headImage.setImageDrawable(getResources().getDrawable(R.drawable.friend_7));
                    nameLabel.setText(CommonUtils.getNameLabel(invest.getLoanerUserInfo().getRealName()));
                }

                // The bomb panel appears only when the page flags it. A non-empty exposure list
                // shows the running countdown and the user heads, while an empty or null list
                // shows the finished panel.
                if(investDetailPage.isIfBomb()){ // 显示爆裂效果
                    bombLayout.setVisibility(View.VISIBLE);
                    if(investDetailPage.getExposeNextUserInfoList() != null && investDetailPage.getExposeNextUserInfoList().size() > 0){
                        exposedStatusText.setText("社交炸弹已启动");
                        exposedInfoLayout.setVisibility(View.VISIBLE);
                        exposeFinishedLayout.setVisibility(View.GONE);

                        // Counts down from the page's remaining milliseconds, ticking every 1000
                        // ms.
                        countDownTimer = new ExposeCountDownTimer(investDetailPage.getRestMsec(), 1000);
                        countDownTimer.start();
                        // Cleared before refilling so that a repeated binding does not duplicate
                        // the user heads.
                        headContentLayout.removeAllViews();

                        for(UserInfo userInfo : investDetailPage.getExposeNextUserInfoList()){
                            View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.head_info, null);
                            ImageView headView = (ImageView) view.findViewById(R.id.head);
                            // Users without an image version keep the default head from the
                            // inflated layout.
                            if(userInfo.getHeadImgVer()>0){
                                UrlImageLoader.init(getBaseActivity());
                                UrlImageLoader.displayImage(AppConfig.ServerConfig.getImageBaseUrl(getBaseActivity())
                                        + userInfo.getHeadImgURI()
                                        + "?V="
                                        + userInfo.getHeadImgVer(), headView);

                            }
                            TextView nameView = (TextView) view.findViewById(R.id.name);
                            nameView.setText(userInfo.getRealName());
                            headContentLayout.addView(view);
                        }
                    }else{
                        exposedStatusText.setText("社交炸弹已完成");
                        exposedInfoLayout.setVisibility(View.GONE);
                        exposeFinishedLayout.setVisibility(View.VISIBLE);
                    }

                }

                break;
        }

        // The bid panel gets a red tint for overdue loans and a blue tint for every other state.
        if (invest.getLoan().getState() == 7) {
            myBidInfoLayout.setBackgroundColor(Color.parseColor("#ffd8d8"));
        } else {
            myBidInfoLayout.setBackgroundColor(Color.parseColor("#e2f4ff"));
        }

        // Rebuilt on each binding from the page's phase list and investment.
        LoanPhaseAdapter phaseAdapter = new LoanPhaseAdapter(getBaseActivity(), investDetailPage.getLoanPhaseList(), investDetailPage.getInvest());
        phaseList.setAdapter(phaseAdapter);

        genderText.setText(userInfo.getGenderLabel());
        // The photo-check marks are only ever made visible here, for image status 2; nothing hides
        // them for other statuses.
        if (userInfo.getImgStatus() == 2) {
            photoCheckImage.setVisibility(View.VISIBLE);
            photoCheckText.setVisibility(View.VISIBLE);
        }

        birthdayText.setText(userInfo.getBirthdayLabel());
        degreeText.setText("" + userInfo.getDegreeLabel());
        // The score row appears only when the score is strictly above the configured minimum; a
        // score equal to it hides the row.
        if (userInfo.getZhimaScore() <= AccountUtils.getZhimaMinScore(getBaseActivity())) {
            zhimaScoreLayout.setVisibility(View.GONE);
        } else {
            zhimaScoreLayout.setVisibility(View.VISIBLE);
            zhimaScoreText.setText("" + userInfo.getZhimaScore());
        }

        if (!TextUtils.isEmpty(userInfo.getIssuePlace())) {

        }
        if (userStatistics != null) {
            // The on-time count is total repaid minus overdue, so 10 repayments with 2 overdue
            // show "8次".
            totalRepaidCountText.setText("" + (userStatistics.getTotalRepaidCount() - userStatistics.getTotalRepaidOverdueCount()) + "次");
            totalRepaidAmountText.setText("" + userStatistics.getTotalRepaidAmount() + "元");
            totalToRepayAmountText.setText("" + userStatistics.getTotalToRepayAmount() + "元");
            totalRepaidOverdueCountText.setText("" + userStatistics.getTotalRepaidOverdueCount() + "次");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Both the score row and the info icon open ZhimaInfoActivity.
     */
    @OnClick(R.id.zhimaLayout)
    private void onZhimaScoreClick(View view){
        startActivity(ZhimaInfoActivity.class);
    }

    @OnClick(R.id.zhimaInfo)
    private void onZhimaInfoClick(View view){
        startActivity(ZhimaInfoActivity.class);
    }


    @BindView(R.id.from)
    TextView fromText;
    @BindView(R.id.months)
    TextView monthsText;
    @BindView(R.id.content)
    LinearLayout contentLayout;
    @BindView(R.id.annualInterestRate)
    TextView annualInterestRateText;
    @BindView(R.id.interestTotal)
    TextView interestTotalText;
    @BindView(R.id.desc)
    TextView descText;
    @BindView(R.id.time)
    TextView timeText;
    @BindView(R.id.payTime)
    TextView payTimeText;
    @BindView(R.id.amount_pre)
    TextView amountPreText;
    @BindView(R.id.prePay)
    Button prePayButton;
    @BindView(R.id.amount)
    TextView amountText;
    @BindView(R.id.bidAmount)
    TextView bidAmountText;
    @BindView(R.id.stateLabel)
    TextView stateLabel;
    @BindView(R.id.head)
    ImageView headImage;
    @BindView(R.id.nameLabel)
    TextView nameLabel;
    @BindView(R.id.bidInfoLabel)
    TextView bidInfoLabel;
    @BindView(R.id.borrow_amount_pre)
    TextView borrowAmountPreText;
    @BindView(R.id.borrow_amount_after)
    TextView borrowAmountAfterText;
    @BindView(R.id.openTime)
    TextView openTimeText;
    @BindView(R.id.icon)
    ImageView iconImage;
    @BindView(R.id.otherImg)
    ImageView otherImage;
    @BindView(R.id.card)
    ImageView cardImage;
    @BindView(R.id.myBidInfo)
    LinearLayout myBidInfoLayout;
    @BindView(R.id.phaselistLayout)
    LinearLayout phaseListLayout;
    @BindView(R.id.zhimaScoreLayout)
    private LinearLayout zhimaScoreLayout;

    /**
     * Opens the dialog explaining the exposure feature shown in the bomb panel.
     */
    @OnClick(R.id.showDialog)
    private void onShowDialogClick(View view){
        new CustomDialog.Builder(getBaseActivity()).createExposedExplainDialog().show();
    }


    /**
     * Declared as an inner class so that each tick can write straight into the activity's day,
     * hour, minute and second views.
     */
    class ExposeCountDownTimer extends CountDownTimer {

        public ExposeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Each unit subtracts the larger units already counted. For example, 90,061,000 ms gives
         * day 1, hour 25 - 24 = 1, minute 1501 - 1440 - 60 = 1 and second 90061 - 86400 - 3600 -
         * 60 = 1.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // 天、小时、分钟、 秒
            long day = millisUntilFinished / (24 * 60 * 60 * 1000);
            long hour = (millisUntilFinished / (60 * 60 * 1000) - day * 24);
            long minute = ((millisUntilFinished / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long second = ((millisUntilFinished / (1000)) - day * 24 * 60 * 60 - hour * 60 * 60  - minute * 60);

            dayText.setText("" + day);
            hourText.setText("" + hour);
            minuteText.setText("" + minute);
            secondText.setText("" + second);
        }

        /**
         * Nothing is reset when the countdown ends, so the views keep the last tick's values.
         */
        @Override
        public void onFinish() {

        }

    }
}
