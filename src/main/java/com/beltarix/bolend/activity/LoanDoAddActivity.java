/*
 * Shows a preview of a loan before it is published, using the Loan and UserInfo passed as intent
 * extras. It fills the bid card with a raised amount of 0, a 72-hour window, and a monthly payment
 * and total interest recomputed through LoanCalculator. It also shows the borrower's gender,
 * birthday, degree, photo check and credit score. LoanDoAddLoadTask starts at the end of onCreate,
 * and refreshRepaidStats shows repayment statistics once userStatistics is non-null. Tapping
 * publish turns the same loan into a sorted parameter map for LoanDoAddSubmitTask.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.Loan;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.bean.UserStatistics;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.CommonUtils;
import com.beltarix.common.LoanCalculator;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * 确认借钱页面
 */
@ContentView(R.layout.activity_loan_do_add)
public class LoanDoAddActivity extends BaseActivity {

    @BindView(id = R.id.genderIcon)
    private ImageView genderImage;

    @BindView(id = R.id.totalRepaidCount)
    private TextView totalRepaidCountText;

    @BindView(id = R.id.bidAmount_pre)
    private TextView bidAmountPreText;

    @BindView(id = R.id.bidAmount_after)
    private TextView bidAmountAfterText;

    @BindView(id = R.id.photoCheckImg)
    private ImageView photoCheckImage;

    @BindView(id = R.id.photoCheckText)
    private TextView photoCheckText;

    @BindView(id = R.id.totalRepaidAmount)
    private TextView totalRepaidAmountText;

    @BindView(id = R.id.totalRepaidOverdueCount)
    private TextView totalRepaidOverdueCountText;

    @BindView(id = R.id.totalToRepayAmount)
    private TextView totalToRepayAmountText;

    @BindView(id = R.id.myBidInfo)
    private LinearLayout myBidInfoLayout;

    /**
     * Taken from the "loan" intent extra. onCreate reads it at once, so starting this screen
     * without that extra throws.
     */
    private Loan loan;

    private UserInfo userInfo;

    /**
     * Starts out null, and refreshRepaidStats skips all output while it is null.
     */
    UserStatistics userStatistics;

    @BindView(id = R.id.bidInfoLabel)
    TextView bidInfoLabel;

    @BindView(id = R.id.borrow_amount_pre)
    TextView borrowAmountPreText;

    @BindView(id = R.id.borrow_amount_after)
    TextView borrowAmountAfterText;

    @BindView(id = R.id.bidAmount)
    TextView bidAmountText;

    /**
     * 图标
     */
    @BindView(id = R.id.icon)
    ImageView iconImage;

    @BindView(id = R.id.stateLabel)
    TextView stateLabelText;

    @BindView(id = R.id.payTime)
    TextView payTimeText;

    @BindView(id = R.id.amount_pre)
    TextView amountPreText;

    @BindView(id = R.id.interestTotal)
    TextView interestTotalText;

    @BindView(id = R.id.amount)
    TextView amountText;

    @BindView(id = R.id.time)
    TextView timeText;

    @BindView(id = R.id.time_2)
    TextView timeUnitText;

    @BindView(id = R.id.openTime)
    TextView openTimeText;

    @BindView(id = R.id.bid_pub)
    private Button publishButton;

    @BindView(id = R.id.buttonLayout)
    private LinearLayout buttonLayout;

    @Override
    protected BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton();
        setHeaderTitle("预览借钱");
        // Both extras are required. A missing "userInfo" fails at its first use further down.
        this.loan = (Loan) getIntent().getSerializableExtra("loan");
        this.userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        descText.setText(loan.getDescription());
        fromText.setText("我");

        // The opening time shows the current moment, because the loan has not been published yet.
        openTimeText.setText(CommonUtils.formatTime(new Timestamp(
                new Date().getTime())));

        monthsText.setText(loan.getRepayPhaseCount() + "");
        myBidInfoLayout.setVisibility(View.GONE);

        bidAmountPreText.setText("已筹");
        bidAmountText.setText("0");
        bidInfoLabel.setText("元");
        // The monthly payment is recomputed from the count, amount and rate through the same
        // LoanCalculator call the form screen uses.
        tipText.setText("(还钱方式：按月还钱，每月还"
                + LoanCalculator.calculateMonthlyPayment(loan.getRepayPhaseCount(),
                loan.getAmount(), loan.getAnnualInterestRate())
                + "元)");
        timeText.setText("72");
        timeUnitText.setText("小时");

