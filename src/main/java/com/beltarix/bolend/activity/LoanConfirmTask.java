package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

/** 筹款结束后，借款人确认放款，然后刷新详情。 */
class LoanConfirmTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final LoanedDetailActivity activity;

	/** The menu's 撤销借款 instead of the confirm. */
	final boolean cancel;

	LoanConfirmTask(LoanedDetailActivity activity) {
		this(activity, false);
	}

	LoanConfirmTask(LoanedDetailActivity activity, boolean cancel) {
		this.activity = activity;
		this.cancel = cancel;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			return cancel ? ServerApi.cancelLoan(activity.getBaseActivity(), activity.loanId)
					: ServerApi.confirmLoan(activity.getBaseActivity(), activity.loanId);
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... errors) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)) {
			activity.showMessage(errors[0].getMessage());
		}
	}

	@Override
	protected void applyResult(Boolean result) {
		activity.hideProgressDialog();
		if (result) {
			activity.showMessage(cancel ? "已撤销借款" : "已确认放款");
			// The detail is refreshed only on success, so the page shows the new loan state.
			activity.refreshDetail();
		}
	}
}
