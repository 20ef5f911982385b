/*
 * Static page for activity_safe_true with a back button and a title; it reads no extras and holds
 * no state.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.inject.annotation.ContentView;

@ContentView(value = R.layout.activity_safe_true)
public class SafefTrueActivity extends BaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back button and the header come from BaseActivity and are set after super.onCreate.
        showBackButton();
        setHeaderTitle("真实有保证");
    }

    @Override
    protected BaseActivity getBaseActivity() {
        return this;
    }
}
