/*
 * Collects the phone number that starts registration. onCreate fills the field from
 * getPhoneNumber() when that returns text and enables the next button, then attaches the agreement
 * listener and a phone text watcher. Submitting checks the number with PhoneValidator and, if the
 * network check passes, asks RegisterService to send a code. Other taps open the protocol page or
 * the login screen.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.service.RegisterService;
import com.beltarix.common.PhoneValidator;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import org.apache.commons.lang3.StringUtils;

@ContentView(value = R.layout.activity_register_index)
public class RegisterIndexActivity extends BaseActivity {

    @BindView(value = R.id.phone)
    EditText phoneInput;
    @BindView(value = R.id.agreen)
    ImageView agreeCheckbox;
    @BindView(value = R.id.next)
    Button nextButton;

    @Override
    @SuppressWarnings("ResourceType")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdjustResize();
        showBackButton();
        setHeaderTitle("注册");

        checkNetwork();

        String mobile = getPhoneNumber();
        // Next is enabled here only when a number was prefilled; otherwise this method leaves its
        // state unchanged.
        if (StringUtils.isNotEmpty(mobile)) {
            phoneInput.setText(mobile);
            nextButton.setEnabled(true);
        }
        phoneInput.requestFocus();
        agreeCheckbox.setOnClickListener(new AgreeProtocolClickListener(this));


        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));

    }

    int protocolState = 1;

    @OnClick(value = R.id.registerProtocolLayout)
    public void showProtocol(View v) {

        startActivity(ProtocolActivity.class);
    }

    @OnClick(value = R.id.action_bar_login)
    public void login(View v) {
        startActivity(LoginActivity.class);
    }

    @OnClick(value = R.id.next)
    private void submitPhone(View v) {
        String phoneNumber = phoneInput.getText().toString();
        // The format is checked before the network, so a malformed number gets its message even
        // when offline.
        if (!PhoneValidator.isMobile(phoneNumber)) {
            showMessage("请输入正确的手机号码");
            phoneInput.requestFocus();
            return;
        }
        if (checkNetwork()) {
            RegisterService.sendCaptcha(getBaseActivity(), phoneNumber);
        }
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
