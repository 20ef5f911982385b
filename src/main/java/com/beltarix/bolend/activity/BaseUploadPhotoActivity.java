/*
 * Base screen for choosing and cropping a photo from either the camera or an in-app photo wall.
 * showUploadMenu opens a popup whose result code picks the source (1 or 3 for the photo wall, 2
 * for the camera), and onActivityResult routes each step. The picked file path then goes to a head
 * cropper or a general photo cropper, depending on photoType. The camera file path and photoType
 * are saved in the instance state so they survive recreation.
 */
package com.beltarix.bolend.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.menu.UploadPhotoMenuPopupWindow;
import com.beltarix.common.CommonUtils;
import com.beltarix.common.SdCardUtils;

import java.io.File;

public abstract class BaseUploadPhotoActivity extends BaseActivity {

	public static final int REQUEST_CAMERA = 2;

	public static final int TYPE_PHOTO_WALL = 1;
	public static final int TYPE_AVATAR = 3;
	public static final int REQUEST_CROP_PHOTO = 100;
	public static final int REQUEST_CROP_HEAD = 101;
	private static final String UPLOAD_FILE_NAME = "upload.jpg";

	/**
	 * 0 means no upload in progress; reset on cancel.
	 */
	public int photoType = 0;

	public String folderPath;
	public int latestCount = 0;
	public String latestFirstImage;
	private String cameraFilePath;

	public void showUploadMenu(int type) {
		photoType = type;
		Intent intent = new Intent();
		intent.putExtra("type", photoType);
		intent.setClass(getBaseActivity(), UploadPhotoMenuPopupWindow.class);
		// photoType doubles as the request code, so the menu's reply arrives with requestCode
		// equal to the type.
		startActivityForResult(intent, photoType);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on the result code: RESULT_OK carries a finished pick, while 1, 2 and 3
		// are the menu's source choices.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == REQUEST_CAMERA) {
				if (cameraFilePath == null) {
					break;
				}
				String oldPath = cameraFilePath;
				File oldFile = new File(cameraFilePath);
				// The camera image is copied into the app cache as upload.jpg and the path
				// repointed there, because cropPicked(null) reads cameraFilePath; the original is
				// deleted only when the copy succeeds.
				cameraFilePath = new File(getCacheDir(), UPLOAD_FILE_NAME)
						.getAbsolutePath();
				if (CommonUtils.copyFile(oldPath, cameraFilePath))
					oldFile.delete();
				cropPicked(null);
			} else {
				cropPicked(data);
			}
			break;
		case 1:
			openPhotoWall(1);
			break;
		case 2:
			openCamera();
			break;
		case 3:
			openPhotoWall(3);
			break;
		case RESULT_CANCELED:
			// Forgetting folderPath makes the next photo wall open at its default view (code 200).
			folderPath = null;
			photoType = 0;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraFilePath", cameraFilePath);
		outState.putInt("type", photoType);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		cameraFilePath = savedInstanceState.getString("cameraFilePath");
		photoType = savedInstanceState.getInt("type");
	}

	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (SdCardUtils.isExternalStorageAvailable()) {
			// Without external storage no EXTRA_OUTPUT is set and cameraFilePath keeps its
			// previous value.
			String fileRootPath = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM).getAbsolutePath();
			File root = new File(fileRootPath);
			if (!root.exists()) {
				root.mkdirs();
			}
			File imageFile = new File(root, UPLOAD_FILE_NAME);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			cameraFilePath = imageFile.getAbsolutePath();
		}
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void openPhotoWall(int type) {
		Intent intent = new Intent();
		intent.setClass(getBaseActivity(), PhotoWallActivity.class);

		intent.putExtra("code", 200);
		// A folder remembered from the last pick reopens that folder (code 100) with its count and
		// first image.
		if (TextUtils.isEmpty(folderPath)) {
			intent.putExtra("code", 200);
		} else {
			intent.putExtra("code", 100);
			intent.putExtra("latest_count", latestCount);
			intent.putExtra("latest_first_img", latestFirstImage);
			intent.putExtra("folderPath", folderPath);
		}
		// Both branches use the same request code; type only selects the transition animation.
		if (type == 1) {
			startActivityForResult(intent, TYPE_AVATAR);
			overridePendingTransition(R.anim.slide_bottom_in, R.anim.pause_in);
		} else {
			startActivityForResult(intent, TYPE_AVATAR);
			ViewInjector.applyBackTransition(this);
		}

	}

	/**
	 * A non-null data is a photo wall result whose folder details are kept for the next pick; null
	 * means the camera path is used and the folder memory is cleared.
	 */
	public void cropPicked(Intent data) {
		Intent intent = new Intent();
		intent.putExtra("type", photoType);
		if (data != null) {
			intent.putExtra("filePath", data.getStringExtra("filePath"));
			latestCount = data.getIntExtra("latest_count", -1);
			latestFirstImage = data.getStringExtra("latest_first_img");
			folderPath = data.getStringExtra("folderPath");
		} else {
			folderPath = null;
			intent.putExtra("filePath", cameraFilePath);
		}
		if (photoType == TYPE_AVATAR) {
			intent.setClass(BaseUploadPhotoActivity.this, CropHeadActivity.class);
			startActivityForResult(intent, REQUEST_CROP_HEAD);
		} else {
			intent.setClass(BaseUploadPhotoActivity.this, CropPhotoActivity.class);
			startActivityForResult(intent, REQUEST_CROP_PHOTO);
		}
	}

}
