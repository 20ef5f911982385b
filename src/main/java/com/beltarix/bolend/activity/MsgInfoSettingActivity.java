package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.umeng.message.PushAgent;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

@ContentView(R.layout.activity_msg_setting)
public class MsgInfoSettingActivity extends BaseActivity {

	@BindView(R.id.msgPush)
	CheckBox pushCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("消息设置");
		// The box reflects the push agent's current state each time the page opens.
		pushCheck.setChecked(PushAgent.getInstance(getApplicationContext()).isEnabled());
	}

	@OnClick(R.id.msgPush)
	private void onPushClick(View v) {
		PushAgent agent = PushAgent.getInstance(getApplicationContext());
		// The CheckBox has already toggled by the time the click handler runs, so isChecked is the
		// new choice.
		if (pushCheck.isChecked()) {
			agent.enable();
		} else {
			agent.disable();
		}
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
