// Stand-in for bolend's backend, which can't be had: a small working HTTP server on loopback with its state in
// memory, answering in the envelope {code, msg, data} that the app's ApiClient reads. Start: main [port].
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInServer {

	public interface Route {
		Object handle(Call call) throws Refusal;
	}

	/** A refused call: its code and message go back in the envelope. */
	public static class Refusal extends Exception {
		final int code;

		public Refusal(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A web page, sent as it is. */
	public static class Page {
		final String html;

		Page(String html) {
			this.html = html;
		}
	}

	public final JSONObject state;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, Long> sessions = new HashMap<String, Long>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private HttpServer http;

	public StandInServer(JSONObject state) {
		this.state = state;
		Routes.register(this);
	}

	/** stubs/server/seed.json, with the tables of each stubs/server/seed/*.json added to it. */
	public static JSONObject seed() throws IOException {
		JSONObject state = read(Paths.get("stubs/server/seed.json"));
		try (DirectoryStream<Path> parts = Files.newDirectoryStream(Paths.get("stubs/server/seed"), "*.json")) {
			for (Path part : parts) {
				for (Map.Entry<String, Object> table : read(part).entrySet()) {
					if (state.get(table.getKey()) instanceof JSONArray) {
						state.getJSONArray(table.getKey()).addAll((JSONArray) table.getValue());
					} else {
						state.put(table.getKey(), table.getValue());
					}
				}
			}
		}
		return state;
	}

	private static JSONObject read(Path file) throws IOException {
		return JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
	}

	public static StandInServer start(int port) throws IOException {
		StandInServer server = new StandInServer(seed());
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.http.createContext("/", server::serve);
		server.http.start();
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server at " + server.url());
	}

	void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Starts a session for the user and returns its token; an earlier session of the user is taken over. */
	synchronized String openSession(JSONObject user) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, user.getLong("userId"));
		user.put("session", token);
		return token;
	}

	synchronized JSONObject userOf(String token) throws Refusal {
		Long id = token == null ? null : sessions.get(token);
		if (id == null) {
			throw new Refusal(403, "登录信息已经过期，请重新登录");
		}
		JSONObject user = find(state.getJSONArray("users"), "userId", id);
		if (!token.equals(user.getString("session"))) {
			throw new Refusal(Routes.KICKED, "你的账号在其他设备上登录");
		}
		return user;
	}

	/** The row of a table whose key has the value, or a refusal when there is none. */
	JSONObject table(String table, String key, Object value) throws Refusal {
		JSONObject row = find(state.getJSONArray(table), key, value);
		if (row == null) {
			throw new Refusal(404, "没有找到");
		}
		return row;
	}

	/** The rows of a table whose key has the value. */
	List<JSONObject> rows(String table, String key, Object value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray list = state.getJSONArray(table);
		for (int i = 0; i < list.size(); i++) {
			if (String.valueOf(value).equals(String.valueOf(list.getJSONObject(i).get(key)))) {
				rows.add(list.getJSONObject(i));
			}
		}
		return rows;
	}

	/** One more than the largest value of the key in the rows. */
	static long nextId(JSONArray rows, String key) {
		long max = 0;
		for (int i = 0; i < rows.size(); i++) {
			max = Math.max(max, rows.getJSONObject(i).getLongValue(key));
		}
		return max + 1;
	}

	static JSONObject find(JSONArray list, String key, Object value) {
		for (int i = 0; i < list.size(); i++) {
			JSONObject item = list.getJSONObject(i);
			if (String.valueOf(value).equals(String.valueOf(item.get(key)))) {
				return item;
			}
		}
		return null;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.UTF_8), params);
		} else if (type.startsWith("application/json")) {
			for (Map.Entry<String, Object> e : JSON.parseObject(new String(body, StandardCharsets.UTF_8)).entrySet()) {
				params.put(e.getKey(), String.valueOf(e.getValue()));
			}
		} else if (type.startsWith("multipart/form-data")) {
			Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), params, files);
		}
		String prefix = path;
		Route route = routes.get(path);
		while (route == null && prefix.lastIndexOf('/') > 0) {
			prefix = prefix.substring(0, prefix.lastIndexOf('/'));
			route = routes.get(prefix + "/*");
		}
		JSONObject reply = new JSONObject(true);
		Object data = null;
		synchronized (this) {
			try {
				if (route == null) {
					throw new Refusal(404, "没有这个接口：" + path);
				}
				data = route.handle(new Call(this, path, params, exchange.getRequestHeaders().getFirst("token")));
				reply.put("code", 0);
				reply.put("msg", "");
			} catch (Refusal r) {
				reply.put("code", r.code);
				reply.put("msg", r.getMessage());
			}
		}
		byte[] out;
		String contentType = "application/json; charset=UTF-8";
		if (data instanceof byte[]) {
			out = (byte[]) data;
			contentType = "application/octet-stream";
		} else if (data instanceof Page) {
			out = ((Page) data).html.getBytes(StandardCharsets.UTF_8);
			contentType = "text/html; charset=UTF-8";
		} else {
			reply.put("data", data);
			out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static void parse(String query, Map<String, String> params) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}
}
