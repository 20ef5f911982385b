/*
 * Binds a list of Loan records to rows of the loaned_list_item layout, one row per loan, and
 * reuses row views through a ViewHolder stored as each view's tag. getView first resets the fields
 * a previous loan may have changed, then fills amounts, labels and buttons by the loan's state
 * code, and last applies an active or gray color scheme to the whole row. The repay button of a
 * repaying loan starts RepayClickListener and then RepayBalanceCheckTask, which reach back into
 * this adapter for its activity and store the fetched balance in userMoney. The borrower's own
 * profile comes from cached page content, is read lazily, and is used only for overdue loans.
 */
package com.beltarix.bolend.adapter;

import android.graphics.Color;
import android.text.TextUtils;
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
import com.beltarix.bolend.activity.FragmentPage4;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Loan;
import com.beltarix.bolend.bean.LoanPhase;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.bean.UserMoney;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.bolend.service.CardDrawables;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.common.CommonUtils;
import com.beltarix.common.UrlImageLoader;

import java.util.List;

public class LoanListAdapter extends BaseAdapter {
    /**
     * Host activity used for inflating rows, loading resources, showing dialogs and making server
     * calls. It is package-visible because the click listener and balance task in this package
     * read it directly.
     */
    BaseActivity activity;
    /**
     * Latest account balance. RepayBalanceCheckTask writes it in its background step and reads it
     * in its result step; it stays null until a repay check succeeds.
     */
    UserMoney userMoney;
    /**
     * Backing list. It must be non-null, because getCount and getView use it without a check;
     * setLoans replaces it as a whole.
     */
    private List<Loan> loans = null;
    /**
     * Loaded on the first getView from cached page content and kept for later rows. While the
     * cache holds nothing it stays null, and the lookup is repeated on each bind.
     */
    private UserInfo userInfo;
    /**
     * Source of cached page content, queried with the FragmentPage4 class name as key.
     */
    private PageContentDAO pageContentDao;

    public LoanListAdapter(BaseActivity activity, List<Loan> loans, PageContentDAO pageContentDao) {
        this.activity = activity;
        this.loans = loans;
        this.pageContentDao = pageContentDao;
    }

    @Override
    public int getCount() {
        return loans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so an id matches the same loan only while the list is
        // not replaced or reordered.
        return position;
    }

