/*
 * Lists the banks a user can choose from, one row per ChannelBank, showing the bank name and an
 * icon that UserActions looks up by bank id. Rows are recycled through a ViewHolder kept in the
 * view's tag, and each bind attaches a ChannelBankClickListener that hands the chosen bank back to
 * the calling activity. Divider views are switched by position alone.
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
import com.beltarix.bolend.bean.ChannelBank;
import com.beltarix.bolend.service.UserActions;

import java.util.List;

public class ChannelBankAdapter extends BaseAdapter {
    BaseActivity activity;
    private List<ChannelBank> banks = null;

    @Override
    public Object getItem(int i) {
        // Returns the bank at i through getBank; an index outside the list makes List.get throw.
        return getBank(i);
    }


    static class ViewHolder {
        @BindView(R.id.name)
        TextView nameText;

        @BindView(R.id.bankImg)
        ImageView bankImage;

        @BindView(R.id.gap)
        View gap;


        @BindView(R.id.w_gap)
        View wGap;

    }

    public ChannelBankAdapter(BaseActivity activity, List<ChannelBank> banks) {
        this.activity = activity;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    public ChannelBank getBank(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View updateView, ViewGroup parent) {

        ViewHolder holder = null;
        ChannelBank bank = getBank(position);

        if (updateView == null) {
            holder = new ViewHolder();

            final View view = LayoutInflater.from(activity).inflate(R.layout.bank_select_item, null);
            ViewInjector.injectViews(holder, view);

            view.setTag(holder);

            updateView = view;
        } else {
            holder = (ViewHolder) updateView.getTag();
        }


        holder.nameText.setText(bank.getBankName());
        // The trailing 0 is passed unchanged to getMeIconDrawable along with the bank id.
        holder.bankImage.setImageDrawable(UserActions.getMeIconDrawable(activity, bank.getBankId(), 0));


        // A new listener on every bind, since a recycled row may now show another bank.
        updateView.setOnClickListener(new ChannelBankClickListener(this, bank));

        // The top gap is hidden only on the first row.
        if(position==0)
            holder.gap.setVisibility(View.GONE);
        else
            holder.gap.setVisibility(View.VISIBLE);

        // wGap is hidden at exactly positions 6 and 7; every other position, including those after
        // 7, shows it.
        if(position==6 || position==7)
            holder.wGap.setVisibility(View.GONE);
        else
            holder.wGap.setVisibility(View.VISIBLE);

        return updateView;
    }

    /**
     * Redraws from the same list reference, for use after the caller has changed that list in
     * place.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }
}
