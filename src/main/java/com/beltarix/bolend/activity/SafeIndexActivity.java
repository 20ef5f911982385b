/*
 * Safety menu: four rows each open one information page, and a customer service row opens
 * CallPhoneMenuPopupWindow with a phone number. Each page is opened by class through
 * startActivity.
 */
package com.beltarix.bolend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.menu.CallPhoneMenuPopupWindow;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

@ContentView(value = R.layout.activity_safe_index)
public class SafeIndexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackButton();
        setHeaderTitle("友借友还");
    }

    @Override
    protected BaseActivity getBaseActivity() {
        return this;
    }

    @OnClick(value = R.id.guranteeLayout)
    private void openTrueGuarantee(View v) {
        startActivity(SafefTrueActivity.class);
    }

    @OnClick(value = R.id.trustLayout)
    private void openTrustPage(View v) {
        startActivity(SafefTrustActivity.class);
    }

    @OnClick(value = R.id.dunningLayout)
    private void openDunningPage(View v) {
        startActivity(SafefDunningActivity.class);
    }

    @OnClick(value = R.id.principalLayout)
    private void openPrincipalPage(View v) {
        startActivity(SafefPrincipalActivity.class);
    }

    @OnClick(value = R.id.linkCustomerService)
    private void callService(View v) {
        // The number is sent as the "phone" extra to CallPhoneMenuPopupWindow, which is started as
        // an activity with request code 100; this class does not override onActivityResult.
        String phone = "400-000-0000";
        Intent intent = new Intent();

        intent.putExtra("phone", phone);
        intent.setClass(getBaseActivity(), CallPhoneMenuPopupWindow.class);
        startActivityForResult(intent, 100);
    }
}
