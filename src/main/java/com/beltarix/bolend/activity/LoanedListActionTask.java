package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.AsyncTaskBase;

/** 借入清单为空时“去借钱”：先查能否借钱，能则打开借钱页。 */
class LoanedListActionTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final LoanedListActivity activity;

	LoanedListActionTask(LoanedListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// Only a thrown ApiException means the user may not borrow; the return value is not
			// used.
			ServerApi.canApplyLoan(activity.getBaseActivity());
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... errors) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)) {
			// Positive codes other than 500 get an alert with the contact way added; all other
			// codes get a short message.
			if (errors[0].getCode() > 0 && errors[0].getCode() != 500) {
				activity.showAlert(errors[0].getMessage() + AccountUtils.getContactWay(activity.getBaseActivity()));
			} else {
				activity.showMessage(errors[0].getMessage());
			}
		}
	}

	@Override
	protected void applyResult(Boolean result) {
		activity.hideProgressDialog();
		if (result) {
			activity.startActivity(LoanAddActivity.class);
		}
	}
}
