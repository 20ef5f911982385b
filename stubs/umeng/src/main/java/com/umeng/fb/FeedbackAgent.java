// Stand-in for the Umeng SDK (not on Maven Central): only the members the app calls.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.fb.model.Conversation;

/** 意见反馈：弹出输入框；反馈服务器不可达，内容不保存 */
public class FeedbackAgent {

	private final Context context;
	private final Conversation conversation = new Conversation();

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
		// the feedback server is out of reach: there are no replies to fetch
	}

	public void updateUserInfo() {
		// the feedback server is out of reach: there is nobody to tell
	}

	public Conversation getDefaultConversation() {
		return conversation;
	}

	public void startFeedbackActivity() {
		final EditText input = new EditText(context);
		input.setHint("请输入您的意见或建议");
		new AlertDialog.Builder(context).setTitle("意见反馈").setView(input)
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(context, "感谢您的反馈", Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton("取消", null).show();
	}
}
