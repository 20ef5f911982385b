/*
 * Uploads one avatar image file off the UI thread and reports the outcome on the activity. The
 * background step passes the file's absolute path to ServerApi.uploadFileType3. An ApiException is
 * sent through publishProgress to handleAvatarUploadError, and the Boolean result then reaches
 * onAvatarUploadResult. Both of those paths hide the activity's progress dialog, so the caller
 * shows the dialog before execute, as UserActions.uploadPhoto does.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.io.File;

final class AvatarUploadTask extends AsyncTaskBase
{
    final BaseActivity activity;
    final File         file;

    AvatarUploadTask( BaseActivity activity , File file )
    {
        this.activity = activity;
        this.file = file;
    }

    @Override
    protected void onPostExecute( Object result )
    {
        onAvatarUploadResult( (Boolean) result );
    }

    @Override
    protected void onProgressUpdate( Object[] values )
    {
        handleAvatarUploadError( (ApiException[]) values );
    }

    @Override
    protected Object doInBackground( Object[] params )
    {
        return uploadInBackground( (String[]) params );
    }

    protected Boolean uploadInBackground( String... params )
    {
        boolean hasError = false;
        try
        {
            ServerApi.uploadFileType3( activity , file.getAbsolutePath() );
        }
        catch ( ApiException e )
        {
            publishProgress( new ApiException[] { e } );
            hasError = true;
        }
        // True only when the upload call returned without an ApiException; any other exception is
        // not caught here and leaves the background step.
        return !hasError;
    }

    protected void handleAvatarUploadError( ApiException... errors )
    {
        activity.hideProgressDialog();

        if ( !ViewInjector.isSessionExpired( activity , errors ) )
        {
            // errors always holds exactly the one exception published by uploadInBackground, so
            // index 0 exists.
            activity.showMessage( errors[0].getMessage() );
        }
    }

    protected void onAvatarUploadResult( Boolean result )
    {
        activity.hideProgressDialog();

        if ( result )
        {
            return;
        }
    }
}
