/*
 * Confirms early repayment of one loan phase. The phase id and the amount arrive as intent extras,
 * and the amount is shown with a 元 suffix. Confirm runs RepayPhaseTask once a pay password has
 * been typed.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import java.math.BigDecimal;

@ContentView(value = R.layout.activity_repay_loan_phase)
public class RepayLoanPhaseActivity extends BaseActivity {

    @BindView(value = R.id.amount)
    private TextView amountText;
    @BindView(value = R.id.payPassword)
    TextView payPasswordText;

    long phaseId;
    private BigDecimal payMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton();
        setHeaderTitle("提前还款");

        // Falls back to 0 when the "phaseId" extra is absent.
        phaseId = getIntent().getLongExtra("phaseId", 0L);
        payMoney = (BigDecimal) getIntent().getSerializableExtra("payMoney");
        // Uses BigDecimal.toString, so the scale is kept: 100.50 shows as "100.50元".
        amountText.setText(payMoney + "元");

    }

    @Override
    protected BaseActivity getBaseActivity() {
        return this;
    }

    @OnClick(value = 2131165403)
    private void onConfirmClick(View v) {
        if (TextUtils.isEmpty(payPasswordText.getText())) {
            showMessage("请输入支付密码");
            return;
        }
        // The empty array means execute passes no arguments to the task.
        new RepayPhaseTask(this).execute(new String[0]);
    }

}
