/*
 * Lists a loan's investment records, one row each, showing the collected interest, the creation
 * time and the annual interest rate. Rows are recycled through a ViewHolder filled by
 * ViewInjector. The date format comes from the owning activity's monthDayTimeFormat.
 */
package com.beltarix.bolend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.LoanInvest;

import java.util.List;

public class LoanInvestAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<LoanInvest> invests;

	public static interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}


	/**
	 * Returns the actual investment at that position, unlike the other adapters here, which return
	 * null.
	 */
	public Object getItem(int position) {
		return getInvest(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}


	public LoanInvestAdapter(BaseActivity activity, List<LoanInvest> invests){
		this.activity=activity;
		this.invests=invests;
	}


	public int getCount() {
		return invests.size();
	}	

	public LoanInvest getInvest(int position){
		return invests.get(position);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		final LoanInvest invest = invests.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.income_list_item, null);
			ViewInjector.injectViews(holder,convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// String concatenation shows the interest in its default text form, and the rate gets a
		// percent sign, so a rate of 8.5 becomes "8.5%".
		holder.income.setText(""+invest.getCollectedInterest());
		holder.time.setText(activity.monthDayTimeFormat.format(invest.getCreateTime()));
		holder.annualRate.setText(invest.getAnnualInterestRate()+"%");
		
		return convertView;
	}

	private static class ViewHolder {
		public RelativeLayout root;
		@BindView(R.id.annualInterestRate)
		TextView annualRate;
		@BindView(R.id.info)
		TextView info;
		@BindView(R.id.time)
		TextView time;
		@BindView(R.id.income)
		TextView income;
	}
}
