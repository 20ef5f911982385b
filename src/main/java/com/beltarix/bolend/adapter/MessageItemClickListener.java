/*
 * Forwards a row click to the adapter's OnItemClickCallback, with the slide view and position that
 * were fixed when the row was bound.
 */
package com.beltarix.bolend.adapter;

import android.view.View;

class MessageItemClickListener implements View.OnClickListener
{
	final MessageListAdapter adapter;
	final View view;
	final int position;

	MessageItemClickListener(MessageListAdapter adapter, View view, int position)
	{
		this.adapter = adapter;
		this.view = view;
		this.position = position;
	}

	@Override
	public void onClick(View clickedView)
	{
		this.adapter.callback.onItemClick(view, position);
	}
}
