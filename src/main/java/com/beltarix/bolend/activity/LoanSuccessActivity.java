/*
 * Shows the confirmation screen after a loan is published. onCreate sets the title and starts a
 * LoanSuccessPollTask. One button opens the loaned list, the other opens MainTabs with index 0,
 * and both finish this activity.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_loan_success)
public class LoanSuccessActivity extends BaseActivity {

    @Override
    protected BaseActivity getBaseActivity() {
        return LoanSuccessActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle("发布成功");
        startCountdown();
    }

    @BindView(id = R.id.pushCount)
    TextView pushCountText;

    int pushCount = 0;

    int counter = 0;

    int step = 1;

    Timer timer;

    /**
     * Created when the activity is constructed, before onCreate. Nothing in this class schedules
     * it or assigns timer.
     */
    TimerTask countTask = new LoanSuccessPollTimerTask(this);

    @OnClick(id = R.id.viewLoaned)
    private void onViewLoanedClick(View v) {
        startActivity(LoanedListActivity.class);
        // Calling finish removes this screen, so pressing back does not return to the success
        // page.
        finish();
    }

    @OnClick(id = R.id.home)
    private void onHomeClick(View v) {
        Map<String, Serializable> extras = new HashMap<String, Serializable>();
        extras.put("index", 0);
        startActivity(MainTabs.class, extras);
        finish();
    }

    private void startCountdown() {
        new LoanSuccessPollTask(this).execute(new String[0]);
    }
}
