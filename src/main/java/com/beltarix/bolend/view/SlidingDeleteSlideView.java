package com.beltarix.bolend.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.beltarix.bolend.R;

/** A row that slides left to show its delete holder; SlidingDeleteListView feeds it the touches. */
public class SlidingDeleteSlideView extends LinearLayout {

	public interface SlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private final Scroller scroller;
	private final ViewGroup content;
	private final View holder;
	private SlideListener listener;
	private int lastX, lastY;

	public SlidingDeleteSlideView(Context context) {
		super(context);
		scroller = new Scroller(context);
		setOrientation(HORIZONTAL);
		inflate(context, R.layout.slide_view_merge, this);
		content = (ViewGroup) findViewById(R.id.view_content);
		holder = findViewById(R.id.holder);
	}

	public void setContentView(View view) {
		content.addView(view);
	}

	public void setOnSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		int holderWidth = holder.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a running snap so computeScroll no longer moves the row while the finger drags
			// it.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			notifySlide(SlideListener.SLIDE_STATUS_START_SCROLL);
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = x - lastX;
			// A move slides the row only when its horizontal part is at least twice the vertical
			// one: dx 10 with dy 4 slides, with dy 6 it does not.
			if (dx != 0 && Math.abs(dx) >= Math.abs(y - lastY) * 2) {
				// The offset is clamped to 0..holderWidth, so the row never slides right or past
				// the holder.
				scrollTo(Math.max(0, Math.min(holderWidth, getScrollX() - dx)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release opens only past three quarters of the holder: with a 200 px holder, 151 px
			// opens and 150 px closes.
			int target = getScrollX() > holderWidth * 0.75 ? holderWidth : 0;
			smoothScrollTo(target);
			notifySlide(target == 0 ? SlideListener.SLIDE_STATUS_OFF : SlideListener.SLIDE_STATUS_ON);
			break;
		}
		// Saved after every event, DOWN included, so the first MOVE measures from the touch-down
		// point.
		lastX = x;
		lastY = y;
	}

	private void notifySlide(int status) {
		if (listener != null) {
			listener.onSlide(this, status);
		}
	}

	private void smoothScrollTo(int x) {
		// The duration is 3 ms per pixel, so closing from 200 px takes 600 ms.
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, Math.abs(x - getScrollX()) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
