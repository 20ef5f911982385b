// Part of the stand-in backend (see StandInServer): the member's profile, verification, uploads, Zhima and pages.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

class MeRoutes {

	static final int MISMATCH = 101003;
	static final int LOCKED = 101008;
	static final int MAX_FAILURES = 3;
	static final String[] PROFILE = {"gender", "userAddress", "homeCityId", "location"};
	static final String[] HOME = {"marriage", "homeCityId", "homeCity", "homeAddress"};
	static final String[] WORK = {"workCategory", "company", "workType", "income", "workCityId", "workCity", "workAddress"};

	static void register(StandInServer s) {
		for (Object u : s.state.getJSONArray("users")) {
			((JSONObject) u).putIfAbsent("zhimaScoreMiniLimit", s.state.get("zhimaScoreLimit"));
		}
		s.route("/user/profile/update", c -> save(c, c.user(), PROFILE));
		s.route("/user/ext", c -> save(c, c.user(), HOME) && save(c, c.user(), WORK));
		s.route("/user/ext/home", c -> save(c, c.user(), HOME));
		s.route("/user/ext/work", c -> save(c, c.user(), WORK));
		s.route("/enum/list", c -> s.state.getJSONArray("enumTypes"));
		s.route("/user/identity", c -> identify(s, c.user(), c.param("realName"), c.param("idCardNo").toUpperCase(), c.params.get("education")));
		s.route("/user/education", c -> {
			JSONObject me = c.user();
			if (me.getIntValue("idCardStatus") != 2) {
				throw new StandInServer.Refusal(MISMATCH, "请先完成实名认证");
			}
			educate(me, identity(s, me), null);
			return me.getIntValue("degree") >= 2;
		});
		s.route("/user/idcard/check", c -> {
			JSONObject me = c.user();
			if (me.getIntValue("idCardStatus") != 2 || !c.param("idCardNo").equalsIgnoreCase(me.getString("idCardNo"))) {
				throw new StandInServer.Refusal(MISMATCH, "身份证号与实名认证信息不符");
			}
			return true;
		});
		s.route("/user/upload/*", c -> {
			JSONObject me = c.user();
			String file = c.param("file");
			if (!s.files.containsKey(file)) {
				throw new StandInServer.Refusal(400, "请上传照片");
			}
			switch (c.tail()) {
			case "1":
				me.put("photo1", file);
				me.put("imgStatus", 1);
				break;
			case "2":
				me.put("photo2", file);
				break;
			case "3":
				me.put("headImgURI", file.substring("/img".length()));
				me.put("headImgVer", me.getIntValue("headImgVer") + 1);
				break;
			default:
				throw new StandInServer.Refusal(400, "参数错误 type");
			}
			return true;
		});
		s.route("/img/upload/*", c -> {
			if (!s.files.containsKey(c.path)) {
				throw new StandInServer.Refusal(404, "没有找到");
			}
			return s.files.get(c.path);
		});
		zhima(s);
		page(s, "/protocol/register.html", "使用协议", "注册并使用友借友还，即表示你同意本协议。");
		page(s, "/protocol/refund.html", "借款协议", "借款人按期还本付息，出借人按约定收取本息。");
		page(s, "/protocol/creditconsult.html", "借款人协议", "借款人授权平台核实身份、学历和信用信息。");
		page(s, "/faq/", "常见问题", "如何提高信用额度？完成身份、学历和照片认证，并授权芝麻信用。");
	}

