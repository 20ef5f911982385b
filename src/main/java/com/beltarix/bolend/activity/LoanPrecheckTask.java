/*
 * Checks in the background whether the user may apply for a loan, then routes them on the UI
 * thread. doInBackground loads the bound bank cards and the user profile onto the activity.
 * applyResult checks ID status, degree and photo status in that order. At most one missing step is
 * stored in missingStep, and it drives LoanPrecheckPositiveListener. An incomplete profile shows a
 * dialog that leads to that step, and a too-low degree shows an alert. Otherwise the available
 * credit is checked against the requested amount before a confirmation dialog offers publishing or
 * previewing the loan.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.AsyncTaskBase;

class LoanPrecheckTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final LoanAddActivity activity;

	LoanPrecheckTask(LoanAddActivity activity) {
		this.activity = activity;
	}

	protected Boolean fetchUserData(String... params) {
		try {
			// userMoney comes from the bank-card response and userInfo from a separate profile
			// request. The checks below read the user info nested in bankCardsInfo, while userInfo
			// is what the preview screen receives.
			activity.bankCardsInfo = ServerApi.getBoundBankCards(activity.getBaseActivity());
			activity.userMoney = activity.bankCardsInfo.getUserMoney();
			activity.userInfo = ServerApi.getUserProfile(activity.getBaseActivity(), 0L, 0);
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return fetchUserData(params);
	}

	@Override
	protected void showError(ApiException... errors) {
		activity.hideProgressDialog();
        if(!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)){
            activity.showMessage(errors[0].getMessage());
        }
	}

	@Override
	protected void applyResult(Boolean result) {
		activity.hideProgressDialog();
		if (result) {
            boolean canApply = true;
            // Missing card info or user info shows a retry message and stops before any dialog.
            if ((activity.bankCardsInfo == null) || (activity.bankCardsInfo.getUserInfo() == null)) {
                activity.showMessage("用户信息获取失败,请稍候重试");
                return;
            }
			String msg = "";
			if (canApply) {
				// An ID status other than 2 records step 1, and canApply becomes false. Because of
				// that, the degree and photo checks are skipped.
				if (activity.bankCardsInfo.getUserInfo().getIdCardStatus() != 2) {
					msg += "未进行实名认证和学历认证\n";
					activity.missingStep = 1;
					canApply = false;
                } else {
					// An unset degree, or a degree of -3, records step 11.
					if ((activity.bankCardsInfo.getUserInfo().getDegree() == UserInfo.DEGREE_UNSET)
							|| (activity.bankCardsInfo.getUserInfo().getDegree() == -3)) {
						msg += "未完成学历认证\n";
						activity.missingStep = 11;
						canApply = false;
                    } else {
							// A degree below DEGREE_BACHELOR ends the check with an alert. The
							// alert appends the contact way that VersionCheckTask saved, and no
							// step is recorded.
							if (activity.bankCardsInfo.getUserInfo().getDegree() < UserInfo.DEGREE_BACHELOR) {
								activity.showAlert("目前仅支持大学本科毕业生及以上学历用户借款，你暂时没有权限，如有疑问请联系客服"
										+ AccountUtils.getContactWay(activity.getBaseActivity()));
								
								return;
							} else {
								// Past the bachelor check, a degree equal to DEGREE_STUDY still
								// gets the same alert when the total credit limit is 0.
								if ((activity.bankCardsInfo.getUserInfo().getDegree() == UserInfo.DEGREE_STUDY)
										&& (activity.bankCardsInfo.getUserMoney().getTotalCreditLimit().intValue() == 0)) {
									activity.showAlert("目前仅支持大学本科毕业生及以上学历用户借款，你暂时没有权限，如有疑问请联系客服"
											+ AccountUtils.getContactWay(activity.getBaseActivity()));
									return;
								}
							}
                        }
					}
            }
			// Runs only if the earlier checks passed. Any photo status other than 1 or 2 records
			// step 3.
			if (canApply) {
				if ((activity.bankCardsInfo.getUserInfo().getImgStatus() != 2)
						&& (activity.bankCardsInfo.getUserInfo().getImgStatus() != 1)) {
					msg += "未上传照片\n";
					activity.missingStep = 3;
					canApply = false;
                }
            }
			if (!canApply) {
				CustomDialog.Builder dlg = new CustomDialog.Builder(activity.getBaseActivity());
				dlg.setMessage("为了能成功借钱，请先完善个人资料");
				// Both listeners keep this task so they can reach the activity, and through it
				// missingStep and the user data.
				dlg.setPositiveButton("确定", new LoanPrecheckPositiveListener(this));
				dlg.setNegativeButton("取消", new LoanPrecheckDismissListener(this));
				dlg.create().show();
            } else {
				// Example: credit 5000 with loanAmount 8000 shows the over-limit alert with 5000.
				// Credit 5000 with loanAmount 3000, or with a loanAmount of 0 or less, reaches the
				// confirmation dialog. Credit 0 always stops at the first alert.
				activity.availableCredit = activity.userMoney.getAvailableCreditLimit().longValue();
				if (activity.availableCredit == 0) {
					activity.showAlert("你的可用额度为0，不能发起借款");
				} else if ((activity.availableCredit < activity.loanAmount.longValue()) && (activity.loanAmount.longValue() > 0)) {
					activity.showAlert("已经超出了你的可借款限额" + activity.availableCredit + "元");
				} else if (activity.availableCredit == 0) {
					activity.showAlert("你的可用的借款限额为0元,暂时不能发起借款");
				} else {
					CustomDialog.Builder dlg = new CustomDialog.Builder(activity.getBaseActivity());
					// The text shows the loan's amount and repay phase count. The positive button
					// publishes the loan, and the negative "预览" button opens the preview screen.
					dlg.setMessage(
							"确定发起一笔金额为" + activity.loan.getAmount() + "元、"
									+ "期限为" + activity.loan.getRepayPhaseCount() + "月的借款吗？");
					dlg.setPositiveButton("确定", new LoanConfirmPositiveListener(this));
					dlg.setNegativeButton("预览", new LoanConfirmNegativeListener(this));
					dlg.create().show();
				}
			}
		}
	}
}
