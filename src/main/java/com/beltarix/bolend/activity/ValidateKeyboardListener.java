/*
 * Slides the validation screen's bottom bar out of view while the soft keyboard is open and back
 * when it closes. It judges the keyboard by whether the root layout's visible bottom has moved
 * above the first value recorded. The show and hide timers live on the activity, so each callback
 * can cancel the other one.
 */
package com.beltarix.bolend.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.beltarix.bolend.ui.ShowBarTimer;
import com.beltarix.bolend.ui.HideBarTimer;
import com.beltarix.common.CommonUtils;

class ValidateKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CheckStepUserValidateActivity activity;

    ValidateKeyboardListener(CheckStepUserValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activity.rootLayout.getGlobalVisibleRect(r);
        // The first layout pass only stores the baseline; no timer starts until a later pass.
        if (activity.visibleBottom == Integer.MIN_VALUE) {
            activity.visibleBottom = r.bottom;
        } else if (r.bottom < activity.visibleBottom) {
            // the visible area shrank, so the soft keyboard is shown

            if (activity.showBarTimer != null) {
                activity.showBarTimer.cancel();
                activity.showBarTimer = null;
            }
            if (activity.hideBarTimer == null) {
                // Created only when no hide timer is running, so repeated callbacks keep the
                // current slide; it gets -60 dp in pixels, against 0 for the show timer.
                activity.hideBarTimer = new HideBarTimer(3000, 10, activity.bottomBar, -CommonUtils.dipToPx(activity.getBaseActivity(), 60));
                activity.hideBarTimer.start();
            }
        } else {
            if (activity.hideBarTimer != null) {
                activity.hideBarTimer.cancel();
                activity.hideBarTimer = null;
            }
            if (activity.showBarTimer == null) {
                activity.showBarTimer = new ShowBarTimer(3000, 10, activity.bottomBar, 0);
                activity.showBarTimer.start();

            }
        }
    }
}
