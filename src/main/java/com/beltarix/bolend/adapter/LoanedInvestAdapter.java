/*
 * Lists the separate invests in a loan, one row per LoanInvest showing its ordinal, amount and
 * creation time. A recycled row's holder is reused from its view tag.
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
import com.beltarix.bolend.bean.LoanInvest;

import java.util.List;

public class LoanedInvestAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<LoanInvest> invests = null;
	
	public LoanedInvestAdapter(BaseActivity activity,List<LoanInvest> invests) {
		super();
		this.activity = activity;
		this.invests = invests;
	}

	@Override
	public int getCount() {
		return invests.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoanInvest invest = invests.get(position);
		LoanedInvestViewHolder holder = null;
		View view = convertView;
		// Recycled rows already hold their LoanedInvestViewHolder in the tag, so injection runs
		// only when a new row is inflated.
		if(convertView != null) {
			holder = (LoanedInvestViewHolder)convertView.getTag();
		}
		else {
			holder = new LoanedInvestViewHolder();
			LayoutInflater inflater = LayoutInflater.from(activity);
			view = inflater.inflate(R.layout.loaned_detail_invest_list_item, null);
			ViewInjector.injectViews(holder, view);
			view.setTag(holder);
		}
		
		// Rows are numbered from 1 by position, and intValue drops the amount's fraction, so
		// position 0 with 1500.75 shows 1 and 1500.
		holder.info.setText("\u7b2c"+(position+1)+"\u7b14\uff1a" + invest.getAmount().intValue() + "\u5143");
		// The creation time uses the activity's shared dotShortDateTimeFormat.
		holder.time.setText(activity.dotShortDateTimeFormat.format(invest.getCreateTime()));
		
		
		return view;
	}
	
	
	static final class LoanedInvestViewHolder {
		@BindView(id = R.id.time) TextView time;
		@BindView(id = R.id.img) ImageView image;
		@BindView(id = R.id.info) TextView info;
	}
}
