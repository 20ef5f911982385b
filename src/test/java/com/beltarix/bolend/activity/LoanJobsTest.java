package com.beltarix.bolend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltarix.bolend.AppTest;
import com.beltarix.bolend.R;
import com.beltarix.bolend.menu.LoanedDetailMenuPopupWindow;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.LoanCalculator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

public class LoanJobsTest extends AppTest {

	@Test
	public void borrowFromHomeOpensLoanAddOrShowsTheRefusal() {
		FragmentPage1 home = home(login("13800000001", "123456"));
		home.getView().findViewById(R.id.loan).performClick();
		next(home.getActivity(), LoanAddActivity.class);

		// An open loan of member 1 makes a new borrow refused with a dialog.
		addLoan(1, 1, 0);
		AccountUtils.saveContactWay(home.getActivity(), "400-000-0000"); // as the start's version check keeps it
		home.getView().findViewById(R.id.loan).performClick();
		assertTrue(dialog("如有疑问请联系客服400-000-0000").isShowing());
	}

	@Test
	public void fillInShowsPreviewAndRefusesWhatIsMissing() {
		LoanAddActivity add = loanAdd("13800000001");
		// The hint shows the available limit, 5000.
		assertEquals("可用额度5000元", add.amountInput.getHint().toString());
		add.amountInput.setText("1200");
		assertSubmitRefused(add, "请选择借钱期限");
		add.monthText.performClick();
		Dialog months = ShadowDialog.getLatestDialog();
		((ViewGroup) months.findViewById(R.id.months)).getChildAt(2).performClick();
		assertEquals("3", add.monthText.getText().toString());
		assertEquals(LoanCalculator.calculateMonthlyPayment(3, new BigDecimal(1200), new BigDecimal(13)).toString(), text(add, R.id.monthPay));
		// 1200 less 12 gives 1188.00.
		assertEquals("1188.00", text(add, R.id.myGet));
		// Refusals in order: under 100, no purpose, 2 characters, then 30 (the 10-character text
		// three times), outside 5–25.
		add.amountInput.setText("50");
		assertSubmitRefused(add, "最少借钱额度为 100");
		add.amountInput.setText("1200");
		assertSubmitRefused(add, "请输入借钱用途，至少5个字");
		((TextView) add.findViewById(R.id.bidDescription)).setText("太短");
		assertSubmitRefused(add, "借钱用途，请输入5到25个字");
		((TextView) add.findViewById(R.id.bidDescription)).setText("买一台新电脑用于工作".repeat(3));
		assertSubmitRefused(add, "借钱用途，请输入5到25个字");
		((TextView) add.findViewById(R.id.bidDescription)).setText("买一台新电脑用于工作");
		assertSubmitRefused(add, "请选择个心情吧");
		add.faceLayouts.get(7).performClick();
		assertEquals(7, add.selectedFace);
		// Picking a face leaves the month choice as it was.
		assertEquals("3", add.monthText.getText().toString());
		click(add, R.id.agreen);
		assertFalse(add.previewButton.isEnabled());
	}

	@Test
	public void submitPublishesTheLoanThatOthersSee() {
		LoanAddActivity add = filledLoanAdd("13800000001", "1200");
		click(add, R.id.bid_priview);
		press(dialog("确定发起一笔金额为1200元、期限为3月的借款吗？"), R.id.ok);
		LoanSuccessActivity success = next(add, LoanSuccessActivity.class);
		waitFor(() -> "2".equals(text(success, R.id.pushCount)));
		JSONObject loan = mine(1).get(0);
		assertEquals(1, loan.getIntValue("state"));
		// Three months give three phases.
		assertEquals(3, server.state.getJSONArray("phases").stream().filter(p -> ((JSONObject) p).get("loanId").equals(loan.get("id"))).count());
		// 5000 − 1200 leaves 3800 available.
		assertEquals(3800, account(1).getIntValue("availableCreditLimit"));
		click(success, R.id.viewLoaned);
		next(success, LoanedListActivity.class);
		click(success, R.id.home);
		next(success, MainTabs.class);

		FragmentPage1 friend = home(login("13800000002", "123456"));
		waitFor(() -> friend.bidInfos != null && friend.bidInfos.stream().anyMatch(b -> b.getId() == loan.getLongValue("id")));
	}

