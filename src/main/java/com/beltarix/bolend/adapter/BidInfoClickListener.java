/*
 * Opens the detail screen for a tapped bid row, through the adapter's fragment. Bids of other
 * users open BidInfoDetailActivity with the bid id and relation as extras; the user's own bids
 * open LoanedDetailActivity with only the id. The listener holds the BidInfo it was built with, so
 * a new one is made each time a row is bound.
 */
package com.beltarix.bolend.adapter;

import android.view.View;

import com.beltarix.bolend.activity.BidInfoDetailActivity;
import com.beltarix.bolend.activity.LoanedDetailActivity;
import com.beltarix.bolend.bean.BidInfo;
import com.beltarix.bolend.bean.Friend;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class BidInfoClickListener implements View.OnClickListener {
    final BidInfoAdapter adapter;
    final BidInfo info;

    BidInfoClickListener(BidInfoAdapter adapter, BidInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Map<String,Serializable> map=new HashMap<String,Serializable>();

        if(info.getRelation() != Friend.REL_SELF) {
            map.put("id",info.getId());
            map.put("relation", info.getRelation());
            adapter.fragment.startActivity(BidInfoDetailActivity.class, map);
        } else {
            map.put("id",info.getId());
            adapter.fragment.startActivity(LoanedDetailActivity.class, map);
        }
    }
}
