// Part of the stand-in backend (see StandInServer): borrowing, the phases of a loan, repaying, overdue members.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltarix.common.LoanCalculator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class LoanRoutes {

	static final int OVERDUE = 101007;
	static final long MONTH = 30 * Routes.DAY;
	/** Overdue interest a day, of the phase's amount. */
	static final BigDecimal OVERDUE_RATE = new BigDecimal("0.001");
	/** An overdue member is exposed to one more friend every this many days. */
	static final int EXPOSE_DAYS = 3;

	static void register(StandInServer s) {
		s.state.putIfAbsent("phases", new JSONArray());
		s.state.putIfAbsent("investments", new JSONArray());
		for (JSONObject loan : s.rows("loans", "state", 7)) {
			if (loan.getLongValue("confirmTime") < 0) {
				// a seed's confirm time is in days before the start
				loan.put("confirmTime", System.currentTimeMillis() + loan.getLongValue("confirmTime") * Routes.DAY);
				loan.put("openTime", loan.getLongValue("confirmTime") - loan.getIntValue("days") * Routes.DAY);
			}
		}
		s.route("/loan/check", c -> {
			checkCanApply(s, c.user());
			return null;
		});
		s.route("/loan/apply", c -> {
			JSONObject me = c.user();
			checkCanApply(s, me);
			BigDecimal amount = new BigDecimal(c.param("amount"));
			JSONObject account = s.table("accounts", "userId", me.get("userId"));
			if (amount.compareTo(account.getBigDecimal("availableCreditLimit")) > 0) {
				throw new StandInServer.Refusal(12103, "已经超出了你的可借款限额" + account.getBigDecimal("availableCreditLimit").intValue() + "元");
			}
			account.put("availableCreditLimit", account.getBigDecimal("availableCreditLimit").subtract(amount));
			JSONObject loan = new JSONObject();
			loan.put("id", StandInServer.nextId(s.state.getJSONArray("loans"), "id"));
			loan.put("userId", me.get("userId"));
			loan.put("amount", amount);
			loan.put("bidAmount", BigDecimal.ZERO);
			loan.put("annualInterestRate", new BigDecimal(c.param("annualInterestRate")));
			loan.put("phaseCount", (int) c.longParam("repayPhaseCount"));
			loan.put("interest", LoanCalculator.calculateInterest(amount, loan.getBigDecimal("annualInterestRate"), loan.getIntValue("phaseCount")));
			loan.put("state", 1);
			loan.put("icon", (int) c.longParam("icon"));
			loan.put("description", c.param("description"));
			loan.put("address", "");
			loan.put("latitude", c.params.get("latitude"));
			loan.put("longitude", c.params.get("longitude"));
			loan.put("openTime", System.currentTimeMillis());
			loan.put("days", 3);
			loan.put("pushCount", friends(s, me.getLongValue("userId")).size());
			s.state.getJSONArray("loans").add(loan);
			plan(s, loan, amount, loan.getLongValue("openTime") + 3 * Routes.DAY);
			return loan.getLong("id");
		});
		s.route("/loan/push-count", c -> {
			List<JSONObject> mine = s.rows("loans", "userId", c.user().get("userId"));
			return mine.isEmpty() ? 0 : mine.get(mine.size() - 1).getIntValue("pushCount");
		});
		s.route("/user/statistics", c -> statistics(s, c.user().getLongValue("userId")));
		s.route("/loan/list", c -> {
			List<JSONObject> mine = s.rows("loans", "userId", c.user().get("userId"));
			long loadedTime = c.longParam("loadedTime");
			mine.removeIf(l -> l.getLongValue("openTime") > loadedTime);
			mine.sort(Comparator.comparingLong((JSONObject l) -> -l.getLongValue("openTime")).thenComparing(l -> -l.getLongValue("id")));
			int size = (int) c.longParam("pageSize");
			int from = Math.min(mine.size(), ((int) c.longParam("pageNumber") - 1) * size);
			JSONArray page = new JSONArray();
			for (JSONObject l : mine.subList(from, Math.min(mine.size(), from + size))) {
				page.add(bean(s, l));
			}
			return page;
		});
		s.route("/loan/detail", c -> {
			JSONObject loan = own(s, c);
			JSONObject page = new JSONObject();
			page.put("loan", bean(s, loan));
			JSONArray phases = new JSONArray();
			for (JSONObject p : phases(s, loan)) {
				phases.add(phaseBean(p));
			}
			page.put("loanPhaseList", phases);
			JSONArray invests = new JSONArray();
			for (JSONObject i : s.rows("investments", "loanId", loan.get("id"))) {
				JSONObject invest = (JSONObject) i.clone();
				invest.put("investId", i.get("id"));
				invest.put("loanerUserInfo", Routes.profile(s.table("users", "userId", i.get("userId"))));
				invests.add(invest);
			}
			page.put("investList", invests);
			return page;
		});
		s.route("/loan/confirm", c -> {
			JSONObject loan = own(s, c);
			if (loan.getIntValue("state") != 2 || loan.getBigDecimal("bidAmount").signum() == 0) {
				throw new StandInServer.Refusal(12104, "这笔借款现在不能确认放款");
			}
			JSONObject account = s.table("accounts", "userId", loan.get("userId"));
			BigDecimal raised = loan.getBigDecimal("bidAmount");
			MoneyRoutes.move(s, loan, raised.multiply(new BigDecimal("0.99")), MoneyRoutes.LOAN_PAID_OUT, "借款到账");
			account.put("availableCreditLimit", account.getBigDecimal("availableCreditLimit").add(loan.getBigDecimal("amount").subtract(raised)));
			loan.put("interest", LoanCalculator.calculateInterest(raised, loan.getBigDecimal("annualInterestRate"), loan.getIntValue("phaseCount")));
			loan.put("state", 3);
			loan.put("updateTime", System.currentTimeMillis());
			plan(s, loan, raised, System.currentTimeMillis());
			return true;
		});
		s.route("/loan/cancel", c -> {
			JSONObject loan = own(s, c);
			if (loan.getIntValue("state") != 1) {
				throw new StandInServer.Refusal(12105, "只能撤销筹款中的借款");
			}
			if (loan.getBigDecimal("bidAmount").signum() > 0) {
				throw new StandInServer.Refusal(12106, "已经有朋友借出，不能撤销");
			}
			JSONObject account = s.table("accounts", "userId", loan.get("userId"));
			account.put("availableCreditLimit", account.getBigDecimal("availableCreditLimit").add(loan.getBigDecimal("amount")));
			s.state.getJSONArray("phases").removeAll(s.rows("phases", "loanId", loan.get("id")));
			loan.put("state", 4);
			loan.put("updateTime", System.currentTimeMillis());
			return true;
		});
		s.route("/loan/phase/repay", c -> repay(s, c.user(), c.longParam("phaseId")));
		s.route("/loan/phase/prepay", c -> {
			JSONObject me = c.user();
			if (!c.param("payPassword").equals(s.table("accounts", "userId", me.get("userId")).getString("payPassword"))) {
				throw new StandInServer.Refusal(10301, "支付密码错误");
			}
			return repay(s, me, c.longParam("phaseId"));
		});
		s.route("/loan/overdue", c -> overdue(s, c.user()));
		s.route("/loan/overdue/repay", c -> {
			JSONObject me = c.user();
			List<JSONObject> due = overduePhases(s, me.getLongValue("userId"));
			if (total(due).compareTo(s.table("accounts", "userId", me.get("userId")).getBigDecimal("balanceAmount")) > 0) {
				throw new StandInServer.Refusal(12108, "你的余额不足，请先进行充值");
			}
			for (JSONObject p : due) {
				repay(s, me, p.getLongValue("id"));
			}
			return true;
		});
	}

	/** An overdue member's days, what is due, and whom the member is exposed to and next, with the time left. */
	static JSONObject overdue(StandInServer s, JSONObject me) throws StandInServer.Refusal {
		List<JSONObject> due = overduePhases(s, me.getLongValue("userId"));
		if (due.isEmpty()) {
			throw new StandInServer.Refusal(12107, "你没有逾期的借款");
		}
		JSONObject o = new JSONObject();
		o.put("userInfo", Routes.profile(me));
		o.put("userMoney", MoneyRoutes.money(s, me.get("userId")));
		o.put("totalRepayAmount", String.valueOf(total(due)));
		o.put("totalRepayCount", due.size());
		int days = 0;
		long since = Long.MAX_VALUE;
		for (JSONObject p : due) {
			days = Math.max(days, p.getIntValue("loanerOverdueDays"));
			since = Math.min(since, p.getLongValue("loanerDuetime"));
		}
		o.put("overdueDays", days);
		List<JSONObject> friends = friends(s, me.getLongValue("userId"));
		int exposed = Math.min(friends.size(), days / EXPOSE_DAYS);
		JSONArray done = new JSONArray();
		JSONArray next = new JSONArray();
		for (int i = 0; i < friends.size(); i++) {
			(i < exposed ? done : next).add(Routes.profile(friends.get(i)));
		}
		o.put("exposedUserInfoList", done);
		o.put("exposeNextUserInfoList", next);
		o.put("restMsec", next.isEmpty() ? 0 : since + (exposed + 1) * EXPOSE_DAYS * Routes.DAY - System.currentTimeMillis());
		return o;
	}

	/** The bid list's guard: an overdue member gets the overdue answer instead. */
	static JSONObject notOverdue(StandInServer s, JSONObject user) throws StandInServer.Refusal {
		if (!overduePhases(s, user.getLongValue("userId")).isEmpty()) {
			throw new StandInServer.Refusal(OVERDUE, "你有逾期未还的借款");
		}
		return user;
	}

	static void checkCanApply(StandInServer s, JSONObject me) throws StandInServer.Refusal {
		notOverdue(s, me);
		for (JSONObject loan : s.rows("loans", "userId", me.get("userId"))) {
			int state = settle(s, loan).getIntValue("state");
			if (state == 1 || state == 2) {
				throw new StandInServer.Refusal(12101, "你还有一笔借款没有完成筹款，暂时不能再借钱。如有疑问请联系客服");
			}
		}
	}

	/** The caller's own loan named by the loanId parameter. */
	static JSONObject own(StandInServer s, Call c) throws StandInServer.Refusal {
		JSONObject loan = s.table("loans", "id", c.longParam("loanId"));
		if (loan.getLongValue("userId") != c.user().getLongValue("userId")) {
			throw new StandInServer.Refusal(404, "没有找到");
		}
		return settle(s, loan);
	}

	/** Equal monthly instalments of the amount, the first due a month after start. */
	static void plan(StandInServer s, JSONObject loan, BigDecimal amount, long start) {
		JSONArray all = s.state.getJSONArray("phases");
		all.removeAll(s.rows("phases", "loanId", loan.get("id")));
		int n = loan.getIntValue("phaseCount");
		BigDecimal rate = loan.getBigDecimal("annualInterestRate");
		BigDecimal monthly = LoanCalculator.calculateMonthlyPayment(n, amount, rate);
		BigDecimal left = amount;
		for (int k = 1; k <= n; k++) {
			BigDecimal interest = left.multiply(rate).divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP);
			BigDecimal principal = k == n ? left : monthly.subtract(interest);
			left = left.subtract(principal);
			JSONObject p = new JSONObject();
			p.put("id", StandInServer.nextId(all, "id"));
			p.put("loanId", loan.get("id"));
			p.put("userId", loan.get("userId"));
			p.put("phaseNo", k);
			p.put("plannedPhasePrincipal", principal);
			p.put("plannedPhaseInterest", interest);
			p.put("overdueInterest", BigDecimal.ZERO);
			p.put("repaidFlag", 0);
			p.put("loanerDuetime", start + k * MONTH);
			p.put("dueTime", start + k * MONTH);
			all.add(p);
		}
	}

	static List<JSONObject> phases(StandInServer s, JSONObject loan) {
		List<JSONObject> list = s.rows("phases", "loanId", loan.get("id"));
		list.sort(Comparator.comparingInt(p -> p.getIntValue("phaseNo")));
		return list;
	}

	/** Brings a loan up to now: an ended window, overdue phases, the end of repaying. */
	static JSONObject settle(StandInServer s, JSONObject loan) {
		long now = System.currentTimeMillis();
		int state = loan.getIntValue("state");
		if (state == 1 && loan.getLongValue("openTime") + loan.getIntValue("days") * Routes.DAY < now) {
			state = loan.getBigDecimal("bidAmount").signum() > 0 ? 2 : 5;
			loan.put("reasonDesc", state == 5 ? "筹款期内没有朋友借出" : null);
		}
		if ((state == 3 || state == 7) && phases(s, loan).isEmpty()) {
			plan(s, loan, loan.getBigDecimal("bidAmount"), loan.getLongValue("confirmTime"));
		}
		if (state == 3 || state == 7) {
			boolean late = false;
			boolean open = false;
			for (JSONObject p : phases(s, loan)) {
				long due = p.getLongValue("loanerDuetime");
				if (p.getIntValue("repaidFlag") != 2) {
					open = true;
					if (due < now) {
						late = true;
						int days = (int) Math.max(1, (now - due) / Routes.DAY);
						p.put("loanerOverdueFlag", 1);
						p.put("loanerOverdueDays", days);
						p.put("overdueInterest", amount(p, false).multiply(OVERDUE_RATE).multiply(new BigDecimal(days)).setScale(2, RoundingMode.HALF_UP));
					}
				}
			}
			state = !open ? 6 : late ? 7 : 3;
		}
		if (state != loan.getIntValue("state")) {
			loan.put("state", state);
			loan.put("updateTime", now);
		}
		return loan;
	}

	/** What a phase costs: principal and interest, with the overdue interest when asked. */
	static BigDecimal amount(JSONObject phase, boolean withOverdue) {
		BigDecimal due = phase.getBigDecimal("plannedPhasePrincipal").add(phase.getBigDecimal("plannedPhaseInterest"));
		return withOverdue && phase.getIntValue("loanerOverdueFlag") > 0 ? due.add(phase.getBigDecimal("overdueInterest")) : due;
	}

	static BigDecimal total(List<JSONObject> phases) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JSONObject p : phases) {
			sum = sum.add(amount(p, true));
		}
		return sum;
	}

	static List<JSONObject> overduePhases(StandInServer s, long userId) {
		List<JSONObject> due = new ArrayList<JSONObject>();
		for (JSONObject loan : s.rows("loans", "userId", userId)) {
			if (settle(s, loan).getIntValue("state") == 7) {
				for (JSONObject p : phases(s, loan)) {
					if (p.getIntValue("repaidFlag") != 2 && p.getIntValue("loanerOverdueFlag") > 0) {
						due.add(p);
					}
				}
			}
		}
		return due;
	}

	/** Moves a phase's amount from the borrower's balance to the lenders' by their shares, and marks it repaid. */
	static boolean repay(StandInServer s, JSONObject me, long phaseId) throws StandInServer.Refusal {
		JSONObject phase = s.table("phases", "id", phaseId);
		JSONObject loan = settle(s, s.table("loans", "id", phase.get("loanId")));
		if (loan.getLongValue("userId") != me.getLongValue("userId") || phase.getIntValue("repaidFlag") == 2) {
			throw new StandInServer.Refusal(12109, "这一期不需要还款");
		}
		BigDecimal pay = amount(phase, true);
		JSONObject account = s.table("accounts", "userId", me.get("userId"));
		if (pay.compareTo(account.getBigDecimal("balanceAmount")) > 0) {
			throw new StandInServer.Refusal(12108, "你的账户余额不够，请先充值");
		}
		MoneyRoutes.move(s, me, pay.negate(), MoneyRoutes.REPAY, "还款");
		List<JSONObject> invests = s.rows("investments", "loanId", loan.get("id"));
		BigDecimal left = pay;
		for (int i = 0; i < invests.size(); i++) {
			JSONObject invest = invests.get(i);
			BigDecimal share = i == invests.size() - 1 ? left
					: pay.multiply(invest.getBigDecimal("amount")).divide(loan.getBigDecimal("bidAmount"), 2, RoundingMode.DOWN);
			left = left.subtract(share);
			MoneyRoutes.move(s, invest, share, MoneyRoutes.REPAID_TO_ME, "收到还款");
		}
		phase.put("repaidFlag", 2);
		phase.put("repaidTime", System.currentTimeMillis());
		phase.put("repaidAmount", pay);
		phase.put("repaidPrincipal", phase.get("plannedPhasePrincipal"));
		phase.put("repaidInterest", phase.get("plannedPhaseInterest"));
		phase.put("repaidOverdueInterest", phase.getIntValue("loanerOverdueFlag") > 0 ? phase.get("overdueInterest") : BigDecimal.ZERO);
		if (settle(s, loan).getIntValue("state") == 6) {
			account.put("availableCreditLimit", account.getBigDecimal("availableCreditLimit").add(loan.getBigDecimal("bidAmount")));
		}
		return true;
	}

	/** A loan as the app's Loan bean: the current phase is the first one not repaid. */
	static JSONObject bean(StandInServer s, JSONObject row) {
		JSONObject loan = (JSONObject) settle(s, row).clone();
		loan.put("loanId", row.get("id"));
		loan.put("repayPhaseCount", row.get("phaseCount"));
		loan.put("biddingAmount", row.get("bidAmount"));
		loan.put("restMinutes", Math.max(0, (row.getLongValue("openTime") + row.getIntValue("days") * Routes.DAY - System.currentTimeMillis()) / 60000));
		JSONObject current = null;
		for (JSONObject p : phases(s, row)) {
			if (p.getIntValue("repaidFlag") != 2) {
				current = p;
				break;
			}
		}
		if (current != null) {
			loan.put("currLoanPhase", phaseBean(current));
			loan.put("ifRepay", current.getLongValue("loanerDuetime") - System.currentTimeMillis() > MONTH ? 2 : 0);
		}
		return loan;
	}

	static JSONObject phaseBean(JSONObject row) {
		JSONObject p = (JSONObject) row.clone();
		p.put("phaseId", row.get("id"));
		return p;
	}

	static JSONObject statistics(StandInServer s, long userId) {
		JSONObject st = Routes.statistics(s, userId);
		int repaid = 0;
		int repaidOverdue = 0;
		BigDecimal repaidAmount = BigDecimal.ZERO;
		BigDecimal toRepay = BigDecimal.ZERO;
		Set<Object> lenders = new HashSet<Object>();
		for (JSONObject loan : s.rows("loans", "userId", userId)) {
			int state = settle(s, loan).getIntValue("state");
			for (JSONObject p : state >= 3 ? phases(s, loan) : new ArrayList<JSONObject>()) {
				if (p.getIntValue("repaidFlag") == 2) {
					repaid++;
					repaidOverdue += p.getIntValue("loanerOverdueFlag");
					repaidAmount = repaidAmount.add(p.getBigDecimal("repaidAmount"));
				} else {
					toRepay = toRepay.add(amount(p, true));
					for (JSONObject inv : s.rows("investments", "loanId", loan.get("id"))) {
						lenders.add(inv.get("userId"));
					}
				}
			}
		}
		// as a lender: what the borrowers of loans being repaid still owe, by the share lent
		BigDecimal toReturn = BigDecimal.ZERO;
		Set<Object> borrowers = new HashSet<Object>();
		for (JSONObject inv : s.rows("investments", "userId", userId)) {
			JSONObject loan = StandInServer.find(s.state.getJSONArray("loans"), "id", inv.get("loanId"));
			int state = loan == null ? 0 : settle(s, loan).getIntValue("state");
			for (JSONObject p : state == 3 || state == 7 ? phases(s, loan) : new ArrayList<JSONObject>()) {
				if (p.getIntValue("repaidFlag") != 2) {
					toReturn = toReturn.add(amount(p, true).multiply(inv.getBigDecimal("amount"))
							.divide(loan.getBigDecimal("bidAmount"), 2, RoundingMode.HALF_UP));
					borrowers.add(loan.get("userId"));
				}
			}
		}
		st.put("totalRepaidCount", repaid);
		st.put("totalRepaidOverdueCount", repaidOverdue);
		st.put("totalRepaidAmount", repaidAmount);
		st.put("totalToRepayAmount", toRepay);
		st.put("totalToRepayPerson", lenders.size());
		st.put("totalToReturnAmount", toReturn);
		st.put("totalToReturnPerson", borrowers.size());
		return st;
	}

	/** The member's friends, whom a new loan is pushed to and an overdue one is exposed to. */
	static List<JSONObject> friends(StandInServer s, long userId) {
		List<JSONObject> friends = new ArrayList<JSONObject>();
		for (JSONObject r : s.rows("relations", "userId", userId)) {
			if (r.getIntValue("relation") > 0) {
				friends.add(StandInServer.find(s.state.getJSONArray("users"), "userId", r.get("friendUId")));
			}
		}
		return friends;
	}
}
