package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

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
import com.beltarix.inject.annotation.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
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

	@BindView(R.id.edit)
	private TextView editText;

	@BindView(R.id.delete)
	private View deleteView;

	private boolean editMode;
	/**
	 * Keys are indexes into messages, so the map is cleared whenever entries are removed or edit
	 * mode changes.
	 */
	private final HashMap<Integer, Boolean> checked = new HashMap<Integer, Boolean>();

	final List<MessageMeta> messages = new ArrayList<MessageMeta>();
	private MessageListAdapter adapter;
	private SlidingDeleteSlideView openedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("消息");
		showBackButton();
		pageContentDao = new PageContentDAO(getApplicationContext());
		// The cached list is shown first, so the page is not blank while loading.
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
		// The progress dialog appears only when there is nothing cached to show.
		if (messages.isEmpty()) {
			showProgressDialog(this);
		}
		// Reloads on every resume, since opening a message marks it read on the server.
		new MessageListLoadTask(this).execute();
	}

	void showMessages(List<MessageMeta> loaded) {
		messages.clear();
		if (loaded != null) {
			messages.addAll(loaded);
		}
		saveMessages();
	}

	void removeMessages(List<MessageMeta> deleted) {
		// Indexes shift after removal, so stale checks are cleared.
		messages.removeAll(deleted);
		checked.clear();
		saveMessages();
	}

	/** 编辑：勾选多条后一起删除 */
	@OnClick(R.id.edit)
	private void onEditClick(View view) {
		editMode = !editMode;
		checked.clear();
		adapter.setEditMode(editMode);
		adapter.setCheckedPositions(checked);
		editText.setText(editMode ? "完成" : "编辑");
		deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@OnClick(R.id.delete)
	private void onDeleteClick(View view) {
		List<MessageMeta> deleted = new ArrayList<MessageMeta>();
		// Indexes are read against the current list at the moment of the tap.
		for (Integer position : checked.keySet()) {
			deleted.add(messages.get(position));
		}
		if (deleted.isEmpty()) {
			showMessage("请选择要删除的消息");
			return;
		}
		showProgressDialog(this);
		new MessageDeleteTask(this, deleted).execute();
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
		// The unread count is stored as a String next to the cached list.
		pageContentDao.putContent(PageContent.msgUnreadCount, String.valueOf(unread));
	}

	@Override
	public void onSlide(View view, int status) {
		// Only one row stays slid open at a time.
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
		new MessageDeleteTask(this, Collections.singletonList(messages.get(position))).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header views; taps on headers or past the end are ignored.
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= messages.size()) {
			return;
		}
		if (editMode) {
			// Toggles the check: remove returns null when it was not checked, and then it is
			// added.
			if (checked.remove(index) == null) {
				checked.put(index, true);
			}
			adapter.notifyDataSetChanged();
			return;
		}
		Map<String, Serializable> extras = new HashMap<String, Serializable>();
		extras.put("id", messages.get(index).getId());
		startActivity(MessageDetailActivity.class, extras);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
