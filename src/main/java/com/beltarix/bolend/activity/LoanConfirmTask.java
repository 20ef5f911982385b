package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

/** 筹款结束后，借款人确认放款，然后刷新详情。 */
class LoanConfirmTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final LoanedDetailActivity activity;

	LoanConfirmTask(LoanedDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			return ServerApi.confirmLoan(activity.getBaseActivity(), activity.loanId);
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... errors) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)) {
			activity.showProgress(errors[0].getMessage());
		}
	}

	@Override
	protected void applyResult(Boolean result) {
		activity.hideProgressDialog();
		if (result) {
			activity.showProgress("已确认放款");
			activity.refreshDetail();
		}
	}
}
