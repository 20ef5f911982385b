package com.beltarix.bolend.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.menu.CallPhoneMenuPopupWindow;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** 未注册的通讯录朋友：打电话或短信邀请 */
@ContentView(R.layout.activity_contacts_user_detail)
public class ContactsUserDetail extends BaseActivity {

	/**
	 * Shows a friend from the contacts who has not registered, with call and SMS invite actions.
	 */
	@BindView(R.id.head)
	private ImageView headView;
	@BindView(R.id.nameLabel)
	private TextView nameLabelText;
	@BindView(R.id.name)
	private TextView nameText;
	@BindView(R.id.phone)
	private TextView phoneText;

	private Friend friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("详细资料");
		showBackButton();
		// The "friend" extra must be present, because its fields are read right away.
		friend = (Friend) getIntent().getSerializableExtra("friend");
		nameText.setText(friend.getRealName());
		phoneText.setText(friend.getPhone());
		UserDetailActivity.showHead(this, headView, nameLabelText, null, 0, friend.getRealName());
	}

	@OnClick(R.id.call)
	private void onCallClick(View view) {
		// The call menu is started as its own screen and receives the number as "phone".
		Intent intent = new Intent(this, CallPhoneMenuPopupWindow.class);
		intent.putExtra("phone", friend.getPhone());
		startActivity(intent);
	}

	@OnClick(R.id.invite)
	private void onInviteClick(View view) {
		// SENDTO with "smsto:" opens a messaging app addressed to the friend with the text filled
		// in. The user still sends it; nothing is sent from here.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + friend.getPhone()));
		intent.putExtra("sms_body", friend.getRealName() + "，我在用友借友还，朋友之间借钱还钱更方便，快来试试吧！");
		startActivity(intent);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
