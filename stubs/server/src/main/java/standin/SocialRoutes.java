// Part of the stand-in backend (see StandInServer): contacts, follow and block, messages.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

class SocialRoutes {

	static void register(StandInServer s) {
		// contacts that are members become contacts (relation 2) of the caller unless already related; nick is the contact's name
		s.route("/friend/contacts", c -> {
			JSONObject me = c.user();
			for (Object o : JSON.parseArray(c.param("contacts"))) {
				JSONObject contact = (JSONObject) o;
				JSONObject member = StandInServer.find(s.state.getJSONArray("users"), "mobile", contact.getString("phone"));
				if (member != null && !member.get("userId").equals(me.get("userId"))) {
					JSONObject r = relation(s, me, member.get("userId"));
					if (r == null) {
						r = related(s, me, member, 2);
					}
					r.put("nick", contact.getString("name"));
				}
			}
			return true;
		});
		s.route("/friend/add", c -> relate(s, c, 1));
		s.route("/friend/remove", c -> relate(s, c, 2));
		s.route("/friend/block", c -> relate(s, c, -1));
		s.route("/friend/unblock", c -> relate(s, c, 2));
		s.route("/message/list", c -> {
			List<JSONObject> mine = s.rows("messages", "userId", c.user().get("userId"));
			mine.sort(Comparator.comparingLong((JSONObject m) -> -m.getLongValue("createTime")));
			JSONArray list = new JSONArray();
			for (JSONObject m : mine) {
				JSONObject meta = new JSONObject();
				for (String key : new String[] { "id", "title", "createTime", "isread" }) {
					meta.put(key, m.get(key));
				}
				list.add(meta);
			}
			return list;
		});
		s.route("/message/detail", c -> {
			JSONObject m = message(s, c);
			m.put("isread", true);
			return m;
		});
		s.route("/message/delete", c -> s.state.getJSONArray("messages").remove(message(s, c)));
		s.route("/message/unread", c -> {
			int unread = 0;
			for (JSONObject m : s.rows("messages", "userId", c.user().get("userId"))) {
				unread += m.getBooleanValue("isread") ? 0 : 1;
			}
			return unread;
		});
	}

	static JSONObject relation(StandInServer s, JSONObject me, Object friendUId) {
		for (JSONObject r : s.rows("relations", "userId", me.get("userId"))) {
			if (String.valueOf(friendUId).equals(r.getString("friendUId"))) {
				return r;
			}
		}
		return null;
	}

	/** Sets how the caller stands to member friendId. */
	static boolean relate(StandInServer s, Call c, int relation) throws StandInServer.Refusal {
		JSONObject me = c.user();
		JSONObject member = s.table("users", "userId", c.longParam("friendId"));
		JSONObject r = relation(s, me, member.get("userId"));
		if (r == null) {
			related(s, me, member, relation);
		} else {
			r.put("relation", relation);
		}
		return true;
	}

	static JSONObject related(StandInServer s, JSONObject me, JSONObject member, int relation) {
		JSONObject r = new JSONObject();
		r.put("userId", me.get("userId"));
		r.put("friendUId", member.get("userId"));
		r.put("relation", relation);
		s.state.getJSONArray("relations").add(r);
		return r;
	}

	/** The caller's message of param id. */
	static JSONObject message(StandInServer s, Call c) throws StandInServer.Refusal {
		JSONObject m = s.table("messages", "id", c.longParam("id"));
		if (!m.getString("userId").equals(c.user().getString("userId"))) {
			throw new StandInServer.Refusal(404, "没有找到");
		}
		return m;
	}
}
