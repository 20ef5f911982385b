/*
 * Sets the pay password in two steps: one layout takes the new password and another takes it
 * again, each field with its own watcher. The "oldPassword" extra decides whether the user may
 * leave: when it is exactly "", no back button is shown and the back key cannot close the screen.
 * Confirm submits through UserActions.submitPasswordTask with the DAO, the old password and
 * payPassword.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

@ContentView(value = R.layout.activity_pay_password_reset)
public class ResetPayPasswordActivity extends BaseActivity {


    @BindView(value = R.id.newPasswordLayout)
    LinearLayout newPasswordLayout;
    @BindView(value = R.id.checkPasswordLayout)
    LinearLayout checkPasswordLayout;

    @BindView(value = R.id.new_password)
    EditText newPasswordInput;
    @BindView(value = R.id.check_password)
    EditText checkPasswordInput;
    @BindView(value = R.id.ok)
    Button okButton;

    String payPassword;//得到的密码字符串
    private String oldPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        oldPassword = getIntent().getStringExtra("oldPassword");
        // A missing extra is null, which does not equal "", so it shows the back button just as a
        // real old password does.
        if (!"".equals(oldPassword)) {
            showBackButton();
        }
        setAdjustResize();
        // pageContentDao is not declared in this class; it is set here so that resetPassword can
        // pass it on.
        pageContentDao = new PageContentDAO(getBaseActivity());
        setHeaderTitle("设置支付密码");

        checkNetwork();

        newPasswordInput.addTextChangedListener(new NewPayPasswordWatcher(this));
        newPasswordInput.requestFocus();

        checkPasswordInput.addTextChangedListener(new CheckPayPasswordWatcher(this));

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on the confirm step returns to the first step and clears both fields so the
            // password is typed again; otherwise back leaves only when oldPassword is not "".
            // Every other key returns false without calling super.
            if (checkPasswordLayout.getVisibility() == View.VISIBLE) {
                checkPasswordLayout.setVisibility(View.GONE);
                newPasswordLayout.setVisibility(View.VISIBLE);
                newPasswordInput.setText("");
                checkPasswordInput.setText("");
                newPasswordInput.requestFocus();
                showKeyboard(newPasswordInput);
            } else if (!"".equals(oldPassword)) {
                return super.onKeyDown(keyCode, event);
            }
        }
        return false;
    }

    @OnClick(value = R.id.ok)
    public void resetPassword(View v) {

        // Submits only for exactly six characters; "12345" does nothing.
        if (payPassword.length() == 6) {
            UserActions.submitPasswordTask(getBaseActivity(), pageContentDao, oldPassword, payPassword);
        }
    }


    @Override
    protected BaseActivity getBaseActivity() {

        return this;
    }
}
