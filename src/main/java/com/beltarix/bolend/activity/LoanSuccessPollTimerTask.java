/*
 * Each timer tick runs on the Timer's own thread. It hands the work to a LoanSuccessUiRunnable on
 * the UI thread, because views may be changed only there.
 */
package com.beltarix.bolend.activity;

import java.util.TimerTask;

class LoanSuccessPollTimerTask extends TimerTask {

        final LoanSuccessActivity activity;

        LoanSuccessPollTimerTask(LoanSuccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.runOnUiThread(new LoanSuccessUiRunnable(this));
        }

    }