	@Test
	public void submitAsksForMissingStepsAndRefusesOverTheLimit() {
		LoanAddActivity add = filledLoanAdd("13800000003", "1200");
		click(add, R.id.bid_priview);
		press(dialog("为了能成功借钱，请先完善个人资料"), R.id.ok);
		next(add, CheckStepUserValidateActivity.class);

		LoanAddActivity over = filledLoanAdd("13800000001", "6000");
		click(over, R.id.bid_priview);
		assertTrue(dialog("已经超出了你的可借款限额5000元").isShowing());
	}

	@Test
	public void previewShowsTheRecordAndPublishes() {
		LoanAddActivity add = filledLoanAdd("13800000001", "1200");
		click(add, R.id.bid_priview);
		// Cancelling the confirm dialog opens the preview instead.
		press(dialog("确定发起"), R.id.cancel);
		LoanDoAddActivity preview = next(add, LoanDoAddActivity.class);
		assertEquals("1200", text(preview, R.id.amount));
		waitFor(() -> "0元".equals(text(preview, R.id.totalToRepayAmount)));
		click(preview, R.id.bid_pub);
		next(preview, LoanSuccessActivity.class);
		assertEquals(1, mine(1).size());
	}

	@Test
	public void myLoansShowCacheThenFreshAndOpenDetail() {
		JSONObject raising = addLoan(1, 1, 0);
		MainTabs tabs = login("13800000001", "123456");
		tabs.selectTab(2);
		FragmentPage3 me = page(tabs, FragmentPage3.class);
		me.getView().findViewById(R.id.loaned).performClick();
		LoanedListActivity list = next(tabs, LoanedListActivity.class);
		waitFor(() -> list.adapter != null && list.adapter.getCount() == 1);
		assertEquals("筹款中", row(list, 0, R.id.stateLabel));
		addLoan(1, 3, 1200);
		// create() only: the cached single row shows at once, then the fetch brings both loans.
		LoanedListActivity again = Robolectric.buildActivity(LoanedListActivity.class).create().get();
		assertEquals(1, again.adapter.getCount());
		waitFor(() -> again.adapter.getCount() == 2);
		raising.put("bidAmount", new BigDecimal(300));
		again.onRefresh();
		waitFor(() -> "300".equals(row(again, 0, R.id.bidAmount)));
		View repaying = again.adapter.getView(1, rowView(again, 0), again.listView); // the raising loan's row, recycled
		// The recycled row must show the rate again for the repaying loan.
		assertEquals(View.VISIBLE, repaying.findViewById(R.id.annualInterestRate).getVisibility());
		again.adapter.getView(0, null, again.listView).performClick();
		next(again, LoanedDetailActivity.class);
	}

	@Test
	public void detailShowsPhasesAndLendersConfirmsAndCancels() {
		// 600 + 400 from two lenders fill the 1000 raised.
		JSONObject raised = addLoan(1, 2, 1000);
		invest(2, raised, 600);
		invest(3, raised, 400);
		login("13800000001", "123456");
		LoanedDetailActivity detail = detail(raised);
		click(detail, R.id.confirm);
		waitFor(() -> "已确认放款".equals(toast()));
		waitFor(() -> detail.lendList.getAdapter() != null && detail.phaseList.getAdapter() != null);
		assertEquals(3, detail.loan.getState());
		assertEquals(2, detail.lendList.getAdapter().getCount());
		assertEquals(3, detail.phaseList.getAdapter().getCount());
		// compareTo, so the scale of the stored decimal does not matter.
		assertEquals(0, new BigDecimal(2990).compareTo(account(1).getBigDecimal("balanceAmount")));

		JSONObject raising = addLoan(1, 1, 0);
		int limit = account(1).getIntValue("availableCreditLimit");
		cancelFromMenu(detail(raising));
		waitFor(() -> "已撤销借款".equals(toast()));
		assertEquals(4, raising.getIntValue("state"));
		// Cancelling gives back the 1200 loan amount to the limit.
		assertEquals(limit + 1200, account(1).getIntValue("availableCreditLimit"));

		// With 200 already lent, cancelling is refused.
		JSONObject lent = addLoan(1, 1, 200);
		cancelFromMenu(detail(lent));
		waitFor(() -> "已经有朋友借出，不能撤销".equals(toast()));
	}

