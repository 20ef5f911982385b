/*
 * Builds the rows of a bid list, one per BidInfo, by inflating bid_list_item only when no recycled
 * row is offered and keeping its child views in a ViewHolder stored as the row's tag. getView sets
 * each row's look from two inputs: the bid's relation to the user (self, friend, contact or one of
 * two second-degree kinds) and its numeric state. Before filling a row it resets the fields that
 * only some branches set, because a recycled row still carries the last bid's text and visibility.
 * Each bound row gets a fresh BidInfoClickListener, which reads the package-private fragment field
 * to start a detail screen. setBids swaps the list and asks the list view to redraw.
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
import com.beltarix.bolend.base.BaseFragment;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.BidInfo;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.service.CardDrawables;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.common.CommonUtils;
import com.beltarix.common.LoanCalculator;

import java.util.HashMap;
import java.util.List;

public class BidInfoAdapter extends BaseAdapter {

    /**
     * Supplies the activity for inflation and resources, and is read directly by
     * BidInfoClickListener to start detail screens, so it is not private.
     */
    BaseFragment fragment;
    /**
     * The caller's list is kept by reference, not copied; changes to it only reach the screen
     * after notifyDataSetChanged, which setBids calls.
     */
    private List<BidInfo> bids = null;
    HashMap<Integer,View> viewCache;

    /**
     * Caches a row's child views; each field carries the id that ViewInjector.injectViews binds it
     * to when the row is first inflated.
     */
    final static class ViewHolder {

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.otherImg)
        ImageView otherImg;

        @BindView(R.id.split)
        LinearLayout split;

        @BindView(R.id.gap)
        View gap;

        @BindView(R.id.card)
        ImageView card;

        @BindView(R.id.bidAmount_pre)
        private TextView bidAmountPre;

        @BindView(R.id.from)
        TextView from;

        @BindView(R.id.stateLabel)
        TextView stateLabel;

        @BindView(R.id.bidInfoLabel)
        TextView bidInfoLabel;

        @BindView(R.id.content)
        LinearLayout content;

        @BindView(R.id.friendInfo)
        TextView friendInfo;

        @BindView(R.id.count)
        TextView count;

        @BindView(R.id.amount_pre)
        TextView amountPre;

        @BindView(R.id.amountUnit)
        TextView amountUnit;

        @BindView(R.id.monthsUnit)
        TextView monthsUnit;

        @BindView(R.id.amount)
        TextView amount;

        @BindView(R.id.months)
        TextView months;

        @BindView(R.id.annualInterestRate)
        TextView annualInterestRate;

        @BindView(R.id.interestTotal)
        TextView interestTotal;

        @BindView(R.id.desc)
        TextView desc;

        @BindView(R.id.myBidInfo)
        LinearLayout myBidInfo;

        @BindView(R.id.bidAmount)
        TextView bidAmount;


        @BindView(R.id.gapView)
        View gapView;

        @BindView(R.id.openTime)
        TextView openTime;

        @BindView(R.id.timeLayout)
        LinearLayout timeLayout;

        @BindView(R.id.friendLayout)
        LinearLayout friendLayout;

        @BindView(R.id.friendNum)
        TextView friendNum;

        /**
         * Holds the unit label (minutes or hours) shown next to the remaining-time number.
         */
        @BindView(R.id.time_2)
        TextView timeUnit;

        @BindView(R.id.time)
        TextView time;

        @BindView(R.id.borrow_amount_layout)
        LinearLayout borrowAmountLayout;

        @BindView(R.id.borrow_amount)
        TextView borrowAmount;

        @BindView(R.id.borrow_amount_pre)
        TextView borrowAmountPre;

    }

    public BidInfoAdapter(BaseFragment fragment, List<BidInfo> bids) {
        this.fragment = fragment;
        this.bids = bids;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list yields no rows.
        return this.bids.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply its position.
        return i;
    }

    @Override
    public View getView(int position, View updateView, ViewGroup parent) {

        ViewHolder holder = null;
        // Read before the recycling branch, so position must be inside the current list.
        BidInfo info = bids.get(position);

        if (updateView == null) {
            holder = new ViewHolder();

            // Inflation goes through the fragment's activity, so rows can only be built while the
            // fragment is attached to one.
            final View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.bid_list_item, null);
            ViewInjector.injectViews(holder, view);

            // Stored as the tag so that later calls given this recycled view take the else branch
            // and skip the id lookups.
            view.setTag(holder);
            updateView = view;
        } else {
            holder = (ViewHolder) updateView.getTag();
        }


        // A new listener on every bind, because a recycled row may now show a different bid than
        // the one its old listener held.
        updateView.setOnClickListener(new BidInfoClickListener(this, info));
        // Default divider state; it is reset on every bind because a recycled row may still show
        // the separator from its previous position.
        holder.gap.setVisibility(View.VISIBLE);
        holder.split.setVisibility(View.GONE);
        // show a separator where the user's own bids end and other bids begin
        if (position > 0) {
            BidInfo prevInfo = bids.get(position - 1);
            // Only the first non-self bid after a self bid gets the separator: relations [SELF,
            // SELF, FRIEND] give it at position 2 alone, and position 0 never gets it.
            if (prevInfo != null && prevInfo.getRelation() == Friend.REL_SELF && info.getRelation() != Friend.REL_SELF) {
                holder.gap.setVisibility(View.GONE);
                holder.split.setVisibility(View.VISIBLE);

            }
        }

        // Clear the parts that only some branches fill, so nothing left over from a previous bid
        // survives recycling.
        holder.myBidInfo.setVisibility(View.GONE);


        holder.time.setText("");
        holder.content.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bid_list_bg_item));
        holder.openTime.setText("");

        holder.from.setText(info.getFrom());
        holder.icon.setImageDrawable(UserActions.getFaceDrawable(fragment.getActivity(), info.getIcon()));
        // Shown by default; only the self case below hides the rate.
        holder.annualInterestRate.setVisibility(View.VISIBLE);
        // Each relation picks a title badge; the non-self cases also show the relation count, each
        // in its relation's colour, while the two second-degree cases share a badge and colour.
        switch (info.getRelation()) {
            case Friend.REL_SELF:
                holder.annualInterestRate.setVisibility(View.GONE);
                holder.otherImg.setVisibility(View.VISIBLE);
                holder.otherImg.setImageDrawable(fragment.getResources().getDrawable(R.drawable.bid_other_title_bg_0));
                // For the user's own bid, the myBidInfo block appears only in states 1 and 2, and
                // the open time only when the bid has one.
                if (info.getState() == 1 || info.getState() == 2)
                    holder.myBidInfo.setVisibility(View.VISIBLE);
                if (info.getOpenTime() != null)
                    holder.openTime.setText(CommonUtils.formatDate(info.getOpenTime()));
                break;
            case Friend.REL_FRIEND:
                holder.otherImg.setVisibility(View.VISIBLE);
                holder.otherImg.setImageDrawable(fragment.getResources().getDrawable(R.drawable.bid_other_title_bg_1));
                holder.friendNum.setText("" + info.getRelationCount());
                holder.friendNum.setTextColor(fragment.getResources().getColor(R.color.bid_raletion_friend));
                break;
            case Friend.REL_CONTACT:
                holder.otherImg.setVisibility(View.VISIBLE);
                holder.otherImg.setImageDrawable(fragment.getResources().getDrawable(R.drawable.bid_other_title_bg_1));
                holder.friendNum.setText("" + info.getRelationCount());
                holder.friendNum.setTextColor(fragment.getResources().getColor(R.color.bid_raletion_contact));
                break;
            case Friend.REL_DEGREE2:
                holder.otherImg.setVisibility(View.VISIBLE);
                holder.otherImg.setImageDrawable(fragment.getResources().getDrawable(R.drawable.bid_other_title_bg_2));
                holder.friendNum.setText("" + info.getRelationCount());
                holder.friendNum.setTextColor(fragment.getResources().getColor(R.color.bid_raletion_degree2));
                break;
            case Friend.REL_SYSTEM_DEGREE2:
                holder.otherImg.setVisibility(View.VISIBLE);
                holder.otherImg.setImageDrawable(fragment.getResources().getDrawable(R.drawable.bid_other_title_bg_2));
                holder.friendNum.setText("" + info.getRelationCount());
                holder.friendNum.setTextColor(fragment.getResources().getColor(R.color.bid_raletion_degree2));
                break;
        }

        holder.borrowAmountPre.setText("");
        holder.interestTotal.setText("");
        holder.borrowAmount.setText("");

        // Others' bids show a label and the amount still missing; the inactive branch further down
        // replaces this text with the amount raised.
        if(info.getRelation() != Friend.REL_SELF) {
            holder.borrowAmountLayout.setVisibility(View.VISIBLE);
            holder.borrowAmountPre.setText("还差");
            holder.interestTotal.setText("");

            // In state 1 the shortfall is amount minus bidAmount, truncated to an int: 5000 minus
            // 3200.50 gives 1799.50, shown as 1799.
            if (info.getState() == 1)
                holder.borrowAmount.setText(info.getAmount().subtract(info.getBidAmount()).intValue()+"");
            else
                holder.borrowAmount.setText("0");

            holder.timeLayout.setVisibility(View.GONE);
            holder.friendLayout.setVisibility(View.VISIBLE);
        } else {
            // For own bids the remaining-time block appears only in state 1, and the
            // relation-count block is hidden.
            if(info.getState() == 1)
                holder.timeLayout.setVisibility(View.VISIBLE);
            else
                holder.timeLayout.setVisibility(View.GONE);
            holder.friendLayout.setVisibility(View.GONE);

            // remaining time in minutes; above an hour it is shown in whole hours, rounded up
            long remainTime=info.getRemainTime() / 1000 / 60;
            // Negative remaining times are clamped so the row shows 0 minutes.
            if (remainTime <= 0)
                remainTime = 0;
            // The test is strictly greater than 60: 60 minutes stays "60" minutes, while 61 gives
            // (61 + 59) / 60 = 2 hours and 120 gives 179 / 60 = 2.
            if (remainTime > 60) {
                holder.time.setText(((remainTime + 59) / 60) + "");
                holder.timeUnit.setText("小时");
            } else {
                holder.time.setText(remainTime + "");
                holder.timeUnit.setText("分钟");
            }

            // Own bids reuse the same label and value pair to show total interest instead of a
            // shortfall.
            holder.borrowAmountPre.setText("总利息");
            // Total interest comes from LoanCalculator using the amount, the annual rate and the
            // number of phases.
            holder.interestTotal.setText(LoanCalculator.calculateInterest(info.getAmount(), info.getAnnualInterestRate(), info.getPhaseCount()) + "");
        }

        // Amount and rate are truncated for display, so a rate of 12.5 shows as "12%".
        holder.amount.setText(info.getAmount().intValue() + "");
        holder.months.setText(info.getPhaseCount() + "");
        holder.annualInterestRate.setText(info.getAnnualInterestRate().intValue() + "%");

        // The status card appears for every state 3 bid and for state 2 bids of others;
        // CardDrawables picks the image from the state number.
        if ((info.getState() == 2 && info.getRelation() != Friend.REL_SELF) || info.getState() == 3) {
            holder.card.setVisibility(View.VISIBLE);
            holder.card.setImageDrawable(CardDrawables.getCardDrawable(fragment.getActivity(), info.getState()));
        } else
            holder.card.setVisibility(View.GONE);


        // Active look for state 1 of any bid, or state 2 of the user's own bid; all other cases,
        // including state 2 of others and state 3, take the grey branch. Both branches set every
        // colour explicitly because the row may be recycled from the other look.
        if (info.getState() == 1 || (info.getState() == 2 && info.getRelation() == Friend.REL_SELF)) {
            holder.content.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bid_list_bg_item));
            holder.icon.setImageDrawable(UserActions.getFaceDrawable(fragment.getActivity(), info.getIcon()));
            holder.from.setTextColor(Color.parseColor("#9c9c9c"));
            holder.openTime.setTextColor(Color.parseColor("#9c9c9c"));
            holder.amountPre.setTextColor(Color.parseColor("#9c9c9c"));
            holder.amountUnit.setTextColor(Color.parseColor("#9c9c9c"));
            holder.monthsUnit.setTextColor(Color.parseColor("#9c9c9c"));
            holder.desc.setTextColor(Color.parseColor("#000000"));
            holder.amount.setTextColor(Color.parseColor("#444444"));
            holder.months.setTextColor(Color.parseColor("#444444"));
            holder.bidAmount.setTextColor(Color.parseColor("#008be3"));
            holder.count.setTextColor(Color.parseColor("#9c9c9c"));
            holder.borrowAmount.setTextColor(Color.parseColor("#444444"));
            holder.annualInterestRate.setTextColor(Color.parseColor("#444444"));
            holder.gapView.setBackgroundColor(Color.parseColor("#efeff4"));

            // State 1 rows show the raised amount followed by a plain unit label.
            if (info.getState() == 1) {
                holder.stateLabel.setText("筹款中");
                holder.bidAmountPre.setText("已筹到");
                holder.bidAmount.setText(info.getBidAmount().intValue() + "");

                holder.bidInfoLabel.setText("元");
            }

            // State 2 rows use a longer unit text than state 1.
            if (info.getState() == 2) {
                holder.stateLabel.setText("筹款结束");
                holder.bidAmountPre.setText("已筹到");
                holder.bidAmount.setText(info.getBidAmount().intValue() + "");
                holder.bidInfoLabel.setText("元，预计24小时内放款");
            }
        } else {
            // bids that are no longer active are shown greyed out
            holder.borrowAmountPre.setText("筹到");
            holder.borrowAmount.setText(info.getBidAmount().intValue() + "");

            holder.content.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bid_list_bg_item_0));
            // Inactive rows swap the face for its selected variant from UserActions.
            holder.icon.setImageDrawable(UserActions.getFaceDrawableSelected(fragment.getActivity(), info.getIcon()));
            holder.from.setTextColor(Color.parseColor("#bfbfbf"));
            holder.openTime.setTextColor(Color.parseColor("#bfbfbf"));
            holder.count.setTextColor(Color.parseColor("#bfbfbf"));
            holder.amountPre.setTextColor(Color.parseColor("#bfbfbf"));
            holder.amountUnit.setTextColor(Color.parseColor("#bfbfbf"));
            holder.monthsUnit.setTextColor(Color.parseColor("#bfbfbf"));
            holder.desc.setTextColor(Color.parseColor("#9c9c9c"));
            holder.friendNum.setTextColor(Color.parseColor("#9c9c9c"));
            holder.amount.setTextColor(Color.parseColor("#9c9c9c"));
            holder.months.setTextColor(Color.parseColor("#9c9c9c"));
            holder.bidAmount.setTextColor(Color.parseColor("#9c9c9c"));
            holder.borrowAmount.setTextColor(Color.parseColor("#9c9c9c"));
            holder.annualInterestRate.setTextColor(Color.parseColor("#9c9c9c"));
            holder.gapView.setBackgroundColor(Color.parseColor("#d2d2d2"));

            // Replaces whatever relation badge the switch chose with the grey one.
            holder.otherImg.setImageDrawable(fragment.getResources().getDrawable(R.drawable.bid_other_title_bg_gray));
        }


        holder.desc.setText(info.getDescription());
        // Set again for every row here, so grey rows, which the state branches above skip, also
        // show the raised amount.
        holder.bidAmount.setText(info.getBidAmount().intValue() + "");

        return updateView;
    }

    /**
     * Replaces the list reference and requests a redraw; the new list is not copied either.
     */
    public void setBids(List<BidInfo> bids) {
        this.bids = bids;
        this.notifyDataSetChanged();
    }


}
