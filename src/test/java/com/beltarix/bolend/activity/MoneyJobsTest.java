package com.beltarix.bolend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltarix.bolend.AppTest;
import com.beltarix.bolend.R;
import com.beltarix.bolend.bean.UserMoney;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.menu.BankDetailMenuPopupWindow;
import com.beltarix.bolend.page.AssetDetail;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.bolend.view.SlidingDeleteSlideView;

import com.beltarix.common.JsonUtils;
import com.yintong.secure.main.MobileSecurePayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import standin.StandInServer;

/**
 * Money tab, recharge, withdraw, bank card and money log screens, each checked against the server
 * state it changes.
 */
public class MoneyJobsTest extends AppTest {

	/** Logs in and opens the 小金库 tab once its fresh summary shows. */
	MainTabs moneyTab(String phone) {
		// Every member in these tests logs in with the password 123456.
		MainTabs tabs = login(phone, "123456");
		((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
		// The balance view exists before the summary arrives, so this waits for its text too.
		waitFor(() -> tabs.findViewById(R.id.balance) != null && !text(tabs, R.id.balance).isEmpty());
		return tabs;
	}

	@After
	public void unpaid() {
		// Resets the payer after each test, so a test that paid cannot make the next one's first
		// payment succeed. Every test starts with payments that cancel.
		MobileSecurePayer.setPaid(false);
	}

	/** The row view of a list screen's item, once the list has it. */
	static View row(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.list);
		// Waits until the list has more than position data rows, because lists fill in after their
		// load finishes.
		waitFor(() -> list.getAdapter() != null && unwrapped(list).getCount() > position);
		// Passing a null convertView builds a fresh row view, not the one on screen.
		return unwrapped(list).getView(position, null, list);
	}

	/**
	 * A list with headers or footers wraps its adapter, so this unwraps it and positions count
	 * data rows only.
	 */
	static ListAdapter unwrapped(ListView list) {
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	/** Types into a view of the latest dialog, e.g. the pay password. */
	static void type(int id, String text) {
		// This does not wait, so the dialog must already be open from the preceding click.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(id)).setText(text);
	}

	static String balance(StandInServer server, int userId) {
		// Accounts are stored in userId order from 1, so user 1 is index 0. toPlainString keeps
		// the scale, as in 2000.00.
		return server.state.getJSONArray("accounts").getJSONObject(userId - 1).getBigDecimal("balanceAmount").toPlainString();
	}

	static List<JSONObject> cards(StandInServer server, int userId) {
		// This is an empty list when the member has no bound card.
		return server.state.getJSONArray("bankCards").stream().map(c -> (JSONObject) c)
				.filter(c -> c.getIntValue("userId") == userId).collect(Collectors.toList());
	}

	@Test
	public void moneyTabShowsAndCachesTheSummaryAndReachesRechargeAndWithdraw() {
		MainTabs tabs = moneyTab("13800000001");
		assertEquals("2000.00", text(tabs, R.id.balance));
		// The summary is cached under the fragment's class name.
		AssetDetail cached = new PageContentDAO(RuntimeEnvironment.getApplication()).getContentAs(FragmentPage3.class.getName(), AssetDetail.class);
		assertEquals("2000.00", cached.getUserMoney().getBalanceAmount().toString());
		click(tabs, R.id.recharge);
		next(tabs, RechargeSelectBankCardActivity.class);
		click(tabs, R.id.withdraw);
		next(tabs, WithdrawSelectBankCardActivity.class);

		MainTabs lender = moneyTab("13800000061");
		// Member 61 is owed 680.05 by member 60, and both sides show the same sum.
		assertEquals("1个朋友应还你", text(lender, R.id.totalToReturnPerson));
		assertEquals("680.05", text(lender, R.id.totalToReturnPersonMoney));
		MainTabs borrower = moneyTab("13800000060");
		assertEquals("应还1个朋友", text(borrower, R.id.totalToRepayPerson));
		assertEquals("680.05", text(borrower, R.id.totalToRepayPersonMoney));
	}

	@Test
	public void rechargeWithBoundCardIsCreditedOnlyWhenPaid() {
		MainTabs tabs = moneyTab("13800000001");
		click(tabs, R.id.recharge);
		RechargeSelectBankCardActivity cards = next(tabs, RechargeSelectBankCardActivity.class);
		row(cards, 0).performClick();
		RechargeActivity recharge = next(cards, RechargeActivity.class);
		assertEquals("工商银行 尾号3445", text(recharge, R.id.bankCardName));
		// The button stays disabled while the amount is empty.
		assertFalse(recharge.findViewById(R.id.recharge).isEnabled());
		((TextView) recharge.findViewById(R.id.amount)).setText("0");
		click(recharge, R.id.recharge);
		// Both 0 and a bare dot count as wrong amounts.
		assertEquals("请输入正确的充值金额", toast());
		((TextView) recharge.findViewById(R.id.amount)).setText(".");
		click(recharge, R.id.recharge);
		assertEquals("请输入正确的充值金额", toast());

		((TextView) recharge.findViewById(R.id.amount)).setText("100");
		click(recharge, R.id.recharge);
		// The payer is not set to paid, so it reports a cancel, shown in a dialog's message view.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
		assertEquals("用户中途取消支付", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		// A cancelled payment leaves the balance as it was.
		assertEquals("2000.00", balance(server, 1));

		MobileSecurePayer.setPaid(true);
		click(recharge, R.id.recharge);
		RechargeSuccessActivity success = next(recharge, RechargeSuccessActivity.class);
		assertEquals("工商银行 尾号3445", text(success, R.id.bankCardNumberInfo));
		assertEquals("\uffe5100", text(success, R.id.amount));
		// 2000.00 plus 100 gives 2100.00.
		assertEquals("2100.00", balance(server, 1));
		// Log entry 3 is where this recharge is recorded.
		assertEquals(100, server.state.getJSONArray("moneyLogs").getJSONObject(3).getIntValue("amount"));
		click(success, R.id.confirm);
		// With no pay password set, confirming leads on to setting one. Compare the next test,
		// where confirming only finishes.
		next(success, ResetPayPasswordActivity.class);
	}

	@Test
	public void rechargeTakesThePayPasswordWhenOneIsSet() {
		// Account index 0 is user 1.
		server.state.getJSONArray("accounts").getJSONObject(0).put("payPassword", "135790");
		MainTabs tabs = moneyTab("13800000001");
		click(tabs, R.id.recharge);
		RechargeSelectBankCardActivity cards = next(tabs, RechargeSelectBankCardActivity.class);
		row(cards, 0).performClick();
		RechargeActivity recharge = next(cards, RechargeActivity.class);
		((TextView) recharge.findViewById(R.id.amount)).setText("100");
		MobileSecurePayer.setPaid(true);
		click(recharge, R.id.recharge);
		type(R.id.pay_password, "000000");
		// The password is checked by the server, so the refusal arrives later and has to be waited
		// for.
		waitFor(() -> "支付密码错误".equals(toast()));
		assertEquals("2000.00", balance(server, 1));
		click(recharge, R.id.recharge);
		type(R.id.pay_password, "135790");
		RechargeSuccessActivity success = next(recharge, RechargeSuccessActivity.class);
		assertEquals("2100.00", balance(server, 1));
		click(success, R.id.confirm);
		assertTrue(success.isFinishing());
		// With a pay password already set, confirming starts no other screen.
		assertEquals(null, shadowOf(success).getNextStartedActivity());
	}

	@Test
	public void moneyLogShowsEachMovementNewestFirstInSlidingRows() {
		MainTabs tabs = moneyTab("13800000001");
		click(tabs, R.id.moneyLogMore);
		UserMoneyLogListActivity log = next(tabs, UserMoneyLogListActivity.class);
		// Row 0 is the newest movement, a withdrawal, and row 1 is the one before it.
		View spent = row(log, 0);
		View earned = row(log, 1);
		assertTrue(spent instanceof SlidingDeleteSlideView);
		assertEquals("提现到工商银行", ((TextView) spent.findViewById(R.id.tradeComment)).getText().toString());
		// A spent amount shows with a leading space, not a sign.
		assertEquals(" 500.00", ((TextView) spent.findViewById(R.id.amount)).getText().toString());
		assertEquals(Color.BLACK, ((TextView) spent.findViewById(R.id.amount)).getCurrentTextColor());
		// Each row's balance is the balance after that movement: 2500.00 minus 500.00 gives
		// 2000.00.
		assertEquals("2000.00", ((TextView) spent.findViewById(R.id.balanceAmount)).getText().toString());
		assertFalse(((TextView) spent.findViewById(R.id.creatTime)).getText().toString().isEmpty());
		// Money coming in is shown in the money_log colour, and money going out in black.
		assertEquals(log.getResources().getColor(R.color.money_log), ((TextView) earned.findViewById(R.id.amount)).getCurrentTextColor());
		assertEquals("2500.00", ((TextView) earned.findViewById(R.id.balanceAmount)).getText().toString());
	}

	@Test
	public void balanceScreenShowsAndCachesTheBalanceAndReachesRechargeAndWithdraw() {
		MainTabs tabs = moneyTab("13800000001");
		click(tabs, R.id.balance);
		AccountBalanceActivity account = next(tabs, AccountBalanceActivity.class);
		waitFor(() -> text(account, R.id.balance).equals("2000.00"));
		// This screen caches the balance under its own page name, as a UserMoney.
		assertEquals("2000.00", new PageContentDAO(account).getContentAs(account.getPageName(), UserMoney.class).getBalanceAmount().toString());
		click(account, R.id.recharge);
		next(account, RechargeSelectBankCardActivity.class);
		click(account, R.id.withdraw);
		next(account, WithdrawSelectBankCardActivity.class);
	}

	@Test
	public void rechargeAndWithdrawAskForIdentityFirstThenACard() {
		// Member 3 has no real-name check, so recharge goes to that check first.
		MainTabs tabs = moneyTab("13800000003");
		click(tabs, R.id.balance);
		AccountBalanceActivity account = next(tabs, AccountBalanceActivity.class);
		click(account, R.id.recharge);
		next(account, UserValidateActivity.class);
		assertEquals("请先进行实名认证", toast());

		// Member 2 is checked but has no card, so both buttons open the card-adding screen.
		// rechange tells the two uses apart.
		MainTabs tabs2 = moneyTab("13800000002");
		click(tabs2, R.id.balance);
		account = next(tabs2, AccountBalanceActivity.class);
		click(account, R.id.recharge);
		assertTrue(next(account, BankCardAddActivity.class).rechange);
		click(account, R.id.withdraw);
		assertFalse(next(account, BankCardAddActivity.class).rechange);
		assertEquals("请先绑定银行卡", toast());
	}

	/** Picks the bank on the card-adding screen through the bank list, as its result comes back. */
	static void pickBank(BankCardAddActivity add, int position) {
		click(add, R.id.bankCardSelect);
		BankListActivity banks = next(add, BankListActivity.class);
		row(banks, position).performClick();
		// Robolectric does not pass results between activities, so the bank list's result is
		// handed back here.
		shadowOf(add).receiveResult(banks.getIntent(), shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
	}

	@Test
	public void addingACardBindsItOnlyByAPaidFirstPayment() {
		MainTabs tabs = moneyTab("13800000002");
		click(tabs, R.id.bankCard);
		BankCardAddActivity add = next(tabs, BankCardAddActivity.class);
		// The name and ID number are filled in from the server.
		waitFor(() -> text(add, R.id.name).equals("李四"));
		assertEquals("110101198805120039", text(add, R.id.identitycard));
		click(add, R.id.next);
		assertEquals("请选择银行", toast());
		// Position 5 of the bank list is 招商银行.
		pickBank(add, 5);
		assertEquals("招商银行", text(add, R.id.bankType));
		((TextView) add.findViewById(R.id.bankCardNo)).setText("6225 8812 3456 7890");
		((TextView) add.findViewById(R.id.amount)).setText(".");
		click(add, R.id.next);
		assertEquals("请输入正确的充值金额", toast());
		((TextView) add.findViewById(R.id.amount)).setText("300");
		click(add, R.id.next);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
		assertEquals("用户中途取消支付", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		// A cancelled first payment binds no card.
		assertEquals(0, cards(server, 2).size());

		MobileSecurePayer.setPaid(true);
		click(add, R.id.next);
		RechargeSuccessActivity success = next(add, RechargeSuccessActivity.class);
		assertEquals("招商银行 尾号7890", text(success, R.id.bankCardNumberInfo));
		// Spaces typed in the card number are not stored: 6225 8812 3456 7890 becomes
		// 6225881234567890.
		assertEquals("6225881234567890", cards(server, 2).get(0).getString("bankCardNo"));
		// 300 was recharged, so member 2's balance was 500.00 before.
		assertEquals("800.00", balance(server, 2));
	}

	@Test
	public void myCardsShowTheCardWhichUnbindsAfterTheRightPayPassword() {
		server.state.getJSONArray("accounts").getJSONObject(0).put("payPassword", "135790");
		MainTabs tabs = moneyTab("13800000001");
		click(tabs, R.id.bankCard);
		BankCardListActivity list = next(tabs, BankCardListActivity.class);
		row(list, 0).performClick();
		BankCardDetailActivity detail = next(list, BankCardDetailActivity.class);
		assertEquals("工商银行", text(detail, R.id.bankName));
		// The detail shows only the last four digits.
		assertEquals("**** **** ****3445", text(detail, R.id.bankCardNo));
		click(detail, R.id.more);
		BankDetailMenuPopupWindow menu = next(detail, BankDetailMenuPopupWindow.class);
		// On this menu, btn_edit unbinds the card after the pay password.
		click(menu, R.id.btn_edit);
		type(R.id.pay_password, "000000");
		waitFor(() -> "支付密码错误".equals(toast()));
		// A wrong password leaves the card bound.
		assertEquals(1, cards(server, 1).size());
		click(menu, R.id.btn_edit);
		type(R.id.pay_password, "135790");
		waitFor(menu::isFinishing);
		assertEquals("银行卡已解绑", toast());
		assertEquals(0, cards(server, 1).size());
		// Passing the menu's result back is what makes the detail screen finish.
		shadowOf(detail).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void overRechargeAsksForTheAmountOwedAndEndsOnItsSuccessPage() {
		login("13800000001", "123456");
		// Opens the card choice directly, with the extras an owed repayment passes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeSelectBankCardActivity.class)
				.putExtra("bindedBankCardsInfo", JsonUtils.fromJson("{userBankCardList:" + server.state.get("bankCards") + "}", BindedBankCardsInfo.class))
				.putExtra("overRechange", true).putExtra("overAmount", new BigDecimal("123.45"));
		RechargeSelectBankCardActivity cards = Robolectric.buildActivity(RechargeSelectBankCardActivity.class, intent).setup().get();
		row(cards, 0).performClick();
		RechargeActivity recharge = next(cards, RechargeActivity.class);
		// The owed amount fills in the field and appears in its hint.
		assertEquals("123.45", text(recharge, R.id.amount));
		assertEquals("还款应充值金额123.45元", ((TextView) recharge.findViewById(R.id.amount)).getHint().toString());
		MobileSecurePayer.setPaid(true);
		click(recharge, R.id.recharge);
		OverRechargeSuccessActivity success = next(recharge, OverRechargeSuccessActivity.class);
		assertEquals("已充值\uffe5123.45，请返回完成还款", text(success, R.id.overPayInfo));
		// 2000.00 plus 123.45 gives 2123.45.
		assertEquals("2123.45", balance(server, 1));
	}
}
