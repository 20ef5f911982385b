/*
 * Lists the regions of one level for selection. Each row shows the region name and hides its arrow
 * image in pick mode. Each row also gets a RegionClickListener, which reads this adapter's
 * activity, level, code, parentName and pickMode to decide whether to open the next level, save a
 * home city or return a result.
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
import com.beltarix.bolend.bean.Region;

import java.util.List;

public class RegionAdapter extends BaseAdapter {
	BaseActivity activity;

	/**
	 * Passed through unchanged into the next screen's parameters or into the returned result.
	 */
	int code = 0;

	private List<Region> regions = null;

	/**
	 * 0 and 1 are the only levels RegionClickListener acts on when not in pick mode.
	 */
	int level = 0;

	/**
	 * Joined with a space before the clicked region's name to form the full address text.
	 */
	String parentName;

	boolean pickMode = false;

	@Override
	public Object getItem(int position) {
		return getRegion(position);
	}

	public RegionAdapter(BaseActivity activity, String parentName,
			List<Region> regions, int level, int code, boolean pickMode) {
		this.activity = activity;
		this.level = level;
		this.code = code;
		this.parentName = parentName;
		this.regions = regions;
		this.pickMode = pickMode;
	}

	@Override
	public int getCount() {
		return regions.size();
	}

	public Region getRegion(int position) {
		return regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Region region = getRegion(position);
		RegionViewHolder holder = null;
		if (convertView == null) {
			holder = new RegionViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.region_select_item, null);
			ViewInjector.injectViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (RegionViewHolder) convertView.getTag();
		}
		holder.nameView.setText(region.getName());
		// pickMode is fixed for the adapter's life, so the image is never made visible again here
		// and recycled rows stay consistent.
		if (this.pickMode) {
			holder.imageView.setVisibility(View.INVISIBLE);
		}

		convertView.setOnClickListener(new RegionClickListener(this, region));

		// Only the first row shows the long gap view; all others show the short one.
		if (position == 0) {
			holder.longGapView.setVisibility(View.VISIBLE);
			holder.shortGapView.setVisibility(View.GONE);
		} else {
			holder.longGapView.setVisibility(View.GONE);
			holder.shortGapView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	static final class RegionViewHolder {
		@BindView(R.id.name)
		TextView nameView;

		@BindView(R.id.img_view)
		ImageView imageView;

		@BindView(R.id.longGap)
		public View longGapView;

		@BindView(R.id.shortGap)
		public View shortGapView;
	}
}
