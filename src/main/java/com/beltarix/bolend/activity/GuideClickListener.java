/*
 * Click listener tied to a GuideActivity whose onClick takes no action for any view.
 */
package com.beltarix.bolend.activity;

import android.view.View;

class GuideClickListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideClickListener(GuideActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
    }
}
