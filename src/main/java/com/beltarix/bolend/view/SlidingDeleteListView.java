package com.beltarix.bolend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A pull-to-refresh list whose SlidingDeleteSlideView rows slide open under the finger. */
public class SlidingDeleteListView extends XListView {

	public interface IXListViewListener extends XListView.RefreshListener {
		void onSlideFinished();

		void onItemDelete(int position);
	}

	public interface OnDeleteListener extends IXListViewListener {
	}

	public interface ListViewListener extends XListView.RefreshListener {
		void onPageChange(int page);

		void onLoadComplete();
	}

	private SlidingDeleteSlideView touchedRow;

	public SlidingDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View row = getChildAt(pointToPosition((int) event.getX(), (int) event.getY()) - getFirstVisiblePosition());
			touchedRow = row instanceof SlidingDeleteSlideView ? (SlidingDeleteSlideView) row : null;
		}
		if (touchedRow != null) {
			touchedRow.onRequireTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}
}