	@Test
	public void repayTheCurrentPhaseFromMyLoans() {
		JSONObject loan = addLoan(1, 3, 1200);
		invest(2, loan, 1200);
		login("13800000001", "123456");
		account(1).put("balanceAmount", new BigDecimal(10));
		LoanedListActivity list = loanedList();
		rowView(list, 0).findViewById(R.id.prePay).performClick();
		press(dialog("你的账户余额不够，请先充值"), R.id.ok);
		next(list, RechargeSelectBankCardActivity.class);

		account(1).put("balanceAmount", new BigDecimal(2000));
		rowView(list, 0).findViewById(R.id.prePay).performClick();
		press(dialog("确定还款？"), R.id.ok);
		waitFor(() -> "成功还款。".equals(toast()));
		LoanedListActivity after = next(list, LoanedListActivity.class);
		waitFor(() -> "本期已经还清".equals(row(after, 0, R.id.bidAmount_pre)));
		BigDecimal due = LoanCalculator.calculateMonthlyPayment(3, new BigDecimal(1200), new BigDecimal(13));
		// Payer: 2000 − due. Lender: 500 + due.
		assertEquals(0, new BigDecimal(2000).subtract(due).compareTo(account(1).getBigDecimal("balanceAmount")));
		assertEquals(0, new BigDecimal(500).add(due).compareTo(account(2).getBigDecimal("balanceAmount")));
		List<Object> logs = server.state.getJSONArray("moneyLogs");
		// The last two money logs: the payer's carries the due amount, the lender's the new
		// balance.
		assertEquals(0, due.compareTo(((JSONObject) logs.get(logs.size() - 2)).getBigDecimal("amount")));
		assertEquals(account(2).get("balanceAmount"), ((JSONObject) logs.get(logs.size() - 1)).get("balanceAmount"));
	}

	@Test
	public void repayAnOverduePhaseFromMyLoans() {
		login("13800000070", "123456");
		LoanedListActivity list = loanedList();
		assertEquals("逾期中", row(list, 0, R.id.stateLabel));
		View recycled = rowView(list, 0);
		recycled.findViewById(R.id.prePay).setEnabled(false); // as a row of a phase already repaid leaves it
		// getView must enable the button again on a recycled row.
		assertTrue(list.adapter.getView(0, recycled, list.listView).findViewById(R.id.prePay).isEnabled());
		rowView(list, 0).findViewById(R.id.prePay).performClick();
		press(dialog("你的账户余额不够，请先充值"), R.id.ok);
		next(list, BankCardAddActivity.class);

		account(70).put("balanceAmount", new BigDecimal(1000));
		rowView(list, 0).findViewById(R.id.prePay).performClick();
		press(dialog("确定还款？"), R.id.ok);
		waitFor(() -> "成功还款。".equals(toast()));
		LoanedListActivity after = next(list, LoanedListActivity.class);
		waitFor(() -> "还款中".equals(row(after, 0, R.id.stateLabel)));
		assertTrue(account(71).getBigDecimal("balanceAmount").compareTo(new BigDecimal(1050)) > 0);
	}

	@Test
	public void prepayWithThePayPassword() {
		login("13800000070", "123456");
		account(70).put("balanceAmount", new BigDecimal(1000));
		LoanedDetailActivity detail = detail(mine(70).get(0));
		detail.prePayButton.performClick();
		RepayLoanPhaseActivity repay = next(detail, RepayLoanPhaseActivity.class);
		click(repay, R.id.pay);
		assertEquals("请输入支付密码", toast());
		// 000000 is refused, 147258 accepted.
		repay.payPasswordText.setText("000000");
		click(repay, R.id.pay);
		waitFor(() -> "支付密码错误".equals(toast()));
		repay.payPasswordText.setText("147258");
		click(repay, R.id.pay);
		waitFor(() -> "成功还款。".equals(toast()));
		next(repay, LoanedListActivity.class);
		assertEquals(3, mine(70).get(0).getIntValue("state"));
	}

