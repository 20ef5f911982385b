package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.GuidePagerAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

	private static final int[] PAGES = { R.drawable.intro_1, R.drawable.intro_2,
			R.drawable.intro_3, R.drawable.intro_4 };

	@BindView(R.id.guide_viewpager)
	ViewPager viewPager;
	@BindView(R.id.guide_dots)
	LinearLayout dotsLayout;
	@BindView(R.id.guide_immediately_join)
	View registerButton;
	@BindView(R.id.guide_login)
	View loginButton;
	@BindView(R.id.guide_next)
	View nextButton;

	/**
	 * One dot per page; the array length must match PAGES.
	 */
	View[] dots = new View[PAGES.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<ImageView> views = new ArrayList<ImageView>();
		for (int i = 0; i < PAGES.length; i++) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.setImageResource(PAGES[i]);
			views.add(page);
			dots[i] = new View(this);
			// LayoutParams sizes are in pixels, so the dots are 20×20 px regardless of screen
			// density.
			dotsLayout.addView(dots[i], new LinearLayout.LayoutParams(20, 20));
		}
		viewPager.setAdapter(new GuidePagerAdapter(this, views));
		GuidePageChangeListener listener = new GuidePageChangeListener(this);
		viewPager.setOnPageChangeListener(listener);
		// Called by hand to initialize the dots and buttons for the first page, which is shown
		// without a page change.
		listener.onPageSelected(0);
	}

	@OnClick(R.id.guide_next)
	private void onNextClick(View v) {
		// Past the last page, ViewPager clamps the index, so this does nothing there.
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	}

	@OnClick(R.id.guide_immediately_join)
	private void onRegisterClick(View v) {
		startActivity(RegisterIndexActivity.class);
		// The guide is finished so Back from register or login does not return to it.
		finish();
	}

	@OnClick(R.id.guide_login)
	private void onLoginClick(View v) {
		startActivity(LoginActivity.class);
		finish();
	}

	@Override
	public boolean requiresLogin() {
		return false;
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
