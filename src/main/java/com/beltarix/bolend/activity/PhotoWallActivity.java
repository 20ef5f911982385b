/*
 * Shows a grid of image paths taken either from one folder or from the most recently modified
 * gallery images, and hands back navigation to PhotoAlbumActivity. The starting intent and every
 * album result both pass through handleAlbumResult, whose code extra picks the source: 100 scans a
 * folder on disk and 200 queries MediaStore. loadFolder refills the shared imagePaths list and
 * builds a new PhotoWallAdapter over it, so grid positions match the list indexes that
 * getSelectedPaths reads. onKeyDown and canGoBack both open the album screen instead of going
 * back, and a cancelled album result closes this screen as well.
 */
package com.beltarix.bolend.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.PhotoWallAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.common.ActivityHelper;
import com.beltarix.common.ImagePathUtil;

import java.io.File;
import java.util.ArrayList;

@ContentView(value = R.layout.photo_wall)
public class PhotoWallActivity extends BaseActivity {
	@BindView(value = R.id.photo_wall_grid)
	private GridView photoGrid;
	private PhotoWallAdapter photoAdapter;
	/**
	 * Folder currently shown, or null while recent images are shown. It lets a repeat pick of the
	 * same folder skip a rescan.
	 */
	private String currentFolder = null;
	
	/**
	 * folderPath, latestFirstImage and latestCount come from the album screen's result extras. The
	 * latest values can also come from the last recent-images query, and they are forwarded when
	 * the album screen is opened.
	 */
	public String folderPath;
	public String latestFirstImage;
	public int latestCount = 0;
	
	private ArrayList<String> imagePaths;
	private boolean loaded = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.register(this);

		setHeaderTitle("最近照片");
		setBackLabel("相册");

		ViewInjector.showTextView(getBaseActivity(), R.id.theme_cancel);
		
