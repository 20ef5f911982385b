package com.beltarix.bolend.base;

import android.app.Application;

import com.beltarix.bolend.dao.BaseDAO;
import com.beltarix.common.UrlImageLoader;

public class BaseApplication extends Application {

	/** The app went to the background (or was restarted) with a gesture password set. */
	public boolean needsGestureUnlock;

	/** The session was taken over by a login on another device. */
	public boolean loggedInElsewhere;

	public void initAppData() {
		// Sets up UrlImageLoader with this application.
		UrlImageLoader.init(this);
	}

	/** Forget the per-account database so that the next DAO opens the new account's file. */
	public void resetDatabase() {
		BaseDAO.resetDbHelper();
	}
}
