/*
 * Binds a list of LoanInvest records to rows built from loan_invest_list_item. getView reuses a
 * recycled row's InvestViewHolder from its tag, or inflates a new row and fills the holder through
 * ViewInjector. It then resets the row, fills texts in one switch on the loan's state code, and
 * applies an active style (states 1, 2, 3, 7) or a gray style (every other code). Each row gets an
 * InvestClickListener, which reads the package-private activity field. setInvests swaps the
 * backing list and asks the list widget to rebind.
 */
package com.beltarix.bolend.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.LoanInvest;
import com.beltarix.bolend.bean.LoanPhase;
import com.beltarix.bolend.service.CardDrawables;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.common.CommonUtils;
import com.beltarix.common.UrlImageLoader;

import java.util.List;

public class InvestListAdapter extends BaseAdapter {
	/**
	 * Package-private so InvestClickListener can start screens through it; also the context for
	 * inflating rows and reading resources.
	 */
	BaseActivity activity;
	/**
	 * getCount calls size() on this list directly, so it must be set before the list widget asks
	 * for rows.
	 */
	private List<LoanInvest> invests = null;
	
	
	public InvestListAdapter(BaseActivity activity,List<LoanInvest> invests) {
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
		// The row position doubles as the item id, so ids follow list order rather than the
		// invest.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
			LoanInvest invest = invests.get(position);
			InvestViewHolder holder = null;
			// A recycled row carries the holder stored on it at inflation, so view lookup runs
			// once per row.
			if(convertView != null) {
				holder = (InvestViewHolder)convertView.getTag();
			}
			else {
				holder = new InvestViewHolder();
				LayoutInflater inflater = LayoutInflater.from(activity);
				view = inflater.inflate(R.layout.loan_invest_list_item, null);
				// ViewInjector assigns the holder's @BindView fields from the new row, and the tag
				// keeps the holder for later reuse.
				ViewInjector.injectViews(holder, view);
				view.setTag(holder);
			}
			
			// The listener is replaced on every bind because a recycled row may now show a
			// different invest, and the old listener would open that invest's detail.
			view.setOnClickListener(new InvestClickListener(this,invest));
			
			//初始化默认文字
			holder.openTime.setText("");
			// Rows move between states when recycled, so many texts, the bidAmountPre color, the
			// time block and the icon/head swap used by state 7 are reset before the switch.
			holder.stateLabel.setText("");
			holder.payTime.setText("");
			holder.bidAmountAfter.setText("");
			holder.bidInfoLabel.setText("");
			holder.bidAmount.setText("");
			holder.bidAmountPre.setText("");
			holder.bidAmountPre.setTextColor(Color.parseColor("#333333"));
			holder.icon.setVisibility(View.VISIBLE);
			holder.head.setVisibility(View.GONE);
			holder.nameLabel.setText("");
			holder.timeLayout.setVisibility(View.GONE);
			holder.annualInterestRate.setVisibility(View.VISIBLE);
			// The loan's source text is the default; state 7 replaces it with the borrower's real
			// name when borrower info is present.
			holder.from.setText(invest.getFrom());
			holder.borrowAmountAfter.setText("");
			holder.prePay.setText("");
			holder.prePay.setVisibility(View.GONE);
			holder.openTime.setText(CommonUtils.formatTime(invest.getLoan().getOpenTime()));
			holder.months.setText(""+invest.getLoan().getRepayPhaseCount());
			// intValue drops the fraction, so a rate of 12.8 shows as "12%".
			holder.annualInterestRate.setText(invest.getLoan().getAnnualInterestRate().intValue()+"%");
			holder.desc.setText(invest.getLoan().getDescription());
			
			holder.card.setVisibility(View.GONE);
			holder.icon.setImageDrawable(UserActions.getFaceDrawable(activity, invest.getLoan().getIcon()));
			// The current phase can be null; states 3 and 7 check for that before reading due
			// dates, overdue days or per-phase amounts.
			LoanPhase currPhase = invest.getLoan().getCurrLoanPhase();
			// Codes outside 1 to 7 hit the default case and keep the reset texts.
			switch (invest.getLoan().getState()) {
			case 1:
				holder.myBidInfo.setVisibility(View.VISIBLE);
				holder.timeLayout.setVisibility(View.VISIBLE);
				// Above 60 minutes the time is shown in whole hours rounded up: 61 gives
				// (61+59)/60 = 2, and 120 gives 179/60 = 2. Exactly 60 stays in minutes.
				int min = invest.getLoan().getRestMinutes();
				if(min > 60) {
					holder.time.setText((min+59)/60+"");
					holder.timeUnit.setText("\u5c0f\u65f6");
				}
				else {
					holder.time.setText(min+"");
					holder.timeUnit.setText("\u5206\u949f");
				}
				holder.bidAmountPre.setText("\u5df2\u6295");
				
				holder.bidAmount.setText(invest.getAmount().intValue()+"");
				holder.bidInfoLabel.setText("\u5143");
				holder.amountPre.setText("\u501f");
				holder.amount.setText(invest.getLoan().getAmount().intValue()+"");
				// The rate moves into interestTotal beside the borrowAmountPre label, so the
				// separate rate view is hidden.
				holder.annualInterestRate.setVisibility(View.GONE);
				holder.borrowAmountPre.setText("\u5e74\u5229\u5316\u7387");
				holder.interestTotal.setText(invest.getLoan().getAnnualInterestRate().intValue()+"%");
				holder.stateLabel.setText("\u7b79\u6b3e\u4e2d");
				holder.stateLabel.setVisibility(View.VISIBLE);
				holder.stateLabel.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_bid_state_label_normal));
				break;
			case 2:
				holder.amountPre.setText("\u501f");
				holder.amount.setText(invest.getLoan().getAmount().intValue()+"");
				holder.stateLabel.setVisibility(View.VISIBLE);
				holder.annualInterestRate.setVisibility(View.GONE);
				holder.borrowAmountPre.setText("\u5e74\u5229\u5316\u7387");
				holder.interestTotal.setText(invest.getLoan().getAnnualInterestRate().intValue()+"%");
				holder.stateLabel.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_bid_state_label_normal));
				holder.stateLabel.setText("\u7b79\u6b3e\u7ed3\u675f");
				holder.bidAmountPre.setText("\u5df2\u6295");
				// Unlike state 1, the amount is printed without intValue, so any fraction stays in
				// the text.
				holder.bidAmount.setText(invest.getAmount()+"");
				holder.bidInfoLabel.setText("\u5143\uff0c\u9884\u8ba1");
				holder.payTime.setText(24+"");
				holder.bidAmountAfter.setText("\u5c0f\u65f6\u5185\u8ba1\u606f");
				break;
			case 3:
				holder.amountPre.setText("\u5df2\u6295");
				holder.amount.setText(invest.getAmount().intValue()+"");
				holder.borrowAmountPre.setText("\u603b\u5229\u606f");
				// Total interest is printed as-is rather than truncated, as in states 4 to 7.
				holder.interestTotal.setText(invest.getTotalInterest()+"");
				holder.borrowAmountAfter.setText("\u5143");
				holder.stateLabel.setText("\u56de\u6b3e\u4e2d");
				holder.stateLabel.setVisibility(View.VISIBLE);
				holder.stateLabel.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_bid_state_label_normal));
				// With no current phase only the label changes, and bidAmount keeps its empty
				// reset text.
				if(currPhase != null) {
					// Repay flags 0 and 1 show the same fields: the phase return amount and the
					// due date. Flag 2 leaves out the date. Other flags leave these fields at
					// their reset values.
					switch (invest.getLoan().getIfRepay()) {
					case 0:
						holder.bidAmountPre.setText("\u672c\u671f\u5e94\u6536");
						holder.bidAmount.setText(invest.getPhaseReturnAmount()+"");
						holder.bidInfoLabel.setText("\u5143\uff0c\u622a\u6b62");
						holder.payTime.setText(CommonUtils.formatDate(currPhase.getDueTime()));
						break;
					case 1://正常回款中
						holder.bidAmountPre.setText("\u672c\u671f\u5e94\u6536");
						holder.bidAmount.setText(invest.getPhaseReturnAmount()+"");
						holder.bidInfoLabel.setText("\u5143\uff0c\u622a\u6b62");
						holder.payTime.setText(CommonUtils.formatDate(currPhase.getDueTime()));
						break;
					case 2://标已完成,已收款
						holder.bidAmountPre.setText("\u672c\u671f\u5df2\u6536\u5230");
						holder.bidAmount.setText(invest.getPhaseReturnAmount()+"");
						holder.bidInfoLabel.setText("\u5143");
						break;
					default:
						break;
					}
				}
				else {
					holder.bidAmountPre.setText("\u672c\u671f\u5df2\u6536");
				}
				break;
			case 4:
				holder.amountPre.setText("\u5df2\u6295");
				holder.amount.setText(invest.getAmount().intValue()+"");
				holder.stateLabel.setText("\u5df2\u64a4\u6d88");
				holder.borrowAmountPre.setText("\u603b\u5229\u606f");
				holder.interestTotal.setText(invest.getTotalInterest()+"");
				holder.borrowAmountAfter.setText("\u5143");
				// The loan's last update time is formatted into the message through
				// CommonUtils.formatDate.
				holder.bidAmountPre.setText("\u501f\u6b3e\u4eba\u4e8e"+CommonUtils.formatDate(invest.getLoan().getUpdateTime())+"\u64a4\u9500,\u6295\u8d44\u5df2\u8fd4\u56de");
				holder.card.setVisibility(View.VISIBLE);
				// States 4, 5 and 6 show a card image that CardDrawables picks from the state
				// code; the reset hides it again on the next bind.
				holder.card.setImageDrawable(CardDrawables.getCardDrawable(activity, invest.getLoan().getState()));
				break;
			case 5:
				holder.amountPre.setText("\u5df2\u6295");
				holder.amount.setText(invest.getAmount().intValue()+"");
				
				holder.stateLabel.setText("\u5df2\u6d41\u6807");
				holder.borrowAmountPre.setText("\u603b\u5229\u606f");
				holder.interestTotal.setText(invest.getTotalInterest()+"");
				holder.borrowAmountAfter.setText("\u5143");
				holder.bidAmountPre.setText(invest.getLoan().getReasonDesc());
				holder.card.setVisibility(View.VISIBLE);
				holder.card.setImageDrawable(CardDrawables.getCardDrawable(activity, invest.getLoan().getState()));
				break;
			case 6:
				holder.amountPre.setText("\u5df2\u6295");
				holder.amount.setText(invest.getAmount().intValue()+"");
				holder.stateLabel.setText("\u5df2\u7ed3\u675f");
				holder.borrowAmountPre.setText("\u603b\u5229\u606f");
				holder.interestTotal.setText(invest.getTotalInterest()+"");
				holder.borrowAmountAfter.setText("\u5143");
				holder.bidAmountPre.setText("\u672c\u6b21\u6295\u8d44\u4e8e"+CommonUtils.formatDate(invest.getLoan().getUpdateTime())+"\u5168\u90e8\u6536\u56de");
				holder.card.setVisibility(View.VISIBLE);
				holder.card.setImageDrawable(CardDrawables.getCardDrawable(activity, invest.getLoan().getState()));
				break;
			case 7:
				holder.amountPre.setText("\u5df2\u6295");
				holder.amount.setText(invest.getAmount().intValue()+"");
				holder.stateLabel.setText("\u903e\u671f\u4e2d");
				holder.stateLabel.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_bid_state_label_over));
				holder.borrowAmountPre.setText("\u603b\u5229\u606f");
				holder.interestTotal.setText(invest.getTotalInterest()+"");
				holder.borrowAmountAfter.setText("\u5143");
				// The red lasts only for this bind, because the reset restores #333333 on the next
				// one.
				holder.bidAmountPre.setTextColor(activity.getResources().getColor(R.color.real_red));
				if(currPhase != null) {
					holder.bidAmountPre.setText("\u903e\u671f"+currPhase.getOverdueDays()+"\u5929\uff0c\u5e94\u6536\u672c\u606f"+invest.getPhaseReturnAmount()+"\u5143");
				}
				// Overdue rows swap the loan icon for the borrower's head image; the reset swaps
				// them back.
				holder.icon.setVisibility(View.GONE);
				
				holder.head.setVisibility(View.VISIBLE);
				if(invest.getLoanerUserInfo() != null) {
					holder.from.setText(invest.getLoanerUserInfo().getRealName());
					// With a positive version, the image comes from the image base URL plus the
					// URI, with "?V=" and the version appended, so a new version gives a new URL.
					// Otherwise a local drawable and a name label built from the real name are
					// shown.
					if(invest.getLoanerUserInfo().getHeadImgVer() > 0) {
						UrlImageLoader.init(activity);
						UrlImageLoader.displayImage(AppConfig.ServerConfig.getImageBaseUrl(activity)+invest.getLoanerUserInfo().getHeadImgURI()+"?V="+invest.getLoanerUserInfo().getHeadImgVer(), holder.head);
					} else {
						holder.head.setImageDrawable(activity.getResources().getDrawable(R.drawable.friend_7));
						holder.nameLabel.setText(CommonUtils.getNameLabel(invest.getLoanerUserInfo().getRealName()));
					}
				}
				break;
			default:
				break;
			}
			
			
			// States 1, 2, 3 and 7 take the active style, and 4, 5, 6 or any unknown code take the
			// gray one. The state label background set here overrides the one set in the switch.
			if(invest.getLoan().getState() == 1
					|| invest.getLoan().getState() == 2
					|| invest.getLoan().getState() == 7 
					|| invest.getLoan().getState() == 3 ) {//活动的
				holder.content.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bid_list_bg_item));
				// This re-applies the same face drawable as before the switch; ended rows get the
				// selected variant instead.
				holder.icon.setImageDrawable(UserActions.getFaceDrawable(activity, invest.getLoan().getIcon()));
				holder.otherImage.setImageDrawable(UserActions.getTitleBackground(activity, invest.getRelation()));
				if (invest.getLoan().getState() == 7) {
					holder.stateLabel.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_bid_state_label_over));
					holder.myBidInfo.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_my_bid_info_over));
				}
				else {
					holder.stateLabel.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_bid_state_label_normal));
					holder.myBidInfo.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_my_bid_info));
				}
				
				holder.from.setTextColor(Color.parseColor("#9c9c9c"));
				holder.openTime.setTextColor(Color.parseColor("#9c9c9c"));
				
				holder.amountPre.setTextColor(Color.parseColor("#9c9c9c"));
				holder.amountUnit.setTextColor(Color.parseColor("#9c9c9c"));
				holder.monthsUnit.setTextColor(Color.parseColor("#9c9c9c"));
				holder.desc.setTextColor(Color.parseColor("#000000"));
				holder.amount.setTextColor(Color.parseColor("#444444"));
				holder.months.setTextColor(Color.parseColor("#444444"));
				holder.bidAmount.setTextColor(Color.parseColor("#008be3"));
				
				holder.interestTotal.setTextColor(Color.parseColor("#444444"));
				holder.annualInterestRate.setTextColor(Color.parseColor("#444444"));
				
				holder.gapView.setBackgroundColor(Color.parseColor("#efeff4"));
				holder.stateLabel.setTextColor(Color.parseColor("#ffffff"));
				
			}
			else {//结束的
				// Ended rows restyle every view that the active branch styles, with grayer colors
				// and gray backgrounds, so a recycled row switching branches keeps no colors from
				// the other branch.
				holder.content.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bid_list_bg_item_0));
				
				holder.icon.setImageDrawable(UserActions.getFaceDrawableSelected(activity, invest.getLoan().getIcon()));
				holder.otherImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.bid_other_title_bg_gray));
				holder.myBidInfo.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_my_bid_info_gray));
				
				
				holder.from.setTextColor(Color.parseColor("#bfbfbf"));
				holder.openTime.setTextColor(Color.parseColor("#bfbfbf"));
				holder.amountPre.setTextColor(Color.parseColor("#bfbfbf"));
				holder.amountUnit.setTextColor(Color.parseColor("#bfbfbf"));
				holder.monthsUnit.setTextColor(Color.parseColor("#bfbfbf"));
				holder.desc.setTextColor(Color.parseColor("#9c9c9c"));
				holder.amount.setTextColor(Color.parseColor("#9c9c9c"));
				holder.months.setTextColor(Color.parseColor("#9c9c9c"));
				
				holder.bidAmount.setTextColor(Color.parseColor("#9c9c9c"));
				holder.interestTotal.setTextColor(Color.parseColor("#9c9c9c"));
				holder.annualInterestRate.setTextColor(Color.parseColor("#9c9c9c"));
				
				holder.gapView.setBackgroundColor(Color.parseColor("#d2d2d2"));
				holder.stateLabel.setTextColor(Color.parseColor("#9c9c9c"));
				
				holder.stateLabel.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_bid_state_label_gray));
				
			}
		
			return view;
		} catch (Exception e) {
			// Any exception while binding is printed and the partly bound row is returned. If it
			// happens before inflation and no row was recycled, the return is null.
			e.printStackTrace();
		}
		return view;
	}
	/**
	 * 刷新，不重新生成items
	 * @param invests
	 */
	public void setInvests(List<LoanInvest> invests) {
		// notifyDataSetChanged makes the list widget call getCount and getView again against the
		// new list.
		this.invests = invests;
		notifyDataSetChanged();
	}
	
	
	static final class InvestViewHolder {
		@BindView(id = R.id.from)
		TextView from;
		@BindView(id = R.id.months)
		TextView months;
		@BindView(id = R.id.content)
		LinearLayout content;
		@BindView(id = R.id.annualInterestRate)
		TextView annualInterestRate;
		@BindView(id = R.id.interestTotal)
		TextView interestTotal;
		@BindView(id = R.id.desc)
		TextView desc;
		@BindView(id = R.id.time)
		TextView time;
		@BindView(id = R.id.payTime)
		TextView payTime;
		@BindView(id = R.id.amount_pre)
		TextView amountPre;
		@BindView(id = R.id.amountUnit)
		TextView amountUnit;
		@BindView(id = R.id.monthsUnit)
		TextView monthsUnit;
		@BindView(id = R.id.prePay)
		Button prePay;
		@BindView(id = R.id.amount)
		TextView amount;
		@BindView(id = R.id.bidAmount)
		TextView bidAmount;
		@BindView(id = R.id.stateLabel)
		TextView stateLabel;
		@BindView(id = R.id.bidInfoLabel)
		TextView bidInfoLabel;
		@BindView(id = R.id.borrow_amount_pre)
		TextView borrowAmountPre;
		
		@BindView(id = R.id.time_2)
		private TextView timeUnit;
		@BindView(id = R.id.timeLayout)
		private LinearLayout timeLayout;
		@BindView(id = R.id.bidAmount_after)
		private TextView bidAmountAfter;
		@BindView(id = R.id.bidAmount_pre)
		private TextView bidAmountPre;
		@BindView(id = R.id.borrow_amount_after)
		TextView borrowAmountAfter;
		@BindView(id = R.id.gapView)
		View gapView;
		@BindView(id = R.id.openTime)
		TextView openTime;
		@BindView(id = R.id.icon)
		ImageView icon;
		@BindView(id = R.id.otherImg)
		ImageView otherImage;
		@BindView(id = R.id.card)
		ImageView card;
		
		@BindView(id = R.id.head)
		ImageView head;
		@BindView(id = R.id.nameLabel)
		TextView nameLabel;
		
		@BindView(id = R.id.myBidInfo)
		LinearLayout myBidInfo;
	}
}