    /**
     * 年利率按整数显示。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binds the loan at position into a new or recycled row. The cached profile is loaded
        // first, then the holder is obtained, shared fields are reset, and state-specific values
        // are written in the switch. The color block after the switch runs last, so its
        // backgrounds override any label background set inside the switch.
        final Loan loan = loans.get(position);
        if (userInfo == null) {
            BindedBankCardsInfo cached = pageContentDao.getContentAs(FragmentPage4.class.getName(), BindedBankCardsInfo.class);
            userInfo = cached == null ? null : cached.getUserInfo();
        }
        ViewHolder holder;
        // A new row gets a fresh holder whose annotated fields ViewInjector fills from the
        // inflated view. A recycled row reuses the holder saved in its tag, so its views still
        // show the previous loan until they are reset below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.loaned_list_item, null);
            ViewInjector.injectViews(holder, convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // A new listener is set on every bind, so a recycled row never acts on the loan it showed
        // before.
        convertView.setOnClickListener(new LoanItemClickListener(this, loan));
        //默认都隐藏和清空
        holder.openTime.setText("");
        holder.stateLabel.setText("");
        holder.payTime.setVisibility(View.GONE);
        holder.payTime.setText("");
        holder.bidAmountAfter.setText("");
        holder.bidAmount.setText("");
        holder.bidInfoLabel.setText("");
        holder.bidAmountPre.setText("");
        // Overdue rows turn this text red further down, so reused rows must get the default color
        // back here.
        holder.bidAmountPre.setTextColor(Color.parseColor("#333333"));
        holder.icon.setVisibility(View.VISIBLE);
        holder.headImage.setVisibility(View.GONE);
        holder.nameLabel.setText("");
        holder.timeLayout.setVisibility(View.GONE);
        holder.from.setText("我");
        holder.icon.setVisibility(View.VISIBLE);
        holder.headImage.setVisibility(View.GONE);
        holder.nameLabel.setText("");
        holder.openTime.setText(CommonUtils.formatDate(loan.getOpenTime()));
        holder.months.setText(loan.getRepayPhaseCount() + "");
        //利率只显示整数部分
        holder.annualInterestRate.setText(loan.getAnnualInterestRate().intValue() + "%");
        // Visible by default; states 1 and 2 hide it again.
        holder.annualInterestRate.setVisibility(View.VISIBLE);
        holder.desc.setText(loan.getDescription());
        holder.card.setVisibility(View.GONE);
        holder.prePay.setVisibility(View.GONE);
        // Replaced after the switch: states 1, 2, 3 and 7 get the normal face drawable and every
        // other state gets the selected one.
        holder.icon.setImageDrawable(UserActions.getFaceDrawable(activity, loan.getIcon()));
        // May be null. Only states 3 and 7 read it, and both check for null first.
        LoanPhase currLoanPhase = loan.getCurrLoanPhase();
        // A state code outside 1 to 7 matches no case, so the row keeps only the reset defaults
        // and gets the gray scheme below.
        switch (loan.getState()) {
            case 1: //筹款中
                holder.myBidInfo.setVisibility(View.VISIBLE);
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.annualInterestRate.setVisibility(View.GONE);
                // More than 60 remaining minutes are shown as whole hours rounded up: 61 gives
                // (61+59)/60 = 2 hours and 120 gives 179/60 = 2. Exactly 60 still shows as "60
                // 分钟".
                int diffMinutes = loan.getRestMinutes();
                if (diffMinutes > 60) { //超过一小时
                    holder.time.setText((diffMinutes + 59) / 60 + "");
                    holder.timeUnit.setText("小时");
                } else {
                    holder.time.setText(diffMinutes + "");
                    holder.timeUnit.setText("分钟");
                }
                holder.bidAmountPre.setText("已筹到");
                // intValue drops the fraction, so 1500.75 raised shows as 1500.
                holder.bidAmount.setText(loan.getBiddingAmount().intValue() + "");
                holder.bidInfoLabel.setText("元");
                holder.amountPre.setText("借");
                holder.amount.setText(loan.getAmount().intValue() + "");
                holder.borrowAmountPre.setText("总利息");
                holder.interestTotal.setText(loan.getInterest() + "");
                holder.stateLabel.setText("筹款中");
                holder.stateLabel.setVisibility(View.VISIBLE);
                holder.stateLabel.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_bid_state_label_normal));
                break;
            case 2: //筹款结束
                holder.annualInterestRate.setVisibility(View.GONE);
                holder.amountPre.setText("借");
                holder.amount.setText(loan.getAmount().intValue() + "");
                holder.stateLabel.setVisibility(View.VISIBLE);
                holder.borrowAmountPre.setText("总利息");
                holder.interestTotal.setText(loan.getInterest() + "");
                holder.stateLabel.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_bid_state_label_normal));
                holder.stateLabel.setText("筹款结束");
                // With no reason text, the row says the raised sum should arrive within 24 hours,
                // and payTime is made visible to hold the "24". Otherwise the reason text fills
                // the whole line and the other texts stay empty from the reset.
                if (TextUtils.isEmpty(loan.getReasonDesc())) {//无原因
                    holder.bidAmountPre.setText("已筹");
                    holder.bidAmount.setText(loan.getBiddingAmount().intValue() + "");
                    holder.bidInfoLabel.setText("元，预计");
                    holder.payTime.setText("24");
                    holder.bidAmountAfter.setText("小时内到账");
                    holder.payTime.setVisibility(View.VISIBLE);
                } else {//有原因
                    holder.bidAmountPre.setText(loan.getReasonDesc());
                }
                break;
            case 3: //还款中
                holder.amountPre.setText("借到");
                // Repaying, finished and overdue states show the amount actually raised instead of
                // the amount requested.
                holder.amount.setText(loan.getBiddingAmount().intValue() + "");
                holder.borrowAmountPre.setText("总利息");
                holder.interestTotal.setText(loan.getInterest() + "");
                holder.stateLabel.setText("还款中");
                holder.stateLabel.setVisibility(View.VISIBLE);
                holder.stateLabel.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_bid_state_label_normal));
                // The button shows in every repaying row. ifRepay 0 enables it, while ifRepay 1,
                // ifRepay 2 and a missing phase leave it disabled.
                holder.prePay.setVisibility(View.VISIBLE);
                if (currLoanPhase != null) {
                    //还款
                    holder.prePay.setOnClickListener(new RepayClickListener(this, currLoanPhase));
                    switch (loan.getIfRepay()) {
                        case 0://显示本期应还
                            holder.prePay.setEnabled(true);
                            holder.payTime.setVisibility(View.VISIBLE);
                            holder.bidAmountPre.setText("本期应还");
                            // The amount due is principal plus interest plus overdue interest, so
                            // 1000.00 + 10.00 + 0.00 shows "1010.00", since BigDecimal keeps the
                            // scale in its text.
                            holder.bidAmount.setText("" + currLoanPhase.getPlannedPhasePrincipal().add(currLoanPhase.getPlannedPhaseInterest()).add(currLoanPhase.getOverdueInterest()));
                            holder.bidInfoLabel.setText("元，截止");
                            holder.payTime.setText(CommonUtils.formatDate(currLoanPhase.getLoanerDuetime()));
                            break;
                        case 1://显示本期应还，按钮不可用
                            holder.prePay.setEnabled(false);
                            holder.payTime.setVisibility(View.VISIBLE);
                            holder.bidAmountPre.setText("本期应还");
                            holder.bidAmount.setText("" + currLoanPhase.getPlannedPhasePrincipal().add(currLoanPhase.getPlannedPhaseInterest()).add(currLoanPhase.getOverdueInterest()));
                            holder.bidInfoLabel.setText("元，截止");
                            holder.payTime.setText(CommonUtils.formatDate(currLoanPhase.getLoanerDuetime()));
                            break;
                        case 2://显示本期已经还清
                            holder.prePay.setEnabled(true);
                            holder.bidAmountPre.setText("本期已经还清");
                            holder.prePay.setEnabled(false);
                            break;
                        default:
                            break;
                    }
                } else {
                    holder.prePay.setEnabled(false);
                }
                break;
            case 4: //已撤消
                holder.amountPre.setText("借");
                holder.amount.setText(loan.getAmount().intValue() + "");
                holder.stateLabel.setText("已撤消");
                holder.borrowAmountPre.setText("总利息");
                holder.interestTotal.setText(loan.getInterest() + "");
                // This text and the finished-state text both use the loan's update time as the
                // moment of cancelling or of final repayment.
                holder.bidAmountPre.setText("已于" + CommonUtils.formatDate(loan.getUpdateTime()) + "撤销了本次借款");
                holder.card.setVisibility(View.VISIBLE);
                // States 4, 5 and 6 show a stamp image that CardDrawables picks from the state
                // code.
                holder.card.setImageDrawable(CardDrawables.getCardDrawable(activity, loan.getState()));
                break;
            case 5: //流标
                holder.amountPre.setText("借");
                holder.amount.setText(loan.getAmount().intValue() + "");
                holder.stateLabel.setText("已流标");
                holder.borrowAmountPre.setText("总利息");
                holder.interestTotal.setText(loan.getInterest() + "");
                // Failed bids show only the reason text, which may be empty.
                holder.bidAmountPre.setText(loan.getReasonDesc());
                holder.card.setVisibility(View.VISIBLE);
                holder.card.setImageDrawable(CardDrawables.getCardDrawable(activity, loan.getState()));
                break;
            case 6: //还款结束,
                holder.amountPre.setText("借到");
                holder.amount.setText(loan.getBiddingAmount().intValue() + "");
                holder.stateLabel.setText("已结束");
                holder.borrowAmountPre.setText("总利息");
                holder.interestTotal.setText(loan.getInterest() + "");
                holder.bidAmountPre.setText("本次借款于" + CommonUtils.formatDate(loan.getUpdateTime()) + "还完");
                holder.card.setVisibility(View.VISIBLE);
                holder.card.setImageDrawable(CardDrawables.getCardDrawable(activity, loan.getState()));
                break;
            case 7: //逾期
                holder.amountPre.setText("借到");
                holder.amount.setText(loan.getBiddingAmount().intValue() + "");
                holder.stateLabel.setText("逾期中");
                holder.borrowAmountPre.setText("总利息");
                holder.interestTotal.setText(loan.getInterest() + "");
                holder.bidAmountPre.setTextColor(activity.getResources().getColor(R.color.real_red));
                // With a cached profile, the face icon is swapped for the user's head image and
                // real name. Without one, the row keeps the face icon and "我".
                if (userInfo != null) {
                    holder.icon.setVisibility(View.GONE);
                    holder.headImage.setVisibility(View.VISIBLE);
                    holder.from.setText(userInfo.getRealName());
                    if (userInfo.getHeadImgVer() > 0) {
                        UrlImageLoader.init(activity);
                        // The image version is added as the V query parameter, so a new version
                        // gives a new URL. A version of zero or less falls back to a bundled
                        // picture with a name label over it.
                        UrlImageLoader.displayImage(AppConfig.ServerConfig.getImageBaseUrl(activity) + userInfo.getHeadImgURI() + "?V=" + userInfo.getHeadImgVer(), holder.headImage);
                    } else {
                        holder.headImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.friend_7));
                        holder.nameLabel.setText(CommonUtils.getNameLabel(userInfo.getRealName()));
                    }
                }
                if (currLoanPhase != null) {
                    // Lists the overdue days, the principal plus interest, and the penalty
                    // separately: for example 3 days, 1010 due and a 5 penalty.
                    holder.bidAmountPre.setText("逾期" + loan.getCurrLoanPhase().getLoanerOverdueDays() + "天，应还" +
                            loan.getCurrLoanPhase().getPlannedPhasePrincipal().add(loan.getCurrLoanPhase().getPlannedPhaseInterest()) +
                            "元，罚金" + loan.getCurrLoanPhase().getOverdueInterest() + "元");
                    holder.prePay.setVisibility(View.VISIBLE);
                    holder.prePay.setEnabled(true);
                    // Unlike state 3, the overdue button goes to PhaseConfirmClickListener and is
                    // enabled whenever a phase exists.
                    holder.prePay.setOnClickListener(new PhaseConfirmClickListener(this, currLoanPhase));
                }
                break;
        }
        //不同的状态，显示不同的底色
        if (loan.getState() == 1
                || loan.getState() == 2
                || loan.getState() == 7
                || loan.getState() == 3) {
            // Active states keep the normal colors, and state 7 switches the label and info
            // backgrounds to the overdue variants. Every other state takes the gray branch, which
            // sets its own gray label background.
            holder.content.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bid_list_bg_item));
            holder.icon.setImageDrawable(UserActions.getFaceDrawable(activity, loan.getIcon()));
            if (loan.getState() == 7) {
                holder.stateLabel.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_bid_state_label_over));
                holder.myBidInfo.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_my_bid_info_over));
            } else {
                holder.stateLabel.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_bid_state_label_normal));
                holder.myBidInfo.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_my_bid_info));
            }
            holder.otherImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.bid_other_title_bg_0));
            holder.from.setTextColor(Color.parseColor("#9c9c9c"));
            holder.openTime.setTextColor(Color.parseColor("#9c9c9c"));
            holder.amountPre.setTextColor(Color.parseColor("#9c9c9c"));
            holder.amountUnit.setTextColor(Color.parseColor("#9c9c9c"));
            holder.monthsUnit.setTextColor(Color.parseColor("#9c9c9c"));
            holder.desc.setTextColor(Color.parseColor("#000000"));
            holder.amount.setTextColor(Color.parseColor("#444444"));
            holder.months.setTextColor(Color.parseColor("#444444"));
            holder.bidAmount.setTextColor(Color.parseColor("#008be3"));
            holder.gapView.setBackgroundColor(Color.parseColor("#efeff4"));
            holder.interestTotal.setTextColor(Color.parseColor("#444444"));
            holder.annualInterestRate.setTextColor(Color.parseColor("#444444"));
            holder.stateLabel.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.content.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bid_list_bg_item_0));
            holder.icon.setImageDrawable(UserActions.getFaceDrawableSelected(activity, loan.getIcon()));
            holder.otherImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.bid_other_title_bg_gray));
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
            holder.gapView.setBackgroundColor(Color.parseColor("#d2d2d2"));
            holder.interestTotal.setTextColor(Color.parseColor("#9c9c9c"));
            holder.annualInterestRate.setTextColor(Color.parseColor("#9c9c9c"));
            holder.stateLabel.setTextColor(Color.parseColor("#9c9c9c"));
            holder.stateLabel.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_bid_state_label_gray));
        }

        return convertView;
    }

    public void setLoans(List<Loan> loans) {
        // Stores the given list reference. notifyDataSetChanged makes the list view call getCount
        // and getView again.
        this.loans = loans;
        notifyDataSetChanged();
    }

    /**
     * ViewInjector.injectViews fills each annotated field with the view of the given id, so every
     * id must exist in loaned_list_item. getView can read the private fields because Java lets an
     * enclosing class access a nested class's private members.
     */
    static final class ViewHolder {
        @BindView(R.id.from)
        TextView from;
        @BindView(R.id.months)
        TextView months;
        @BindView(R.id.content)
        LinearLayout content;
        @BindView(R.id.annualInterestRate)
        TextView annualInterestRate;
        @BindView(R.id.interestTotal)
        TextView interestTotal;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.payTime)
        TextView payTime;
        @BindView(R.id.amount_pre)
        TextView amountPre;
        @BindView(R.id.amountUnit)
        TextView amountUnit;
        @BindView(R.id.monthsUnit)
        TextView monthsUnit;
        @BindView(R.id.prePay)
        Button prePay;
        @BindView(R.id.amount)
        TextView amount;
        @BindView(R.id.bidAmount)
        TextView bidAmount;
        @BindView(R.id.stateLabel)
        TextView stateLabel;
        @BindView(R.id.bidInfoLabel)
        TextView bidInfoLabel;
        @BindView(R.id.gapView)
        View gapView;
        @BindView(R.id.borrow_amount_pre)
        TextView borrowAmountPre;
        @BindView(R.id.openTime)
        TextView openTime;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.otherImg)
        ImageView otherImg;
        @BindView(R.id.card)
        ImageView card;
        @BindView(R.id.myBidInfo)
        LinearLayout myBidInfo;
        @BindView(R.id.bidAmount_pre)
        private TextView bidAmountPre;
        @BindView(R.id.bidAmount_after)
        private TextView bidAmountAfter;
        @BindView(R.id.head)
        private ImageView headImage;
        @BindView(R.id.nameLabel)
        private TextView nameLabel;
        @BindView(R.id.timeLayout)
        private LinearLayout timeLayout;
        @BindView(R.id.time_2)
        private TextView timeUnit;
    }
}
