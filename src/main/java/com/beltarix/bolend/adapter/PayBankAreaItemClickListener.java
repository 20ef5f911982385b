/*
 * Opens PayBankArea2Activity for a tapped province, passing the province name as "bankProvince"
 * with request code 100, so the result comes back to the adapter's activity. The forward
 * transition from ViewInjector runs right after startActivityForResult. The listener holds the
 * area it was built with.
 */
package com.beltarix.bolend.adapter;

import android.content.Intent;
import android.view.View;

import com.beltarix.bolend.activity.PayBankArea2Activity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.PayBankArea;

class PayBankAreaItemClickListener implements View.OnClickListener {
    final PayBankAreaAdapter adapter;
    final PayBankArea area;

    PayBankAreaItemClickListener(PayBankAreaAdapter adapter, PayBankArea area) {
        this.adapter = adapter;
        this.area = area;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("bankProvince", area.getBankProvince());
        intent.setClass(adapter.activity, PayBankArea2Activity.class);
        adapter.activity.startActivityForResult(intent,100);
        ViewInjector.applyForwardTransition(adapter.activity);
    }
}
