/*
 * Decides where a tapped bank card leads, based on the type of the adapter's activity. First it
 * stores the card under "bankCard" in the adapter's shared parameter map, which is passed to the
 * next activity.
 */
package com.beltarix.bolend.adapter;

import android.view.View;

import com.beltarix.bolend.activity.BankCardDetailActivity;
import com.beltarix.bolend.activity.BankCardListActivity;
import com.beltarix.bolend.activity.EditBankCardWithdrawInfoActivity;
import com.beltarix.bolend.activity.RechargeActivity;
import com.beltarix.bolend.activity.RechargeSelectBankCardActivity;
import com.beltarix.bolend.activity.WithdrawActivity;
import com.beltarix.bolend.activity.WithdrawSelectBankCardActivity;
import com.beltarix.bolend.bean.BankCard;

class BankCardClickListener implements View.OnClickListener
{
	final BankCardAdapter adapter;
	final BankCard card;

	BankCardClickListener(BankCardAdapter adapter, BankCard card)
	{
		this.adapter = adapter;
		this.card = card;
	}

	@Override
	public void onClick(View clickedView)
	{
		// Put before navigation so the next activity receives the card; since the map is shared,
		// each click overwrites the previous card.
		adapter.params.put("bankCard", this.card);

		// With any activity type other than these three, the click stores the card and does
		// nothing else.
		if ((adapter.activity instanceof BankCardListActivity))
			adapter.activity.startActivity(BankCardDetailActivity.class, adapter.params);
		else if ((adapter.activity instanceof RechargeSelectBankCardActivity)) {
			adapter.activity.startActivity(RechargeActivity.class, adapter.params);
			// The selection screens finish after handing off, so back does not return to them; the
			// list screen stays open.
			adapter.activity.finish();
		} else if ((adapter.activity instanceof WithdrawSelectBankCardActivity)) {
           // 绑定高级银行卡信息
			if(this.card.getWithdrawInfoFlag() == 1) {
				adapter.activity.startActivity(EditBankCardWithdrawInfoActivity.class, adapter.params);
			} else {
				adapter.activity.startActivity(WithdrawActivity.class, adapter.params);
			}
			adapter.activity.finish();
		}
	}
}
