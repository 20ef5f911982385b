package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.FriendRecommendAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.dao.FriendDAO;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;

import java.util.ArrayList;
import java.util.List;

/** 新朋友：已注册的通讯录朋友，长按可关注或屏蔽 */
@ContentView(R.layout.activity_friend_recommend)
public class FriendRecommendActivity extends BaseActivity {

	@BindView(R.id.list)
	private ListView listView;

	@BindView(R.id.list_empty)
	private View emptyView;

	List<Friend> friends;
	FriendRecommendAdapter adapter;
	private FriendDAO friendDAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("新朋友");
		showBackButton();
		pageContentDao = new PageContentDAO(getApplicationContext());
		friendDAO = new FriendDAO(getApplicationContext());

		// A null result from the DAO becomes an empty list, so the adapter never gets null. The
		// empty view then shows.
		friends = friendDAO.findByRelation(Friend.REL_CONTACT);
		if (friends == null) {
			friends = new ArrayList<Friend>();
		}
		// 已看过，清掉新朋友提示
		pageContentDao.deleteByField("key", "newFriends");

		adapter = new FriendRecommendAdapter(this, friends);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemLongClickListener(new RecommendLongClickListener(this));
	}

	public void updateFriend(Friend friend) {
		// Saves the friend to the local table only.
		friendDAO.saveFriend(friend);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
