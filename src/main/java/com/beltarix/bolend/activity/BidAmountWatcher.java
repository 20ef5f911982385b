/*
 * Keeps the hint beside the bid-amount field in BidInfoDetailActivity in step with what the user
 * types. An empty field shows the available balance, and any other text shows the interest that
 * amount would earn.
 */
package com.beltarix.bolend.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.beltarix.bolend.R;
import com.beltarix.common.LoanCalculator;

import java.math.BigDecimal;

/** 输入竞标金额框的监听事件 */
class BidAmountWatcher implements TextWatcher {
    final BidInfoDetailActivity activity;

    BidAmountWatcher(BidInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The balance is shown only once activity.userMoney has been loaded; until then the hint
        // keeps whatever it last displayed.
        if(TextUtils.isEmpty(s)) {
            if(activity.userMoney != null) {
                activity.tipPreText.setText("可用余额：");
                activity.tipText.setText(activity.userMoney.getBalanceAmount() + "");
                activity.tipText.setTextColor(Color.parseColor("#000000"));
            }
        }else {
            activity.tipPreText.setText("可赚收益：");
            int userInputAmount = Integer.parseInt(s.toString());
            // Example: with a bid amount of 10000 and 15000 typed, interest is computed on 10000.
            // The text is parsed as a whole int, so the field must hold digits only.
            if(userInputAmount > activity.bidInfo.getAmount().intValue()) { // 超过标的金额时按标的金额计算
                userInputAmount = activity.bidInfo.getAmount().intValue();
            }
            activity.tipText.setTextColor(activity.getBaseActivity().getResources()
                    .getColor(R.color.theme_color));
            activity.tipText.setText(LoanCalculator.calculateInterest(new BigDecimal(userInputAmount),
                    activity.bidInfo.getAnnualInterestRate(),
                    activity.bidInfo.getPhaseCount()) + "");
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }
}
