package com.beltarix.bolend.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltarix.bolend.R;
import com.beltarix.bolend.activity.LoginActivity;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.ui.CustomDialog;
import com.beltarix.common.AccountUtils;
import com.beltarix.inject.annotation.ContentView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

public abstract class BaseActivity extends Activity {

	/** Intent extra: a message shown in an alert when the page opens. */
	public static final String ALERT_MSG_KEY = "alertMsg";

	/** Server code after which the page has nothing to show (its money account can't be read). */
	public static final int CODE_NO_ACCOUNT = 10102;

	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	public static SimpleDateFormat dotShortDateTimeFormat = new SimpleDateFormat("yy.MM.dd HH:mm", Locale.CHINA);
	public static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	public PageContentDAO pageContentDao;

	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContentView contentView = ViewInjector.findContentView(getClass());
		if (contentView != null) {
			setContentView(contentView.value());
			View root = getWindow().getDecorView();
			// Bound after setContentView so that the layout's views can be found.
			ViewInjector.injectViews(this, root);
			ViewInjector.injectClicks(this, root);
		}
		// Added before the login check. A page finished below still reaches onDestroy, which
		// removes it.
		ActivityStack.getInstance().addActivity(this);
		// A page needing login with no token opens LoginActivity and closes. The return skips the
		// alert.
		if (requiresLogin() && AccountUtils.getToken(this) == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		String alert = getIntent().getStringExtra(ALERT_MSG_KEY);
		if (!TextUtils.isEmpty(alert)) {
			showAlert(alert);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the window goes, so the dialog does not outlive the page.
		hideProgressDialog();
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// When canGoBack returns false, the back key is ignored.
		if (canGoBack()) {
			super.onBackPressed();
		}
	}

	protected BaseActivity getBaseActivity() {
		return this;
	}

	public boolean requiresLogin() {
		return true;
	}

	/** Header back button and back key ask this first; false keeps the page. */
	public boolean canGoBack() {
		return true;
	}

	/** Sets the header title. */
	public void setHeaderTitle(String title) {
		TextView titleView = (TextView) findViewById(R.id.theme_title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/** Sets the header's back label. */
	public void setBackLabel(String label) {
		TextView labelView = (TextView) findViewById(R.id.backLabel);
		if (labelView != null) {
			labelView.setText(label);
			labelView.setVisibility(View.VISIBLE);
		}
	}

	public void showBackButton() {
		View back = findViewById(R.id.back);
		if (back != null) {
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(v -> {
				if (canGoBack()) {
					finish();
				}
			});
		}
	}

	/** Shows a short hint message. */
	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showTip(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public void showAlert(String message) {
		new CustomDialog.Builder(this).setMessage(message).createAlert().show();
	}

	public void showProgressDialog(Context context) {
		showProgressDialog(context, null);
	}

	public void showProgressDialog(Context context, String message) {
		// Only one dialog at a time. The old one is dismissed so that its reference is not lost.
		hideProgressDialog();
		progressDialog = ViewInjector.showProgressDialog(context, message);
	}

	public void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (!connected) {
			showMessage("网络不可用，请检查网络设置");
		}
		return connected;
	}

	public boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public void setAdjustResize() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public static void showKeyboard(EditText editText) {
		// Focus comes first because the soft input is shown for the focused view.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideKeyboard() {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** Scrolls so that the bottom of inner (the scroll view's child) is visible. */
	public static void scrollViewToBottom(final ScrollView scrollView, final View inner) {
		// Posted so that heights are measured first. With inner 1500 and scroll view 1000 it
		// scrolls to 500. A shorter inner stays at 0.
		scrollView.post(() -> scrollView.scrollTo(0, Math.max(0, inner.getMeasuredHeight() - scrollView.getHeight())));
	}

	/** Cache key of the page. */
	public String getPageName() {
		return getClass().getName();
	}

	/** The last account used here, else the SIM's line number (null when unknown or not allowed). */
	public String getPhoneNumber() {
		String account = AccountUtils.getAccount(this);
		if (!TextUtils.isEmpty(account)) {
			return account;
		}
		try {
			// Without the phone-state permission, the SecurityException yields null.
			return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	public void handleResultCode(int code) {
		// Other codes are ignored here.
		if (code == CODE_NO_ACCOUNT) {
			finish();
		}
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void startActivity(Class<?> cls, Map<String, Serializable> extras) {
		startActivity(ViewInjector.intent(this, cls, extras));
	}

	public void startActivityForResult(Class<?> cls, int requestCode, Map<String, Serializable> extras) {
		startActivityForResult(ViewInjector.intent(this, cls, extras), requestCode);
	}
}
