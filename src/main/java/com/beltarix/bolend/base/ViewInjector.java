package com.beltarix.bolend.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltarix.bolend.R;
import com.beltarix.bolend.activity.LoginActivity;
import com.beltarix.bolend.activity.MainTabs;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.common.AccountUtils;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public final class ViewInjector {

	/** Code of ApiClient and the server when the session is gone and the silent re-login failed. */
	public static final int SESSION_EXPIRED = 403;
	/** Code of the server when a login elsewhere took the session over. */
	public static final int LOGGED_IN_ELSEWHERE = 10110;

	private ViewInjector() {
	}

	/**
	 * On an expired session: clear the login, open LoginActivity (extra "msg") over a cleared task and return true.
	 * Pages that need no login (the login page itself) get false and report the error themselves.
	 */
	public static boolean isSessionExpired(Context context, ApiException... errors) {
		// Login elsewhere is checked before the requiresLogin test, so it returns to MainTabs even
		// from pages needing no login. Only the first error is examined.
		if (errors != null && errors.length > 0 && errors[0].getCode() == LOGGED_IN_ELSEWHERE) {
			((BaseApplication) context.getApplicationContext()).loggedInElsewhere = true;
			context.startActivity(new Intent(context, MainTabs.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
			return true;
		}
		if (errors == null || errors.length == 0 || errors[0].getCode() != SESSION_EXPIRED) {
			return false;
		}
		if (context instanceof BaseActivity && !((BaseActivity) context).requiresLogin()) {
			return false;
		}
		AccountUtils.clearLoginState(context);
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("msg", errors[0].getMessage());
		// NEW_TASK allows a non-activity context. CLEAR_TASK drops every page behind the login
		// page.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		return true;
	}

	public static void injectViews(Object holder, View root) {
		// Walks up the superclasses to the first framework class, so fields of app base classes
		// are bound too.
		for (Class<?> c = holder.getClass(); isAppClass(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				BindView bind = field.getAnnotation(BindView.class);
				if (bind == null) {
					continue;
				}
				field.setAccessible(true);
				try {
					// An id of -1 means value is used. A view absent from root leaves the field
					// null.
					field.set(holder, root.findViewById(bind.id() != -1 ? bind.id() : bind.value()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	static void injectClicks(final Object target, View root) {
		for (Class<?> c = target.getClass(); isAppClass(c); c = c.getSuperclass()) {
			for (final Method method : c.getDeclaredMethods()) {
				OnClick click = method.getAnnotation(OnClick.class);
				// Methods without @OnClick, or whose view is absent, are skipped. A bound method
				// must take a single View.
				View view = click == null ? null : root.findViewById(click.id() != -1 ? click.id() : click.value());
				if (view == null) {
					continue;
				}
				method.setAccessible(true);
				view.setOnClickListener(v -> invoke(target, method, v));
			}
		}
	}

	private static void invoke(Object target, Method method, View view) {
		try {
			method.invoke(target, view);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			// Unwraps the reflection wrapper so that the handler's own exception surfaces.
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isAppClass(Class<?> c) {
		// Stops the walk at Object and at android.* classes.
		return c != null && c != Object.class && !c.getName().startsWith("android.");
	}

	static ContentView findContentView(Class<?> c) {
		// The nearest annotated class wins, so a subclass overrides its parent's layout.
		for (; isAppClass(c); c = c.getSuperclass()) {
			if (c.isAnnotationPresent(ContentView.class)) {
				return c.getAnnotation(ContentView.class);
			}
		}
		return null;
	}

	static Intent intent(Context context, Class<?> cls, Map<String, Serializable> extras) {
		Intent intent = new Intent(context, cls);
		// Null extras give a plain intent.
		if (extras != null) {
			for (Map.Entry<String, Serializable> e : extras.entrySet()) {
				intent.putExtra(e.getKey(), e.getValue());
			}
		}
		return intent;
	}

	static Dialog showProgressDialog(Context context, String message) {
		Dialog dialog = new Dialog(context, R.style.Dialog);
		dialog.setContentView(R.layout.progress_dialog);
		if (message != null) {
			((TextView) dialog.findViewById(R.id.progress_dialog_txt)).setText(message);
		}
		// Not cancelable, so the back key cannot close it. Only the owner's hideProgressDialog
		// does.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/** Shows a header item (hidden by default) and returns it. */
	public static TextView showTextView(Activity activity, int id) {
		return (TextView) show(activity, id);
	}

	public static ImageView showImageView(Activity activity, int id) {
		return (ImageView) show(activity, id);
	}

	private static View show(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public static void applyForwardTransition(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public static void applyBackTransition(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public static void finishWithTransition(Activity activity) {
		activity.finish();
		// The transition is set right after finish, as overridePendingTransition requires.
		applyBackTransition(activity);
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void startActivityWithExtras(Activity activity, Class<?> cls, Map<String, Serializable> extras) {
		activity.startActivity(intent(activity, cls, extras));
		applyForwardTransition(activity);
	}
}
