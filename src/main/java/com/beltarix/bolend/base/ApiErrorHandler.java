package com.beltarix.bolend.base;

import android.content.Context;

import com.beltarix.bolend.exception.ApiException;

public final class ApiErrorHandler {

	private ApiErrorHandler() {
	}

	public static boolean isSessionExpired(Context context, ApiException... errors) {
		return ViewInjector.isSessionExpired(context, errors);
	}
}
