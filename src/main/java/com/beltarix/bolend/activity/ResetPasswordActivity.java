/*
 * Lets a user set a new login password. onCreate reads the "mobile" extra and focuses the new
 * password field only when that extra has text. Submit checks both fields in a fixed order and
 * stops at the first failure with a message and focus. When every check passes it shows a progress
 * dialog and runs ResetPasswordTask with the new password.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.common.PhoneValidator;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import org.apache.commons.lang3.StringUtils;

@ContentView(value = R.layout.activity_password_reset)
public class ResetPasswordActivity extends BaseActivity {

    @BindView(value = R.id.new_password)
    private EditText newPasswordInput;
    @BindView(value = R.id.check_password)
    private EditText confirmPasswordInput;
    @BindView(value = R.id.get_password_submit)
    private Button submitButton;

    String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackButton();
        setAdjustResize();

        setHeaderTitle("重设密码");
        checkNetwork();

        mobileNumber = getIntent().getStringExtra("mobile");
        if (StringUtils.isNotEmpty(mobileNumber) == true) {
            newPasswordInput.requestFocus();
        }

    }

    @OnClick(value = R.id.get_password_submit)
    public void resetPassword(View v) {

        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        // The order is: new password empty, new password rejected by
        // PhoneValidator.isValidPassword, confirmation empty, then the two differ. For example
        // "abc123" with "abc124" passes the first three checks and fails the last.
        if (TextUtils.isEmpty(newPassword)) {
            showMessage("请输入新密码");
            newPasswordInput.requestFocus();
            return;
        } else if (PhoneValidator.isValidPassword(newPassword) == false) {
            showMessage("密码至少6位数字、字母或英文字符");
            newPasswordInput.requestFocus();
            return;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            showMessage("请输入确认密码");
            confirmPasswordInput.requestFocus();
            return;
        } else if (newPassword.equals(confirmPassword) == false) {
            // On a mismatch focus goes back to the new password field, not the confirmation.
            showMessage("两次密码输入不一致");
            newPasswordInput.requestFocus();
            return;
        }
        // The dialog is shown before the task is started.
        showProgressDialog(getBaseActivity());
        new ResetPasswordTask(this, newPassword).execute(new String[0]);
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

    @Override
    protected BaseActivity getBaseActivity() {

        return this;
    }

}
