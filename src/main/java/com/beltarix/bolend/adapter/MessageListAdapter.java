/*
 * Backs a message list in which each row is a SlidingDeleteSlideView wrapping the inflated item
 * layout. Rows show the title, creation time and read state. In edit mode, rows whose position is
 * a key in the checked map get a highlight background. The owning activity supplies the slide
 * listener, the click callback and the checked map, and toggles edit mode. Row clicks are
 * forwarded through MessageItemClickListener.
 */
package com.beltarix.bolend.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.activity.MessageListActivity;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.MessageMeta;
import com.beltarix.bolend.view.SlidingDeleteSlideView;

import java.util.HashMap;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private MessageListActivity activity;
	private List<MessageMeta> messages;
	private SlidingDeleteSlideView.SlideListener slideListener;
	/**
	 * getView only checks whether a key is present; the Boolean values are not read.
	 */
	private HashMap<Integer, Boolean> checkedPositions = new HashMap<Integer, Boolean>();
	private boolean editMode;
	private Drawable normalBgDrawable;
	private Drawable checkBgDrawable;
	/**
	 * Package-private so MessageItemClickListener can invoke it.
	 */
	OnItemClickCallback callback;

	public interface OnItemClickCallback {
		public void onItemClick(View view, int position);
	}
	
	public MessageListAdapter(MessageListActivity activity, List<MessageMeta> messages, SlidingDeleteSlideView.SlideListener listener, OnItemClickCallback callback) {
		this.activity = activity;
		this.messages = messages;
		this.slideListener = listener;
		this.callback = callback;
		checkBgDrawable = activity.getResources().getDrawable(R.drawable.xlistview_check_bg);
		normalBgDrawable = activity.getResources().getDrawable(R.drawable.xlistview_bg);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int index) {
		return getMessageAt(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public MessageMeta getMessageAt(int position) {
		System.out.println("position:" + position);
		return messages.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because getView always returns a SlidingDeleteSlideView, so any
		// convertView the list hands back is one.
		SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
		MessageViewHolder holder = null;
		if (slideView == null) {
			View itemView = LayoutInflater.from(activity).inflate(
					R.layout.message_list_item, null);
			slideView = new SlidingDeleteSlideView(activity);
			slideView.setContentView(itemView);
			holder = new MessageViewHolder();
			ViewInjector.injectViews(holder, slideView);
			slideView.setOnSlideListener(slideListener);
			slideView.setTag(holder);
		} else {
			holder = (MessageViewHolder) slideView.getTag();
		}

		MessageMeta message = messages.get(position);

		// Each message remembers the slide view now showing it. shrink is called on every bind,
		// including on views recycled from another message.
		message.slideView = slideView;
		message.slideView.shrink();

		// Every branch sets the background, so a recycled row never keeps a highlight from the
		// position it showed before.
		if(editMode) {
			if (checkedPositions.containsKey(position))
				holder.root.setBackgroundDrawable(checkBgDrawable);
			else
				holder.root.setBackgroundColor(0xFFFFFFFF);
		} else {
			holder.root.setBackgroundDrawable(normalBgDrawable);
		}

		holder.titleView.setText(message.getTitle());
		holder.createTimeView.setText(BaseActivity.dateFormat.format(message
				.getCreateTime()));
		
		// Unread messages show the flag and a black title. Read ones hide the flag with INVISIBLE,
		// which keeps its space, and use a gray title.
		if (!message.isIsread()) {
			holder.readFlagView.setVisibility(View.VISIBLE);
			holder.titleView.setTextColor(activity.getResources().getColor(R.color.black));
		} else{
			holder.readFlagView.setVisibility(View.INVISIBLE);
			holder.titleView.setTextColor(activity.getResources().getColor(R.color.gray));
		}
		
		holder.holderView.setOnClickListener(new MessageItemClickListener(this, slideView, position));

		// Only the first row shows the long gap view; all others show the short one.
		if(position == 0) {
			holder.longGapView.setVisibility(View.VISIBLE);
			holder.shortGapView.setVisibility(View.GONE);
		} else {
			holder.longGapView.setVisibility(View.GONE);
			holder.shortGapView.setVisibility(View.VISIBLE);
		}
		
		return slideView;
	}

	/**
	 * Neither setter calls notifyDataSetChanged; a new mode or map takes effect when rows are next
	 * bound.
	 */
	public void setEditMode(boolean mode) {
		editMode = mode;
	}

	public void setCheckedPositions(HashMap<Integer, Boolean> positions) {
		// Stores the caller's map itself, so changes the caller makes to it later are seen on the
		// next bind.
		this.checkedPositions = positions;
	}

	private static class MessageViewHolder {
		@BindView(R.id.root)
		public RelativeLayout root;
		@BindView(R.id.readFlag)
		public ImageView readFlagView;
		@BindView(R.id.title)
		public TextView titleView;
		@BindView(R.id.createTime)
		public TextView createTimeView;
		@BindView(R.id.holder)
		public ViewGroup holderView;
		@BindView(R.id.longGap)
		public View longGapView;
		@BindView(R.id.shortGap)
		public View shortGapView;
	}
}
