/*
 * Opens Html5Activity when a home banner is tapped, passing the banner's url and the banner object
 * itself through the owning fragment's startActivity parameter map.
 */
package com.beltarix.bolend.activity;

import android.view.View;

import com.beltarix.bolend.bean.Banner;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class BannerClickListener implements View.OnClickListener {

	final FragmentPage1 owner;
	final Banner banner;

	BannerClickListener(FragmentPage1 owner, Banner banner) {
		this.owner = owner;
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		// Values must be Serializable, and Banner implements it, so the whole object can travel
		// with the url.
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("url", banner.getUrl());
		params.put("banner", banner);
		owner.startActivity(Html5Activity.class, params);
	}
}
