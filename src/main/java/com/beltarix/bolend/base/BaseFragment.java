package com.beltarix.bolend.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.beltarix.bolend.R;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.inject.annotation.ContentView;

import java.io.Serializable;
import java.util.Map;

public abstract class BaseFragment extends Fragment {

	public boolean isEnabled;

	public boolean needsRefresh = true;

	public PageContentDAO pageContentDao;

	private View rootView;

	private Dialog progressDialog;

	protected abstract BaseFragment getFragment();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ContentView contentView = ViewInjector.findContentView(getClass());
		if (contentView == null) {
			// Without @ContentView the default view applies, and rootView stays null.
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		// attachToRoot is false because the fragment manager adds the view to the container.
		rootView = inflater.inflate(contentView.value(), container, false);
		ViewInjector.injectViews(this, rootView);
		ViewInjector.injectClicks(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Dismissed while the view goes, so the dialog does not outlive it.
		hideProgressDialog();
		super.onDestroyView();
	}

	/** (Re)builds the page, e.g. when its tab is tapped again. */
	public void initView() {
		initData();
	}

	/** Shows the loaded or cached data; pages with data override it. */
	public void initData() {
	}

	/** Sets the header title. */
	public void setHeaderTitle(String title) {
		// Before onCreateView, or without @ContentView, there is no root and the title is ignored.
		TextView titleView = rootView == null ? null : (TextView) rootView.findViewById(R.id.theme_title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(Context context) {
		showProgressDialog(context, null);
	}

	public void showProgressDialog(Context context, String message) {
		hideProgressDialog();
		progressDialog = ViewInjector.showProgressDialog(context, message);
	}

	public void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public String getPageName() {
		return getClass().getName();
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	public void startActivity(Class<?> cls, Map<String, Serializable> extras) {
		startActivity(ViewInjector.intent(getActivity(), cls, extras));
	}
}