	/** Zhima's side: the auth URL is a page here; its answer goes to the callback page the app's web client watches. */
	static void zhima(StandInServer s) {
		s.route("/zhima/auth-url", c -> {
			JSONObject me = c.user();
			me.put("zhimaTicket", UUID.randomUUID().toString());
			return s.url() + "/zhima/auth?ticket=" + me.getString("zhimaTicket");
		});
		s.route("/zhima/auth", c -> {
			String ticket = ticketOwner(s, c).getString("zhimaTicket");
			return new StandInServer.Page("<html><body><h3>芝麻信用授权</h3><p>授权友借友还查看你的芝麻分</p>"
					+ "<a id=\"agree\" href=\"/zhima/callback?success=true&ticket=" + ticket + "\">同意授权</a> "
					+ "<a id=\"refuse\" href=\"/zhima/callback?success=false&ticket=" + ticket + "\">拒绝</a></body></html>");
		});
		s.route("/zhima/callback", c -> {
			JSONObject me = ticketOwner(s, c);
			me.remove("zhimaTicket");
			if ("true".equals(c.params.get("success"))) {
				me.put("alipayAuthToken", UUID.randomUUID().toString());
			}
			return new StandInServer.Page("<html><body>授权" + (me.containsKey("alipayAuthToken") ? "完成" : "未完成") + "</body></html>");
		});
		s.route("/zhima/score", c -> {
			JSONObject me = c.user();
			if (me.getString("alipayAuthToken") == null) {
				throw new StandInServer.Refusal(401, "尚未授权查看芝麻分");
			}
			JSONObject id = identity(s, me);
			me.put("zhimaScore", id == null ? 0 : id.getIntValue("zhimaScore"));
			return me.getIntValue("zhimaScore");
		});
	}

	static JSONObject ticketOwner(StandInServer s, Call c) throws StandInServer.Refusal {
		return s.table("users", "zhimaTicket", c.param("ticket"));
	}

	static void page(StandInServer s, String path, String title, String text) {
		s.route(path, c -> new StandInServer.Page("<html><head><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + text + "</p></body></html>"));
	}

	/** Keeps the fields of the list that the call sends; the rest of what it sends is not the member's to set. */
	static boolean save(Call c, JSONObject me, String[] fields) {
		for (String f : fields) {
			if (c.params.containsKey(f)) {
				me.put(f, c.params.get(f));
			}
		}
		return true;
	}

	/** The identity service's row for the member's verified ID number. */
	static JSONObject identity(StandInServer s, JSONObject me) {
		return StandInServer.find(s.state.getJSONArray("identities"), "idCardNo", String.valueOf(me.get("idCardNo")));
	}

	/** Name and ID against the identity service, then the education lookup; three failures lock the check. */
	static JSONObject identify(StandInServer s, JSONObject me, String name, String idCardNo, String education) throws StandInServer.Refusal {
		if (me.getIntValue("identityFailures") >= MAX_FAILURES) {
			throw new StandInServer.Refusal(LOCKED, "身份认证失败次数过多，已被锁定，请联系客服");
		}
		JSONObject id = StandInServer.find(s.state.getJSONArray("identities"), "idCardNo", idCardNo);
		JSONObject holder = StandInServer.find(s.state.getJSONArray("users"), "idCardNo", idCardNo);
		if (id == null || !id.getString("realName").equals(name) || holder != null && holder != me) {
			me.put("identityFailures", me.getIntValue("identityFailures") + 1);
			if (me.getIntValue("idCardStatus") != 2) {
				me.put("idCardStatus", 1);
			}
			if (me.getIntValue("identityFailures") >= MAX_FAILURES) {
				throw new StandInServer.Refusal(LOCKED, "身份认证失败次数过多，已被锁定，请联系客服");
			}
			throw new StandInServer.Refusal(MISMATCH, "姓名与身份证号不匹配");
		}
		me.put("identityFailures", 0);
		me.put("idCardStatus", 2);
		me.put("realName", name);
		me.put("idCardNo", idCardNo);
		me.put("gender", (idCardNo.charAt(16) - '0') % 2 == 1 ? 1 : 2);
		me.put("birthday", Integer.parseInt(idCardNo.substring(6, 14)));
		educate(me, id, education);
		return Routes.profile(me);
	}

	/** Degree from the education lookup: -3 when the member's own answer differs, 0 when nothing is found. */
	static void educate(JSONObject me, JSONObject id, String education) {
		int degree = id == null ? 0 : id.getIntValue("degree");
		String[] labels = {"", "", "本科", "硕士", "博士"};
		String label = degree == 10 ? "在校生" : degree >= 2 ? labels[degree] : "";
		boolean claimed = education != null && !education.isEmpty();
		me.put("degree", claimed && degree >= 2 && !education.equals(label) ? -3 : degree);
		me.put("school", degree >= 2 ? id.getString("school") : null);
	}
}