	@Test
	public void overdueCardShowsTheMemberAndLeadsToRecharge() {
		FragmentPage1 home = home(login("13800000070", "123456"));
		waitFor(() -> home.overdueLoanerLayout.getVisibility() == View.VISIBLE && home.overdueLoaner != null);
		View card = home.getView();
		assertEquals("赵六", ((TextView) card.findViewById(R.id.name)).getText().toString());
		assertEquals("5", ((TextView) card.findViewById(R.id.overdueDays)).getText().toString());
		assertEquals("已曝光给1个用户", ((TextView) card.findViewById(R.id.exposedNum)).getText().toString());
		assertEquals("23", ((TextView) card.findViewById(R.id.hour)).getText().toString());
		card.findViewById(R.id.exposedList).performClick();
		ShowExposedActivity exposed = next(home.getActivity(), ShowExposedActivity.class);
		assertEquals(1, ((android.widget.ListView) exposed.findViewById(R.id.list)).getAdapter().getCount());
		card.findViewById(R.id.service).performClick();
		press(dialog("你的余额不足"), R.id.ok);
		BankCardAddActivity recharge = next(home.getActivity(), BankCardAddActivity.class);
		// The recharge asks for the total due less 100.
		assertEquals(0, new BigDecimal(home.overdueLoaner.getTotalRepayAmount()).subtract(new BigDecimal(100)).compareTo(recharge.overAmount));
	}

	@Test
	public void overdueCardRepaysAllWhenTheBalanceCovers() {
		account(70).put("balanceAmount", new BigDecimal(1000));
		FragmentPage1 home = home(login("13800000070", "123456"));
		waitFor(() -> home.overdueLoanerLayout.getVisibility() == View.VISIBLE && home.overdueLoaner != null);
		home.getView().findViewById(R.id.service).performClick();
		waitFor(() -> "还款成功。".equals(toast()));
		assertEquals(3, mine(70).get(0).getIntValue("state"));
		waitFor(() -> home.overdueLoanerLayout.getVisibility() == View.GONE);
	}

	@Test
	public void overdueLoanShowsTheBorrowersOwnNameOnceTheMeTabCachedIt() {
		MainTabs tabs = login("13800000070", "123456");
		// Before the Me tab has cached the profile the owner shows as "我"; afterwards by name.
		assertEquals("我", row(loanedList(), 0, R.id.from));
		tabs.selectTab(3);
		FragmentPage4 me = page(tabs, FragmentPage4.class);
		waitFor(() -> me.pageContentDao.findById(FragmentPage4.class.getName()) != null);
		assertEquals("赵六", row(loanedList(), 0, R.id.from));
		assertEquals("赵六", detail(mine(70).get(0)).fromText.getText().toString());
	}

	// helpers

	private static FragmentPage1 home(MainTabs tabs) {
		// Home is the first tab's fragment.
		return page(tabs, FragmentPage1.class);
	}

