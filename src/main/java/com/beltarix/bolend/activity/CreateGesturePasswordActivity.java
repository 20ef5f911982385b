package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.BaseApplication;
import com.beltarix.bolend.bean.Cell;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.view.LockPatternView;
import com.beltarix.common.PasswordEncryptor;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;

import java.util.List;

@ContentView(R.layout.gesturepassword_create)
public class CreateGesturePasswordActivity extends BaseActivity {

	/**
	 * Each creation stage holds the header text shown while it is active.
	 */
	enum Stage {
		Introduction(R.string.lockpattern_recording_intro_header),
		ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short),
		NeedToConfirm(R.string.lockpattern_need_to_confirm),
		ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong);

		final int headerMessage;

		Stage(int headerMessage) {
			this.headerMessage = headerMessage;
		}
	}

	/**
	 * Nine preview cells indexed as row*3+column. The array order must match that index.
	 */
	private static final int[] PREVIEW_IDS = { R.id.gesturepwd_setting_preview_0,
			R.id.gesturepwd_setting_preview_1, R.id.gesturepwd_setting_preview_2,
			R.id.gesturepwd_setting_preview_3, R.id.gesturepwd_setting_preview_4,
			R.id.gesturepwd_setting_preview_5, R.id.gesturepwd_setting_preview_6,
			R.id.gesturepwd_setting_preview_7, R.id.gesturepwd_setting_preview_8 };

	@BindView(R.id.gesturepwd_create_lockview)
	LockPatternView lockPatternView;
	@BindView(R.id.gesturepwd_create_text)
	TextView messageText;
	@BindView(R.id.reset)
	View resetText;

	Runnable clearPatternRunnable = new ClearPatternRunnable(this);
	Stage stage = Stage.Introduction;
	List<Cell> chosenPattern;

	/** 手势的存储值：按 行*3+列 连接后加密 */
	static String patternKey(List<Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return PasswordEncryptor.encrypt(sb.toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("设置手势密码");
		// The DAO is built on the application context instead of the activity.
		pageContentDao = new PageContentDAO(getApplicationContext());
		lockPatternView.setOnPatternListener(new CreateGesturePatternListener(this));
		lockPatternView.setTactileFeedbackEnabled(true);
		resetText.setOnClickListener(new ResetPatternClickListener(this));
		setStage(Stage.Introduction);
	}

	void setStage(Stage stage) {
		this.stage = stage;
		refreshViews();
		// Any pending clear is cancelled first so a delayed runnable from an earlier stage cannot
		// wipe the new pattern.
		lockPatternView.removeCallbacks(clearPatternRunnable);
		// NeedToConfirm clears the grid at once for the second drawing. ChoiceTooShort and
		// ConfirmWrong clear it after 1000 ms. Introduction leaves it as is.
		if (stage == Stage.NeedToConfirm) {
			lockPatternView.clearPattern();
		} else if (stage != Stage.Introduction) {
			lockPatternView.postDelayed(clearPatternRunnable, 1000);
		}
	}

	void refreshViews() {
		messageText.setText(stage.headerMessage);
		// Reset is offered only while confirming, to go back and draw a new first pattern.
		boolean confirming = stage == Stage.NeedToConfirm || stage == Stage.ConfirmWrong;
		resetText.setVisibility(confirming ? View.VISIBLE : View.GONE);
		// One slot per cell of the 3x3 grid, filled from the chosen pattern.
		boolean[] selected = new boolean[9];
		if (chosenPattern != null) {
			for (Cell cell : chosenPattern) {
				selected[cell.getRow() * 3 + cell.getColumn()] = true;
			}
		}
		for (int i = 0; i < PREVIEW_IDS.length; i++) {
			findViewById(PREVIEW_IDS[i]).setBackgroundResource(selected[i]
					? R.drawable.gesture_create_grid_selected : R.drawable.gesture_create_grid_bg);
		}
	}

	void saveChosenPattern() {
		// The key is stored and the forget flag reset to "0" before the app-level unlock flag is
		// cleared and the screen closes.
		pageContentDao.putContent("gesture.key", patternKey(chosenPattern));
		pageContentDao.putContent("gesturepwdforget", "0");
		((BaseApplication) getApplication()).needsGestureUnlock = false;
		showMessage("手势密码设置成功");
		finish();
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
