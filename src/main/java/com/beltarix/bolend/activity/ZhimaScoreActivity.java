/*
 * Shows a score on a round progress bar. The score comes from the intent (0 if absent),
 * currentScore is reset to 0, and a ZhimaScoreRunnable holding this activity and the score is
 * started on a new background thread. The title's info icon is made visible. One tap opens the
 * information page and another closes the screen with a transition.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.ui.RoundProgressBar;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/**
 * 显示芝麻分数页面
 */
@ContentView(value = R.layout.activity_zhima_score)
public class ZhimaScoreActivity extends BaseActivity {

	@BindView(value = R.id.roundProgressBar)
	RoundProgressBar scoreProgressBar;

	int minScore = 350;
	int currentScore = 0;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		showBackButton();
		setHeaderTitle("芝麻分");
		ViewInjector.showImageView(this.getBaseActivity(),
				R.id.theme_title_info);
		int scoreValue = this.getIntent().getIntExtra("score", 0);

		// Reset before the background thread starts, so the field is 0 when that thread begins.
		this.currentScore = 0;
		new Thread(new ZhimaScoreRunnable(this, scoreValue)).start();
	}

	@OnClick(value = R.id.zhimaInfo)
	private void onInfoClick(View view) {
		this.startActivity(ZhimaInfoActivity.class);
	}

	private int calculateProgress(int scoreValue) {
		int progress = 50;
		if (scoreValue >= 600 && scoreValue < 650) {
			progress = 50;
		} else if (scoreValue >= 650 && scoreValue < 700) {
			progress = 86;
		} else if (scoreValue >= 700 && scoreValue < 750) {
			progress = 98;
		} else if (scoreValue >= 750 && scoreValue < 800) {
			progress = 98;
		} else if (scoreValue >= 800 && scoreValue < 850) {
			progress = 99;
		} else if (scoreValue >= 850 && scoreValue < 900) {
			progress = 98;
		} else if (scoreValue >= 900) {
			progress = 99;
		}
		return progress;
	}

	@OnClick(value = R.id.check)
	private void onHelpClick(View view) {
		// The button with id check closes this screen through ViewInjector's transition rather
		// than a plain finish.
		ViewInjector.finishWithTransition(this);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
