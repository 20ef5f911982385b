/*
 * Detects the soft keyboard on the login screen by comparing the window height with the root
 * view's height after each layout, hiding the bottom extra buttons while it is open.
 */
package com.beltarix.bolend.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final LoginActivity activity;

	LoginLayoutListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		View root = activity.rootView;
		int screenHeight = root.getRootView().getHeight();
		int heightDiff = screenHeight - root.getHeight();
		// keyboardHeight caches the last difference, so layouts with no change do nothing.
		if (heightDiff == activity.keyboardHeight) {
			return;
		}
		activity.keyboardHeight = heightDiff;
		// 软键盘弹出时隐藏底部的注册、找回密码按钮
		boolean keyboardShown = heightDiff > screenHeight / 4;
		activity.extButtonLayout.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
	}
}
