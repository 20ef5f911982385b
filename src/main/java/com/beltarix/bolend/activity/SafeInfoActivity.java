/*
 * Info page that closes by finishing and sliding out toward the bottom. The back key, the
 * canGoBack hook and the close button all go through closeWithAnimation.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

@ContentView(value = R.layout.activity_safe_info)
public class SafeInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean canGoBack() {
        // Closes the page itself and returns false to the caller of canGoBack.
        closeWithAnimation();
        return false;
    }

    private void closeWithAnimation() {

        finish();
        // An enter animation of 0 means none; called right after finish, it applies to this exit.
        getBaseActivity().overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            // Returning true consumes back so only this close runs; other keys go to super.
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(value = R.id.close)
    private void onCloseClick(View v) {
        closeWithAnimation();
    }

    @Override
    protected BaseActivity getBaseActivity() {
        return this;
    }

}
