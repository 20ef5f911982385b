package com.beltarix.bolend.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltarix.bolend.R;

/** Offers to dial the number of extra "phone". */
public class CallPhoneMenuPopupWindow extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_call_dialog);
		TextView call = (TextView) findViewById(R.id.call);
		call.setText("呼叫 " + getIntent().getStringExtra("phone"));
		call.setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.call) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getIntent().getStringExtra("phone"))));
			setResult(RESULT_OK);
		}
		finish();
	}
}
