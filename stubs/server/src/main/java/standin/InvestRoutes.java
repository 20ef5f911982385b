// Part of the stand-in backend (see StandInServer): bid detail, investing, my investments, income, loan statistics,
// and the banners' web pages.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class InvestRoutes {

	static void register(StandInServer s) {
		s.route("/bid/detail", c -> {
			long me = c.user().getLongValue("userId");
			JSONObject loan = s.table("loans", "id", c.longParam("bidId"));
			if (loan.getIntValue("state") < 1 || loan.getIntValue("state") > 3) {
				throw new StandInServer.Refusal(404, "该借款已关闭");
			}
			long borrower = loan.getLongValue("userId");
			JSONObject bid = (JSONObject) loan.clone();
			bid.put("relation", Routes.relation(s, me, borrower));
			bid.put("from", bid.getIntValue("relation") == 0 ? "我" : bid.getIntValue("relation") == 20 ? "朋友的朋友" : "朋友");
			bid.put("remainTime", Math.max(0, loan.getLongValue("openTime") + loan.getIntValue("days") * Routes.DAY - System.currentTimeMillis()));
			JSONArray common = new JSONArray();
			for (JSONObject r : s.rows("relations", "userId", me)) {
				int rel = Routes.relation(s, borrower, r.getLongValue("friendUId"));
				if (r.getIntValue("relation") > 0 && rel != 0 && rel != 20) {
					JSONObject u = s.table("users", "userId", r.get("friendUId"));
					JSONObject f = new JSONObject();
					f.put("friendId", u.get("userId"));
					f.put("realName", u.get("realName"));
					f.put("headImgURI", u.get("headImgURI"));
					f.put("headImgVer", u.get("headImgVer"));
					common.add(f);
				}
			}
			bid.put("relationCount", common.size());
			bid.put("ext", new JSONObject().fluentPut("friends", common));
			return new JSONObject().fluentPut("bid", bid).fluentPut("user", Routes.profile(s.table("users", "userId", borrower)));
		});
		s.route("/loan/statistics", c -> {
			c.user();
			return LoanRoutes.statistics(s, s.table("loans", "id", c.longParam("loanId")).getLongValue("userId"));
		});
		s.route("/bid/invest", c -> {
			JSONObject me = c.user();
			JSONObject loan = s.table("loans", "id", c.longParam("bidId"));
			BigDecimal amount = new BigDecimal(c.longParam("amount"));
			BigDecimal rest = loan.getBigDecimal("amount").subtract(loan.getBigDecimal("bidAmount"));
			JSONObject account = s.table("accounts", "userId", me.get("userId"));
			if (loan.getIntValue("state") != 1 || rest.signum() <= 0) {
				throw new StandInServer.Refusal(20001, "借钱金额已筹满");
			} else if (loan.getLongValue("userId") == me.getLongValue("userId")) {
				throw new StandInServer.Refusal(20002, "不能借给自己");
			} else if (amount.signum() <= 0 || amount.compareTo(rest) > 0) {
				throw new StandInServer.Refusal(20003, "超出了可投金额");
			} else if (account.getBigDecimal("balanceAmount").compareTo(amount) < 0) {
				throw new StandInServer.Refusal(20004, "很抱歉你的余额不足");
			}
			long now = System.currentTimeMillis();
			loan.put("bidAmount", loan.getBigDecimal("bidAmount").add(amount));
			if (amount.compareTo(rest) == 0) {
				loan.put("state", 2);
			}
			MoneyRoutes.move(s, me, amount.negate(), MoneyRoutes.LENT, "借出");
			s.state.getJSONArray("investments").add(new JSONObject().fluentPut("id", StandInServer.nextId(s.state.getJSONArray("investments"), "id")).fluentPut("userId", me.get("userId"))
					.fluentPut("loanId", loan.get("id")).fluentPut("amount", amount).fluentPut("createTime", now).fluentPut("status", 1));
			return true;
		});
		// mine, by loan state, then invest status, then newest first; a page follows the cursor of the last one
		s.route("/invest/list", c -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject inv : s.rows("investments", "userId", c.user().get("userId"))) {
				all.add(invest(s, inv));
			}
			all.sort(Comparator.comparingInt((JSONObject i) -> i.getJSONObject("loan").getIntValue("state"))
					.thenComparingInt(i -> i.getIntValue("status")).thenComparing(i -> -i.getLongValue("createTime")));
			long cursor = c.longParam("cursor");
			int status = (int) c.longParam("investStatus"), state = (int) c.longParam("loanStatus");
			JSONArray page = new JSONArray();
			for (JSONObject i : all) {
				int st = i.getJSONObject("loan").getIntValue("state");
				boolean after = cursor == 0 || st > state || st == state && (i.getIntValue("status") > status
						|| i.getIntValue("status") == status && i.getLongValue("createTime") < cursor);
				if (after && page.size() < c.longParam("limit")) {
					page.add(i);
				}
			}
			return new JSONObject().fluentPut("investedList", page);
		});
		s.route("/invest/detail", c -> {
			JSONObject inv = s.table("investments", "id", c.longParam("investId"));
			if (inv.getLongValue("userId") != c.user().getLongValue("userId")) {
				throw new StandInServer.Refusal(404, "没有找到");
			}
			JSONObject invest = invest(s, inv);
			List<JSONObject> phases = new ArrayList<JSONObject>();
			for (JSONObject p : s.rows("phases", "loanId", inv.get("loanId"))) {
				phases.add(((JSONObject) p.clone()).fluentPut("phaseId", p.get("id")));
			}
			phases.sort(Comparator.comparingInt(p -> p.getIntValue("phaseNo")));
			JSONObject page = new JSONObject().fluentPut("invest", invest).fluentPut("loanPhaseList", phases);
			if (invest.getJSONObject("loan").getIntValue("state") == 7) {
				// the social bomb: whom the borrower is exposed to next, and when
				JSONObject overdue = LoanRoutes.overdue(s, s.table("users", "userId", invest.getJSONObject("loan").get("userId")));
				page.fluentPut("ifBomb", true).fluentPut("exposeNextUserInfoList", overdue.get("exposeNextUserInfoList")).fluentPut("restMsec", overdue.get("restMsec"));
			}
			return page;
		});
		// interest collected per investment, newest first, after the cursor's createTime
		s.route("/invest/income", c -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			long cursor = c.longParam("cursor");
			for (JSONObject inv : s.rows("investments", "userId", c.user().get("userId"))) {
				JSONObject i = invest(s, inv);
				if (i.getBigDecimal("collectedInterest").signum() > 0 && (cursor == 0 || i.getLongValue("createTime") < cursor)) {
					all.add(i);
				}
			}
			all.sort(Comparator.comparing(i -> -i.getLongValue("createTime")));
			return new JSONObject().fluentPut("investList", all.subList(0, (int) Math.min(all.size(), c.longParam("limit"))));
		});
		s.route("/h5/*", c -> {
			JSONObject banner = s.table("banners", "url", c.path);
			return new StandInServer.Page("<html><head><title>" + banner.getString("shareTitle") + "</title><script>var share = " + banner.toJSONString()
					+ ";</script></head><body><p>" + banner.getString("shareContent")
					+ "</p><button onclick=\"alert('myShare:' + JSON.stringify(share))\">分享</button></body></html>");
		});
	}

	/** An investment as the app's LoanInvest: with its loan, borrower and the interest it earns and has earned. */
	static JSONObject invest(StandInServer s, JSONObject inv) throws StandInServer.Refusal {
		JSONObject loan = s.table("loans", "id", inv.get("loanId"));
		BigDecimal share = inv.getBigDecimal("amount").divide(loan.getBigDecimal("amount"), 10, RoundingMode.HALF_UP);
		BigDecimal total = BigDecimal.ZERO, collected = BigDecimal.ZERO, phase = BigDecimal.ZERO;
		JSONObject current = null;
		StringBuilder plan = new StringBuilder();
		List<JSONObject> phases = s.rows("phases", "loanId", loan.get("id"));
		phases.sort(Comparator.comparingInt(p -> p.getIntValue("phaseNo")));
		for (JSONObject p : phases) {
			BigDecimal due = p.getBigDecimal("plannedPhasePrincipal").add(p.getBigDecimal("plannedPhaseInterest"));
			plan.append(plan.length() > 0 ? "|" : "").append(p.get("phaseNo")).append('=').append(due.multiply(share).setScale(2, RoundingMode.HALF_UP));
			total = total.add(p.getBigDecimal("plannedPhaseInterest"));
			if (p.getIntValue("repaidFlag") == 2) {
				collected = collected.add(p.getBigDecimal("plannedPhaseInterest"));
			} else if (current == null) {
				current = p;
				phase = due;
			}
		}
		JSONObject l = (JSONObject) loan.clone();
		l.put("loanId", loan.get("id"));
		l.put("biddingAmount", loan.get("bidAmount"));
		l.put("repayPhaseCount", loan.get("phaseCount"));
		l.put("restMinutes", Math.max(0, loan.getLongValue("openTime") + loan.getIntValue("days") * Routes.DAY - System.currentTimeMillis()) / 60000);
		l.put("currLoanPhase", current);
		// this period already repaid when the next open phase is more than a month off
		l.put("ifRepay", current != null && current.getLongValue("loanerDuetime") - System.currentTimeMillis() > 30 * Routes.DAY ? 2 : 0);
		JSONObject i = (JSONObject) inv.clone();
		if (loan.getIntValue("state") == 7) {
			// the borrower's days overdue, as the borrower's /loan/overdue counts them, and the daily overdue rate in %
			l.put("currLoanPhase", ((JSONObject) current.clone()).fluentPut("overdueDays",
					LoanRoutes.overdue(s, s.table("users", "userId", loan.get("userId"))).get("overdueDays")));
			i.put("investOverdueDayRate", LoanRoutes.OVERDUE_RATE.movePointRight(2).toPlainString());
		}
		i.put("investId", inv.get("id"));
		i.put("loan", l);
		i.put("relation", Routes.relation(s, inv.getLongValue("userId"), loan.getLongValue("userId")));
		i.put("loanerUserInfo", Routes.profile(s.table("users", "userId", loan.get("userId"))));
		i.put("annualInterestRate", loan.get("annualInterestRate"));
		i.put("totalInterest", total.multiply(share).setScale(2, RoundingMode.HALF_UP));
		i.put("collectedInterest", collected.multiply(share).setScale(2, RoundingMode.HALF_UP));
		i.put("phaseReturnAmount", phase.multiply(share).setScale(2, RoundingMode.HALF_UP));
		i.put("plannedReturnPhaseList", plan.toString());
		return i;
	}
}
