/*
 * Renders the friend list inside a fragment, with registered users and phone contacts in one list.
 * Rows are recycled through a ViewHolder, so getView resets every view it might change before
 * applying the current friend's state. With showHeaders on, a header is shown at the top of the
 * registered part and where the contacts part begins. This assumes the list holds the registered
 * friends (positive id) first and the contacts (id 0) after them. Each row gets a
 * FriendItemClickListener, and getPositionForSection supports jumping by initial letter.
 */
package com.beltarix.bolend.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseFragment;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.dao.PhoneEntryDAO;
import com.beltarix.common.CommonUtils;
import com.beltarix.common.UrlImageLoader;

import java.util.List;

public class FriendListAdapter extends BaseAdapter implements SectionIndexer{
	/**
	 * Package-visible, so that FriendItemClickListener can open detail screens from this fragment.
	 */
	BaseFragment fragment = null;
	private List<Friend> friends = null;

	private PhoneEntryDAO phoneEntryDao;

	private boolean showHeaders = true;


	public FriendListAdapter(BaseFragment fragment,List<Friend> friends, PhoneEntryDAO phoneEntryDao, boolean showHeaders) {
		this.phoneEntryDao = phoneEntryDao;
		this.fragment = fragment;
		this.friends = friends;
		this.showHeaders = showHeaders;
	}

	public int getCount() {
		return friends.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.friend_item, null);
			ViewInjector.injectViews(holder,convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Blocked friends keep their position in the list, and only their row is hidden, so counts
		// and indexes still include them.
		Friend friend = friends.get(position);

		if(friend.getRelation()==Friend.REL_BLOCKED){
			//黑名单列统一处理
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}

		// The header logic compares each row with the one above it. For example, with ids [5, 7,
		// 0, 0]: row 0 shows the registered-friends header, row 1 shows a short gap, row 2
		// (previous id above 0, own id 0) shows the contacts header with the top and long gaps,
		// and row 3 shows a short gap.
		if (showHeaders) {
			holder.longGap.setVisibility(View.GONE);
			holder.topGap.setVisibility(View.GONE);
			holder.catalog.setVisibility(View.GONE);

			if (position == 0) {
				holder.catalog.setVisibility(View.VISIBLE);
				holder.shortGap.setVisibility(View.GONE);
				holder.longGap.setVisibility(View.VISIBLE);
				// The first row's header text depends on its own id, so a list with only contacts
				// starts with the contacts header.
				if (friend.getFriendId() > 0) {
					holder.catalog.setText("朋友");
				} else {
					holder.catalog.setText("通讯录朋友");
				}
			} else {
				long prevFriendId = friends.get(position - 1).getFriendId();
				if (prevFriendId > 0 && friend.getFriendId() > 0 || prevFriendId == 0
						&& friend.getFriendId() == 0) {
					holder.catalog.setVisibility(View.GONE);
					holder.shortGap.setVisibility(View.VISIBLE);
				} else if (prevFriendId > 0 && friend.getFriendId() == 0) {
					holder.catalog.setVisibility(View.VISIBLE);
					holder.shortGap.setVisibility(View.GONE);
					holder.longGap.setVisibility(View.VISIBLE);
					holder.topGap.setVisibility(View.VISIBLE);
					holder.catalog.setText("通讯录朋友");
				} else {
					holder.catalog.setVisibility(View.GONE);
					holder.shortGap.setVisibility(View.VISIBLE);
				}
			}

		} else {
			holder.catalog.setVisibility(View.GONE);
			if (position != 0)
				holder.shortGap.setVisibility(View.VISIBLE);
			else
				holder.shortGap.setVisibility(View.GONE);
		}

		
		// Only the last row shows the bottom gap; every other row hides it, since a recycled view
		// may have been a last row before.
		if (position == friends.size()-1)
			holder.bottomGap.setVisibility(View.VISIBLE);
		else
			holder.bottomGap.setVisibility(View.GONE);	
		
			
		//nameLabel显示条件
		//计算姓名标签
		UrlImageLoader.init(fragment.getActivity());
		AnimationDrawable frameAnimation=(AnimationDrawable) holder.buttonProgress.getBackground();
		// These resets clear what a recycled row may still show from another friend before the
		// per-friend branches below run.
		holder.nameLabel.setText("");
		holder.inviteInfo.setText("");
		holder.inviteButton.setVisibility(View.GONE);
		holder.head.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.friend_7));
		if (friend.getFriendId() > 0) {
			//注册用户
			if (friend.getHeadImgVer() > 0) {
				UrlImageLoader.init(fragment.getActivity());
				// The version is added to the image URL as the V query value, so a new version
				// yields a new URL for the loader. holder.headImgVer records which version this
				// row asked for.
				UrlImageLoader.displayImage(AppConfig.ServerConfig.getImageBaseUrl(fragment.getActivity()) + friend.getHeadImgURI() + "?V=" + friend.getHeadImgVer(), holder.head);
				holder.headImgVer = friend.getHeadImgVer();
			} else {				
				holder.head.setImageDrawable(fragment.getActivity().getResources().getDrawable((R.drawable.friend_7)));
				// Registered users without an uploaded image get the placeholder plus a label
				// built from their real name, as unregistered contacts do.
				holder.nameLabel.setText(CommonUtils.getNameLabel(friend
						.getRealName()));
			}
		} else {
			//非注册用户
			holder.nameLabel.setText(CommonUtils.getNameLabel(friend
					.getRealName()));
		}

		holder.title.setText(friends.get(position).getRealNameLabel());

		convertView.setOnClickListener(new FriendItemClickListener(this, friend));
		
		return convertView;
	}

	static final class ViewHolder {
		@BindView(R.id.title)
		TextView title;
		@BindView(R.id.catalog)
		TextView catalog;
		@BindView(R.id.invteInfo)
		TextView inviteInfo;
		@BindView(R.id.short_gap)
		LinearLayout shortGap;
		@BindView(R.id.long_gap)
		View longGap;
		@BindView(R.id.bottom_gap)
		View bottomGap;
		@BindView(R.id.top_gap)
		View topGap;
		
		@BindView(R.id.head)
		ImageView head;
		@BindView(R.id.nameLabel)
		TextView nameLabel;
		
		@BindView(R.id.inviteLayout)  
		LinearLayout inviteLayout;
		@BindView(R.id.inviteButton)
		RelativeLayout inviteButton;
		@BindView(R.id.buttonContent)     
		LinearLayout buttonContent;
		@BindView(R.id.button_progressbar)
		ImageView buttonProgress;
		
		int headImgVer = 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public int getPositionForSection(int section) {
		// Section 33 returns 0 at once, with no search.
		if (section == 33) {
			return 0;
		}
		// The search returns the first friend whose initial letter, upper-cased, equals the
		// section character, plus one. For example, section 'B' with letters ["a", "b"] matches at
		// i = 1 and returns 2. If nothing matches, it returns -1. Each friend's letter must be
		// non-empty, because charAt(0) throws on an empty string.
		for (int i = 0; i < this.getCount(); i++) {
			String sortStr = friends.get(i).getLetter().toUpperCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * Replaces the backing list without copying it, then asks the list view to redraw.
	 */
	public void setFriends(List<Friend> friends) {
		this.friends = friends;
		notifyDataSetChanged();
	}

}
