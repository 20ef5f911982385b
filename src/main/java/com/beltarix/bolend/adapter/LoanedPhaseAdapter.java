/*
 * Shows a loan's repayment phases, one row per LoanPhase. Each bind first resets colors, status
 * text, label background and the due-date default. An overdue flag of 1 then takes priority and
 * shows red totals. Otherwise the repaid flag picks either the planned amount with the due date or
 * the repaid amount with the repaid time, and flag 2 is grayed out. The row position gives both
 * the phase number and the top gap.
 */
package com.beltarix.bolend.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.LoanPhase;
import com.beltarix.common.CommonUtils;

import java.util.List;

public class LoanedPhaseAdapter extends BaseAdapter {
	private BaseActivity activity;
	/**
	 * getCount calls size() on this list directly, so it must be set before the list widget asks
	 * for rows.
	 */
	private List<LoanPhase> phases = null;

	public LoanedPhaseAdapter(BaseActivity activity,List<LoanPhase> phases) {
		super();
		this.activity = activity;
		this.phases = phases;
	}

	@Override
	public int getCount() {
		return phases.size();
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
		LoanPhase phase = phases.get(position);
		LoanPhaseViewHolder holder = null;
		View view = convertView;
		if(convertView != null) {
			// The recycled row's tag holds its holder, so injection runs only for newly inflated
			// rows.
			holder = (LoanPhaseViewHolder)convertView.getTag();
		}
		else {
			holder = new LoanPhaseViewHolder();
			LayoutInflater inflater = LayoutInflater.from(activity);
			view = inflater.inflate(R.layout.loaned_detail_phase_list_item, null);
			ViewInjector.injectViews(holder, view);
			view.setTag(holder);
		}
		
		//初始化
		holder.status.setText("\u672a\u8fd8");
		// The phase number is position+1, so it matches the real phase only when the list is in
		// phase order.
		holder.phaseCount.setText("\u7b2c    " + (position+1) + "    \u671f");
		
		// Recycled rows may still carry red or gray from an earlier phase, so default colors are
		// restored before the flags are checked.
		holder.time.setTextColor(Color.parseColor("#444444"));
		holder.amount.setTextColor(Color.parseColor("#444444"));
		holder.unit.setTextColor(Color.parseColor("#444444"));
		holder.phaseCount.setTextColor(Color.parseColor("#444444"));
		holder.status.setTextColor(Color.parseColor("#FFFFFF"));
		// The due date is the default time; the repaid branches replace it with the repaid time.
		holder.time.setText(CommonUtils.formatDate(phase.getLoanerDuetime()));
		holder.statusLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_phase_state_label_normal));
		if(phase.getLoanerOverdueFlag() == 1) {
			//逾期
			holder.statusImage.setVisibility(View.GONE);
			// The overdue total is planned principal plus planned interest plus overdue interest;
			// for example, 1000 + 50 + 5.5 prints as 1055.5.
			holder.amount.setText(phase.getPlannedPhasePrincipal().add(phase.getPlannedPhaseInterest()).add(phase.getOverdueInterest())+"");
			holder.time.setText(CommonUtils.formatDate(phase.getLoanerDuetime()));
			holder.amount.setTextColor(activity.getResources().getColor(R.color.real_red));
			holder.unit.setTextColor(activity.getResources().getColor(R.color.real_red));
			holder.phaseCount.setTextColor(activity.getResources().getColor(R.color.real_red));
			holder.time.setTextColor(activity.getResources().getColor(R.color.real_red));
			holder.status.setText("\u903e\u671f");
			holder.statusLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_phase_state_label_over));
		}
		else {
			//没有逾期
			switch (phase.getRepaidFlag()) {
			case 0://未还,不需要显示
				holder.statusImage.setVisibility(View.GONE);
				// An unpaid phase shows the planned principal plus interest, without overdue
				// interest.
				holder.amount.setText((phase.getPlannedPhasePrincipal().add(phase.getPlannedPhaseInterest()))+"");
				holder.time.setText(CommonUtils.formatDate(phase.getLoanerDuetime()));
				break;
			case 1://正常回款中
				holder.statusImage.setVisibility(View.GONE);
				// Flags 1 and 2 both show the amount actually repaid and when it was repaid. Flag
				// 2 also shows the status image, its own status text and gray colors.
				holder.amount.setText(phase.getRepaidAmount()+"");
				holder.time.setText(CommonUtils.formatDate(phase.getRepaidTime()));
				break;
			case 2://标已完成,已收款
				holder.statusImage.setVisibility(View.VISIBLE);
				holder.status.setText("\u5df2\u8fd8");
				holder.amount.setText(phase.getRepaidAmount()+"");
				holder.time.setText(CommonUtils.formatDate(phase.getRepaidTime()));
				
				holder.amount.setTextColor(activity.getResources().getColor(R.color.gray));
				holder.unit.setTextColor(activity.getResources().getColor(R.color.gray));
				holder.phaseCount.setTextColor(activity.getResources().getColor(R.color.gray));
				holder.time.setTextColor(activity.getResources().getColor(R.color.gray));
				holder.status.setTextColor(Color.parseColor("#ababab"));
				holder.statusLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_phase_state_label_gray));
				break;
			default:
				break;
			}
		}
		
		
		// The first row hides both gaps, and later rows show only the short gap; longGap is hidden
		// either way.
		if(position == 0) {
			holder.longGap.setVisibility(View.GONE);
			holder.shortGap.setVisibility(View.GONE);
		}
		else {
			holder.longGap.setVisibility(View.GONE);
			holder.shortGap.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	static final class LoanPhaseViewHolder {
		@BindView(id = R.id.time)
		TextView time;
		@BindView(id = R.id.amount)
		TextView amount;
		@BindView(id = R.id.phaseCount)
		TextView phaseCount;
		@BindView(id = R.id.statusLayout)
		LinearLayout statusLayout;
		@BindView(id = R.id.statusImg)
		ImageView statusImage;
		@BindView(id = R.id.status)
		TextView status;
		@BindView(id=R.id.longGap)
		public View longGap;
		@BindView(id=R.id.shortGap)
		public View shortGap;
		@BindView(id=R.id.unit)
		TextView unit;
	}
}
