// Stand-in for the Umeng SDK (not on Maven Central): only the members the app calls.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** 推送消息：{"msg_id": ..., "body": {"title", "text", "custom"}} */
public class UMessage {

	public final String msg_id;
	public final String title;
	public final String text;
	public final String custom;

	public UMessage(JSONObject json) throws JSONException {
		msg_id = json.getString("msg_id");
		JSONObject body = json.getJSONObject("body");
		title = body.optString("title");
		text = body.optString("text");
		custom = body.optString("custom");
	}
}
