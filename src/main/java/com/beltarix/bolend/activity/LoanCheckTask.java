/*
 * Asks the server whether the user may apply for a loan, and opens LoanAddActivity when allowed.
 * The return value of canApplyLoan is unused; only whether it throws matters. Errors go to
 * handleError, which opens the same screen for codes of zero or below. For other positive codes it
 * shows a dialog with the message plus a contact way, and for code 500 it shows a toast.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.AsyncTaskBase;

class LoanCheckTask extends AsyncTaskBase {

	final FragmentPage1 owner;

	LoanCheckTask(FragmentPage1 owner) {
		this.owner = owner;
	}

	@Override
	protected void onPostExecute(Object result) {
		openLoanAdd((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] errors) {
		handleError((ApiException[]) errors);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return checkLoanQualification((String[]) params);
	}

	protected Boolean checkLoanQualification(String... params) {
		try {
			ServerApi.canApplyLoan(owner.getActivity());
			return true;
		} catch (ApiException e) {
			publishProgress(new ApiException[] { e });
			return false;
		}
	}

	protected void handleError(ApiException... errors) {
		owner.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(owner.getActivity(), errors)) {
			// For example, code 0 or -1 still opens LoanAddActivity, code 500 gives a toast, and
			// code 3 gives the dialog.
			if (errors[0].getCode() > 0) {
				if (errors[0].getCode() != 500) {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							owner.getActivity());
					builder.setMessage(errors[0].getMessage()
							+ AccountUtils.getContactWay(owner.getActivity()));

					builder.setPositiveButton("确定", new DismissDialogClickListener(this));

					CustomDialog dialog = builder.create();
					dialog.show();
				} else {
					owner.showToast(errors[0].getMessage());
				}
			} else {
				owner.startActivity(LoanAddActivity.class);
			}
		}
	}

	/**
	 * On a false result only the dialog is hidden, because handleError has already chosen the
	 * response.
	 */
	protected void openLoanAdd(Boolean result) {
		owner.hideProgressDialog();
		if (result) {
			owner.startActivity(LoanAddActivity.class);
		}
	}
}
