/*
 * Bulk-saves PayBankArea rows one at a time through the inherited createOrUpdate; a null or empty
 * list does nothing.
 */
package com.beltarix.bolend.dao;

import android.content.Context;

import com.beltarix.bolend.bean.PayBankArea;

import java.util.List;

public class PayBankAreaDAO extends BaseDAO<PayBankArea> {
	
	public PayBankAreaDAO(Context context) {
		super(context);
	}

	@Override
	Class<PayBankArea> getEntityClass() {
		return PayBankArea.class;
	}

	public void saveAll(List<PayBankArea> data) {
		if (data != null && data.size() > 0) {
			for (PayBankArea c : data) {
				this.save(c);
			}
		}
	}

}
