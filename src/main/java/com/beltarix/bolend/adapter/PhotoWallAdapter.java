/*
 * Shows a grid of photo file paths, loading each cell's image through ImageLoader. Each cell gets
 * a PhotoWallClickListener that returns the tapped path to the calling screen. A
 * SparseBooleanArray of selected positions is kept for callers through getSelectedPositions and
 * clearSelection.
 */
package com.beltarix.bolend.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.activity.PhotoWallActivity;
import com.beltarix.common.ImageLoader;

import java.util.ArrayList;

public class PhotoWallAdapter extends BaseAdapter {
	private SparseBooleanArray selectedPositions;
	private ArrayList<String> photoPaths = null;
	/**
	 * Package-private so PhotoWallClickListener can read the activity's latest-image fields and
	 * finish it.
	 */
	PhotoWallActivity activity;
	private ImageLoader imageLoader;

	public PhotoWallAdapter(PhotoWallActivity activity, ArrayList<String> photoPaths) {
		this.activity = activity;
		this.photoPaths = photoPaths;
		imageLoader = ImageLoader.getInstance(3, ImageLoader.QueueType.LIFO);
		this.selectedPositions = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		// A null path list counts as empty. getView only asks for positions below this count, so
		// getItem never meets the null list from there.
		return photoPaths == null ? 0 : photoPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return photoPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String path = (String) getItem(position);
		PhotoWallViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.photo_wall_item, null);
			holder = new PhotoWallViewHolder();
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.photo_wall_item_photo);
			convertView.setTag(holder);
		} else {
			holder = (PhotoWallViewHolder) convertView.getTag();
		}
		holder.photoView.setTag(path);
		imageLoader.displayImage(path, holder.photoView, false);
		convertView.setOnClickListener(new PhotoWallClickListener(this, path));
		return convertView;
	}

	public SparseBooleanArray getSelectedPositions() {
		// Returns the live array, not a copy, so changes made by callers and by clearSelection are
		// shared.
		return selectedPositions;
	}
	
	public void clearSelection() {
		selectedPositions.clear();
	}

	private class PhotoWallViewHolder {
		ImageView photoView;
	}
};
