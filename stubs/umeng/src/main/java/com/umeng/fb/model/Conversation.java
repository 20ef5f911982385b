// Stand-in for the Umeng SDK (not on Maven Central): only the members the app calls.
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

/** 一次反馈会话：用户的留言留在本机（反馈服务器不可达） */
public class Conversation {

	private final List<String> replies = new ArrayList<String>();

	public void addUserReply(String content) {
		replies.add(content);
	}
}
