package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

/** 用支付密码提前还一期。 */
class RepayPhaseTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final RepayLoanPhaseActivity activity;
	private final String payPassword;

	RepayPhaseTask(RepayLoanPhaseActivity activity) {
		this.activity = activity;
		// The password is read in the constructor on the calling thread, so doInBackground does
		// not touch the view.
		this.payPassword = activity.payPasswordText.getText().toString();
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog(activity, "正在还款...");
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// The server's Boolean is returned as is. A false result shows no message.
			return ServerApi.prepayLoanPhase(activity.getBaseActivity(), activity.phaseId, payPassword);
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
		// On success the loan list opens and this page closes.
		if (result) {
			activity.showMessage("成功还款。");
			activity.startActivity(LoanedListActivity.class);
			activity.finish();
		}
	}
}
