package com.beltarix.bolend.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.PhotoAlbumAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.PhotoAlbumLVItem;
import com.beltarix.common.ImagePathUtil;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 相册列表：第一行是最近照片，其后每个含图片的目录一行
 */
@ContentView(value = R.layout.photo_album)
public class PhotoAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@BindView(value = R.id.select_img_listView)
	private ListView albumList;

	private final ArrayList<PhotoAlbumLVItem> albums = new ArrayList<PhotoAlbumLVItem>();
	private int latestCount;
	private String latestFirstImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("相册");
		ViewInjector.showTextView(getBaseActivity(), R.id.theme_cancel);

		latestCount = getIntent().getIntExtra("latest_count", 0);
		latestFirstImage = getIntent().getStringExtra("latest_first_img");
		// Row 0 is always the recent-photos entry built from the caller's extras, so folder rows
		// start at index 1.
		albums.add(album("最近照片", latestCount, latestFirstImage));
		albums.addAll(queryFolders());
		albumList.setAdapter(new PhotoAlbumAdapter(this, albums));
		albumList.setOnItemClickListener(this);
	}

	private static PhotoAlbumLVItem album(String path, int count, String firstImage) {
		PhotoAlbumLVItem item = new PhotoAlbumLVItem();
		item.setPathName(path);
		item.setFileCount(count);
		item.setFirstImagePath(firstImage);
		return item;
	}

	/** 按目录归并媒体库里的图片，新的在前 */
	private ArrayList<PhotoAlbumLVItem> queryFolders() {
		// LinkedHashMap keeps folders in first-seen order. With the newest-first query, each
		// folder's position follows its newest image.
		Map<String, PhotoAlbumLVItem> folders = new LinkedHashMap<String, PhotoAlbumLVItem>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor adds no folder rows, leaving only the recent-photos entry.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows with no path, or with a file that is not an image, are skipped and not
				// counted.
				if (path == null || !ImagePathUtil.isImageFile(path)) {
					continue;
				}
				String folder = new File(path).getParent();
				PhotoAlbumLVItem item = folders.get(folder);
				if (item == null) {
					// The first path seen for a folder is its newest image, so it becomes the
					// cover.
					folders.put(folder, album(folder, 1, path));
				} else {
					item.setFileCount(item.getFileCount() + 1);
				}
			}
			cursor.close();
		}
		return new ArrayList<PhotoAlbumLVItem>(folders.values());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The recent-photos extras are echoed back whichever row was picked.
		data.putExtra("latest_count", latestCount);
		data.putExtra("latest_first_img", latestFirstImage);
		// Code 200 means the recent-photos row. Code 100 means a folder, whose path is sent as
		// "folderPath".
		if (position == 0) {
			data.putExtra("code", 200);
		} else {
			data.putExtra("code", 100);
			data.putExtra("folderPath", albums.get(position).getPathName());
		}
		setResult(RESULT_OK, data);
		finish();
		ViewInjector.applyForwardTransition(this);
	}

	@OnClick(value = R.id.theme_cancel)
	private void onCancelClick(View v) {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, R.anim.slide_bottom_out);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
