package com.beltarix.bolend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.beltarix.bolend.AppTest;
import com.beltarix.bolend.R;
import com.beltarix.bolend.bean.UserMoney;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.page.AssetDetail;
import com.beltarix.bolend.view.SlidingDeleteSlideView;

import com.yintong.secure.main.MobileSecurePayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

public class MoneyJobsTest extends AppTest {

	/** Logs in and opens the 小金库 tab once its fresh summary shows. */
	MainTabs moneyTab(String phone) {
		MainTabs tabs = login(phone, "123456");
		((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
		waitFor(() -> tabs.findViewById(R.id.balance) != null && !text(tabs, R.id.balance).isEmpty());
		return tabs;
	}

	@After
	public void unpaid() {
		MobileSecurePayer.setPaid(false);
	}

	/** The row view of a list screen's item, once the list has it. */
	static View row(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		return adapter.getView(position, null, list);
	}

	/** Types into a view of the latest dialog, e.g. the pay password. */
	static void type(int id, String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(id)).setText(text);
	}

	static String balance(StandInServer server, int userId) {
		return server.state.getJSONArray("accounts").getJSONObject(userId - 1).getBigDecimal("balanceAmount").toPlainString();
	}

	@Test
	public void moneyTabShowsAndCachesTheSummaryAndReachesRechargeAndWithdraw() {
		MainTabs tabs = moneyTab("13800000001");
		assertEquals("2000.00", text(tabs, R.id.balance));
		AssetDetail cached = new PageContentDAO(RuntimeEnvironment.getApplication()).getContentAs(FragmentPage3.class.getName(), AssetDetail.class);
		assertEquals("2000.00", cached.getUserMoney().getBalanceAmount().toString());
		click(tabs, R.id.recharge);
		next(tabs, RechargeSelectBankCardActivity.class);
		click(tabs, R.id.withdraw);
		next(tabs, WithdrawSelectBankCardActivity.class);
	}

	@Test
	public void rechargeWithBoundCardIsCreditedOnlyWhenPaid() {
		MainTabs tabs = moneyTab("13800000001");
		click(tabs, R.id.recharge);
		RechargeSelectBankCardActivity cards = next(tabs, RechargeSelectBankCardActivity.class);
		row(cards, 0).performClick();
		RechargeActivity recharge = next(cards, RechargeActivity.class);
		assertEquals("工商银行 尾号3445", text(recharge, R.id.bankCardName));
		assertFalse(recharge.findViewById(R.id.recharge).isEnabled());
		((TextView) recharge.findViewById(R.id.amount)).setText("0");
		click(recharge, R.id.recharge);
		assertEquals("请输入正确的充值金额", toast());

		((TextView) recharge.findViewById(R.id.amount)).setText("100");
		click(recharge, R.id.recharge);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
		assertEquals("用户中途取消支付", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		assertEquals("2000.00", balance(server, 1));

		MobileSecurePayer.setPaid(true);
		click(recharge, R.id.recharge);
		RechargeSuccessActivity success = next(recharge, RechargeSuccessActivity.class);
		assertEquals("工商银行 尾号3445", text(success, R.id.bankCardNumberInfo));
		assertEquals("\uffe5100", text(success, R.id.amount));
		assertEquals("2100.00", balance(server, 1));
		assertEquals(100, server.state.getJSONArray("moneyLogs").getJSONObject(3).getIntValue("amount"));
		click(success, R.id.confirm);
		next(success, ResetPayPasswordActivity.class);
	}

	@Test
	public void moneyLogShowsEachMovementNewestFirstInSlidingRows() {
		MainTabs tabs = moneyTab("13800000001");
		click(tabs, R.id.moneyLogMore);
		UserMoneyLogListActivity log = next(tabs, UserMoneyLogListActivity.class);
		View spent = row(log, 0);
		View earned = row(log, 1);
		assertTrue(spent instanceof SlidingDeleteSlideView);
		assertEquals("提现到工商银行", ((TextView) spent.findViewById(R.id.tradeComment)).getText().toString());
		assertEquals(" 500.00", ((TextView) spent.findViewById(R.id.amount)).getText().toString());
		assertEquals(Color.BLACK, ((TextView) spent.findViewById(R.id.amount)).getCurrentTextColor());
		assertEquals("2000.00", ((TextView) spent.findViewById(R.id.balanceAmount)).getText().toString());
		assertFalse(((TextView) spent.findViewById(R.id.creatTime)).getText().toString().isEmpty());
		assertEquals(log.getResources().getColor(R.color.money_log), ((TextView) earned.findViewById(R.id.amount)).getCurrentTextColor());
		assertEquals("2500.00", ((TextView) earned.findViewById(R.id.balanceAmount)).getText().toString());
	}

	@Test
	public void balanceScreenShowsAndCachesTheBalanceAndReachesRechargeAndWithdraw() {
		MainTabs tabs = moneyTab("13800000001");
		click(tabs, R.id.balance);
		AccountBalanceActivity account = next(tabs, AccountBalanceActivity.class);
		waitFor(() -> text(account, R.id.balance).equals("2000.00"));
		assertEquals("2000.00", new PageContentDAO(account).getContentAs(account.getPageName(), UserMoney.class).getBalanceAmount().toString());
		click(account, R.id.recharge);
		next(account, RechargeSelectBankCardActivity.class);
		click(account, R.id.withdraw);
		next(account, WithdrawSelectBankCardActivity.class);
	}

	@Test
	public void rechargeAndWithdrawAskForIdentityFirstThenACard() {
		MainTabs tabs = moneyTab("13800000003");
		click(tabs, R.id.balance);
		AccountBalanceActivity account = next(tabs, AccountBalanceActivity.class);
		click(account, R.id.recharge);
		next(account, UserValidateActivity.class);
		assertEquals("请先进行实名认证", toast());

		MainTabs tabs2 = moneyTab("13800000002");
		click(tabs2, R.id.balance);
		account = next(tabs2, AccountBalanceActivity.class);
		click(account, R.id.recharge);
		assertTrue(next(account, BankCardAddActivity.class).rechange);
		click(account, R.id.withdraw);
		assertFalse(next(account, BankCardAddActivity.class).rechange);
		assertEquals("请先绑定银行卡", toast());
	}
}