		handleAlbumResult(getIntent());
	}

	@OnClick(value = R.id.theme_cancel)
	private void onCancelClick(View v) {
		// Closes this screen, sets RESULT_CANCELED and replaces the default exit transition with a
		// slide-out-to-bottom animation.
		finish();
		setResult(RESULT_CANCELED);
		overridePendingTransition(0, R.anim.slide_bottom_out);
	}

	@Override
	public boolean canGoBack() {
		// Opens the album screen and reports that going back is not allowed.
		openAlbum();
		return false;
	}

	private void openAlbum() {
		Intent intent = new Intent(PhotoWallActivity.this, PhotoAlbumActivity.class);
		// Recent-image stats are forwarded only when a first image is known, for example after a
		// recent query that found at least one image.
		if(!TextUtils.isEmpty(latestFirstImage)){
			intent.putExtra("latest_count", latestCount);
			intent.putExtra("latest_first_img", latestFirstImage);
		}
		
		// onActivityResult never checks request code 10, so every result is handled the same way.
		startActivityForResult(intent, 10);

		ViewInjector.applyBackTransition(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key, so this screen stays where it is while the album screen opens on
		// top of it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openAlbum();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

	private void loadFolder(int code, String folder) {
		// The same list object is reused across loads and cleared here, which also empties the
		// data behind the previous adapter before it is replaced.
		if(imagePaths==null){
			imagePaths = new ArrayList<String>();
		}
		imagePaths.clear();
		
		if(code == 100){
			// The title is the last path segment; for example, /sdcard/DCIM/Camera gives Camera.
			// With no separator, lastIndexOf returns -1 and the +1 keeps the whole string.
			setHeaderTitle(folder.substring(folder.lastIndexOf(File.separator)+1));
			ArrayList<String> list = scanFolder(folder);
			if(list!=null){
				imagePaths.addAll(list);
			}
			
		}else if(code == 200){
			setHeaderTitle("最近照片");
			ArrayList<String> list = queryLatestImages(100);
			if(list!=null){
				imagePaths.addAll(list);
			}
			// Only a non-empty recent list updates latestCount and latestFirstImage, so an empty
			// query keeps the earlier values.
			if(imagePaths!=null && imagePaths.size()>0){
				latestCount = imagePaths.size();
				latestFirstImage = imagePaths.get(0);
			}
		}
		// Each load builds a new adapter rather than updating the old one.
		photoAdapter = new PhotoWallAdapter(this, imagePaths);
		photoGrid.setAdapter(photoAdapter);
		
		if(imagePaths.size()>0){
			photoGrid.smoothScrollToPosition(0);
		}
	}

	/**
	 * 扫描目录下图片文件
	 */
	private ArrayList<String> scanFolder(String folderPath){
		File file = new File(folderPath);
		String[] files = file.list();
		// list() returns null for a missing or unreadable folder. That case and an empty folder
		// both yield null, which loadFolder treats as no images.
		if(files==null || files.length==0){
			return null;
		}
		
		ArrayList<String> list = new ArrayList<String>();
		
		// Walks the names backwards, so the grid shows them in the reverse of list() order; the
		// platform does not guarantee that order is sorted.
		for(int i=files.length-1; i>=0; i--){
			String filePath = folderPath + File.separator + files[i];
			if(ImagePathUtil.isImageFile(filePath)){
				list.add(folderPath + File.separator + files[i]);
			}
		}

		return list;
	}

	/**
	 * 检索最近的拍照
	 */
	private ArrayList<String> queryLatestImages(int limit){
		ArrayList<String> list = null;
		
		// Selects only the file path column for JPEG and PNG MIME types, sorted by DATE_MODIFIED
		// ascending. The loop below therefore starts at the last row and steps back to put the
		// newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, 
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[]{"image/jpg", "image/jpeg","image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
		if(cursor!=null){
			if(cursor.moveToLast()){
				list = new ArrayList<String>();
				String imageAbsolutePath;
				do{
					imageAbsolutePath = cursor.getString(0);
					if(ImagePathUtil.isImageFile(imageAbsolutePath)){
						list.add(imageAbsolutePath);
					}
					
					// Stops once limit paths have been kept; with limit 100, the 100 newest
					// matching images are returned.
					if(list.size()>=limit){
						break;
					}
				}while(cursor.moveToPrevious());
			}
			cursor.close();
		}

		// Null when the cursor is null or has no rows.
		return list;
	}

	private ArrayList<String> getSelectedPaths(){
		// Needs photoAdapter to exist, which means a load must have run first.
		SparseBooleanArray sparseBooleanArray = photoAdapter.getSelectedPositions();
		
		// Returns null when the array holds no entries. A non-null result can still be empty if
		// every stored entry is false, and only indexes within imagePaths are checked.
		if(sparseBooleanArray.size()==0){
			return null;
		}
		
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0; i<imagePaths.size(); i++){
			if(sparseBooleanArray.get(i)){
				list.add(imagePaths.get(i));
			}
		}
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled album screen cancels this one too, so the whole picker closes.
		if(resultCode==RESULT_CANCELED){
			setResult(resultCode);
			finish();
			return;
		}
		
		if(data!=null){
			handleAlbumResult(data);
		}
	}
	
	private void handleAlbumResult(Intent data){
		// Defaults to -1 when the extra is absent; that matches neither branch and leaves the grid
		// unchanged.
		int code = data.getIntExtra("code", -1);
		if(code == 100){
			folderPath = data.getStringExtra("folderPath");
			// latest_count defaults to -1 here, unlike the field's initial value of 0.
			latestCount = data.getIntExtra("latest_count", -1);
			latestFirstImage = data.getStringExtra("latest_first_img");
			// Reloads only when the folder differs from the one shown; a null folderPath leaves
			// the grid as it is.
			if(folderPath!=null && !folderPath.equals(currentFolder)){
				currentFolder = folderPath;
				loadFolder(100, currentFolder);
			}

		}else if(code == 200){
			// Clearing currentFolder lets a later pick of any folder load again, and recent images
			// are re-queried every time this branch runs.
			folderPath = null;
			currentFolder = null;
			loadFolder(200, null);

		}
	}

}
