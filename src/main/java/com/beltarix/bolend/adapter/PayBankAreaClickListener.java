/*
 * Hands a tapped PayBankArea back to the screen that opened the picker: it puts the area in an
 * intent under "payBankArea", sets result code 100 and finishes the adapter's activity. It is
 * built around a BankAreaAdapter and reads that adapter's activity field.
 */
package com.beltarix.bolend.adapter;

import android.content.Intent;
import android.view.View;

import com.beltarix.bolend.activity.BankCardAddActivity;
import com.beltarix.bolend.bean.PayBankArea;

class PayBankAreaClickListener implements View.OnClickListener {
    final BankAreaAdapter adapter;
    final PayBankArea area;

    PayBankAreaClickListener(BankAreaAdapter adapter, PayBankArea area) {
        this.adapter = adapter;
        this.area = area;
    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent(this.adapter.activity, BankCardAddActivity.class);
        intent.putExtra("payBankArea",area);
        this.adapter.activity.setResult(100, intent);
        this.adapter.activity.finish();
    }
}
