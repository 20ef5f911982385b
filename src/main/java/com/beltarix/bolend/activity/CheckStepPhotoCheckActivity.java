package com.beltarix.bolend.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import java.io.File;

/** 借钱认证第三步：上传手持身份证照片。 */
@ContentView(R.layout.activity_photo_check_step)
public class CheckStepPhotoCheckActivity extends BaseUploadPhotoActivity {

	@BindView(R.id.upload)
	private ImageView photoView;

	/**
	 * Stays null until a cropped photo has been returned.
	 */
	private File photo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("照片认证");
	}

	@OnClick(R.id.upload)
	private void onPickClick(View v) {
		// Opens the menu for choosing how to pick the photo.
		showUploadMenu(1);
	}

	@OnClick(R.id.submit)
	private void onSubmitClick(View v) {
		UserActions.uploadIdCardFront(this, photo, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the crop request with a "uploadFile" extra replaces the photo. Any other result
		// keeps the current one.
		if (requestCode == REQUEST_CROP_PHOTO && data != null && data.getSerializableExtra("uploadFile") != null) {
			photo = (File) data.getSerializableExtra("uploadFile");
			// The preview decodes the whole file from the cropped image path.
			photoView.setImageBitmap(BitmapFactory.decodeFile(photo.getAbsolutePath()));
		}
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
