// Part of the stand-in backend (see StandInServer): balance, money log, bank cards, recharge through LianLian,
// withdraw and the pay password.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yintong.secure.main.MobileSecurePayer;

import java.math.BigDecimal;
import java.util.Random;
import java.util.UUID;

class MoneyRoutes {

	static final int WRONG_PAY_PASSWORD = 20001;
	static final int LOW_BALANCE = 20002;
	/** Money log trade types: below 20 money comes in. */
	static final int RECHARGE = 1;
	static final int LOAN_PAID_OUT = 2;
	static final int REPAID_TO_ME = 3;
	static final int WITHDRAW = 21;
	static final int LENT = 22;
	static final int REPAY = 23;

	static void register(StandInServer s) {
		s.route("/user/money/log", c -> {
			JSONArray logs = new JSONArray();
			logs.addAll(s.rows("moneyLogs", "userId", c.user().get("userId")));
			logs.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("logId"), ((JSONObject) a).getLongValue("logId")));
			return logs;
		});
		s.route("/bank/list", c -> {
			c.user();
			return s.state.getJSONArray("channelBanks");
		});
		s.route("/recharge/order", c -> {
			JSONObject me = c.user();
			card(s, me, c);
			checkPayPassword(s, me, c.params.get("payPassword"));
			return order(s, me, amount(c), "recharge", null);
		});
		s.route("/bankcard/bind", c -> {
			JSONObject me = c.user();
			JSONObject bank = s.table("channelBanks", "bankId", c.param("bankId"));
			String cardNo = c.param("cardNo");
			if (me.getIntValue("idCardStatus") != 2) {
				throw new StandInServer.Refusal(400, "请先进行实名认证");
			}
			if (!cardNo.matches("\\d{12,19}") || StandInServer.find(s.state.getJSONArray("bankCards"), "bankCardNo", cardNo) != null) {
				throw new StandInServer.Refusal(400, "银行卡号无效或已绑定");
			}
			checkPayPassword(s, me, c.params.get("payPassword"));
			JSONObject card = new JSONObject();
			card.put("userId", me.get("userId"));
			card.put("bankId", bank.get("bankId"));
			card.put("bankName", bank.get("bankName"));
			card.put("bankCardNo", cardNo);
			card.put("withdrawInfoFlag", 1);
			return order(s, me, amount(c), "bind", card);
		});
		s.route("/recharge/query", c -> {
			JSONObject me = c.user();
			JSONObject order = s.table("payOrders", "no_order", c.param("no_order"));
			if (order.getLongValue("userId") != me.getLongValue("userId")) {
				throw new StandInServer.Refusal(404, "没有找到");
			}
			if (!order.getBooleanValue("paid") && MobileSecurePayer.isPaid(order.getString("no_order"))) {
				order.put("paid", true);
				JSONObject card = order.getJSONObject("card");
				if (card != null) {
					card.put("cardId", StandInServer.nextId(s.state.getJSONArray("bankCards"), "cardId"));
					s.state.getJSONArray("bankCards").add(card);
				}
				move(s, me, order.getBigDecimal("money_order"), RECHARGE, "充值");
			}
			return order.getBooleanValue("paid");
		});
		s.route("/bankcard/unbind", c -> {
			JSONObject me = c.user();
			JSONObject card = card(s, me, c);
			checkPayPassword(s, me, c.params.get("payPassword"));
			s.state.getJSONArray("bankCards").remove(card);
			return true;
		});
		s.route("/bankcard/withdraw-info", c -> {
			JSONObject me = c.user();
			JSONObject card = card(s, me, c);
			String areaCode = c.param("areaCode");
			String branchName = c.param("branchName");
			checkPayPassword(s, me, c.params.get("payPassword"));
			card.put("areaCode", areaCode);
			card.put("branchName", branchName);
			card.put("withdrawInfoFlag", 0);
			return true;
		});
		s.route("/withdraw", c -> {
			JSONObject me = c.user();
			JSONObject card = card(s, me, c);
			BigDecimal amount = amount(c);
			if (card.getIntValue("withdrawInfoFlag") == 1) {
				throw new StandInServer.Refusal(400, "请先补充开户行信息");
			}
			checkPayPassword(s, me, c.params.get("payPassword"));
			if (amount.compareTo(s.table("accounts", "userId", me.get("userId")).getBigDecimal("balanceAmount")) > 0) {
				throw new StandInServer.Refusal(LOW_BALANCE, "余额不足");
			}
			move(s, me, amount.negate(), WITHDRAW, "提现到" + card.getString("bankName"));
			return true;
		});
		s.route("/user/pay-password", c -> {
			JSONObject me = c.user();
			checkPayPassword(s, me, c.params.get("oldPassword"));
			return setPayPassword(s, me, c.param("newPassword"));
		});
		s.route("/user/pay-password/reset", c -> {
			JSONObject me = c.user();
			JSONObject code = StandInServer.find(s.state.getJSONArray("payPasswordCodes"), "mobile", me.get("mobile"));
			if (code == null || !code.getBooleanValue("verified")) {
				throw new StandInServer.Refusal(400, "请先验证手机号");
			}
			s.state.getJSONArray("payPasswordCodes").remove(code);
			return setPayPassword(s, me, c.param("newPassword"));
		});
		s.route("/pay-password/code", c -> {
			JSONObject me = c.user();
			if (!me.getString("mobile").equals(c.param("mobile"))) {
				throw new StandInServer.Refusal(400, "手机号不是你的账号");
			}
			JSONArray codes = s.state.getJSONArray("payPasswordCodes");
			codes.remove(StandInServer.find(codes, "mobile", me.get("mobile")));
			JSONObject code = new JSONObject();
			code.put("mobile", me.get("mobile"));
			code.put("code", String.format("%06d", new Random().nextInt(1000000)));
			codes.add(code);
			return true;
		});
		s.route("/pay-password/verify", c -> {
			JSONObject me = c.user();
			JSONObject code = StandInServer.find(s.state.getJSONArray("payPasswordCodes"), "mobile", me.get("mobile"));
			if (code == null || !code.getString("code").equals(c.params.get("code"))) {
				throw new StandInServer.Refusal(400, "验证码错误");
			}
			code.put("verified", true);
			return true;
		});
	}

	/** The member's balance as the app sees it: the pay password only as a flag. */
	static JSONObject money(StandInServer s, Object userId) throws StandInServer.Refusal {
		JSONObject money = (JSONObject) s.table("accounts", "userId", userId).clone();
		money.put("hasPayPassword", money.remove("payPassword") != null);
		return money;
	}

	/** Refuses a pay password that differs from the one set; with none set, only "" passes. */
	static void checkPayPassword(StandInServer s, JSONObject user, String given) throws StandInServer.Refusal {
		String set = s.table("accounts", "userId", user.get("userId")).getString("payPassword");
		if (!String.valueOf(set == null ? "" : set).equals(given == null ? "" : given)) {
			throw new StandInServer.Refusal(WRONG_PAY_PASSWORD, "支付密码错误");
		}
	}

	private static boolean setPayPassword(StandInServer s, JSONObject user, String password) throws StandInServer.Refusal {
		if (!password.matches("\\d{6}")) {
			throw new StandInServer.Refusal(400, "支付密码为6位数字");
		}
		s.table("accounts", "userId", user.get("userId")).put("payPassword", password);
		return true;
	}

	/** Changes the balance by the amount and writes the money log. */
	static void move(StandInServer s, JSONObject user, BigDecimal amount, int tradeType, String comment) throws StandInServer.Refusal {
		JSONObject account = s.table("accounts", "userId", user.get("userId"));
		BigDecimal balance = account.getBigDecimal("balanceAmount").add(amount);
		account.put("balanceAmount", balance);
		JSONArray logs = s.state.getJSONArray("moneyLogs");
		JSONObject log = new JSONObject();
		log.put("logId", StandInServer.nextId(logs, "logId"));
		log.put("userId", user.get("userId"));
		log.put("tradeType", tradeType);
		log.put("tradeComment", comment);
		log.put("amount", amount.abs());
		log.put("balanceAmount", balance);
		log.put("createTime", System.currentTimeMillis());
		logs.add(log);
	}

	private static JSONObject card(StandInServer s, JSONObject me, Call c) throws StandInServer.Refusal {
		JSONObject card = s.table("bankCards", "cardId", c.param("cardId"));
		if (card.getLongValue("userId") != me.getLongValue("userId")) {
			throw new StandInServer.Refusal(404, "没有找到");
		}
		return card;
	}

	private static BigDecimal amount(Call c) throws StandInServer.Refusal {
		try {
			BigDecimal amount = new BigDecimal(c.param("amount"));
			if (amount.signum() > 0) {
				return amount;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new StandInServer.Refusal(400, "请输入正确的金额");
	}

	/** A pay order for LianLian; it is credited once the pay channel says it was paid (see /recharge/query). */
	private static JSONObject order(StandInServer s, JSONObject me, BigDecimal amount, String kind, JSONObject card) {
		JSONObject order = new JSONObject();
		order.put("no_order", UUID.randomUUID().toString().replace("-", ""));
		order.put("money_order", amount);
		order.put("userId", me.get("userId"));
		order.put("kind", kind);
		order.put("card", card);
		s.state.getJSONArray("payOrders").add(order);
		JSONObject forApp = new JSONObject();
		forApp.put("no_order", order.get("no_order"));
		forApp.put("money_order", amount);
		return forApp;
	}
}