	/**
	 * Waits for a fragment of the type with a view; the last match wins.
	 */
	private static <T extends Fragment> T page(MainTabs tabs, Class<T> type) {
		Object[] page = new Object[1];
		waitFor(() -> {
			for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(f) && f.getView() != null) {
					page[0] = f;
				}
			}
			return page[0] != null;
		});
		return type.cast(page[0]);
	}

	private static LoanedListActivity loanedList() {
		LoanedListActivity list = Robolectric.buildActivity(LoanedListActivity.class).setup().get();
		// Waits for at least one row.
		waitFor(() -> list.adapter != null && list.adapter.getCount() > 0);
		return list;
	}

	private static View rowView(LoanedListActivity list, int position) {
		// No recycled view, so each call builds a fresh row.
		return list.adapter.getView(position, null, list.listView);
	}

	private static String row(LoanedListActivity list, int position, int id) {
		return ((TextView) rowView(list, position).findViewById(id)).getText().toString();
	}

	private static LoanedDetailActivity detail(JSONObject loan) {
		// The id goes in as a long, as the activity reads it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanedDetailActivity.class).putExtra("id", loan.getLongValue("id"));
		LoanedDetailActivity detail = Robolectric.buildActivity(LoanedDetailActivity.class, intent).setup().get();
		waitFor(() -> detail.loan != null && detail.dataView.getVisibility() == View.VISIBLE);
		return detail;
	}

	private static void cancelFromMenu(LoanedDetailActivity detail) {
		click(detail, R.id.menu);
		// The menu is an activity started for a result; it is built by hand and its result fed
		// back to the detail.
		Intent asked = shadowOf(detail).getNextStartedActivityForResult().intent;
		LoanedDetailMenuPopupWindow menu = Robolectric.buildActivity(LoanedDetailMenuPopupWindow.class, asked).setup().get();
		menu.findViewById(R.id.btn_cancelLoan).performClick();
		shadowOf(detail).receiveResult(asked, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
	}

	void invest(long userId, JSONObject loan, int amount) {
		JSONObject invest = new JSONObject();
		// Ids from 9000 + size stay unique only while investments are only added.
		invest.put("id", 9000 + server.state.getJSONArray("investments").size());
		invest.put("userId", userId);
		invest.put("loanId", loan.get("id"));
		invest.put("amount", new BigDecimal(amount));
		invest.put("createTime", System.currentTimeMillis());
		invest.put("status", 1);
		server.state.getJSONArray("investments").add(invest);
	}

	private LoanAddActivity loanAdd(String phone) {
		login(phone, "123456");
		LoanAddActivity add = Robolectric.buildActivity(LoanAddActivity.class).setup().get();
		waitFor(() -> add.amountInput.getHint() != null);
		return add;
	}

	private LoanAddActivity filledLoanAdd(String phone, String amount) {
		LoanAddActivity add = loanAdd(phone);
		add.amountInput.setText(amount);
		add.setRepayMonths(3);
		((TextView) add.findViewById(R.id.bidDescription)).setText("买一台新电脑用于工作");
		add.faceLayouts.get(2).performClick();
		return add;
	}

	private static void assertSubmitRefused(LoanAddActivity add, String message) {
		click(add, R.id.bid_priview);
		// The toast is read at once: these refusals come without a server reply.
		assertEquals(message, toast());
	}

	/** Waits for the shown dialog whose message holds the text. */
	static Dialog dialog(String text) {
		// Every shown dialog is checked; the last match wins.
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView message = (TextView) d.findViewById(R.id.message);
				if (d.isShowing() && message != null && message.getText().toString().contains(text)) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static void press(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Runs what the click posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	JSONObject account(long userId) {
		return server.state.getJSONArray("accounts").stream().map(a -> (JSONObject) a)
				.filter(a -> a.getLongValue("userId") == userId).findFirst().get();
	}

	List<JSONObject> mine(long userId) {
		return server.state.getJSONArray("loans").stream().map(l -> (JSONObject) l)
				.filter(l -> l.getLongValue("userId") == userId).collect(java.util.stream.Collectors.toList());
	}

	/** A loan of the member as earlier days left it: raised so much; opened now in state 1, else confirmed 10 days ago. */
	JSONObject addLoan(long userId, int state, int raised) {
		JSONObject loan = new JSONObject();
		// Ids from 900 + size stay unique only while loans are only added.
		loan.put("id", 900 + server.state.getJSONArray("loans").size());
		loan.put("userId", userId);
		loan.put("amount", new BigDecimal(1200));
		loan.put("bidAmount", new BigDecimal(raised));
		loan.put("annualInterestRate", new BigDecimal(13));
		loan.put("interest", new BigDecimal("21.88"));
		loan.put("phaseCount", 3);
		loan.put("state", state);
		loan.put("icon", 1);
		loan.put("description", "买一台新电脑用于工作");
		loan.put("days", 3);
		// 13 days = 1,123,200,000 ms before now; a state-1 loan opens now.
		loan.put("openTime", System.currentTimeMillis() - (state == 1 ? 0 : 13 * 24 * 3600 * 1000L));
		// Set for every state; 10 days = 864,000,000 ms.
		loan.put("confirmTime", System.currentTimeMillis() - 10 * 24 * 3600 * 1000L);
		server.state.getJSONArray("loans").add(loan);
		return loan;
	}
}
