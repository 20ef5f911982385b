package com.beltarix.bolend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltarix.bolend.AppTest;
import com.beltarix.bolend.R;
import com.beltarix.common.LoanCalculator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class InvestJobsTest extends AppTest {

	/**
	 * The checks on accounts and money logs below use this lender's userId 61.
	 */
	private static final String LENDER = "13800000061";

	/**
	 * Unwraps the header/footer wrapper so counts cover data rows only.
	 */
	private static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int count(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.xListView);
		// -1 while no adapter is set, telling "not loaded yet" apart from an empty list.
		return list.getAdapter() == null ? -1 : adapter(list).getCount();
	}

	/** The row of the list whose view has the text under the id, clicked. */
	private static void clickRow(Activity activity, int id, String text) {
		ListView list = (ListView) activity.findViewById(R.id.xListView);
		waitFor(() -> list.getAdapter() != null && adapter(list).getCount() > 0);
		for (int i = 0; i < adapter(list).getCount(); i++) {
			View row = adapter(list).getView(i, null, list);
			if (text.equals(((TextView) row.findViewById(id)).getText().toString())) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Keeps only the simple class name after the last dot.
		return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	private MainTabs tab(String phone, int index) {
		MainTabs tabs = login(phone, "123456");
		((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		// Idling lets the chosen tab attach its fragment before the test looks at it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return tabs;
	}

	private BidInfoDetailActivity openBid(String phone, String desc) {
		MainTabs tabs = tab(phone, 0);
		clickRow(tabs, R.id.desc, desc);
		BidInfoDetailActivity detail = next(tabs, BidInfoDetailActivity.class);
		// The detail is loaded once dataContent is visible.
		waitFor(() -> detail.findViewById(R.id.dataContent).getVisibility() == View.VISIBLE);
		return detail;
	}

	private static void answer(boolean ok) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(ok ? R.id.ok : R.id.cancel).performClick();
	}

	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message);
		// "" when no dialog or no message view exists, so waits using equals or startsWith never
		// hit null.
		return message == null ? "" : message.getText().toString();
	}

	private JSONObject row(String table, String key, Object value) {
		for (Object o : server.state.getJSONArray(table)) {
			// Compared as strings so an Integer or Long field matches the given value; first match
			// or null.
			if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	@Test
	public void bidDetailShowsBidRecordFriendsAndInterest() {
		BidInfoDetailActivity detail = openBid(LENDER, "开网店进货");
		assertEquals("3000", text(detail, R.id.bidAmount));
		assertEquals("2次", text(detail, R.id.totalRepaidCount));
		assertEquals("1次", text(detail, R.id.totalRepaidOverdueCount));
		assertEquals("680.05元", text(detail, R.id.totalToRepayAmount));
		assertEquals("720", text(detail, R.id.zhimaScore));
		assertEquals("冯一等1个共同好友", text(detail, R.id.friendInfo));
		assertEquals("1000", text(detail, R.id.tip));
		((TextView) detail.findViewById(R.id.myInvestAmount)).setText("600");
		assertEquals("可赚收益：", text(detail, R.id.tip_pre));
		assertEquals(LoanCalculator.calculateInterest(new BigDecimal(600), new BigDecimal(12), 6).toString(), text(detail, R.id.tip));

		((ViewGroup) detail.findViewById(R.id.headContentLayout)).getChildAt(0).performClick();
		assertEquals("UserDetailActivity", started(detail));
		click(detail, R.id.zhimaScoreLayout);
		assertEquals("ZhimaInfoActivity", started(detail));
	}

	@Test
	public void lendingChecksAmountAndBalanceThenInvests() {
		BidInfoDetailActivity detail = openBid(LENDER, "开网店进货");
		TextView amount = (TextView) detail.findViewById(R.id.myInvestAmount);
		// Refusals in order: empty, zero, then 3001, one over the 3000 shown.
		click(detail, R.id.investBtn);
		assertEquals("输入要借出的金额", toast());
		amount.setText("0");
		click(detail, R.id.investBtn);
		assertEquals("借出的金额必须大于0", toast());
		amount.setText("3001");
		click(detail, R.id.investBtn);
		assertEquals("超出了可投金额", toast());

		// 2000 is over the balance; confirming opens card adding with the "rechange" flag set.
		amount.setText("2000");
		click(detail, R.id.investBtn);
		waitFor(() -> dialogMessage().startsWith("你的账户余额不够，请先充值"));
		answer(true);
		BankCardAddActivity add = next(detail, BankCardAddActivity.class);
		assertTrue(add.getIntent().getBooleanExtra("rechange", false));

		// 600 fits the balance: 1000 − 600 leaves the 400 asserted below.
		amount.setText("600");
		click(detail, R.id.investBtn);
		waitFor(() -> "确认是否借出？".equals(dialogMessage()));
		answer(true);
		// the success dialog: not cancelable, an ok button and no question
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && !shadowOf(ShadowDialog.getLatestDialog()).isCancelable()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) == null);
		JSONObject loan = row("loans", "id", 602);
		assertEquals(600, loan.getIntValue("bidAmount"));
		assertEquals(400, row("accounts", "userId", 61).getIntValue("balanceAmount"));
		assertEquals(600, row("moneyLogs", "userId", 61).getIntValue("amount"));
		assertEquals(600, row("investments", "loanId", 602).getIntValue("amount"));

		// meanwhile others fund the rest: the stand-in refuses
		loan.put("bidAmount", 3000);
		loan.put("state", 2);
		amount.setText("100");
		click(detail, R.id.investBtn);
		waitFor(() -> "确认是否借出？".equals(dialogMessage()) && ShadowDialog.getLatestDialog().isShowing());
		answer(true);
		waitFor(() -> "借钱金额已筹满".equals(toast()));
		// The refused investment moves no money: the balance stays 400.
		assertEquals(400, row("accounts", "userId", 61).getIntValue("balanceAmount"));
	}

	@Test
	public void ownBidOpensMyLoan() {
		MainTabs tabs = tab("13800000002", 0);
		clickRow(tabs, R.id.desc, "装修房子，半年内还清");
		Intent intent = shadowOf(tabs).getNextStartedActivity();
		assertEquals(LoanedDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The member's own bid opens its loan detail, keyed by the loan id as a long.
		assertEquals(101L, intent.getLongExtra("id", 0));
	}

	@Test
	public void investedListPagesAndRefreshes() {
		MainTabs tabs = tab(LENDER, 2);
		click(tabs, R.id.invested);
		InvestedListActivity list = next(tabs, InvestedListActivity.class);
		// Pages hold 10: loading more adds the 11th, refreshing returns to the first page.
		waitFor(() -> count(list) == 10);
		list.onLoadMore();
		waitFor(() -> count(list) == 11);
		list.onRefresh();
		waitFor(() -> count(list) == 10);

		// the cached list shows when loading fails
		server.state.getJSONArray("loans").remove(row("loans", "id", 603));
		click(tabs, R.id.invested);
		InvestedListActivity cached = next(tabs, InvestedListActivity.class);
		waitFor(() -> "没有找到".equals(toast()));
		assertEquals(10, count(cached));
	}

	@Test
	public void emptyInvestedListLeadsHome() {
		MainTabs tabs = tab("13800000001", 2);
		click(tabs, R.id.invested);
		InvestedListActivity list = next(tabs, InvestedListActivity.class);
		waitFor(() -> list.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE);
		click(list, R.id.toMain);
		Intent intent = shadowOf(list).getNextStartedActivity();
		// Index 0 is the home tab.
		assertEquals(0, intent.getIntExtra("index", -1));
		assertTrue(list.isFinishing());
	}

	@Test
	public void investDetailByLoanState() {
		MainTabs tabs = tab(LENDER, 2);
		click(tabs, R.id.invested);
		InvestedListActivity list = next(tabs, InvestedListActivity.class);
		waitFor(() -> count(list) == 10);
		clickRow(list, R.id.desc, "交房租");
		InvestDetailActivity repaying = next(list, InvestDetailActivity.class);
		waitFor(() -> repaying.findViewById(R.id.dataContent).getVisibility() == View.VISIBLE);
		assertEquals("回款中", text(repaying, R.id.stateLabel));
		assertEquals("68.00", text(repaying, R.id.bidAmount));
		assertEquals(3, ((ListView) repaying.findViewById(R.id.phaselist)).getAdapter().getCount());
		assertEquals("2次", text(repaying, R.id.totalRepaidCount));
		click(repaying, R.id.showDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		clickRow(list, R.id.desc, "买电脑");
		InvestDetailActivity ended = next(list, InvestDetailActivity.class);
		waitFor(() -> ended.findViewById(R.id.dataContent).getVisibility() == View.VISIBLE);
		assertEquals("已结束", text(ended, R.id.stateLabel));
		assertEquals("3.01", text(ended, R.id.interestTotal));
	}

	@Test
	public void overdueInvestmentShowsTheDaysRateAndTheBomb() {
		MainTabs tabs = tab("13800000071", 2);
		click(tabs, R.id.invested);
		InvestedListActivity list = next(tabs, InvestedListActivity.class);
		waitFor(() -> count(list) == 1);
		ListView rows = (ListView) list.findViewById(R.id.xListView);
		assertEquals("逾期5天，应收本息53.59元", ((TextView) adapter(rows).getView(0, null, rows).findViewById(R.id.bidAmount_pre)).getText().toString());
		clickRow(list, R.id.desc, "周转一下，按月还");
		InvestDetailActivity detail = next(list, InvestDetailActivity.class);
		waitFor(() -> detail.findViewById(R.id.dataContent).getVisibility() == View.VISIBLE);
		assertEquals("逾期5天，应收本息53.59元\n(每天罚金0.1%)", text(detail, R.id.bidAmount_pre));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bombLayout).getVisibility());
		assertEquals("社交炸弹已启动", text(detail, R.id.exposedStaus));
		ViewGroup next = (ViewGroup) detail.findViewById(R.id.headContentLayout);
		assertEquals(1, next.getChildCount());
		assertEquals("周八", ((TextView) next.getChildAt(0).findViewById(R.id.name)).getText().toString());
		// A second detail of the same investment is started and its countdown checked before it is
		// destroyed.
		waitFor(() -> "23".equals(text(detail, R.id.hour)));
		ActivityController<InvestDetailActivity> left = Robolectric.buildActivity(InvestDetailActivity.class, detail.getIntent()).setup();
		waitFor(() -> "23".equals(text(left.get(), R.id.hour)));
		left.pause().stop().destroy();
		((TextView) left.get().findViewById(R.id.second)).setText("");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("", text(left.get(), R.id.second));
	}

	@Test
	public void incomeListPagesWithCursor() {
		MainTabs tabs = tab(LENDER, 2);
		click(tabs, R.id.todayIncome);
		IncomeListActivity income = next(tabs, IncomeListActivity.class);
		waitFor(() -> count(income) == 10);
		ListView list = (ListView) income.findViewById(R.id.xListView);
		assertEquals("2.00", ((TextView) adapter(list).getView(0, null, list).findViewById(R.id.income)).getText().toString());
		income.onLoadMore();
		waitFor(() -> count(income) == 11);
		// Refresh resets the cursor, so loading more again gives 11, not 12.
		income.onRefresh();
		waitFor(() -> count(income) == 10);
		income.onLoadMore();
		waitFor(() -> count(income) == 11);
	}

	@Test
	public void creditIndexShowsLimitCachedThenFresh() {
		MainTabs tabs = tab(LENDER, 3);
		click(tabs, R.id.credit);
		CreditIndexActivity credit = next(tabs, CreditIndexActivity.class);
		// startsWith, as the first value may carry more than the number.
		waitFor(() -> text(credit, R.id.creditLimit).startsWith("3000"));
		assertEquals("已认证", text(credit, R.id.nameChekcStatus));
		assertEquals("未授权", text(credit, R.id.zhimaStatus));

		// A fresh page must show the server's 4000, not the cached 3000.
		row("accounts", "userId", 61).put("totalCreditLimit", 4000);
		click(tabs, R.id.credit);
		CreditIndexActivity fresh = next(tabs, CreditIndexActivity.class);
		waitFor(() -> text(fresh, R.id.creditLimit).equals("4000"));

		// the cached one shows when loading fails
		server.state.getJSONArray("accounts").remove(row("accounts", "userId", 61));
		click(tabs, R.id.credit);
		CreditIndexActivity cached = next(tabs, CreditIndexActivity.class);
		waitFor(() -> "没有找到".equals(toast()));
		assertEquals("4000", text(cached, R.id.creditLimit));
	}

	@Test
	public void bannerOpensItsPageWithShare() {
		MainTabs tabs = tab(LENDER, 0);
		waitFor(() -> tabs.findViewById(R.id.banner).hasOnClickListeners());
		click(tabs, R.id.banner);
		Html5Activity page = next(tabs, Html5Activity.class);
		WebView web = (WebView) page.findViewById(R.id.html5);
		assertEquals(server.url() + "/h5/banner/1", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "友借友还的好朋友们");
		// Titles over 8 characters are cut: the 9-character title shows its first 8 and "...".
		assertEquals("友借友还的好朋友...", text(page, R.id.theme_title));
		String url = server.url() + "/h5/banner/1", data = server.state.getJSONArray("banners").getJSONObject(0).toJSONString();
		// The share data arrives as a JS alert whose message starts with "myShare:" followed by
		// the banner JSON; the share button shows after the page finishes.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		shadowOf(web).getWebChromeClient().onJsAlert(web, url, "myShare:" + data, new JsResult(r -> { }));
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.VISIBLE, page.findViewById(R.id.share_btn).getVisibility());
		click(page, R.id.share_btn);
		Intent chooser = shadowOf(page).getNextStartedActivity();
		// The chooser carries the share intent under EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("友借友还", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
