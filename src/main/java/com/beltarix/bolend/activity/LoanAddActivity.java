/*
 * Collects a loan request: an amount, a month count set through a click listener on the month
 * text, a 5 to 25 character purpose, and one of eight face icons spread over two pager pages. One
 * text watcher listens on both the amount and the month fields. refreshRepayPreview derives the
 * monthly payment, the total interest and the amount received, which is 99% of the principal. On
 * submit the inputs are checked and copied into the loan field together with fixed rate and type
 * values and the last known location, and then LoanPrecheckTask runs. publishLoan turns that same
 * loan into request parameters for LoanSubmitTask, and user info is reloaded on every resume.
 */
package com.beltarix.bolend.activity;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.FacePagerAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.Loan;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.bean.UserMoney;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.bolend.service.LocationService;
import com.beltarix.bolend.ui.KeyboardHideListener;
import com.beltarix.common.LoanCalculator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements LocationListener so that onLocationChanged can keep the latest coordinates for the
 * loan.
 */
@ContentView(R.layout.activity_loan_add)
public class LoanAddActivity extends BaseActivity implements
        LocationService.LocationListener {

    @BindView(id = R.id.guide_viewpager)
    private ViewPager facePager;
    private FacePagerAdapter facePagerAdapter;
    @BindView(id = R.id.guide_dots)
    private LinearLayout dotsLayout;
    /**
     * Holds one indicator per pager page, filled in setupFacePager, and the array index matches
     * the page position.
     */
    ImageView dots[];
    /**
     * Keys 1 to 8 map to each face's clickable container. Faces 2, 4, 5 and 6 are on the first
     * page, and faces 1, 3, 7 and 8 are on the second.
     */
    Map<Integer, View> faceLayouts;
    /**
     * Uses the same keys as faceLayouts and holds the marker that is shown for the selected face.
     */
    Map<Integer, View> faceImages;
    @BindView(id = R.id.amountView)
    EditText amountInput;

    @BindView(id = R.id.bidDescription)
    private EditText descriptionInput;

    @BindView(id = R.id.month)
    TextView monthText;
    @BindView(id = R.id.myGet)
    private TextView myGetText;
    @BindView(id = R.id.myGetLayout)
    private LinearLayout myGetContainer;
    @BindView(id = R.id.interestTotal)
    private TextView interestTotalText;
    @BindView(id = R.id.monthPay)
    private TextView monthPayText;

    @BindView(id = R.id.bidScrollView)
    ScrollView bidScrollView;
    @BindView(id = R.id.bid_priview)
    Button previewButton;
    @BindView(id = R.id.agreen)
    ImageView agreeIcon;

    @BindView(id = R.id.inner)
    LinearLayout innerLayout;

    BindedBankCardsInfo bankCardsInfo;
    UserMoney userMoney;
    UserInfo userInfo;
    /**
     * Stays null until refreshRepayPreview first parses a non-zero amount, and onSubmitClick
     * depends on it.
     */
    BigDecimal loanAmount;
    private BigDecimal interest;
    private int repayMonths;

    int agreeState = 1;
    int missingStep = 0;
    /**
     * Both stay at 0.0 until a location arrives. onSubmitClick copies them into the loan only when
     * both are positive.
     */
    private double latitude = 0.0d, longitude = 0.0d;
    /**
     * The annual rate passed to LoanCalculator and sent as annualInterestRate. It is built from a
     * string so that 13.00 keeps its exact scale.
     */
    private BigDecimal annualRate = new BigDecimal("13.00");
    private String anonymousHint = "该笔借钱将显示为匿名借钱";
    /**
     * The lower bound that onSubmitClick checks against the whole-number part of the amount.
     */
    private int minAmount = 100;
    long availableCredit = 100;
    private LocationService locationService;

    int agreeFlag = 0;

    @Override
    protected BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton();
        setHeaderTitle("匿名借钱");

        // 获取位置管理服务
        locationService = new LocationService(getBaseActivity(),
                this);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        bidScrollView.setOnTouchListener(new KeyboardHideListener(imm,
                false));

        // One watcher instance serves both fields, so a change to either the amount or the month
        // goes through the same handler.
        LoanAddTextWatcher watcher = new LoanAddTextWatcher(this);
        amountInput.addTextChangedListener(watcher);
        monthText.addTextChangedListener(watcher);

        monthText.setOnClickListener(new LoanAddDialogClickListener(this));

        descriptionInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        descriptionInput.setImeActionLabel("完成", EditorInfo.IME_ACTION_DONE);
        descriptionInput
                .setOnEditorActionListener(new LoanAddEditorActionListener(this));

        // createFaceViews runs first because it fills faceLayouts and faceImages and binds the
        // face clicks before the pager gets its pages. The pager then starts on page 0.
        this.setupFacePager(createFaceViews(), 0);
        agreeIcon.setOnClickListener(new LoanAddAgreementClickListener(this));

        descriptionInput
                .setOnFocusChangeListener(new LoanAddFocusListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes back to the foreground. It shows a progress dialog and
        // starts LoanUserInfoTask.
        loadUserInfo();
    }

    void bindFaceClicks() {
        // Expects createFaceViews to have filled keys 1 to 8. A missing key would make v null and
        // throw a NullPointerException here.
        for (int faceIndex = 1; faceIndex <= 8; faceIndex++) {
            View v = faceLayouts.get(faceIndex);
            v.setOnClickListener(new LoanAddItemClickListener(this,
                    faceIndex));
        }
    }

    /**
     * A value of 0 means no face has been chosen, and onSubmitClick refuses to submit while it is
     * 0.
     */
    int selectedFace = 0;

    /**
     * Shows the marker of the chosen face and hides the other seven. selectedFace changes only for
     * an index from 1 to 8, so any other value hides every marker but keeps the previous
     * selection.
     */
    void showFace(int faceIndex) {
        for (int i = 1; i <= 8; i++) {
            if (i == faceIndex) {
                selectedFace = i;
                View iconImageView = faceImages.get(i);
                iconImageView.setVisibility(View.VISIBLE);
            } else {
                View iconImageView = faceImages.get(i);
                iconImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location leaves the previous coordinates in place.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationService.stop();
    }

    /**
     * Does nothing until a month count is present, and Integer.parseInt expects the month text to
     * hold only digits. An empty amount or the exact string "0" shows zero payment and interest
     * and returns without touching loanAmount or interest. For example, an amount of 1000 shows a
     * received amount of 1000 × 0.99 = 990.00.
     */
    public void refreshRepayPreview() {
        String monthString = monthText.getText().toString();
        if (!TextUtils.isEmpty(monthString)) {
            repayMonths = Integer.parseInt(monthString);
            String amount = amountInput.getText().toString();
            // Only the exact string "0" counts as zero here. Inputs such as "00" go on to the
            // calculation.
            if (TextUtils.isEmpty(amount) || "0".equals(amount)) {
                monthPayText.setText("0");
                interestTotalText.setText("0");
                return;
            }
            // The container is shown here and is not hidden again by this method.
            myGetContainer.setVisibility(View.VISIBLE);
            loanAmount = new BigDecimal(amount);
            interest = LoanCalculator.calculateInterest(loanAmount, annualRate,
                    repayMonths);
            monthPayText.setText(""
                    + LoanCalculator.calculateMonthlyPayment(repayMonths,
                    loanAmount, annualRate));
            interestTotalText.setText("" + interest);
            myGetText.setText(""
                    + loanAmount.multiply(new BigDecimal("0.99")));
        }
    }

    /**
     * The same object is reused for every submit. Fields that a later onSubmitClick does not set,
     * such as the coordinates when no positive location is known, keep their earlier values.
     */
    Loan loan = new Loan();

    @OnClick(id = R.id.bid_priview)
    private void onSubmitClick(View v) {
        String amount = amountInput.getText().toString();
        if (TextUtils.isEmpty(amount) || "0".equals(amount)) {
            showMessage("请填写借钱金额");
            return;
        }

        String monthString = monthText.getText().toString();
        if (TextUtils.isEmpty(monthString)) {
            showMessage("请选择借钱期限");
            return;
        }

        // If the watcher has not yet produced loanAmount, it is computed here. The month and
        // amount checks above have already passed, so a value gets parsed.
        if (loanAmount == null) {
            this.refreshRepayPreview();
        }

        // Both bounds compare the truncated whole part, so 99.9 becomes 99 and is rejected. With
        // minAmount at its default of 100, the two bounds are equal.
        if (minAmount > loanAmount.longValue()) {
            showMessage("最少借钱额度为" + " " + minAmount);
            return;
        }

        if (loanAmount.longValue() < 100) {
            showMessage("借金额必须大于100");
            return;
        }
        String description = descriptionInput.getText().toString();
        if (TextUtils.isEmpty(description)) {
            showMessage("请输入借钱用途，至少5个字");
            return;
        }
        // length() counts UTF-16 units, so for example 5 to 25 Chinese characters pass.
        if (description.length() < 5 || description.length() > 25) {
            showMessage("借钱用途，请输入5到25个字");
            return;
        }
        if (selectedFace == 0) {
            showMessage("请选择个心情吧");
            return;
        }
        loan.setDescription(description);
        loan.setAmount(loanAmount);
        loan.setAnnualInterestRate(annualRate);
        // The completion flag, phase unit and repay type are always set to 0 on this screen.
        loan.setCompleteFlag(0);
        loan.setInterest(interest);
        loan.setRepayPhaseCount(repayMonths);
        loan.setRepayPhaseUnit(0);
        loan.setRepayType(0);
        loan.setIcon(selectedFace);
        // Coordinates are attached only when both are positive. A default 0.0 or a negative value
        // leaves the loan's location fields as they were.
        if (latitude > 0 && longitude > 0) {
            loan.setLatitude(latitude + "");
            loan.setLongitude(longitude + "");
        }
        submitLoan();
    }

    /**
     * Returns false in every case, and the caller ignores the result. The precheck task is started
     * while the progress dialog is showing.
     */
    private boolean submitLoan() {
        showProgressDialog(getBaseActivity());
        new LoanPrecheckTask(this).execute(new String[0]);
        return false;
    }

    private void loadUserInfo() {
        showProgressDialog(getBaseActivity());
        new LoanUserInfoTask(this).execute(new String[0]);
    }

    /**
     * For each page it adds a 15x15 dot and then a 30x15 empty TextView as spacing, so dotsLayout
     * holds two children per page. The selected index must be below the page count, or
     * dots[selected] throws.
     */
    public void setupFacePager(List<View> facePagerViews,
                               int selected) {
        dots = new ImageView[facePagerViews.size()];
        // 循环取得小点图片
        for (int i = 0; i < facePagerViews.size(); i++) {
            ImageView iv = new ImageView(getBaseActivity());
            iv.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
            iv.setBackgroundResource(R.drawable.borrow_12);
            dots[i] = iv;
            dotsLayout.addView(iv);
            TextView tv = new TextView(getBaseActivity());
            tv.setLayoutParams(new ViewGroup.LayoutParams(30, 15));
            dotsLayout.addView(tv);
        }

        facePagerAdapter = new FacePagerAdapter(getBaseActivity(),
                facePagerViews);
        facePager.setOnPageChangeListener(new LoanAddPageChangeListener(this));
        facePager.setAdapter(facePagerAdapter);
        facePager.setCurrentItem(selected);
        dots[selected].setBackgroundResource(R.drawable.borrow_11);
    }

    /**
     * Inflates the two face pages without a parent and records which page holds each container and
     * marker for faces 1 to 8. It returns the layout face page first and face_1 second, and that
     * is the order the pager shows.
     */
    public List<View> createFaceViews() {
        List<View> facePagerViews = new ArrayList<View>();
        View firstPage = null;
        View secondPage = null;

        firstPage = LayoutInflater.from(getBaseActivity()).inflate(
                R.layout.face, null);
        secondPage = LayoutInflater.from(getBaseActivity()).inflate(
                R.layout.face_1, null);

        faceLayouts = new HashMap<Integer, View>();

        faceLayouts.put(1,
                secondPage.findViewById(R.id.face_01_layout));
        faceLayouts.put(2,
                firstPage.findViewById(R.id.face_02_layout));
        faceLayouts.put(3,
                secondPage.findViewById(R.id.face_03_layout));
        faceLayouts.put(4,
                firstPage.findViewById(R.id.face_04_layout));
        faceLayouts.put(5,
                firstPage.findViewById(R.id.face_05_layout));
        faceLayouts.put(6,
                firstPage.findViewById(R.id.face_06_layout));
        faceLayouts.put(7,
                secondPage.findViewById(R.id.face_07_layout));
        faceLayouts.put(8,
                secondPage.findViewById(R.id.face_08_layout));

        faceImages = new HashMap<Integer, View>();

        faceImages.put(1,
                secondPage.findViewById(R.id.face_01_img));
        faceImages.put(2,
                firstPage.findViewById(R.id.face_02_img));
        faceImages.put(3,
                secondPage.findViewById(R.id.face_03_img));
        faceImages.put(4,
                firstPage.findViewById(R.id.face_04_img));
        faceImages.put(5,
                firstPage.findViewById(R.id.face_05_img));
        faceImages.put(6,
                firstPage.findViewById(R.id.face_06_img));
        faceImages.put(7,
                secondPage.findViewById(R.id.face_07_img));
        faceImages.put(8,
                secondPage.findViewById(R.id.face_08_img));

        facePagerViews.add(firstPage);
        facePagerViews.add(secondPage);

        // Binding the clicks needs faceLayouts to be filled, so it comes after the map setup.
        bindFaceClicks();

        return facePagerViews;
    }

    /**
     * Changing the month text fires the text watcher added to monthText in onCreate.
     */
    public void setRepayMonths(int months) {
        this.monthText.setText("" + months);
    }

    /**
     * Reads the loan that onSubmitClick filled in, so it must run after that. The TreeMap keeps
     * the keys in alphabetical order, and the coordinates go in as the stored strings without
     * conversion.
     */
    final void publishLoan() {
        Map<String, String> paramsMap = new TreeMap<String, String>();
        paramsMap.put("description", loan.getDescription());
        paramsMap.put("amount", loan.getAmount() + "");
        paramsMap.put("repayPhaseCount", loan.getRepayPhaseCount() + "");
        paramsMap.put("interest", loan.getInterest() + "");
        paramsMap.put("completeFlag", loan.getCompleteFlag() + "");
        paramsMap.put("repayType", loan.getRepayType() + "");
        paramsMap.put("repayPhaseUnit", loan.getRepayPhaseUnit() + "");
        paramsMap.put("annualInterestRate", loan.getAnnualInterestRate() + "");
        paramsMap.put("latitude", loan.getLatitude());
        paramsMap.put("longitude", loan.getLongitude());
        paramsMap.put("icon", loan.getIcon() + "");
        showProgressDialog(getBaseActivity());
        new LoanSubmitTask(this, paramsMap).execute(new String[0]);
    }

    @OnClick(id = R.id.protocolTip)
    private void onServiceAgreementClick(View v) {
        Map<String, Serializable> extras = new HashMap<String, Serializable>();
        extras.put("type", 1);
        startActivity(ProtocolActivity.class, extras);
    }

    @OnClick(id = R.id.privacyRules)
    private void onPrivacyClick(View v) {
        Map<String, Serializable> extras = new HashMap<String, Serializable>();
        extras.put("type", 2);
        startActivity(ProtocolActivity.class, extras);
    }

}
