package com.beltarix.bolend.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.beltarix.bolend.R;

/** Photo source menu; the result code tells BaseUploadPhotoActivity: 2 camera, 1/3 album (by extra "type"). */
public class UploadPhotoMenuPopupWindow extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_upload_photo_dialog);
		findViewById(R.id.btn_take_picture).setOnClickListener(this);
		findViewById(R.id.btn_native).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_take_picture) {
			setResult(2);
		} else if (v.getId() == R.id.btn_native) {
			setResult(getIntent().getIntExtra("type", 1) == 1 ? 1 : 3);
		}
		finish();
	}
}
