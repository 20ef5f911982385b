package com.beltarix.bolend.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TabHost;

import com.beltarix.bolend.AppTest;
import com.beltarix.bolend.R;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.page.AssetDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MoneyJobsTest extends AppTest {

	/** Logs in and opens the 小金库 tab once its fresh summary shows. */
	MainTabs moneyTab(String phone) {
		MainTabs tabs = login(phone, "123456");
		((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
		waitFor(() -> tabs.findViewById(R.id.balance) != null && !text(tabs, R.id.balance).isEmpty());
		return tabs;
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
}
