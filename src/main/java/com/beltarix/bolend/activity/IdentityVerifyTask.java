/*
 * Submits the real name, ID card number and education info for validation and turns the answer
 * into a result dialog. The background step keeps the returned user and degree in fields that
 * onPostExecute reads, and failures go through showError, which picks a dialog by error code.
 * Degrees below DEGREE_BACHELOR show an education-failure dialog. DEGREE_STUDY chains an
 * IdentityVerifyResultTask. Other degrees show an all-passed dialog whose button leads on through
 * PhotoCheckClickListener.
 */
package com.beltarix.bolend.activity;

import android.view.View;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.AsyncTaskBase;

class IdentityVerifyTask extends AsyncTaskBase<String, ApiException, Boolean> {

    final CheckStepUserValidateActivity activity;

    /**
     * Set only on success; onPostExecute returns before reading it when verification failed, so
     * the default 0 never drives a decision.
     */
    int degree = 0;
    /**
     * Holds the user returned by validation.
     */
    UserInfo userInfo = null;

    IdentityVerifyTask(CheckStepUserValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // The three inputs are read from activity fields, which must be filled before execute.
            userInfo = ServerApi.validateUserInfo(activity.getBaseActivity(),
                    activity.realName, activity.idCardNumber, activity.educationInfo);
            degree = userInfo.getDegree();
            return true;
        } catch (ApiException e) {
            publishError(e);
            return false;
        }
    }

    @Override
    protected void showError(ApiException... exceptions) {
        // The progress dialog is closed first; if isSessionExpired reports true for these
        // exceptions, nothing else is shown.
        activity.hideProgressDialog();
        if (ViewInjector.isSessionExpired(activity.getBaseActivity(), exceptions)) {
            return;
        }

        // Code 101008 shows the server message in a plain alert whose button locks the name and ID
        // card fields.
        if (exceptions[0].getCode() == 101008) {
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity.getBaseActivity());
            customBuilder.setMessage(exceptions[0].getMessage());
            customBuilder.setPositiveButton("确    定", new IdentityFieldsDisableListener(this));
            customBuilder.createAlert().show();
        } else if (exceptions[0].getCode() == 101003) {
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity.getBaseActivity());
            customBuilder.setPositiveButton("马上修改", new VerifyDismissListener(this));
            CustomDialog alertDialog = customBuilder.createResultDialog();

            // In these result dialogs first_3 goes with a failed row and first_2 with a passed
            // one, matching the texts set beside them.
            customBuilder.getContentView().findViewById(R.id.nameResultImg).setBackgroundDrawable(activity.getBaseActivity().getResources().getDrawable(R.drawable.first_3));
            customBuilder.getContentView().findViewById(R.id.educationResultImg).setBackgroundDrawable(activity.getBaseActivity().getResources().getDrawable(R.drawable.first_3));
            ((TextView) (customBuilder.getContentView().findViewById(R.id.nameResult))).setText("身份认证失败");
            ((TextView) (customBuilder.getContentView().findViewById(R.id.educationResult))).setText("学历认证失败");
            ((TextView) (customBuilder.getContentView().findViewById(R.id.info))).setText("请检查姓名和身份证号是否正确");
            customBuilder.getContentView().findViewById(R.id.info2).setVisibility(View.GONE);

            alertDialog.show();
        } else {
            // Any other code just shows the server message.
            activity.showMessage(exceptions[0].getMessage());
        }
    }

    @Override
    protected void onPostExecute(Boolean verified) {
        activity.hideProgressDialog();
        if (!verified) {
            return;
        }
        // Below DEGREE_BACHELOR both dialogs mark identity as passed and education as failed,
        // differ only in the info text, and add the support contact from AccountUtils; their
        // button locks the name and ID card fields.
        if (degree < UserInfo.DEGREE_BACHELOR) {
            // -3 gets the text saying the entered details do not match the education system; every
            // other low degree gets the text that no education record was found.
            if (degree == -3) {
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity.getBaseActivity());
                customBuilder.setPositiveButton("确    定", new IdentityFieldsDisableListener(this));
                CustomDialog alertDialog = customBuilder.createResultDialog();

                customBuilder.getContentView().findViewById(R.id.nameResultImg).setBackgroundDrawable(activity.getBaseActivity().getResources().getDrawable(R.drawable.first_2));
                customBuilder.getContentView().findViewById(R.id.educationResultImg).setBackgroundDrawable(activity.getBaseActivity().getResources().getDrawable(R.drawable.first_3));
                ((TextView) (customBuilder.getContentView().findViewById(R.id.nameResult))).setText("身份认证通过");
                ((TextView) (customBuilder.getContentView().findViewById(R.id.educationResult))).setText("学历认证失败");
                ((TextView) (customBuilder.getContentView().findViewById(R.id.info))).setText("你填写的信息和学历认证系统信息不匹配");
                ((TextView) (customBuilder.getContentView().findViewById(R.id.info2))).setText("有问题请联系客服" + AccountUtils.getContactWay(activity.getBaseActivity()));

                alertDialog.show();
            } else {
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity.getBaseActivity());
                customBuilder.setPositiveButton("确    定", new IdentityFieldsDisableListener(this));
                CustomDialog alertDialog = customBuilder.createResultDialog();

                customBuilder.getContentView().findViewById(R.id.nameResultImg).setBackgroundDrawable(activity.getBaseActivity().getResources().getDrawable(R.drawable.first_2));
                customBuilder.getContentView().findViewById(R.id.educationResultImg).setBackgroundDrawable(activity.getBaseActivity().getResources().getDrawable(R.drawable.first_3));
                ((TextView) (customBuilder.getContentView().findViewById(R.id.nameResult))).setText("身份认证通过");
                ((TextView) (customBuilder.getContentView().findViewById(R.id.educationResult))).setText("学历认证失败");
                ((TextView) (customBuilder.getContentView().findViewById(R.id.info))).setText("学历认证系统无法查到你的教育信息");
                ((TextView) (customBuilder.getContentView().findViewById(R.id.info2))).setText("有问题请联系客服" + AccountUtils.getContactWay(activity.getBaseActivity()));

                alertDialog.show();
            }
        } else {
            // Reached only when degree is at least DEGREE_BACHELOR; DEGREE_STUDY hands over to
            // IdentityVerifyResultTask with no dialog here, after the progress dialog was already
            // hidden.
            if (degree == UserInfo.DEGREE_STUDY) {
                new IdentityVerifyResultTask(this).execute(new String[0]);
            } else {
                // Every other degree from DEGREE_BACHELOR up shows both rows passed and hides both
                // info lines.
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity.getBaseActivity());
                customBuilder.setPositiveButton("确    定", new PhotoCheckClickListener(this));
                CustomDialog alertDialog = customBuilder.createResultDialog();

                customBuilder.getContentView().findViewById(R.id.nameResultImg).setBackgroundDrawable(activity.getBaseActivity().getResources().getDrawable(R.drawable.first_2));
                customBuilder.getContentView().findViewById(R.id.educationResultImg).setBackgroundDrawable(activity.getBaseActivity().getResources().getDrawable(R.drawable.first_2));
                ((TextView) (customBuilder.getContentView().findViewById(R.id.nameResult))).setText("身份认证通过");
                ((TextView) (customBuilder.getContentView().findViewById(R.id.educationResult))).setText("学历认证通过");
                customBuilder.getContentView().findViewById(R.id.info).setVisibility(View.GONE);
                customBuilder.getContentView().findViewById(R.id.info2).setVisibility(View.GONE);

                alertDialog.show();
            }

        }
    }

}
