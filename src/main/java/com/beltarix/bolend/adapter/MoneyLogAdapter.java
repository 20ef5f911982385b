/*
 * Shows a user's money log entries, each wrapped in a SlidingDeleteSlideView so the row can be
 * swiped. getView wraps the inflated item layout in a new slide view only when none is recycled,
 * binds a ViewHolder to it and keeps the holder in its tag, and attaches the slide listener from
 * the constructor. On every bind it fills comment, time, amount and balance, picks the icon and
 * colour from the trade type, then stores the slide view on the log entry and calls shrink() on
 * it.
 */
package com.beltarix.bolend.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.UserMoneyLog;
import com.beltarix.bolend.view.SlidingDeleteSlideView;
import com.beltarix.common.CommonUtils;

import java.util.HashMap;
import java.util.List;

public class MoneyLogAdapter extends BaseAdapter {
    /**
     * Checked and unchecked backgrounds, loaded once in the constructor from the activity's
     * resources.
     */
    private Drawable checkedBg;
    private Drawable uncheckedBg;

    @Override
    public Object getItem(int i) {
        return getLog(i);
    }

    static private class ViewHolder {
        public RelativeLayout root;

        @BindView(R.id.tradeComment)
        public TextView comment;

        @BindView(R.id.creatTime)
        public TextView createTime;

        @BindView(R.id.amount)
        public TextView amount;

        @BindView(R.id.balanceAmount)
        public TextView balance;

        @BindView(R.id.label)
        public ImageView label;

        @BindView(R.id.gap)
        public View gap;
    }

    private List<UserMoneyLog> logs;

    private SlidingDeleteSlideView.SlideListener slideListener;
    private OnItemClickListener itemListener;

    private boolean editMode;

    /**
     * Starts empty and can be replaced whole through setCheckedMap.
     */
    private HashMap<Integer, Boolean> checkedMap;
    private BaseActivity activity;

    public MoneyLogAdapter(BaseActivity activity, List<UserMoneyLog> logs,
                           SlidingDeleteSlideView.SlideListener slideListener, OnItemClickListener itemListener) {
        checkedMap = new HashMap<Integer, Boolean>();
        this.activity = activity;
        this.logs = logs;
        this.slideListener = slideListener;
        this.itemListener = itemListener;

        checkedBg = activity.getResources().getDrawable(R.drawable.xlistview_check_bg);
        uncheckedBg = activity.getResources().getDrawable(R.drawable.xlistview_bg);
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    public UserMoneyLog getLog(int position) {
        // An index outside the list makes List.get throw.
        return logs.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View updateView, ViewGroup parent) {
        // The cast relies on every recycled view having been made by this method, which always
        // returns a SlidingDeleteSlideView.
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) updateView;
        final ViewHolder holder;

        if (slideView == null) {
            final View view = LayoutInflater.from(activity).inflate(R.layout.user_money_list_item, null);

            // the item layout is wrapped in a swipe-to-delete container
            slideView = new SlidingDeleteSlideView(activity);
            slideView.setContentView(view);

            holder = new ViewHolder();
            // Injection is given the slide view after setContentView, so the ids are looked up in
            // the layout it now wraps.
            ViewInjector.injectViews(holder, slideView);

            slideView.setOnSlideListener(slideListener);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }


        UserMoneyLog log = logs.get(position);

        holder.comment.setText(log.getTradeComment());
        holder.createTime.setText(CommonUtils.formatTime(log.getCreateTime()));


        // Trade types below 20 get the plus icon and the money_log colour; 20 and above get the
        // minus icon and black. The amount text is built the same way in both cases, with a
        // leading space.
        if(log.getTradeType()<20) {
            holder.amount.setText(" " + log.getAmount());
            holder.label.setImageDrawable(activity.getResources().getDrawable(R.drawable.money_plus));
            holder.amount.setTextColor(activity.getResources().getColor(R.color.money_log));
        } else {
            holder.label.setImageDrawable(activity.getResources().getDrawable(R.drawable.money_minus));
            holder.amount.setText(" " + log.getAmount());
            holder.amount.setTextColor(activity.getResources().getColor(R.color.black));
        }


        holder.balance.setText(log.getBalanceAmount()+"");

        // Each log entry keeps the view that is currently showing it, and shrink() is called on
        // every bind, including when the view is recycled from another entry.
        log.slideView = slideView;
        log.slideView.shrink();

        // INVISIBLE rather than GONE on the first row, so the gap still takes up its space in the
        // layout.
        if(position==0)
            holder.gap.setVisibility(View.INVISIBLE);
        else
            holder.gap.setVisibility(View.VISIBLE);

        return slideView;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setCheckedMap(HashMap<Integer, Boolean> checkedMap) {
        this.checkedMap = checkedMap;
    }

    /**
     * Receives the tapped view and its position; the adapter keeps the instance passed to its
     * constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

}
