/*
 * Toggles the agreed flag on ZhimaCheckActivity between 0 and 1, showing the matching checkbox
 * image and enabling the check button only while agreed is non-zero.
 */
package com.beltarix.bolend.activity;

import android.view.View;

import com.beltarix.bolend.R;

class ZhimaCheckClickListener implements View.OnClickListener {

	final ZhimaCheckActivity activity;

	ZhimaCheckClickListener(ZhimaCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.agreed = activity.agreed == 0 ? 1 : 0;
		activity.agreeImage.setImageResource(activity.agreed == 0
				? R.drawable.checkbox_normal : R.drawable.checkbox_checked);
		activity.checkButton.setEnabled(activity.agreed != 0);
	}
}
