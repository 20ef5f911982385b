/*
 * Supplies bank-card rows to an Android list. The constructor takes the card list from the
 * "bindedBankCardsInfo" entry of a parameter map. getView binds each card's bank icon, background,
 * name and last four digits. Each row gets a BankCardClickListener that carries the card, plus
 * this adapter's activity and map, into the next screen. The map is kept and shared with every
 * listener, which adds the clicked card to it.
 */
package com.beltarix.bolend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.BankCard;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.bolend.service.UserActions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardAdapter extends BaseAdapter {
	private List<BankCard> bankCards = null;
	BaseActivity activity;
	/**
	 * Package-private so BankCardClickListener can write the clicked card into it; the same map
	 * object is reused for every click.
	 */
	Map<String, Serializable> params;

	@Override
	public Object getItem(int position) {
		return getBankCard(position);
	}

	public BankCardAdapter(BaseActivity activity,
			Map<String, Serializable> params) {
		// A null map is replaced before anything reads it, so the stored params field is never
		// null and a click can always put into it.
		if (params == null) {
			params = new HashMap<String, Serializable>();
		}
		this.activity = activity;
		BindedBankCardsInfo info = (BindedBankCardsInfo) params
				.get("bindedBankCardsInfo");
		if (info != null) {
			bankCards = info.getUserBankCardList();
		} else {
			// Without a bindedBankCardsInfo entry the list is empty and getCount returns 0.
			bankCards = new ArrayList<BankCard>();
		}
		this.params = params;
	}

	@Override
	public int getCount() {
		return bankCards.size();
	}

	public BankCard getBankCard(int position) {
		return bankCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankCard bankCard = getBankCard(position);
		BankCardViewHolder holder = null;
		if (convertView == null) {
			holder = new BankCardViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.my_bank_list_item, null);
			ViewInjector.injectViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (BankCardViewHolder) convertView.getTag();
		}
		holder.bankIconView.setImageDrawable(UserActions.getMeIconDrawable(
				activity, bankCard.getBankId(), 1));
		holder.bankBgView.setImageDrawable(UserActions.getDefaultMeDrawable(
				activity, bankCard.getBankId()));
		holder.bankNameView.setText(bankCard.getBankName());
		// Shows only the last four characters: for "1234567890123456" the substring runs from
		// length-4 to length and gives "3456". A number shorter than four characters would throw
		// StringIndexOutOfBoundsException.
		holder.cardNoView.setText(""
				+ bankCard.getBankCardNo().substring(
						bankCard.getBankCardNo().length() - 4,
						bankCard.getBankCardNo().length()));
		// A new listener is attached on every bind, including recycled views, so a click always
		// refers to the card now shown.
		convertView.setOnClickListener(new BankCardClickListener(this,
				bankCard));
		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	static final class BankCardViewHolder {
		// 背景
		@BindView(R.id.bank_bg)
		ImageView bankBgView;

		@BindView(R.id.bankName)
		TextView bankNameView;

		@BindView(R.id.bankCardNo)
		TextView cardNoView;
		
		@BindView(R.id.bank_icon)
		ImageView bankIconView;
	}
}
