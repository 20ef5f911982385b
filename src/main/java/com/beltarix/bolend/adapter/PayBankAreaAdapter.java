/*
 * Lists bank provinces, one row per PayBankArea, reusing rows through a ViewHolder kept in the
 * view's tag. Each bind shows the province name and attaches a PayBankAreaItemClickListener that
 * opens the next selection screen for that province. Dividers depend on position: the first row
 * gets the long top divider instead of the short one, and only the last row gets the bottom
 * divider. setAreas swaps the list and redraws.
 */
package com.beltarix.bolend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.PayBankArea;

import java.util.List;

public class PayBankAreaAdapter extends BaseAdapter {
    BaseActivity activity;
    private List<PayBankArea> areas = null;

    @Override
    public Object getItem(int i) {
        // Returns the area at i through getArea, which throws for an index outside the list.
        return getArea(i);
    }


    static class ViewHolder {
        @BindView(R.id.name)
        TextView provinceName;

        @BindView(R.id.longGap)
        public View longGap;
        @BindView(R.id.shortGap)
        public View shortGap;
        @BindView(R.id.bottomGap)
        public View bottomGap;
    }

    public PayBankAreaAdapter(BaseActivity activity, List<PayBankArea> areas) {
        this.activity = activity;
        this.areas = areas;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    public PayBankArea getArea(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View updateView, ViewGroup parent) {
        ViewHolder holder = null;

        PayBankArea area = getArea(position);


        if (updateView == null) {
            holder = new ViewHolder();

            final View view = LayoutInflater.from(activity).inflate(R.layout.bank_area_select_item, null);
            ViewInjector.injectViews(holder, view);

            view.setTag(holder);

            updateView = view;
        } else {
            holder = (ViewHolder) updateView.getTag();
        }


        holder.provinceName.setText(area.getBankProvince());


        // A new listener on every bind, since a recycled row may now show another province.
        updateView.setOnClickListener(new PayBankAreaItemClickListener(this, area));

        if(position==0) {
            holder.longGap.setVisibility(View.VISIBLE);
            holder.shortGap.setVisibility(View.GONE);
        } else {
            holder.longGap.setVisibility(View.GONE);
            holder.shortGap.setVisibility(View.VISIBLE);
        }

        // With a single area, position 0 is both first and last, so that row shows both the long
        // divider and the bottom divider.
        if(position==areas.size()-1)
            holder.bottomGap.setVisibility(View.VISIBLE);
        else
            holder.bottomGap.setVisibility(View.GONE);

        return updateView;
    }

    public void setAreas(List<PayBankArea> areas) {
        // Replaces the list reference without copying; getView reads its size for the last-row
        // test.
        this.areas = areas;
        notifyDataSetChanged();
    }



}
