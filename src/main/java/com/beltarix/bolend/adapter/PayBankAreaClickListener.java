package com.beltarix.bolend.adapter;

import android.content.Intent;
import android.view.View;

import com.beltarix.bolend.activity.BankCardAddActivity;
import com.beltarix.bolend.bean.PayBankArea;

class PayBankAreaClickListener implements View.OnClickListener {
    final BankAreaAdapter activity;
    final PayBankArea area;

    PayBankAreaClickListener(BankAreaAdapter activity, PayBankArea area) {
        this.activity = activity;
        this.area = area;
    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent(this.activity.activity, BankCardAddActivity.class);
        intent.putExtra("payBankArea",area);
        this.activity.activity.setResult(100, intent);
        this.activity.activity.finish();
    }
}
