/*
 * Supplies list rows for choosing a bank area; each row shows the area's city and is a click
 * target through PayBankAreaClickListener. Rows reuse a ViewHolder stored in the view tag. The gap
 * views are set on every bind, so a recycled row never keeps the spacing of the first or last row.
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

public class BankAreaAdapter extends BaseAdapter {
	/**
	 * Must be non-null once the adapter is attached, since getCount and getAreaAt use it directly.
	 */
	private List<PayBankArea>  areas = null;
	BaseActivity    activity;

	public Object getItem(int position) {
		return getAreaAt(position);
	}

	public BankAreaAdapter(BaseActivity activity, List<PayBankArea> areas) {
		this.activity = activity;
		this.areas = areas;
	}

	public int getCount() {
		return areas.size();
	}

	public PayBankArea getAreaAt(int pos) {
		return areas.get(pos);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

	    PayBankArea area = getAreaAt(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(activity).inflate(R.layout.bank_area_select_item, null);
			ViewInjector.injectViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	    holder.name.setText(area.getBankCity());
	    // A fresh listener is attached on every bind, so a recycled row clicks through to its
	    // current area rather than the one it showed before.
	    convertView.setOnClickListener(new PayBankAreaClickListener(this, area));
	    holder.imgView.setVisibility(View.INVISIBLE);
	    // With a single area, row 0 is also the last row and shows both the long gap and the
	    // bottom gap.
	    if(position == 0){
	    	holder.longGap.setVisibility(View.VISIBLE);
	    	holder.shortGap.setVisibility(View.GONE);
	    }else{
	    	holder.longGap.setVisibility(View.GONE);
	    	holder.shortGap.setVisibility(View.VISIBLE);
	    }
	    if(position == areas.size()-1 ){
	    	holder.bottomGap.setVisibility(View.VISIBLE);
	    }else{
	    	holder.bottomGap.setVisibility(View.GONE);
	    }
		return convertView;
	}

	public void setAreas(List<PayBankArea> areas) {
		this.areas = areas;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		@BindView(id = R.id.name)
		TextView 	  name;
		@BindView(id = R.id.longGap)
    	public View longGap;
    	@BindView(id = R.id.shortGap)
    	public View shortGap;
    	@BindView(id = R.id.bottomGap)
    	public View bottomGap;
    	@BindView(id = R.id.img_view)
    	public View imgView;
	}	
}
