/*
 * Keeps the pager's dot indicators in step with the selected page. On each selection, the dot at
 * the new position gets one drawable and every other dot gets the other. The scroll callbacks are
 * left empty.
 */
package com.beltarix.bolend.activity;

import android.support.v4.view.ViewPager;

import com.beltarix.bolend.R;

class LoanAddPageChangeListener implements ViewPager.OnPageChangeListener {

    final LoanAddActivity activity;

    LoanAddPageChangeListener(LoanAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {

        // For example, with 3 dots and position 1, dot 1 gets borrow_11 and dots 0 and 2 get
        // borrow_12.
        for (int i = 0; i < activity.dots.length; i++) {
            if (i == position) {
                activity.dots[i].setBackgroundResource(R.drawable.borrow_11);
            } else {
                activity.dots[i].setBackgroundResource(R.drawable.borrow_12);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
