package com.beltarix.bolend.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 预览选中的照片，确定后缩小压缩成待上传的文件（extra uploadFile）
 */
@ContentView(value = R.layout.photo_crop_pic)
public class CropPhotoActivity extends BaseActivity {

	/**
	 * Target for the longer side when decoding. The decoded image can be up to about twice this
	 * size (see decode).
	 */
	static final int MAX_SIDE = 1024;

	@BindView(value = R.id.src_pic)
	ImageView srcImage;

	Bitmap bitmap;
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("裁剪照片");
		// Part of the cache file name, so each type writes its own file. A later crop of the same
		// type overwrites the earlier one.
		type = getIntent().getIntExtra("type", 0);
		bitmap = decode(getIntent().getStringExtra("filePath"), MAX_SIDE);
		// decode returns null for a missing path or an unreadable file. The page then closes
		// instead of showing an empty preview.
		if (bitmap == null) {
			showMessage("无法读取该照片");
			finish();
			return;
		}
		srcImage.setImageBitmap(bitmap);
	}

	/** 按 2 的幂缩小到长边不超过 maxSide 左右 */
	static Bitmap decode(String path, int maxSide) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Halves while the next halving still leaves the long side at or above maxSide. For
		// 4000×3000 and 1024: 4000/2 = 2000 ≥ 1024 gives sample 2, then 4000/4 = 1000 < 1024
		// stops, so the decoded image is 2000×1500. If the bounds could not be read, sample stays
		// 1.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 要上传的图，这里是整张照片 */
	Bitmap crop(Bitmap source) {
		return source;
	}

	/** 返回码避开 BaseUploadPhotoActivity 用的 -1/0/1/2/3 */
	int resultCode() {
		return BaseUploadPhotoActivity.REQUEST_CROP_PHOTO;
	}

	@OnClick(value = R.id.ok)
	private void onConfirmClick(View v) {
		// The file goes in the app cache directory, and the caller receives it through the
		// "uploadFile" extra.
		File file = new File(getCacheDir(), "crop_" + type + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				crop(bitmap).compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				// Closing in finally releases the stream even when compress throws.
				out.close();
			}
		} catch (IOException e) {
			showMessage("照片保存失败");
			return;
		}
		Intent data = new Intent();
		data.putExtra("uploadFile", file);
		// setResult must come before finishing, or the caller does not receive the file.
		setResult(resultCode(), data);
		ViewInjector.finishWithTransition(this);
	}

	@OnClick(value = R.id.cancelCrop)
	private void onCancelClick(View v) {
		setResult(RESULT_CANCELED);
		ViewInjector.finishWithTransition(this);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
