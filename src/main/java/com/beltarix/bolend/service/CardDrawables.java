/*
 * Maps a numeric card state to a card drawable loaded from the activity's resources. States 2
 * through 6 each select one drawable, and any other state returns null, so callers must handle a
 * null result.
 */
package com.beltarix.bolend.service;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.beltarix.bolend.R;

public class CardDrawables {
    public static Drawable getCardDrawable(Activity context, int state) {
        Drawable card = null;
        // The state numbers do not follow the drawable suffixes in order: state 3 loads card_5 and
        // state 5 loads card_2.
        switch (state) {
            case 2:
                card = context.getResources().getDrawable(R.drawable.card_1);
                break;
            case 3:
                card = context.getResources().getDrawable(R.drawable.card_5);
                break;
            case 4:
                card = context.getResources().getDrawable(R.drawable.card_3);
                break;
            case 5:
                card = context.getResources().getDrawable(R.drawable.card_2);
                break;
            case 6:
                card = context.getResources().getDrawable(R.drawable.card_4);
                break;
        }
        return card;
    }
}
