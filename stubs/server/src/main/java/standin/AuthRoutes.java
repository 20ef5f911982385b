// Part of the stand-in backend (see StandInServer): registration, SMS codes, passwords, regions, the app package.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

class AuthRoutes {

	static final SecureRandom RANDOM = new SecureRandom();

	static void register(StandInServer s) {
		s.state.putIfAbsent("smsCodes", new com.alibaba.fastjson.JSONArray());
		JSONObject version = s.state.getJSONObject("appVersion");
		version.put("md5", md5(version.getString("apk").getBytes(StandardCharsets.UTF_8)));
		s.route("/app/apk", c -> s.state.getJSONObject("appVersion").getString("apk").getBytes(StandardCharsets.UTF_8));
		s.route("/region/list", c -> s.state.getJSONArray("regions"));
		Set<String> signs = new HashSet<String>();
		s.route("/captcha/sign", c -> {
			String sign = Long.toHexString(RANDOM.nextLong());
			signs.add(sign);
			return sign;
		});
		s.route("/password/code", c -> {
			if (!signs.remove(c.param("sign"))) {
				throw new StandInServer.Refusal(10003, "请求无效，请重试");
			}
			member(s, c.param("mobile"));
			return sendCode(s, "password", c.param("mobile"));
		});
		s.route("/password/verify", c -> verify(s, "password", c));
		s.route("/password/reset", c -> {
			JSONObject user = member(s, c.param("mobile"));
			verified(s, "password", c.param("mobile"));
			user.put("password", c.param("password"));
			return true;
		});
		s.route("/register/code", c -> {
			if (StandInServer.find(s.state.getJSONArray("users"), "mobile", c.param("mobile")) != null) {
				throw new StandInServer.Refusal(10004, "该手机号已注册");
			}
			return sendCode(s, "register", c.param("mobile"));
		});
		s.route("/register/verify", c -> verify(s, "register", c));
		s.route("/register", c -> {
			String mobile = c.param("mobile");
			verified(s, "register", mobile);
			if (StandInServer.find(s.state.getJSONArray("users"), "mobile", mobile) != null) {
				throw new StandInServer.Refusal(10004, "该手机号已注册");
			}
			long id = StandInServer.nextId(s.state.getJSONArray("users"), "userId");
			JSONObject user = new JSONObject();
			user.put("userId", id);
			user.put("mobile", mobile);
			user.put("password", c.param("password"));
			s.state.getJSONArray("users").add(user);
			JSONObject account = new JSONObject();
			account.put("userId", id);
			account.put("balanceAmount", 0);
			account.put("availableCreditLimit", 0);
			account.put("totalCreditLimit", 0);
			s.state.getJSONArray("accounts").add(account);
			return true;
		});
		s.route("/user/password", c -> {
			JSONObject user = c.user();
			if (!user.getString("password").equals(c.param("oldPassword"))) {
				throw new StandInServer.Refusal(10005, "原密码错误");
			}
			user.put("password", c.param("newPassword"));
			return true;
		});
	}

	static JSONObject member(StandInServer s, String mobile) throws StandInServer.Refusal {
		JSONObject user = StandInServer.find(s.state.getJSONArray("users"), "mobile", mobile);
		if (user == null) {
			throw new StandInServer.Refusal(10006, "该手机号未注册");
		}
		return user;
	}

	/** A new random 6-digit code for the mobile, kept in the smsCodes table in place of an earlier one. */
	static boolean sendCode(StandInServer s, String type, String mobile) {
		s.state.getJSONArray("smsCodes").removeIf(o -> ((JSONObject) o).getString("type").equals(type)
				&& ((JSONObject) o).getString("mobile").equals(mobile));
		JSONObject sms = new JSONObject();
		sms.put("type", type);
		sms.put("mobile", mobile);
		sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
		sms.put("verified", false);
		s.state.getJSONArray("smsCodes").add(sms);
		return true;
	}

	static JSONObject code(StandInServer s, String type, String mobile) {
		for (Object o : s.state.getJSONArray("smsCodes")) {
			JSONObject sms = (JSONObject) o;
			if (sms.getString("type").equals(type) && sms.getString("mobile").equals(mobile)) {
				return sms;
			}
		}
		return null;
	}

	static boolean verify(StandInServer s, String type, Call c) throws StandInServer.Refusal {
		JSONObject sms = code(s, type, c.param("mobile"));
		if (sms == null || !sms.getString("code").equals(c.param("code"))) {
			throw new StandInServer.Refusal(10007, "验证码错误");
		}
		sms.put("verified", true);
		return true;
	}

	/** The mobile passed the code check; the code is used up. */
	static void verified(StandInServer s, String type, String mobile) throws StandInServer.Refusal {
		JSONObject sms = code(s, type, mobile);
		if (sms == null || !sms.getBooleanValue("verified")) {
			throw new StandInServer.Refusal(10008, "请先验证手机号");
		}
		s.state.getJSONArray("smsCodes").remove(sms);
	}

	static String md5(byte[] bytes) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
