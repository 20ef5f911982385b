package com.beltarix.bolend.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.inject.annotation.ContentView;

/**
 * 头像：取照片正中的正方形，缩成 300×300
 */
@ContentView(value = R.layout.head_crop_pic)
public class CropHeadActivity extends CropPhotoActivity {

	/**
	 * Side length in pixels of the saved avatar; every crop is scaled to this square.
	 */
	static final int HEAD_SIDE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("裁剪头像");
	}

	@Override
	Bitmap crop(Bitmap source) {
		// The square is the largest one that fits the shorter side. For example, 1200×900 gives
		// side 900, x offset (1200-900)/2 = 150 and y offset 0. An odd difference is rounded down.
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
				(source.getHeight() - side) / 2, side, side);
		// Scaling happens after cropping, so the aspect ratio is already 1:1 and the avatar is not
		// distorted.
		return Bitmap.createScaledBitmap(square, HEAD_SIDE, HEAD_SIDE, true);
	}

	@Override
	int resultCode() {
		// A separate result code lets the caller tell an avatar crop from a plain photo crop.
		return BaseUploadPhotoActivity.REQUEST_CROP_HEAD;
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
