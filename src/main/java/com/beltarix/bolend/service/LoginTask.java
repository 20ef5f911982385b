/*
 * Logs the user in by loading the current user from the server and then running a region update
 * inline, both on the background thread. Credentials are not passed in; UserActions.login saves
 * them through AccountUtils before starting this task. On success the application's database and
 * lock flags are reset, every activity on ActivityStack is finished and MainTabs is opened. On
 * failure the saved login state is cleared and a failure is shown. An ApiException reaches
 * handleLoginError first and then onLoginResult with false.
 */
package com.beltarix.bolend.service;

import com.beltarix.bolend.activity.MainTabs;
import com.beltarix.bolend.base.ActivityStack;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.BaseApplication;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.AsyncTaskBase;

final class LoginTask extends AsyncTaskBase
{
    final BaseActivity activity;

    LoginTask( BaseActivity activity )
    {
        this.activity = activity;
    }

    @Override
    protected void onPostExecute( Object result )
    {
        onLoginResult( (Boolean) result );
    }

    @Override
    protected void onProgressUpdate( Object[] values )
    {
        handleLoginError( (ApiException[]) values );
    }

    @Override
    protected Object doInBackground( Object[] params )
    {
        return loginInBackground( (String[]) params );
    }

    protected Boolean loginInBackground( String... params )
    {
        boolean hasError = false;
        try
        {
            ServerApi.loadCurrentUser( activity );
            // doInBackground is called directly rather than through execute, so the region update
            // runs synchronously here and any exception it throws fails the login.
            new RegionUpdateTask( activity ).doInBackground();
        }
        catch ( ApiException e )
        {
            publishProgress( new ApiException[] { e } );
            hasError = true;
        }
        catch ( Exception e )
        {
            // Non-API exceptions publish nothing, so only onLoginResult handles them: it clears
            // the login state and shows the generic failure.
            hasError = true;
        }
        return !hasError;
    }

    protected void handleLoginError( ApiException... errors )
    {
        activity.hideProgressDialog();
        AccountUtils.clearLoginState( activity );
        AccountUtils.clearLoginState( activity );

        if ( !ViewInjector.isSessionExpired( activity , errors ) )
        {
            activity.hideProgressDialog();
            // When the error carries the session-expired code, a fixed login-failure message is
            // shown instead of the server's message text.
            if ( errors[0].getCode() == ViewInjector.SESSION_EXPIRED )
            {
                activity.showMessage( "登录失败" );
            }
            else
            {
                activity.showMessage( errors[0].getMessage() );
            }
        }
    }

    protected void onLoginResult( Boolean result )
    {
        activity.hideProgressDialog();
        if ( result )
        {
            BaseApplication application = (BaseApplication) activity
                    .getApplication();
            // The database is reset before the flags are cleared and before PageContentDAO is
            // created, so the DAO is built after the reset.
            application.resetDatabase();
            application.needsGestureUnlock = false;
            application.loggedInElsewhere = false;
            // All stacked activities are finished before MainTabs starts, which leaves the main
            // tabs as the only screen apart from this activity, which finishes right after.
            ActivityStack.getInstance().finishAllActivities();
            new PageContentDAO( activity );

            activity.startActivity( MainTabs.class );
            activity.finish();
            return;
        }
        // Reached for both ApiException and other failures, after handleLoginError has already run
        // in the ApiException case.
        AccountUtils.clearLoginState( activity );
        AccountUtils.showLoginFailure( activity );
    }
}
