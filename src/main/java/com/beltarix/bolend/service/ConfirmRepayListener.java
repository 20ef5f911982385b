/*
 * Handles the confirm button of a repay dialog: it closes the dialog, shows the fragment's
 * progress dialog and starts an OverRechargeCardsTask, which reads this listener's fragment and
 * amount.
 */
package com.beltarix.bolend.service;

import android.content.DialogInterface;

import com.beltarix.bolend.base.BaseFragment;

import java.math.BigDecimal;

final class ConfirmRepayListener implements DialogInterface.OnClickListener {

	final BaseFragment fragment;
	final BigDecimal amount;

	ConfirmRepayListener(final BaseFragment fragment, final BigDecimal amount) {
		this.fragment=fragment;
		this.amount=amount;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		fragment.showProgressDialog(fragment.getActivity());
		new OverRechargeCardsTask(this).execute(new String[0]);
	}
}
