/*
 * Uploads one ID-card photo in the background and, on success, moves to a success screen that is
 * told which check step was completed. Unlike the avatar task, the result is the Boolean returned
 * by ServerApi.uploadFileType1, so the server can report failure without throwing. An ApiException
 * is published as progress so its message can be shown, and the task then finishes with false.
 * Both completion paths hide the activity's progress dialog.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.activity.PhotoUploadSuccessActivity;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class IdCardUploadTask extends AsyncTaskBase
{
    final BaseActivity activity;
    final File         file;
    /**
     * Passed unchanged to PhotoUploadSuccessActivity under the "checkStep" key.
     */
    final int          checkStep;

    IdCardUploadTask( BaseActivity activity , File file , int checkStep )
    {
        this.activity = activity;
        this.file = file;
        this.checkStep = checkStep;
    }

    @Override
    protected void onPostExecute( Object result )
    {
        onIdCardUploadResult( (Boolean) result );
    }

    @Override
    protected void onProgressUpdate( Object[] values )
    {
        handleIdCardUploadError( (ApiException[]) values );
    }

    @Override
    protected Object doInBackground( Object[] params )
    {
        return uploadIdCardInBackground( (String[]) params );
    }

    protected Boolean uploadIdCardInBackground( String... params )
    {
        boolean result = false;
        try
        {
            result = ServerApi.uploadFileType1( activity , file
                    .getAbsolutePath() );
        }
        catch ( ApiException e )
        {
            publishProgress( new ApiException[] { e } );
        }
        // Stays false when the call throws, so an ApiException leads to both the error message and
        // the no-navigation branch of onIdCardUploadResult.
        return result;
    }

    protected void handleIdCardUploadError( ApiException... errors )
    {
        activity.hideProgressDialog();

        if ( !ViewInjector.isSessionExpired( activity , errors ) )
        {
            activity.showMessage( errors[0].getMessage() );
        }
    }

    protected void onIdCardUploadResult( Boolean result )
    {
        activity.hideProgressDialog();

        if ( result )
        {
            Map<String , Serializable> bundle = new HashMap<String , Serializable>();
            bundle.put( "checkStep" , checkStep );
            // The activity is finished after the success screen is started, so back navigation
            // does not return to the upload form.
            activity.startActivity( PhotoUploadSuccessActivity.class , bundle );
            activity.finish();
        }
    }
}
