// Part of the stand-in backend (see StandInServer): one request's parameters and caller.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class Call {

	final StandInServer server;
	final String path;
	final Map<String, String> params;
	private final String token;

	Call(StandInServer server, String path, Map<String, String> params, String token) {
		this.server = server;
		this.path = path;
		this.params = params;
		this.token = token;
	}

	/** The signed-in caller; refused when the session is gone or taken over. */
	JSONObject user() throws StandInServer.Refusal {
		return server.userOf(token);
	}

	String param(String name) throws StandInServer.Refusal {
		String value = params.get(name);
		if (value == null || value.isEmpty()) {
			throw new StandInServer.Refusal(400, "缺少参数 " + name);
		}
		return value;
	}

	long longParam(String name) throws StandInServer.Refusal {
		try {
			return Long.parseLong(param(name));
		} catch (NumberFormatException e) {
			throw new StandInServer.Refusal(400, "参数错误 " + name);
		}
	}

	/** The last part of the path, e.g. the phone of /passport/login/{phone}. */
	String tail() {
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