        amountPreText.setText("借");
        // intValue drops any fraction, so for example 1500.75 shows as 1500.
        amountText.setText(loan.getAmount().intValue() + "");
        borrowAmountPreText.setText("总利息");
        // Total interest is also recomputed here, while publishing sends the value stored in
        // loan.getInterest.
        interestTotalText
                .setText(""
                        + LoanCalculator.calculateInterest(loan.getAmount(),
                        loan.getAnnualInterestRate(),
                        loan.getRepayPhaseCount()));

        stateLabelText.setText("筹款中");
        stateLabelText.setVisibility(View.VISIBLE);
        stateLabelText.setBackgroundDrawable(getBaseActivity().getResources()
                .getDrawable(R.drawable.bg_bid_state_label_normal));

        // The photo check marker and text are made visible only for image status 2. Otherwise they
        // keep their layout visibility.
        if (userInfo.getImgStatus() == 2) {
            photoCheckImage.setVisibility(View.VISIBLE);
            photoCheckText.setVisibility(View.VISIBLE);
        }

        genderText.setText(userInfo.getGenderLabel());
        iconImage.setImageDrawable(UserActions.getFaceDrawable(getBaseActivity(),loan.getIcon()));
        birthdayText.setText(userInfo.getBirthdayLabel());
        degreeText.setText(" " + userInfo.getDegreeLabel());

        if (!TextUtils.isEmpty(userInfo.getIssuePlace())) {

        }

        // 芝麻分高于限值时才显示
        if (userInfo.getZhimaScore() <= AccountUtils.getZhimaMinScore(getBaseActivity())) {
            // A score equal to the stored minimum is hidden too. For example, a minimum of 600
            // hides a score of exactly 600.
            zhimaScoreLayout.setVisibility(View.GONE);
        } else {
            zhimaScoreLayout.setVisibility(View.VISIBLE);
            zhimaScoreText.setText("" + userInfo.getZhimaScore());
        }

        // Loading starts only after every view has been filled from the extras.
        new LoanDoAddLoadTask(this).execute(new String[0]);
    }

    /**
     * The on-time count is total repaid minus overdue. For example, 10 repaid with 2 overdue shows
     * 8次.
     */
    final void refreshRepaidStats() {
        if (null != userStatistics) {
            totalRepaidCountText.setText(userStatistics.getTotalRepaidCount()
                    - userStatistics.getTotalRepaidOverdueCount() + "次");
            totalRepaidAmountText
                    .setText(userStatistics.getTotalRepaidAmount() + "元");
            totalToRepayAmountText.setText(userStatistics.getTotalToRepayAmount()
                    + "元");
            totalRepaidOverdueCountText
                    .setText(userStatistics.getTotalRepaidOverdueCount() + "次");
        }
    }

    @OnClick(id = R.id.bid_pub)
    private void onPublishClick(View v) {
        // Uses the same keys as LoanAddActivity.publishLoan, read from the loan passed in, and the
        // TreeMap keeps them sorted.
        Map<String, String> paramsMap = new TreeMap<String, String>();
        paramsMap.put("description", loan.getDescription());
        paramsMap.put("amount", loan.getAmount() + "");
        paramsMap.put("repayPhaseCount", loan.getRepayPhaseCount() + "");
        paramsMap.put("interest", loan.getInterest() + "");
        paramsMap.put("completeFlag", loan.getCompleteFlag() + "");
        paramsMap.put("repayType", loan.getRepayType() + "");
        paramsMap.put("repayPhaseUnit", loan.getRepayPhaseUnit() + "");
        paramsMap.put("annualInterestRate", loan.getAnnualInterestRate() + "");
        // The loan already holds the coordinates as strings, so they go in unchanged.
        paramsMap.put("latitude", loan.getLatitude());
        paramsMap.put("longitude", loan.getLongitude());
        paramsMap.put("icon", loan.getIcon() + "");
        showProgressDialog(getBaseActivity());
        new LoanDoAddSubmitTask(this, paramsMap).execute(new String[0]);

    }

    // 描述
    @BindView(id = R.id.desc)
    private TextView descText;
    // 来自
    @BindView(id = R.id.from)
    private TextView fromText;
    // 提示信息
    @BindView(id = R.id.tip)
    private TextView tipText;

    /**
     * onCreate toggles this by comparing the score with the stored minimum.
     */
    @BindView(id = R.id.zhimaScoreLayout)
    private LinearLayout zhimaScoreLayout;

    @BindView(id = R.id.zhimaScore)
    private TextView zhimaScoreText;

    // 期限
    @BindView(id = R.id.months)
    private TextView monthsText;
    @BindView(id = R.id.birthday)
    private TextView birthdayText;
    @BindView(id = R.id.gender)
    private TextView genderText;
    @BindView(id = R.id.degree)
    private TextView degreeText;
}
