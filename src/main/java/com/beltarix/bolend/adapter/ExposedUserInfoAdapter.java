/*
 * Lists users with their real name and head image. The list is used as given. A row loads the head
 * image from the server when the user's image version is above zero; otherwise it shows a bundled
 * default drawable.
 */
package com.beltarix.bolend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.common.UrlImageLoader;

import java.util.List;

public class ExposedUserInfoAdapter extends BaseAdapter {
	private List<UserInfo> users;
	private BaseActivity activity;

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	public ExposedUserInfoAdapter(BaseActivity activity, List<UserInfo> users) {
		this.activity = activity;
		// The list reference is kept, not copied, so the caller's changes appear once refresh
		// calls notifyDataSetChanged.
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	public UserInfo getUser(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserInfo user = getUser(position);
		ExposedUserInfoViewHolder holder = null;
		if (convertView == null) {
			holder = new ExposedUserInfoViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.exposed_user_info_item, null);
			ViewInjector.injectViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ExposedUserInfoViewHolder) convertView.getTag();
		}
		holder.nameView.setText(user.getRealName());
		// Every bind sets headView in one branch or the other, so a recycled row is always given
		// an image for the current user.
		if(user.getHeadImgVer() > 0) {
			// init runs on each bind before displayImage. The URL is the base URL, the image URI
			// and a V query parameter; version 3 gives ...?V=3, so a new version yields a new URL.
			UrlImageLoader.init(activity);
			UrlImageLoader.displayImage(AppConfig.ServerConfig.getImageBaseUrl(activity) + user.getHeadImgURI() + "?V=" + user.getHeadImgVer(), holder.headView);
		} else {
			holder.headView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_1));
		}
		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	static final class ExposedUserInfoViewHolder {
		@BindView(R.id.name)
		TextView nameView;
		@BindView(R.id.head)
		ImageView headView;
	}
}
