/*
 * Hands the tapped bank back to the screen that opened the bank picker: it puts the ChannelBank in
 * an intent under "channelBank", sets result code 100 and finishes the picker activity.
 * ChannelBank must be Serializable or Parcelable for putExtra to accept it.
 */
package com.beltarix.bolend.adapter;

import android.content.Intent;
import android.view.View;

import com.beltarix.bolend.activity.BankCardAddActivity;
import com.beltarix.bolend.bean.ChannelBank;

class ChannelBankClickListener implements View.OnClickListener {
    final ChannelBankAdapter adapter;
    final ChannelBank bank;

    ChannelBankClickListener(ChannelBankAdapter adapter, ChannelBank bank) {
        this.adapter = adapter;
        this.bank = bank;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(this.adapter.activity, BankCardAddActivity.class);
        intent.putExtra("channelBank",this.bank);
        this.adapter.activity.setResult(100, intent);
        this.adapter.activity.finish();
    }
}
