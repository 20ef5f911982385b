/*
 * Reloads the bound bank card info after identity verification and shows a result dialog. The
 * fetch stores the server data in owner.activity.bankCardsInfo, and errors pass through
 * publishProgress to handleError. showVerifyResult branches on the user's total credit limit.
 * Above zero, it marks both the name and education checks as passed, hides the two info lines and
 * moves on to the photo check when confirmed. Otherwise it marks education as failed, fills the
 * two info lines, one of them with a contact way, and disables the screen's buttons when
 * confirmed.
 */
package com.beltarix.bolend.activity;

import android.view.View;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.AsyncTaskBase;

class IdentityVerifyResultTask extends AsyncTaskBase {

	final IdentityVerifyTask owner;

	IdentityVerifyResultTask(IdentityVerifyTask owner) {
		this.owner = owner;
	}

	@Override
	protected void onPostExecute(Object result) {
		showVerifyResult((Boolean) result);

	}

	@Override
	protected void onProgressUpdate(Object[] errors) {
		handleError((ApiException[]) errors);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchUserInfo((String[]) params);
	}

	/**
	 * The params are ignored, and the fetched info is written to the activity rather than
	 * returned.
	 */
	protected Boolean fetchUserInfo(String... params) {
		try {
			owner.activity.bankCardsInfo = ServerApi
					.getBoundBankCards(owner.activity.getBaseActivity());
			return true;
		} catch (ApiException e) {
			publishProgress(new ApiException[] { e });
			return false;
		}
	}

	protected void handleError(ApiException... errors) {
		owner.activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(owner.activity.getBaseActivity(),
				errors)) {
			owner.activity.showMessage(errors[0].getMessage());
		}
	}

	/**
	 * Suppresses the warnings for setBackgroundDrawable and the one-argument
	 * Resources.getDrawable, both of which are deprecated in Android.
	 */
	@SuppressWarnings("deprecation")
	protected void showVerifyResult(Boolean result) {
		owner.activity.hideProgressDialog();
		// On a false result no dialog is shown, because handleError has already reported the
		// error.
		if (result) {
			// The limit is compared through intValue(). For example, 1 takes this branch and 0
			// takes the failure branch.
			if (owner.activity.bankCardsInfo.getUserMoney().getTotalCreditLimit().intValue() > 0) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						owner.activity.getBaseActivity());
				customBuilder.setPositiveButton("确    定", new StartPhotoCheckClickListener(this));
				CustomDialog customDialog=customBuilder.createResultDialog();

				// Both result icons use first_2 in this branch, the same drawable the other branch
				// uses for the passed name check.
				customBuilder
						.getContentView()
						.findViewById(R.id.nameResultImg)
						.setBackgroundDrawable(
								owner.activity.getBaseActivity().getResources()
										.getDrawable(R.drawable.first_2));
				customBuilder
						.getContentView()
						.findViewById(R.id.educationResultImg)
						.setBackgroundDrawable(
								owner.activity.getBaseActivity().getResources()
										.getDrawable(R.drawable.first_2));

				((TextView) customBuilder.getContentView().findViewById(R.id.nameResult))
						.setText("身份认证通过");
				((TextView) customBuilder.getContentView().findViewById(R.id.educationResult))
						.setText("学历认证通过");
				// Both info lines are hidden in this branch, while the failure branch fills them
				// with text.
				customBuilder.getContentView().findViewById(R.id.info)
						.setVisibility(View.GONE);
				customBuilder.getContentView().findViewById(R.id.info2)
						.setVisibility(View.GONE);
				customDialog.show();

			} else {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						owner.activity.getBaseActivity());
				// Confirming this dialog disables the validate and cancel buttons instead of
				// moving on to the photo check.
				customBuilder.setPositiveButton("确    定", new DisableButtonsClickListener(this));
				CustomDialog customDialog=customBuilder.createResultDialog();

				customBuilder
						.getContentView()
						.findViewById(R.id.nameResultImg)
						.setBackgroundDrawable(
								owner.activity.getBaseActivity().getResources()
										.getDrawable(R.drawable.first_2));
				// Education uses first_3 here, alongside the failure text set below.
				customBuilder
						.getContentView()
						.findViewById(R.id.educationResultImg)
						.setBackgroundDrawable(
								owner.activity.getBaseActivity().getResources()
										.getDrawable(R.drawable.first_3));

				((TextView) customBuilder.getContentView().findViewById(R.id.nameResult))
						.setText("身份认证通过");
				((TextView) customBuilder.getContentView().findViewById(R.id.educationResult))
						.setText("学历认证失败");
				((TextView) customBuilder.getContentView().findViewById(R.id.info))
						.setText("你毕业后获得信用额度");
				((TextView) customBuilder.getContentView().findViewById(R.id.info2))
						.setText("有问题请联系客服"
								+ AccountUtils.getContactWay(owner.activity
										.getBaseActivity()));
				customDialog.show();
			}
		}
	}

}
