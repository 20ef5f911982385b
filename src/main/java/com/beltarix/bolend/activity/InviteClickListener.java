/*
 * Forwards every click, with its view, to the owning page's invite handler.
 */
package com.beltarix.bolend.activity;

import android.view.View;

class InviteClickListener implements View.OnClickListener {

	/**
	 * Page that handles the forwarded clicks, fixed at construction.
	 */
	final FragmentPage2 owner;

	InviteClickListener(FragmentPage2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.onInviteClick(view);
	}
}
