/*
 * Fetches the home page banners for FragmentPage1, caches them and shows the first banner whose
 * validity window contains the current time. fetchBanners writes owner.banners, deletes the stored
 * "banners" row and clears owner.needsRefresh. On an ApiException it publishes the error to
 * handleError and returns false. showBanner then caches the list, reads it back and picks the
 * banner to show.
 */
package com.beltarix.bolend.activity;

import android.view.View;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Banner;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.UrlImageLoader;
import com.beltarix.common.JsonUtils;

class BannerLoadTask extends AsyncTaskBase {

	final FragmentPage1 owner;

	BannerLoadTask(FragmentPage1 owner) {
		this.owner = owner;
	}

	@Override
	protected void onPostExecute(Object result) {
		showBanner((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] errors) {
		handleError((ApiException[]) errors);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchBanners((String[]) params);
	}

	protected Boolean fetchBanners(String... params) {
		try {
			owner.banners = ServerApi.getBanners(owner.getActivity());
			// The old cache row is deleted only after getBanners has returned, so a failed request
			// leaves the previously cached banners in place.
			owner.pageContentDAO.deleteByField("key", "banners");
			owner.needsRefresh = false;
			return true;
		} catch (ApiException e) {
			publishProgress(new ApiException[] { e });
			return false;
		}
	}

	protected void handleError(ApiException... errors) {
		owner.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(owner.getActivity(), errors)) {
			// Error code 101007 calls reloadOverdue on the page instead of showing a toast. Any
			// other code shows the error message.
			if (errors[0].getCode() == 101007) {
				owner.reloadOverdue();
			} else {
				owner.showToast(errors[0].getMessage());
			}
		}
	}

	protected void showBanner(Boolean result) {
		owner.hideProgressDialog();
		if (result && owner.banners != null
				&& owner.banners.size() > 0) {
			// 缓存首页广告数据
			owner.pageContentDAO.putContent("banners",
					JsonUtils.toJson(owner.banners));
			// The list shown is re-read from the cache just written, so the banners displayed are
			// the ones parsed back from that JSON.
			owner.banners = owner.pageContentDAO
					.getListContent("banners", Banner.class);
			if (owner.banners != null
					&& owner.banners.size() > 0) {
				long time = System.currentTimeMillis();
				// 只显示第一个处于有效期内的广告
				for (final Banner banner : owner.banners) {
					// The image is hidden before each check and shown only on a match, so it stays
					// hidden when no banner is in range. Both bounds are inclusive. For example,
					// with start 1000 and end 2000, a time of 1500 shows the banner and 2001 skips
					// it.
					owner.bannerImage.setVisibility(View.GONE);
					if (time >= banner.getStartDate().getTime()
							&& time <= banner.getEndDate().getTime()) {
						owner.bannerImage.setVisibility(View.VISIBLE);
						UrlImageLoader.displayImage(banner.getImg(), owner.bannerImage);
						owner.bannerImage
								.setOnClickListener(new BannerClickListener(owner, banner));
						break;
					}
				}
			}
		}
	}
}
