package com.beltarix.bolend.activity;

import android.view.View;

class PageTwoClickListener implements View.OnClickListener {

	final FragmentPage2 owner;

	PageTwoClickListener(FragmentPage2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.onInviteClick(view);
	}

}
