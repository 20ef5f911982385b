/*
 * Confirmation screen shown after photos are uploaded. When the launching intent has a positive
 * checkStep extra, it reveals the step header and paints the step two and step three labels and
 * icons in the theme colour. On every resume it reassigns the weights of the two connector lines
 * between steps. The finish button only closes the screen.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;

@ContentView(value = R.layout.activity_photo_upload_success)
public class PhotoUploadSuccessActivity extends BaseActivity {

	@BindView(value = R.id.step_2)
	private ImageView stepTwoIcon;
	@BindView(value = R.id.step_2_label)
	private TextView stepTwoLabel;
	@BindView(value = R.id.step_3)
	private ImageView stepThreeIcon;
	@BindView(value = R.id.step_3_label)
	private TextView stepThreeLabel;

	@BindView(value = R.id.stepLine_1)
	private ImageView stepLineOne;
	@BindView(value = R.id.stepLine_2)
	private ImageView stepLineTwo;

	@BindView(value = R.id.checkStepTitle)
	private LinearLayout checkStepLayout;

	/**
	 * Read from the intent in onCreate. The default of 0, used when the extra is absent, leaves
	 * the step header at its layout-defined visibility.
	 */
	private int checkStep = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("照片上传成功");

		checkStep = getIntent().getIntExtra("checkStep", 0);
		if (checkStep > 0) {
			if (checkStep > 0) {
				checkStepLayout.setVisibility(View.VISIBLE);

				// Step two and step three get the same colour and the same drawable, so both
				// appear marked once checkStep is positive.
				stepTwoLabel.setTextColor(getBaseActivity().getResources().getColor(R.color.theme_color));
				stepTwoIcon.setImageDrawable(getBaseActivity().getResources().getDrawable(R.drawable.first_8));

				stepThreeLabel.setTextColor(getBaseActivity().getResources().getColor(R.color.theme_color));
				stepThreeIcon.setImageDrawable(getBaseActivity().getResources().getDrawable(R.drawable.first_8));

			}
		}
	}

	@Override
	protected void onResume() {
		// Each line's current params are copied into LinearLayout params so that only the weight
		// changes: weight 0 gives line one no share of spare row space, and weight 1 gives line
		// two all of it. This runs on each resume, not only after creation.
		LinearLayout.LayoutParams paramsLineOne = new LinearLayout.LayoutParams(stepLineOne.getLayoutParams());
		paramsLineOne.weight = 0.0f;
		LinearLayout.LayoutParams paramsLineTwo = new LinearLayout.LayoutParams(stepLineTwo.getLayoutParams());
		paramsLineTwo.weight = 1.0f;

		stepLineOne.setLayoutParams(paramsLineOne);
		stepLineTwo.setLayoutParams(paramsLineTwo);

		super.onResume();
	}

	@OnClick(value = R.id.finish)
	private void onFinishClick(View v) {
		finish();
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
