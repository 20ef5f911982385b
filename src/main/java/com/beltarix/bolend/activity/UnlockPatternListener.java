/*
 * Checks each completed gesture against the saved pattern key and either unlocks, counts a failure
 * or forces a new login. A match clears the application's needsGestureUnlock flag and finishes the
 * activity; a miss shows the tries left, shakes the message and posts ResetPatternTask and
 * ClearMessageTask, which onPatternStart cancels if the user draws again sooner.
 */
package com.beltarix.bolend.activity;

import android.graphics.Color;

import com.beltarix.bolend.base.BaseApplication;
import com.beltarix.bolend.bean.Cell;
import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.view.LockPatternView;

import java.util.List;

class UnlockPatternListener implements LockPatternView.OnPatternListener {

	static final int MAX_ATTEMPTS = 5;

	final UnlockGesturePasswordActivity activity;

	UnlockPatternListener(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPatternStart() {
		activity.lockPatternView.removeCallbacks(activity.resetPatternTask);
		activity.handler.removeCallbacks(activity.clearMessageTask);
	}

	@Override
	public void onPatternCleared() {
		activity.lockPatternView.removeCallbacks(activity.resetPatternTask);
	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		if (pattern == null) {
			return;
		}
		PageContent saved = activity.pageContentDao.getContentAs("gesture.key", PageContent.class);
		// A missing saved key is counted as a failure too.
		if (saved != null && CreateGesturePasswordActivity.patternKey(pattern).equals(saved.getValue())) {
			((BaseApplication) activity.getApplication()).needsGestureUnlock = false;
			activity.finish();
			return;
		}
		activity.failCount++;
		// E.g. the third wrong pattern gives failCount 3 and left 2; the fifth gives 0 and
		// triggers relogin.
		int left = MAX_ATTEMPTS - activity.failCount;
		if (left <= 0) {
			activity.showToast("手势密码错误次数过多，请重新登录");
			ForgetGestureClickListener.relogin(activity);
			return;
		}
		activity.messageText.setText("密码错误，还可以再输入" + left + "次");
		activity.messageText.setTextColor(Color.RED);
		activity.messageText.startAnimation(activity.shakeAnimation);
		activity.lockPatternView.postDelayed(activity.resetPatternTask, 1000);
		activity.handler.postDelayed(activity.clearMessageTask, 2000);
	}
}
