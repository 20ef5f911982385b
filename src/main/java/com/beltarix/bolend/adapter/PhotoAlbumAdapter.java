/*
 * Lists photo albums, each shown as a thumbnail of the album's first image and a label giving the
 * folder name and file count. Thumbnails load through ImageLoader.getInstance with the LIFO queue
 * type, the same arguments PhotoWallAdapter uses.
 */
package com.beltarix.bolend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.bean.PhotoAlbumLVItem;
import com.beltarix.common.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class PhotoAlbumAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PhotoAlbumLVItem> albums;
	private ImageLoader imageLoader;

	public PhotoAlbumAdapter(Context context,
			ArrayList<PhotoAlbumLVItem> albums) {
		this.context = context;
		this.albums = albums;
		imageLoader = ImageLoader.getInstance(3, ImageLoader.QueueType.LIFO);
	}

	@Override
	public int getCount() {
		// A null album list counts as empty, so no row is requested.
		return albums == null ? 0 : albums.size();
	}

	@Override
	public Object getItem(int position) {
		// This adapter gives no item object and no distinct id; the album at a position can only
		// be reached through the list passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoAlbumViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_album_lv_item, null);
			holder = new PhotoAlbumViewHolder();
			holder.thumbnailView = (ImageView) convertView
					.findViewById(R.id.select_img_gridView_img);
			holder.pathView = (TextView) convertView
					.findViewById(R.id.select_img_gridView_path);
			convertView.setTag(holder);
		} else {
			holder = (PhotoAlbumViewHolder) convertView.getTag();
		}
		String thumbnailPath = albums.get(position).getFirstImagePath();
		holder.thumbnailView.setTag(thumbnailPath);
		imageLoader.displayImage(thumbnailPath, holder.thumbnailView, false);
		holder.pathView.setText(buildAlbumLabel(albums.get(position)));
		return convertView;
	}

	private String buildAlbumLabel(PhotoAlbumLVItem album) {
		// Keeps the text after the last File.separator: "/sdcard/DCIM/Camera" with 12 files gives
		// "Camera(12)". A path with no separator makes lastIndexOf return -1, so the whole path is
		// used.
		String pathName = album.getPathName();
		return pathName.substring(pathName.lastIndexOf(File.separator) + 1)
				+ "(" + album.getFileCount() + ")";
	}

	private class PhotoAlbumViewHolder {
		ImageView thumbnailView;
		TextView pathView;
	};
}
