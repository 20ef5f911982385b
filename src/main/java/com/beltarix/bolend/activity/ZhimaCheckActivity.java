/*
 * Shows the score threshold taken from the intent and lets the user start authorization only while
 * the agree flag is set. The agree image's click listener is given this activity, whose
 * package-visible agreed field decides whether the check button does anything.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/**
 * 芝麻认证信息页面
 */
@ContentView(value = R.layout.activity_zhima_check)
public class ZhimaCheckActivity extends BaseActivity {

	@BindView(value = R.id.infov)
	private TextView infoText;

	@BindView(value = R.id.agreen)
	ImageView agreeImage;

	@BindView(value = R.id.check)
	Button checkButton;

	int scoreLimit;

	/**
	 * 1 means agreed and is the starting state; onCheckClick returns early only when the value is
	 * 0.
	 */
	int agreed = 1;

	String zhimaAuthUrl = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		showBackButton();
		setHeaderTitle("授权查看芝麻分");

		// Falls back to 600 when the launching intent carries no limit, and the same value appears
		// in the info text.
		this.scoreLimit = this.getIntent().getIntExtra("zhimaScoreLimit", 600);
		infoText.setText("芝麻分大于" + scoreLimit + "，信用额度提升3000，显示芝麻分数，筹款速度快30%");
		agreeImage.setOnClickListener(new ZhimaCheckClickListener(this));
	}

	@OnClick(value = R.id.check)
	private void onCheckClick(View view) {
		if (this.agreed == 0) {
			return;
		}
		new ZhimaAuthTask(this).execute();
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
