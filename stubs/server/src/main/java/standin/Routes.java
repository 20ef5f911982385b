// Part of the stand-in backend (see StandInServer): the paths that http.ServerApi and ApiClient call.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

class Routes {

	/** The session was taken over by a login elsewhere. */
	static final int KICKED = 10110;

	static void register(StandInServer s) {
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
		s.route("/app/version", c -> s.state.getJSONObject("appVersion"));
	}
}
