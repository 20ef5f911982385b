/*
 * Ends the photo picker on a tap, returning the tapped path together with the activity's
 * latestCount, latestFirstImage and folderPath as RESULT_OK extras.
 */
package com.beltarix.bolend.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.beltarix.bolend.base.ViewInjector;

class PhotoWallClickListener implements View.OnClickListener
{
	final PhotoWallAdapter adapter;
	final String path;

	PhotoWallClickListener(PhotoWallAdapter adapter, String path)
	{
		this.adapter = adapter;
		this.path = path;
	}

	@Override
	public void onClick(View clickedView)
	{
		Intent intent = new Intent();
		intent.putExtra("filePath", this.path);
		intent.putExtra("latest_count", adapter.activity.latestCount);
		intent.putExtra("latest_first_img", adapter.activity.latestFirstImage);
		intent.putExtra("folderPath", adapter.activity.folderPath);
		// setResult comes before finish so the caller receives this intent.
		adapter.activity.setResult(Activity.RESULT_OK, intent);
		adapter.activity.finish();
		ViewInjector.applyForwardTransition(adapter.activity);
	}
}
