/*
 * Forwards a tab tap to MainTabs.selectTab with the index fixed when the listener was created.
 */
package com.beltarix.bolend.activity;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final MainTabs activity;
	final int index;

	TabClickListener(MainTabs activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(index);
	}
}
