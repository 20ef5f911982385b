// Part of the stand-in backend (see StandInServer): the paths that http.ServerApi and ApiClient call.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

class Routes {

	/** The session was taken over by a login elsewhere. */
	static final int KICKED = 10110;
	static final int PAGE_SIZE = 10;
	static final long DAY = 24L * 3600 * 1000;

	static void register(StandInServer s) {
		for (Object loan : s.state.getJSONArray("loans")) {
			JSONObject l = (JSONObject) loan;
			if (l.getLongValue("openTime") == 0) {
				l.put("openTime", System.currentTimeMillis() - DAY);
			}
		}
		Set<String> passportTokens = new HashSet<String>();
		s.route("/passport/", c -> {
			String token = UUID.randomUUID().toString();
			passportTokens.add(token);
			return token;
		});
		s.route("/passport/login/*", c -> {
			if (!passportTokens.remove(c.param("t"))) {
				throw new StandInServer.Refusal(10001, "登录令牌无效");
			}
			JSONObject user = StandInServer.find(s.state.getJSONArray("users"), "mobile", c.tail());
			if (user == null || !user.getString("password").equals(c.param("p"))) {
				throw new StandInServer.Refusal(10002, "手机号或密码错误");
			}
			return s.openSession(user);
		});
		s.route("/app/version", c -> {
			JSONObject version = (JSONObject) s.state.getJSONObject("appVersion").clone();
			version.put("url", s.url() + version.getString("url"));
			return version;
		});
		s.route("/user/profile", c -> {
			long id = c.params.containsKey("userId") ? c.longParam("userId") : 0;
			JSONObject me = c.user();
			return profile(id == 0 ? me : s.table("users", "userId", id));
		});
		s.route("/user/money", c -> MoneyRoutes.money(s, c.user().get("userId")));
		s.route("/bankcard/list", c -> {
			JSONObject me = c.user();
			JSONObject page = new JSONObject();
			page.put("userInfo", profile(me));
			page.put("userMoney", MoneyRoutes.money(s, me.get("userId")));
			page.put("userBankCardList", s.rows("bankCards", "userId", me.get("userId")));
			return page;
		});
		s.route("/user/asset", c -> {
			JSONObject me = c.user();
			JSONObject page = new JSONObject();
			page.put("userMoney", MoneyRoutes.money(s, me.get("userId")));
			page.put("userBankCardList", s.rows("bankCards", "userId", me.get("userId")));
			page.put("userStatistics", LoanRoutes.statistics(s, me.getLongValue("userId")));
			return page;
		});
		s.route("/banner/list", c -> {
			c.user();
			JSONArray banners = new JSONArray();
			for (Object b : s.state.getJSONArray("banners")) {
				JSONObject banner = (JSONObject) ((JSONObject) b).clone();
				banner.put("img", s.url() + banner.getString("img"));
				banner.put("url", s.url() + banner.getString("url"));
				banner.put("startDate", System.currentTimeMillis() - DAY);
				banner.put("endDate", System.currentTimeMillis() + DAY);
				banners.add(banner);
			}
			return banners;
		});
		s.route("/bid/list", c -> bids(s, LoanRoutes.notOverdue(s, c.user()).getLongValue("userId"), c.longParam("score"), (int) c.longParam("relation")));
		s.route("/friend/list", c -> {
			JSONArray friends = new JSONArray();
			for (JSONObject r : s.rows("relations", "userId", c.user().get("userId"))) {
				JSONObject u = s.table("users", "userId", r.get("friendUId"));
				JSONObject f = new JSONObject();
				f.put("friendId", u.get("userId"));
				f.put("friendUId", u.get("userId"));
				f.put("relation", r.get("relation"));
				f.put("realName", u.get("realName"));
				f.put("nick", r.get("nick"));
				f.put("gender", u.get("gender"));
				f.put("phone", u.get("mobile"));
				f.put("headImgURI", u.get("headImgURI"));
				f.put("headImgVer", u.get("headImgVer"));
				friends.add(f);
			}
			return friends;
		});
		AuthRoutes.register(s);
		LoanRoutes.register(s);
		SocialRoutes.register(s);
		MeRoutes.register(s);
		InvestRoutes.register(s);
		MoneyRoutes.register(s);
	}

	/** The member's data as the app sees it, without the secrets. */
	static JSONObject profile(JSONObject user) {
		JSONObject p = (JSONObject) user.clone();
		p.remove("password");
		p.remove("payPassword");
		p.remove("session");
		return p;
	}

	static JSONObject statistics(StandInServer s, long userId) {
		JSONObject st = new JSONObject();
		st.put("userId", userId);
		st.put("totalLoanCount", s.rows("loans", "userId", userId).size());
		return st;
	}

	/** How the loan's borrower stands to the viewer: 0 self, 1 friend, 20 others. */
	static int relation(StandInServer s, long viewer, long borrower) {
		if (viewer == borrower) {
			return 0;
		}
		for (JSONObject r : s.rows("relations", "userId", viewer)) {
			if (r.getLongValue("friendUId") == borrower && r.getIntValue("relation") > 0) {
				return r.getIntValue("relation");
			}
		}
		return 20;
	}

	/** Loans as bids, ordered by relation then newest first; a page follows the (score, relation) of the last one. */
	static JSONArray bids(StandInServer s, long viewer, long score, int relation) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (Object o : s.state.getJSONArray("loans")) {
			JSONObject loan = (JSONObject) o;
			if (loan.getIntValue("state") < 1 || loan.getIntValue("state") > 3) {
				continue;
			}
			JSONObject bid = (JSONObject) loan.clone();
			bid.put("relation", relation(s, viewer, loan.getLongValue("userId")));
			bid.put("score", loan.getLongValue("openTime") * 1000 + loan.getLongValue("id") % 1000); // a cursor: loans opened at once differ by id
			bid.put("from", bid.getIntValue("relation") == 0 ? "我" : bid.getIntValue("relation") == 20 ? "朋友的朋友" : "朋友");
			bid.put("remainTime", Math.max(0, loan.getLongValue("openTime") + loan.getIntValue("days") * DAY - System.currentTimeMillis()));
			all.add(bid);
		}
		all.sort(Comparator.comparingInt((JSONObject b) -> b.getIntValue("relation")).thenComparing(b -> -b.getLongValue("score")));
		JSONArray page = new JSONArray();
		for (JSONObject bid : all) {
			boolean after = score == 0 || bid.getIntValue("relation") > relation
					|| bid.getIntValue("relation") == relation && bid.getLongValue("score") < score;
			if (after && page.size() < PAGE_SIZE) {
				page.add(bid);
			}
		}
		return page;
	}
}
