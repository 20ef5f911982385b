/*
 * Entry screen for changing the pay password: one field whose PayPasswordInputWatcher receives
 * this activity, with a PageContentDAO created on start.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;

@ContentView(value = R.layout.activity_update_pay_password_index)
public class ResetPayPasswordIndexActivity extends BaseActivity {

    @BindView(value = R.id.password)
    EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdjustResize();
        // pageContentDao is not declared here; it is set before the watcher that receives this
        // activity is attached.
        pageContentDao = new PageContentDAO(getBaseActivity());

        showBackButton();
        setHeaderTitle("修改支付密码");
        checkNetwork();
        passwordInput.addTextChangedListener(new PayPasswordInputWatcher(this));
        passwordInput.requestFocus();
    }

    @Override
    protected BaseActivity getBaseActivity() {

        return this;
    }


}
