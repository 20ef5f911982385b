/*
 * Lets the user pick two photos, previews each one, and submits both together through
 * UserActions.uploadIdCardPair. Clicking either image view opens the inherited upload menu with
 * slot 1 or 2. The crop result comes back to onActivityResult, which compares the inherited
 * photoType field against those same values to decide which slot the returned file fills. The two
 * File fields are the state shared between that result handler and the submit click.
 */
package com.beltarix.bolend.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.service.UserActions;

import java.io.File;

@ContentView(value = R.layout.activity_photo_check)
public class PhotoCheckActivity extends BaseUploadPhotoActivity {

	@BindView(value = R.id.upload1)
	private ImageView photoOneView;
	@BindView(value = R.id.upload2)
	private ImageView photoTwoView;

	@BindView(value = R.id.step_3)
	private ImageView stepThreeIcon;
	@BindView(value = R.id.step_3_label)
	private TextView stepThreeLabel;

	/**
	 * Stays null until a cropped file arrives for slot 1; the submit click passes both fields
	 * exactly as they are.
	 */
	private File photoOne;
	private File photoTwo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("照片认证");
	}

	@OnClick(value = R.id.upload1)
	private void onPickOneClick(View v) {
		showUploadMenu(1);
	}

	@OnClick(value = R.id.upload2)
	private void onPickTwoClick(View v) {
		showUploadMenu(2);
	}

	@OnClick(value = R.id.submit)
	private void onSubmitClick(View v) {
		UserActions.uploadIdCardPair(getBaseActivity(), photoOne, photoTwo, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only crop results that carry a data intent are handled, and a missing uploadFile extra
		// leaves both slots unchanged.
		if (requestCode == REQUEST_CROP_PHOTO && data != null) {
			File file = (File) data.getSerializableExtra("uploadFile");
			if (file == null) {
				return;
			}

			// photoType is an inherited field, and any value other than 1 or 2 drops the file. The
			// preview is decoded from the file path at full size.
			if (photoType == 1) {
				photoOne = file;
				photoOneView.setImageBitmap(BitmapFactory.decodeFile(photoOne.getAbsolutePath()));
			}

			if (photoType == 2) {
				photoTwo = file;
				photoTwoView.setImageBitmap(BitmapFactory.decodeFile(photoTwo.getAbsolutePath()));
			}
		}
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
