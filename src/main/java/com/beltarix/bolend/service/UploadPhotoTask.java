/*
 * Uploads a photo file and its thumbnail. On success it shows a dialog whose confirm button closes
 * the activity through FinishOnClickListener. An ApiException from either upload is published to
 * handleError, which hides the progress dialog and shows the message unless the session expired.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AsyncTaskBase;

import java.io.File;

final class UploadPhotoTask extends AsyncTaskBase {

	final BaseActivity activity;
	final int mode;
	final File file;
	final File thumbFile;

	UploadPhotoTask(final BaseActivity activity, final File file, final File thumbFile, final int mode) {
		this.activity = activity;
		this.file = file;
		this.thumbFile = thumbFile;
		this.mode = mode;
	}

	@Override
	protected void onPostExecute(Object result) {
		showUploadResult((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		handleError((ApiException[]) progress);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return uploadPhotos((String[]) params);
	}

	/**
	 * Because && short-circuits, the thumbnail is uploaded only if the first upload returns true.
	 * A false from either call gives false with no error message, and an exception in the second
	 * call leaves the first upload already done.
	 */
	protected Boolean uploadPhotos(final String... params) {
		boolean success = false;
		try {
			success = ServerApi.uploadFileType1(activity, file.getAbsolutePath())
					&& ServerApi.uploadFileType2(activity, thumbFile.getAbsolutePath());
		} catch (ApiException e) {
			publishProgress(new ApiException[]{e});
		}
		return success;
	}

	protected void handleError(final ApiException... exceptions) {
		activity.hideProgressDialog();
		if(!ViewInjector.isSessionExpired(activity, exceptions)) {
			activity.showMessage(exceptions[0].getMessage());
		}
	}

	protected void showUploadResult(final Boolean result) {
		activity.hideProgressDialog();
		if (result) {
			if (mode==2) {
				final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
				builder.setMessage("照片上传成功");
				// Passing this lets the listener reach the task's activity when the button is
				// pressed.
				builder.setPositiveButton("确定", new FinishOnClickListener(this));
				builder.create().show();
			} else {
				final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
				builder.setMessage("照片上传成功");
				builder.setPositiveButton("确定", new FinishOnClickListener(this));
				builder.create().show();
			}
		}
	}
}
