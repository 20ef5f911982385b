package com.beltarix.bolend.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltarix.bolend.AppTest;
import com.beltarix.bolend.R;
import com.beltarix.bolend.dao.FriendDAO;
import com.beltarix.bolend.menu.CallPhoneMenuPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends, contacts, block list, messages and tab badges, checked against the server's relations
 * and messages.
 */
public class SocialJobsTest extends AppTest {

	/** The phone's contacts, as name, number pairs. */
	static void contacts(String... nameNumber) {
		// Without this permission the app cannot read the provider below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		// Every query on the contacts authority gets the same rows in the given order, whatever
		// its uri, columns, filter or sort. Arguments come as name, number pairs, and an odd count
		// makes the query throw.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
				for (int i = 0; i < nameNumber.length; i += 2) {
					cursor.addRow(new Object[] { nameNumber[i], nameNumber[i + 1] });
				}
				return cursor;
			}

			// Returns true so the provider counts as started.
			public boolean onCreate() {
				return true;
			}

			// The provider is read-only: these other operations change nothing.
			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String where, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String where, String[] args) {
				return 0;
			}
		});
	}

	static FragmentPage2 friendsTab(MainTabs tabs) {
		((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
		// The fragment is added by tag only after the tab click is handled, so this waits for it.
		waitFor(() -> tabs.getSupportFragmentManager().findFragmentByTag("朋友") != null);
		return (FragmentPage2) tabs.getSupportFragmentManager().findFragmentByTag("朋友");
	}

	/** The texts of view id in each row of the list. */
	static List<String> rows(ListView list, int id) {
		// This counts data rows only, without headers or footers. A list with no adapter yet gives
		// an empty list.
		Adapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	@Test
	public void friendsTabShowsFriendsThenContacts() {
		// 李四's number belongs to a member who is already a friend, so 李四 shows once. That leaves 4
		// rows: two members, then two contacts. Spaces and a +86 prefix appear in the numbers.
		contacts("赵六", "139 0000 0401", "陈八", "+86 137 0000 0008", "李四", "13800000002");
		MainTabs tabs = login("13800000001", "123456");
		FragmentPage2 page = friendsTab(tabs);
		ListView list = (ListView) page.getView().findViewById(R.id.list);
		waitFor(() -> rows(list, R.id.title).size() == 4);
		assertEquals("[李四, 王五, 赵六, 陈八]", rows(list, R.id.title).toString());
		// Row 0 carries the friends catalog and row 3 the contacts catalog.
		assertEquals("朋友", rows(list, R.id.catalog).get(0));
		assertEquals("通讯录朋友", rows(list, R.id.catalog).get(3));
	}

	/** The relation the member has to friendUId on the server. */
	int relation(long userId, long friendUId) {
		for (Object o : server.state.getJSONArray("relations")) {
			JSONObject r = (JSONObject) o;
			if (r.getLongValue("userId") == userId && r.getLongValue("friendUId") == friendUId) {
				return r.getIntValue("relation");
			}
		}
		// 0 means the server has no relation record for the pair.
		return 0;
	}

	static String badge(MainTabs tabs, int tab) {
		TextView count = (TextView) ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(tab).findViewById(R.id.message_count);
		// This returns an empty string when the badge is hidden, not the stale count.
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
	}

	static MainTabs tabs() {
		// A fresh MainTabs, with no new login, reloads counts from the saved login.
		return Robolectric.buildActivity(MainTabs.class).setup().get();
	}

	static View header(ListView list, int index) {
		// Uses the wrapping adapter, so index 0 here is the first header.
		return ((HeaderViewListAdapter) list.getAdapter()).getView(index, null, list);
	}

	/** Long-presses row 0 and taps the dialog's button; returns that button's text. */
	static String friendAction(FriendRecommendActivity rec, int button) {
		ListView list = (ListView) rec.findViewById(R.id.list);
		// Calls the long-press listener directly for row 0, with no row view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		TextView view = (TextView) ShadowDialog.getLatestDialog().findViewById(button);
		// The label is read before the click, since the click changes what the dialog shows.
		String label = view.getText().toString();
		view.performClick();
		return label;
	}

	@Test
	public void newFriendsFollowAndBlock() {
		contacts("小赵", "13900000401");
		MainTabs tabs = login("13800000001", "123456");
		ListView list = (ListView) friendsTab(tabs).getView().findViewById(R.id.list);
		waitFor(() -> header(list, 0).findViewById(R.id.newFriendLayout).getVisibility() == View.VISIBLE);
		assertEquals("1个新朋友", ((TextView) header(list, 0).findViewById(R.id.count)).getText().toString());
		assertEquals("1", badge(tabs, 1));
		header(list, 0).findViewById(R.id.newFriend).performClick();
		FriendRecommendActivity rec = next(tabs, FriendRecommendActivity.class);
		// The contact's number 13900000401 belongs to member 401.
		assertEquals("[手机通讯录：小赵]", rows((ListView) rec.findViewById(R.id.list), R.id.nick).toString());
		assertEquals("关注", friendAction(rec, R.id.ok));
		// Each action is checked both in the local FriendDAO and on the server. Following gives 1,
		// unfollowing 2, blocking -1, and unblocking 2 again.
		waitFor(() -> new FriendDAO(rec).findById(401L).getRelation() == 1);
		assertEquals(1, relation(1, 401));
		assertEquals("取消关注", friendAction(rec, R.id.ok));
		waitFor(() -> new FriendDAO(rec).findById(401L).getRelation() == 2);
		assertEquals(2, relation(1, 401));
		assertEquals("屏蔽", friendAction(rec, R.id.cancel));
		waitFor(() -> new FriendDAO(rec).findById(401L).getRelation() == -1);
		assertEquals(-1, relation(1, 401));
		ListView blocked = (ListView) Robolectric.buildActivity(FriendBlockListActivity.class).setup().get().findViewById(R.id.listView);
		waitFor(() -> rows(blocked, R.id.title).size() == 2);
		// The block list shows the member's own name 赵六, not the contact name 小赵, beside the
		// member already blocked.
		assertEquals(true, rows(blocked, R.id.title).contains("赵六"));
		assertEquals("取消屏蔽", friendAction(rec, R.id.cancel));
		waitFor(() -> new FriendDAO(rec).findById(401L).getRelation() == 2);
		assertEquals(2, relation(1, 401));
	}

	@Test
	public void memberAndContactDetail() {
		contacts("陈八", "13700000008");
		MainTabs tabs = login("13800000001", "123456");
		ListView list = (ListView) friendsTab(tabs).getView().findViewById(R.id.list);
		waitFor(() -> rows(list, R.id.title).size() == 3);
		// Index 2 is the contact 陈八, after the two members.
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		rows.getView(0, null, list).performClick();
		UserDetailActivity member = next(tabs, UserDetailActivity.class);
		waitFor(() -> "已认证".equals(text(member, R.id.idCardStatus)));
		assertEquals("李四", text(member, R.id.name));
		assertEquals("屏蔽此人", text(member, R.id.blockLabel));
		rows.getView(2, null, list).performClick();
		ContactsUserDetail contact = next(tabs, ContactsUserDetail.class);
		assertEquals("13700000008", text(contact, R.id.phone));
		click(contact, R.id.call);
		// Calling starts a screen with the number in its phone extra.
		assertEquals("13700000008", shadowOf(contact).getNextStartedActivity().getStringExtra("phone"));
		click(contact, R.id.invite);
		assertEquals("smsto:13700000008", shadowOf(contact).getNextStartedActivity().getDataString());
	}

	@Test
	public void blockListUnblocks() {
		login("13800000001", "123456");
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		click(settings, R.id.blockLayout);
		ActivityController<FriendBlockListActivity> controller = Robolectric.buildActivity(FriendBlockListActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup();
		FriendBlockListActivity blocks = controller.get();
		ListView list = (ListView) blocks.findViewById(R.id.listView);
		waitFor(() -> rows(list, R.id.title).size() == 1);
		assertEquals("孙七", rows(list, R.id.title).get(0));
		list.getAdapter().getView(0, null, list).performClick();
		UserDetailActivity member = next(blocks, UserDetailActivity.class);
		assertEquals("取消屏蔽", text(member, R.id.blockLabel));
		click(member, R.id.blockLayout);
		waitFor(() -> "屏蔽此人".equals(text(member, R.id.blockLabel)));
		// 孙七 is member 402, and unblocking sets the relation to 2.
		assertEquals(2, relation(1, 402));
		// Pausing and resuming the list makes it reload.
		controller.pause().resume();
		waitFor(() -> rows(list, R.id.title).isEmpty());
	}

	@Test
	public void exposedListShowsMembers() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowExposedActivity.class);
		// The members are passed as one JSON string.
		intent.putExtra("userInfoList", "[{\"userId\":2,\"realName\":\"李四\"},{\"userId\":3,\"realName\":\"王五\"}]");
		ShowExposedActivity exposed = Robolectric.buildActivity(ShowExposedActivity.class, intent).setup().get();
		assertEquals("[李四, 王五]", rows((ListView) exposed.findViewById(R.id.list), R.id.name).toString());
	}

	static FragmentPage4 meTab(MainTabs tabs) {
		((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
		waitFor(() -> tabs.getSupportFragmentManager().findFragmentByTag("我") != null);
		return (FragmentPage4) tabs.getSupportFragmentManager().findFragmentByTag("我");
	}

	int messagesOf(long userId) {
		int n = 0;
		for (Object o : server.state.getJSONArray("messages")) {
			n += ((JSONObject) o).getLongValue("userId") == userId ? 1 : 0;
		}
		return n;
	}

	static void tapRow(ListView list, int index) {
		// Item click positions count header rows, so the header count is added to the data index.
		list.performItemClick(null, index + list.getHeaderViewsCount(), 0);
	}

	@Test
	public void messagesOpenMarkReadAndDelete() {
		MainTabs tabs = login("13800000001", "123456");
		meTab(tabs).getView().findViewById(R.id.message).performClick();
		MessageListActivity messages = next(tabs, MessageListActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.list);
		waitFor(() -> rows(list, R.id.title).size() == 3);
		// Messages are listed newest first.
		assertEquals("[还款提醒, 借款成功, 欢迎]", rows(list, R.id.title).toString());
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The read flag is visible on an unread message and invisible on a read one.
		assertEquals(View.VISIBLE, rows.getView(0, null, list).findViewById(R.id.readFlag).getVisibility());
		assertEquals(View.INVISIBLE, rows.getView(2, null, list).findViewById(R.id.readFlag).getVisibility());
		tapRow(list, 0);
		MessageDetailActivity detail = next(messages, MessageDetailActivity.class);
		waitFor(() -> "本期应还款100元".equals(text(detail, R.id.content)));
		// The shown row 0 is server message 1, and opening it marks it read on the server.
		assertEquals(true, server.state.getJSONArray("messages").getJSONObject(1).getBooleanValue("isread"));
		messages.onResume(); // back from the detail: the row shows read
		waitFor(() -> rows.getView(0, null, list).findViewById(R.id.readFlag).getVisibility() == View.INVISIBLE);
		// Clicking a row's holder deletes that message.
		rows.getView(1, null, list).findViewById(R.id.holder).performClick();
		waitFor(() -> rows(list, R.id.title).size() == 2);
		assertEquals(2, messagesOf(1));
		// In edit mode, tapping rows selects them for one delete.
		click(messages, R.id.edit);
		tapRow(list, 0);
		tapRow(list, 1);
		click(messages, R.id.delete);
		waitFor(() -> rows(list, R.id.title).isEmpty());
		assertEquals(0, messagesOf(1));
	}

	@Test
	public void unreadCountsShowOnTabs() {
		MainTabs tabs = login("13800000001", "123456");
		// Tab 3's badge counts the member's unread messages.
		waitFor(() -> "2".equals(badge(tabs, 3)));
		assertEquals("2", ((TextView) meTab(tabs).getView().findViewById(R.id.msgCount)).getText().toString());
		server.state.getJSONArray("messages").getJSONObject(0).put("isread", true);
		// Unread counts are read when the tabs start, so a new MainTabs is built after each
		// change.
		MainTabs again = tabs();
		waitFor(() -> "1".equals(badge(again, 3)));
		server.state.getJSONArray("messages").getJSONObject(1).put("isread", true);
		MainTabs read = tabs();
		waitFor(() -> "".equals(badge(read, 3)));
		assertEquals("", badge(read, 1));
	}

	@Test
	public void callCustomerService() {
		login("13800000001", "123456");
		SafeIndexActivity safe = Robolectric.buildActivity(SafeIndexActivity.class).setup().get();
		click(safe, R.id.linkCustomerService);
		CallPhoneMenuPopupWindow call = next(safe, CallPhoneMenuPopupWindow.class);
		click(call, R.id.call);
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
		click(safe, R.id.linkCustomerService);
		CallPhoneMenuPopupWindow again = next(safe, CallPhoneMenuPopupWindow.class);
		click(again, R.id.btn_cancel);
		assertEquals(true, again.isFinishing());
	}
}
