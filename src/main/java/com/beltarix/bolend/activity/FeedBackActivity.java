package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.umeng.fb.FeedbackAgent;

/**
 * 意见反馈
 */
@ContentView(value = R.layout.activity_about_feedback)
public class FeedBackActivity extends BaseActivity {

	@BindView(value = R.id.feedback)
	EditText feedbackText;

	FeedbackAgent feedbackAgent;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		showBackButton();
		setHeaderTitle("意见反馈");

		feedbackAgent = new FeedbackAgent(this);
		// Syncs the feedback conversation with the service when the page opens.
		feedbackAgent.sync();
		new Thread(new UserInfoUpdateRunnable(this)).start();
	}

	@OnClick(value = R.id.send)
	private void onSendClick(View view) {
		String content = feedbackText.getText().toString().trim();
		// Whitespace-only text is rejected.
		if (TextUtils.isEmpty(content)) {
			showMessage("请输入反馈内容");
			return;
		}
		// The reply is added to the default conversation before syncing, so the sync includes it.
		feedbackAgent.getDefaultConversation().addUserReply(content);
		feedbackAgent.sync();
		showMessage("感谢你的反馈");
		ViewInjector.finishWithTransition(this);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
