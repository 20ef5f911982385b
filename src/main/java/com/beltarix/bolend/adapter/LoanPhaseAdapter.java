/*
 * Renders each repayment phase of one investment as a row with its number, date, amount and
 * status. The constructor splits the investment's planned return list into per-phase amounts, but
 * only when it has exactly one entry per phase. Without that list, every phase shows the shared
 * phase amount, and the last phase also gets the final principal compensation. getView first
 * resets colors, texts and backgrounds, and then an overdue phase or the repaid flag overrides
 * them.
 */
package com.beltarix.bolend.adapter;

import android.graphics.Color;
import android.text.TextUtils;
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
import com.beltarix.bolend.bean.LoanInvest;
import com.beltarix.bolend.bean.LoanPhase;
import com.beltarix.common.CommonUtils;

import java.math.BigDecimal;
import java.util.List;

public class LoanPhaseAdapter extends BaseAdapter {

	private BaseActivity activity = null;
	private List<LoanPhase> phases = null;
	/**
	 * Holds the per-phase planned entries, or null when there is no list or its count does not
	 * match the phases.
	 */
	private String[] phaseSplits;
	private LoanInvest invest;
	
	public LoanPhaseAdapter(BaseActivity activity, List<LoanPhase> phases,
			LoanInvest invest) {
		this.activity = activity;
		this.phases = phases;
		// The invest argument must be non-null, because it is read here before any check.
		if (!TextUtils.isEmpty(invest.getPlannedReturnPhaseList())) {
			// For example, a list of "a=100.50|b=100.50" for two phases gives two entries, and
			// getView takes "100.50" from the one at each position. With three phases, the count
			// does not match and the split is dropped.
			phaseSplits = invest.getPlannedReturnPhaseList().split("\\|");
			if (phaseSplits.length != phases.size())
				phaseSplits = null;
		}
		this.invest = invest;
	}

	public int getCount() {
		return phases.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LoanPhase phase = phases.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.invest_detail_phase_list_item, null);
			ViewInjector.injectViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Defaults for an unpaid phase: the unpaid status, default text colors and the normal
		// label background. A recycled row may still carry the red or gray styling of an overdue
		// or repaid phase.
		holder.status.setText("未还");

		holder.phaseCount.setText("第    " + (position + 1) + "    期");
		holder.time.setTextColor(Color.parseColor("#444444"));
		holder.amount.setTextColor(Color.parseColor("#444444"));
		holder.unit.setTextColor(Color.parseColor("#444444"));
		holder.phaseCount.setTextColor(Color.parseColor("#444444"));
		holder.status.setTextColor(Color.parseColor("#FFFFFF"));
		// The loaner's due time is only a starting value; every branch below, except an unknown
		// repaid flag, replaces it.
		holder.time.setText(CommonUtils.formatDate(phase.getLoanerDuetime()));

		holder.statusLayout.setBackgroundDrawable(activity.getResources()
				.getDrawable(R.drawable.bg_phase_state_label_normal));

		BigDecimal phaseReturnAmount = invest.getPhaseReturnAmount();
		if (phaseSplits != null) {
			// Each entry must contain "=" followed by a decimal number, or this line throws.
			phaseReturnAmount = new BigDecimal(phaseSplits[position]
					.split("=")[1]);
		} else if (position == phases.size() - 1)
			phaseReturnAmount = phaseReturnAmount.add(invest
					.getFinalPhasePrincipalCompensation());
		holder.amount.setText("" + phaseReturnAmount);

		// Overdue days take precedence over the repaid flag. The phase shows the overdue status
		// and due date in red, whatever the flag is.
		if (phase.getOverdueDays() > 0) {
			holder.statusImg.setVisibility(View.GONE);

			holder.amount.setText(phaseReturnAmount + "");

			holder.time.setText(CommonUtils.formatDate(phase.getDueTime()));
			holder.amount.setTextColor(activity.getResources().getColor(
					R.color.real_red));
			holder.unit.setTextColor(activity.getResources().getColor(
					R.color.real_red));
			holder.phaseCount.setTextColor(activity.getResources().getColor(
					R.color.real_red));
			holder.time.setTextColor(activity.getResources().getColor(
					R.color.real_red));
			holder.status.setText("逾期");
			holder.statusLayout.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.bg_phase_state_label_over));
		} else {
			// Flags 0 and 1 keep the unpaid label and differ only in the date shown. Flag 2
			// switches to the repaid label, icon and gray styling. Any other value keeps the
			// defaults set above.
			switch (phase.getRepaidFlag()) {
			case 0:
				holder.statusImg.setVisibility(View.GONE);
				holder.time.setText(CommonUtils.formatDate(phase.getDueTime()));
				break;
			case 1:
				holder.statusImg.setVisibility(View.GONE);
				holder.time
						.setText(CommonUtils.formatDate(phase.getRepaidTime()));
				break;
			case 2:// 已还
				holder.statusImg.setVisibility(View.VISIBLE);
				holder.status.setText("已还");
				holder.time.setText(CommonUtils.formatDate(phase.getRepaidTime()));
				holder.amount.setTextColor(activity.getResources().getColor(
						R.color.gray));
				holder.unit.setTextColor(activity.getResources().getColor(
						R.color.gray));
				holder.phaseCount.setTextColor(activity.getResources().getColor(
						R.color.gray));
				holder.time.setTextColor(activity.getResources().getColor(
						R.color.gray));
				holder.status.setTextColor(Color.parseColor("#ababab"));
				holder.statusLayout.setBackgroundDrawable(activity
						.getResources().getDrawable(
								R.drawable.bg_phase_state_label_gray));
				break;
			}

		}

		// 第一项不显示分隔条，其他项显示短分隔条
		if (position == 0) {
			// The long gap is always hidden here; only the short gap depends on whether this is
			// the first row.
			holder.longGap.setVisibility(View.GONE);
			holder.shortGap.setVisibility(View.GONE);
		} else {
			holder.longGap.setVisibility(View.GONE);
			holder.shortGap.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	static final class ViewHolder {
		@BindView(R.id.phaseCount)
		TextView phaseCount;
		@BindView(R.id.statusLayout)
		LinearLayout statusLayout;
		@BindView(R.id.statusImg)
		ImageView statusImg;
		@BindView(R.id.status)
		TextView status;
		@BindView(R.id.time)
		TextView time;
		@BindView(R.id.amount)
		TextView amount;
		@BindView(R.id.unit)
		TextView unit;
		@BindView(R.id.longGap)
		public View longGap;
		@BindView(R.id.shortGap)
		public View shortGap;
	}

}
