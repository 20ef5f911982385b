package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.MessageListAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.MessageMeta;
import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.view.SlidingDeleteListView;
import com.beltarix.bolend.view.SlidingDeleteSlideView;
import com.beltarix.common.JsonUtils;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 消息列表：点一条看详情，左滑删除 */
@ContentView(R.layout.activity_message_list)
public class MessageListActivity extends BaseActivity implements SlidingDeleteSlideView.SlideListener,
		MessageListAdapter.OnItemClickCallback, AdapterView.OnItemClickListener {

	@BindView(R.id.list)
	private SlidingDeleteListView listView;

	@BindView(R.id.list_empty)
	private View emptyView;

	final List<MessageMeta> messages = new ArrayList<MessageMeta>();
	private MessageListAdapter adapter;
	private SlidingDeleteSlideView openedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showToastLong("消息");
		showBackHint();
		pageContentDao = new PageContentDAO(getApplicationContext());
		List<MessageMeta> cached = pageContentDao.getListContent(getPageName(), MessageMeta.class);
		if (cached != null) {
			messages.addAll(cached);
		}
		adapter = new MessageListAdapter(this, messages, this, this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (messages.isEmpty()) {
			showProgressDialog(this);
		}
		new MessageListLoadTask(this).execute();
	}

	void showMessages(List<MessageMeta> loaded) {
		messages.clear();
		if (loaded != null) {
			messages.addAll(loaded);
		}
		saveMessages();
	}

	void removeMessage(MessageMeta message) {
		messages.remove(message);
		saveMessages();
	}

	/** 缓存列表并记下未读数（“我”页和标签角标读它） */
	private void saveMessages() {
		adapter.notifyDataSetChanged();
		int unread = 0;
		for (MessageMeta message : messages) {
			if (!message.isIsread()) {
				unread++;
			}
		}
		pageContentDao.putContent(getPageName(), JsonUtils.toJson(messages));
		pageContentDao.putContent(PageContent.msgUnreadCount, String.valueOf(unread));
	}

	@Override
	public void onSlide(View view, int status) {
		if (openedView != null && openedView != view) {
			openedView.shrink();
		}
		if (status == SLIDE_STATUS_ON) {
			openedView = (SlidingDeleteSlideView) view;
		}
	}

	/** 左滑出的删除按钮 */
	@Override
	public void onItemClick(View view, int position) {
		showProgressDialog(this);
		new MessageDeleteTask(this, messages.get(position)).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= messages.size()) {
			return;
		}
		Map<String, Serializable> extras = new HashMap<String, Serializable>();
		extras.put("id", messages.get(index).getId());
		startActivity2(MessageDetailActivity.class, extras);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
