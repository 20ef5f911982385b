/*
 * Shows one message, identified by the "id" intent extra. onCreate shows a progress dialog and
 * starts MessageDetailLoadTask against this activity. displayMessage fills the title, content,
 * sender name and formatted creation time once the message field is set.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.Message;
import com.beltarix.bolend.dao.PageContentDAO;

/******************** 
 * 消息的详细显示
 *
 */
@ContentView(value=R.layout.activity_message_detail)
public class MessageDetailActivity extends BaseActivity  {


	@BindView(value = R.id.dataContent)
	private View dataView;
	
	@BindView(value = R.id.title)
	private TextView titleText;
	
	@BindView(value = R.id.content)
	private TextView contentText;
	
	@BindView(value = R.id.fname)
	private TextView fnameText;
	
	@BindView(value = R.id.createTime)
	private TextView createTimeText;

	long messageId;
	Message message;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageContentDao = new PageContentDAO(this.getBaseActivity());
		
		showBackButton();
		setHeaderTitle("消息详情");
		// A missing extra yields id 0.
		this.messageId = this.getIntent().getLongExtra("id", 0);
		
		showProgressDialog(getBaseActivity());
		this.loadMessage();

		
	
	}
	
	
	/**
	 * Does nothing while message is null, so dataView keeps whatever visibility the layout gave
	 * it.
	 */
	final void displayMessage() {
		if (message!=null) {
			dataView.setVisibility(View.VISIBLE);
			titleText.setText(message.getTitle());
			contentText.setText(message.getContent());
			// Uses the dateTimeFormat inherited from the base activity to format the creation
			// time.
			createTimeText.setText(dateTimeFormat.format(message.getCreateTime()));
			fnameText.setText(message.getFname());
		}
	}
	
	/**
	 * 根据id从服务器加载消息详情
	 */
	private void loadMessage(){
		// Shows its own progress dialog, on top of the one onCreate already showed.
		showProgressDialog(getBaseActivity());
		new MessageDetailLoadTask(this).execute();//获取数据
	}


	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
