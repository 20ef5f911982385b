/*
 * Friends tab listing friends with a relation first and then phone contacts not yet known as
 * friends, each group sorted with PinyinComparator. The list sits under a new-friends header and
 * an invite header. initData builds the list from FriendDAO and PhoneEntryDAO. On every resume,
 * showNewFriends fills the first header from the cached newFriends entry, and FriendSyncLauncher
 * is then started.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.FriendListAdapter;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseFragment;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.bean.PhoneEntry;
import com.beltarix.bolend.dao.FriendDAO;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.dao.PhoneEntryDAO;
import com.beltarix.bolend.service.FriendSyncLauncher;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.CommonUtils;
import com.beltarix.common.UrlImageLoader;
import com.beltarix.common.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Friend list page
 */
@ContentView(R.layout.fragment_2)
public class FragmentPage2 extends BaseFragment {

	@BindView(id = R.id.list)
	private ListView friendList;

	private FriendListAdapter friendAdapter;

	private FriendDAO friendDAO;

	private PhoneEntryDAO phoneEntryDAO;

	private PinyinComparator comparator = new PinyinComparator();

	/**
	 * Holds the new-friend summary; showNewFriends needs it, so onActivityCreated must have run
	 * first.
	 */
	private RelativeLayout newFriendHeader;

	private boolean dataLoaded = false;

	/**
	 * The adapter's backing list; initData clears and refills this same object and gives it to a
	 * new adapter.
	 */
	private List<Friend> displayedFriends = new ArrayList<Friend>();
	/**
	 * Every stored friend, including those without a relation, whose phones exclude matching
	 * contacts.
	 */
	List<Friend> all = new ArrayList<Friend>();
	List<Friend> relatedFriends = new ArrayList<Friend>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setHeaderTitle("朋友");

		pageContentDao = new PageContentDAO(getActivity());
		phoneEntryDAO = new PhoneEntryDAO(getActivity());
		friendDAO = new FriendDAO(this.getActivity().getApplicationContext());

		// Headers appear in the order added: new-friend summary, then invite button; a blank
		// footer ends the list.
		newFriendHeader = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.friend_new_button, null);
		friendList.addHeaderView(newFriendHeader);

		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.friend_invite_button, null);
		headView.setOnClickListener(new InviteClickListener(this));
		friendList.addHeaderView(headView);

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_footer_blank, null);
		friendList.addFooterView(view);

		initData();
	}

	@Override
	public void onResume() {
		showNewFriends();
		// The last argument is true only when the local friend table is empty; the whole sorted
		// list is loaded just to count it.
		if (friendDAO.findAllSortedByPinyin().size() == 0) {
			FriendSyncLauncher.syncFragmentFriends(FragmentPage2.this,
					pageContentDao, friendDAO, true);
		} else {
			FriendSyncLauncher.syncFragmentFriends(FragmentPage2.this,
					pageContentDao, friendDAO, false);
		}

		super.onResume();
	}

	/** 新朋友头：最新的一个新朋友和人数 */
	public void showNewFriends() {
		List<Friend> newFriends = pageContentDao.getListContent(
				"newFriends", Friend.class);
		if (newFriends != null && newFriends.size() > 0) {
			newFriendHeader.findViewById(R.id.newFriendLayout).setVisibility(View.VISIBLE);
			ImageView head = (ImageView) newFriendHeader
					.findViewById(R.id.newFriendHead);
			TextView nameLabel = (TextView) newFriendHeader
					.findViewById(R.id.nameLabel);
			nameLabel.setText("");
			// Only the first entry is drawn, next to the total count; e.g. three cached entries
			// show the first one's avatar and a count of 3.
			if (newFriends.get(0).getHeadImgVer() > 0) {
				UrlImageLoader.cancelLoading(this.getActivity());
				UrlImageLoader.displayImage(AppConfig.ServerConfig
						.getImageBaseUrl(getActivity())
						+ newFriends.get(0).getHeadImgURI()
						+ "?V="
						+ newFriends.get(0).getHeadImgVer(), head);
			} else {
				head.setImageDrawable(getActivity().getResources().getDrawable(
						R.drawable.friend_7));
				nameLabel.setText(CommonUtils.getNameLabel(newFriends.get(0)
						.getRealName()));
			}

			TextView friendCount = (TextView) newFriendHeader
					.findViewById(R.id.count);
			friendCount.setText(newFriends.size() + "个新朋友");
		} else {
			newFriendHeader.findViewById(R.id.newFriendLayout).setVisibility(View.GONE);
		}
		// The summary row and the invite header both use InviteClickListener, and it is attached
		// even when the summary is hidden.
		newFriendHeader.findViewById(R.id.newFriend).setOnClickListener(
				new InviteClickListener(this));
	}

	@Override
	public void initData() {
		all = friendDAO.findAllSortedByPinyin();
		if (all == null) {
			all = new ArrayList<Friend>();
		}
		
		displayedFriends.clear();
		relatedFriends.clear();
		// Phones already known as friends (and the user's own) are left out of the contact list
		Map<String, String> knownPhones = new HashMap<String, String>();
		// The account is stored as both key and value, like every phone here, so only key presence
		// matters.
		knownPhones.put(AccountUtils.getAccount(getActivity()),
				AccountUtils.getAccount(getActivity()));
		for (Friend friend : all) {
			knownPhones.put(friend.getPhone(), friend.getPhone());
			// Friends with relation 0 or less are not displayed; they only keep their phone out of
			// the contact group.
			if (friend.getRelation() > 0) {
				relatedFriends.add(friend);
			}
		}

		List<Friend> contactFriends = new ArrayList<Friend>();
		List<PhoneEntry> phoneList = phoneEntryDAO.findAllSortedByPinyin();
		if (phoneList != null) {
			for (PhoneEntry phoneEntry : phoneList) {
				if (knownPhones.get(phoneEntry.getPhone()) == null) {
					Friend friend = new Friend();
					// Contacts become Friend objects with id 0 and an upper-case index letter from
					// their pinyin, e.g. pinyin starting with z gives Z.
					friend.setFriendId(0L);
					friend.setPhone(phoneEntry.getPhone());
					friend.setRealName(phoneEntry.getName());
					friend.setPinying(phoneEntry.getPinying());
					friend.setLetter(CommonUtils
							.getFirstLetter(friend.getPinying()).toUpperCase());
					contactFriends.add(friend);
				}
			}
		}

		// Each group is sorted separately, so all related friends come before all contacts
		// whatever their letters.
		Collections.sort(contactFriends, comparator);
		Collections.sort(relatedFriends, comparator);
		displayedFriends.addAll(relatedFriends);
		displayedFriends.addAll(contactFriends);

		friendAdapter = new FriendListAdapter(this.getFragment(),
				displayedFriends, phoneEntryDAO, true);
		friendList.setAdapter(friendAdapter);
	}

	/**
	 * Public handlers with no OnClick annotation in this class; each opens another screen.
	 */
	public void onInviteClick(View clickView) {
		this.startActivity(FriendRecommendActivity.class);
	}

	public void onBlockListClick(View clickView) {
		this.startActivity(FriendBlockListActivity.class);
	}

	@Override
	protected BaseFragment getFragment() {
		return FragmentPage2.this;
	}
}
