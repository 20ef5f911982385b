package com.beltarix.bolend.activity;

import static com.beltarix.bolend.activity.MoneyJobsTest.balance;
import static com.beltarix.bolend.activity.MoneyJobsTest.cards;
import static com.beltarix.bolend.activity.MoneyJobsTest.row;
import static com.beltarix.bolend.activity.MoneyJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltarix.bolend.AppTest;
import com.beltarix.bolend.R;
import com.beltarix.bolend.bean.BankCard;
import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WithdrawJobsTest extends AppTest {

	/** Logs in with the pay password 135790 set and opens the withdraw card choice from the 小金库 tab. */
	WithdrawSelectBankCardActivity withdrawCards() {
		// Set in the server state before logging in, so the account already has a pay password
		// when the app loads it.
		server.state.getJSONArray("accounts").getJSONObject(0).put("payPassword", "135790");
		MainTabs tabs = login("13800000001", "123456");
		((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
		waitFor(() -> tabs.findViewById(R.id.withdraw) != null);
		click(tabs, R.id.withdraw);
		return next(tabs, WithdrawSelectBankCardActivity.class);
	}

	/** Passes an activity's result back to the one that started it. */
	static void returnResult(Activity from, Activity to) {
		// Robolectric does not pass results back by itself. Without this, the starting activity's
		// onActivityResult never runs.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/**
	 * Setting the text fires the view's text watchers as typing would. The pay-password pages move
	 * on from this alone.
	 */
	static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	@Test
	public void withdrawLowersTheBalanceAfterThePayPassword() {
		WithdrawSelectBankCardActivity cards = withdrawCards();
		row(cards, 0).performClick();
		WithdrawActivity withdraw = next(cards, WithdrawActivity.class);
		assertEquals("工商银行 尾号3445", text(withdraw, R.id.bankCardName));
		click(withdraw, R.id.withdraw);
		assertEquals("请输入提现金额", toast());
		// "0" and "." are both refused with the same message. An empty field gets a different one.
		setText(withdraw, R.id.amount, "0");
		click(withdraw, R.id.withdraw);
		assertEquals("请输入正确的提现金额", toast());
		setText(withdraw, R.id.amount, ".");
		click(withdraw, R.id.withdraw);
		assertEquals("请输入正确的提现金额", toast());
		setText(withdraw, R.id.amount, "2000.01");
		click(withdraw, R.id.withdraw);
		// The over-balance refusal arrives later, so it is awaited rather than read at once. The
		// balance is 2000.00, so 2000.01 is one cent over.
		waitFor(() -> "提现金额不能大于账户余额2000.00元".equals(toast()));

		setText(withdraw, R.id.amount, "500");
		click(withdraw, R.id.withdraw);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pay_password) != null);
		type(R.id.pay_password, "135790");
		WithdrawSuccessActivity success = next(withdraw, WithdrawSuccessActivity.class);
		assertEquals("工商银行 尾号3445", text(success, R.id.bankCardNumberInfo));
		// 2000.00 - 500 = 1500.00.
		assertEquals("1500.00", balance(server, 1));
		// The fourth money log is the one this withdrawal added, and it carries the balance after
		// it.
		JSONObject log = server.state.getJSONArray("moneyLogs").getJSONObject(3);
		assertEquals(21, log.getIntValue("tradeType"));
		assertEquals("1500.00", log.getBigDecimal("balanceAmount").toPlainString());
		click(success, R.id.done);
		assertTrue(success.isFinishing());
	}

	@Test
	public void aCardWithoutWithdrawInfoGetsItsAreaAndBranchFirst() {
		// A flag of 1 sends the card to the area and branch page before withdrawing. Saving sets
		// it back to 0.
		cards(server, 1).get(0).put("withdrawInfoFlag", 1);
		WithdrawSelectBankCardActivity cards = withdrawCards();
		row(cards, 0).performClick();
		EditBankCardWithdrawInfoActivity edit = next(cards, EditBankCardWithdrawInfoActivity.class);
		click(edit, R.id.save);
		assertEquals("请选择开户地区", toast());
		click(edit, R.id.bankAddress);
		PayBankAreaActivity provinces = next(edit, PayBankAreaActivity.class);
		// Province row 1 and city row 0 give 北京市 北京市, stored as area code 110000.
		row(provinces, 1).performClick();
		PayBankArea2Activity cities = next(provinces, PayBankArea2Activity.class);
		row(cities, 0).performClick();
		// Results go back innermost first. The city pick reaches the province page, which hands it
		// on to the edit page.
		returnResult(cities, provinces);
		returnResult(provinces, edit);
		assertEquals("北京市 北京市", text(edit, R.id.bankAddress));
		click(edit, R.id.save);
		assertEquals("请输入开户支行名称", toast());
		setText(edit, R.id.bankBranchName, "中关村支行");
		click(edit, R.id.save);
		// Kept so the later wait can tell the withdraw dialog apart from this one.
		Dialog saved = ShadowDialog.getLatestDialog();
		type(R.id.pay_password, "135790");
		WithdrawActivity withdraw = next(edit, WithdrawActivity.class);
		JSONObject card = cards(server, 1).get(0);
		assertEquals("110000", card.getString("areaCode"));
		assertEquals("中关村支行", card.getString("branchName"));
		assertEquals(0, card.getIntValue("withdrawInfoFlag"));
		setText(withdraw, R.id.amount, "300");
		click(withdraw, R.id.withdraw);
		waitFor(() -> ShadowDialog.getLatestDialog() != saved && ShadowDialog.getLatestDialog().findViewById(R.id.pay_password) != null);
		type(R.id.pay_password, "135790");
		next(withdraw, WithdrawSuccessActivity.class);
		// 2000.00 - 300 = 1700.00.
		assertEquals("1700.00", balance(server, 1));
	}

	@Test
	public void settingThePayPasswordTakesTheSameSixDigitsTwice() {
		login("13800000001", "123456");
		// An empty oldPassword is used here, where no pay password is set in the server state.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPayPasswordActivity.class).putExtra("oldPassword", "");
		ResetPayPasswordActivity reset = Robolectric.buildActivity(ResetPayPasswordActivity.class, intent).setup().get();
		setText(reset, R.id.new_password, "246810");
		// Six digits move straight on to the confirm step, with no button press.
		assertEquals(View.VISIBLE, reset.findViewById(R.id.checkPasswordLayout).getVisibility());
		// Back on the confirm step returns to the first entry and clears it rather than leaving
		// the page.
		reset.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, reset.findViewById(R.id.newPasswordLayout).getVisibility());
		assertEquals("", text(reset, R.id.new_password));
		setText(reset, R.id.new_password, "246810");
		// A mismatch is shown as soon as the confirm field is filled, and ok stays disabled.
		setText(reset, R.id.check_password, "246811");
		assertEquals("两次输入的支付密码不一致", toast());
		assertFalse(reset.findViewById(R.id.ok).isEnabled());
		setText(reset, R.id.check_password, "246810");
		click(reset, R.id.ok);
		waitFor(reset::isFinishing);
		assertEquals("246810", server.state.getJSONArray("accounts").getJSONObject(0).getString("payPassword"));
		// The local hasPayPassword entry is updated as well, to "1".
		assertEquals("1", new PageContentDAO(reset).getContentAs("hasPayPassword", PageContent.class).getValue());
	}

	@Test
	public void changingThePayPasswordNeedsTheCurrentOneAndKeepsTheLoginPassword() {
		server.state.getJSONArray("accounts").getJSONObject(0).put("payPassword", "135790");
		MainTabs tabs = login("13800000001", "123456");
		// Read before the change, to show that changing the pay password leaves the saved login
		// password alone.
		String loginPassword = AccountUtils.getPassword(tabs);
		AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
		click(safe, R.id.updatePayPasswordLayout);
		ResetPayPasswordIndexActivity index = next(safe, ResetPayPasswordIndexActivity.class);
		// Even a wrong current password leads on to the change page. The refusal only comes on
		// submit.
		setText(index, R.id.password, "000000");
		ChangePayPasswordActivity change = next(index, ChangePayPasswordActivity.class);
		waitFor(() -> change.findViewById(R.id.oldPasswordLayout).getVisibility() == View.VISIBLE);
		setText(change, R.id.new_password, "112233");
		setText(change, R.id.check_new_password, "112233");
		click(change, R.id.do_changePayPassword);
		waitFor(() -> "支付密码错误".equals(toast()));
		setText(change, R.id.old_password, "135790");
		click(change, R.id.do_changePayPassword);
		waitFor(change::isFinishing);
		assertEquals("修改成功。", toast());
		assertEquals("112233", server.state.getJSONArray("accounts").getJSONObject(0).getString("payPassword"));
		assertEquals(loginPassword, AccountUtils.getPassword(change));
	}

	@Test
	public void aForgottenPayPasswordIsResetAfterTheIdNumberAndTheSmsCode() {
		server.state.getJSONArray("accounts").getJSONObject(0).put("payPassword", "135790");
		login("13800000001", "123456");
		BankCard card = JsonUtils.fromJson(cards(server, 1).get(0).toJSONString(), BankCard.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("bankCard", card);
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
		setText(recharge, R.id.amount, "100");
		click(recharge, R.id.recharge);
		ShadowDialog.getLatestDialog().findViewById(R.id.forgot_paypassword).performClick();
		VerifyIdCardNoActivity id = next(recharge, VerifyIdCardNoActivity.class);
		// The first number fails the local check. The second passes it but is refused as not
		// matching the real-name record.
		setText(id, R.id.idCardNo, "110101199003070012");
		click(id, R.id.next);
		assertEquals("请输入正确的身份证", toast());
		setText(id, R.id.idCardNo, "110101198805120039");
		click(id, R.id.next);
		waitFor(() -> "身份证号与实名认证信息不符".equals(toast()));
		setText(id, R.id.idCardNo, "110101199003070011");
		click(id, R.id.next);
		VerifyResetPayPasswordMsgActivity verify = next(id, VerifyResetPayPasswordMsgActivity.class);
		// Waits until a code exists, so code() has a row to read.
		waitFor(() -> server.state.getJSONArray("payPasswordCodes").size() == 1);
		// Picks a six-digit value that surely differs from the sent code.
		setText(verify, R.id.captcha, "999999".equals(code()) ? "888888" : "999999");
		click(verify, R.id.next);
		waitFor(() -> "验证码错误".equals(toast()));
		setText(verify, R.id.captcha, code());
		click(verify, R.id.next);
		ResetPayPasswordActivity reset = next(verify, ResetPayPasswordActivity.class);
		setText(reset, R.id.new_password, "975310");
		setText(reset, R.id.check_password, "975310");
		click(reset, R.id.ok);
		waitFor(reset::isFinishing);
		assertEquals("975310", server.state.getJSONArray("accounts").getJSONObject(0).getString("payPassword"));
	}

	@Test
	public void theHomeRegionIsPickedFromTheRegionsTheServerGave() {
		login("13800000001", "123456");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		click(info, R.id.addressLayout);
		RegionSelectDeep1Activity provinces = next(info, RegionSelectDeep1Activity.class);
		View zhejiang = row(provinces, 1);
		assertEquals("浙江省", ((TextView) zhejiang.findViewById(R.id.name)).getText().toString());
		zhejiang.performClick();
		RegionSelectDeep2Activity cities = next(provinces, RegionSelectDeep2Activity.class);
		row(cities, 1).performClick();
		// The address is shown only after a reload, hence the wait instead of an immediate read.
		UserInfoActivity shown = next(cities, UserInfoActivity.class);
		assertEquals("浙江省 宁波市", server.state.getJSONArray("users").getJSONObject(0).getString("userAddress"));
		assertEquals(3302, server.state.getJSONArray("users").getJSONObject(0).getIntValue("homeCityId"));
		waitFor(() -> "浙江省 宁波市".equals(text(shown, R.id.user_address)));
	}

	String code() {
		return server.state.getJSONArray("payPasswordCodes").getJSONObject(0).getString("code");
	}
}
