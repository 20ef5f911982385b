/*
 * Updates GuideActivity's page dots and buttons whenever the ViewPager selects a page.
 */
package com.beltarix.bolend.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.beltarix.bolend.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity act) {
        activity = act;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the dot at the selected position gets dot_focus, and every other dot is reset to
        // dot_normal.
        for (int i = 0; i < activity.dots.length; i++) {
            if (i == position) {
                activity.dots[i].setBackgroundResource(R.drawable.dot_focus);
            } else {
                activity.dots[i].setBackgroundResource(R.drawable.dot_normal);
            }
        }

        // Tests for the last page. With 4 dots, position 3 gives 3 + 1 == 4, so register and login
        // appear and next is removed with GONE. On earlier pages, register and login become
        // INVISIBLE and keep their layout space.
        if (position + 1 == activity.dots.length) {
            activity.registerButton.setVisibility(View.VISIBLE);
            activity.loginButton.setVisibility(View.VISIBLE);
            activity.nextButton.setVisibility(View.GONE);
        } else {
            activity.nextButton.setVisibility(View.VISIBLE);
            activity.registerButton.setVisibility(View.INVISIBLE);
            activity.loginButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
