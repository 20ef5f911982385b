package com.beltarix.bolend.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.http.ApiConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Pull down to refresh, pull up (or tap the footer) to load more; keeps the last refresh time per page. */
public class XListView extends ListView {

	/** What the list calls back; the listener interfaces of SlidingDeleteListView extend it. */
	public interface RefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this, so a 90 px drag changes the header or footer by 50 px.
	 */
	private static final float DRAG_RATIO = 1.8f;
	/**
	 * Footer bottom margin, in pixels, beyond which a release loads more.
	 */
	private static final int LOAD_MORE_DELTA = 50;
	private static final int NORMAL = 0, READY = 1, LOADING = 2;

	private final Scroller scroller = new Scroller(getContext());
	private final View header, headerArrow, headerProgress, footer, footerContent, footerProgress;
	private final TextView headerHint, headerTime, footerHint;
	private final int headerHeight;
	private RefreshListener listener;
	private boolean pullRefresh = true, pullLoad, refreshing, loading, scrollingHeader;
	private float lastY = -1;
	private String pageName;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = inflate(context, R.layout.xlistview_header, null);
		// The header starts at height 0; its layout height is the visible height that drags and
		// the scroller change.
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		headerArrow = header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		// Null data and false keep the header out of selection and item clicks.
		addHeaderView(header, null, false);

		footer = inflate(context, R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Load-more starts off, with the footer content hidden, until a refresh brings a full
		// page.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(RefreshListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footerContent.setVisibility(enable ? VISIBLE : GONE);
		footer.setClickable(enable);
		setFooterState(NORMAL);
	}

	/** Shows the last refresh time saved for the page. */
	public void setPageRefreshTime(String pageName) {
		this.pageName = pageName;
		// 0 means the page was never refreshed, and the time text stays empty.
		long time = prefs().getLong(pageName, 0);
		headerTime.setText(time == 0 ? "" : getContext().getString(R.string.xlistview_header_last_time)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderState(NORMAL);
		scrollHeaderTo(0);
	}

	/** A refresh brought count items: save the time, offer more if a whole page came. */
	public void onRefreshFinished(int count, String pageName) {
		stopRefresh();
		prefs().edit().putLong(pageName, System.currentTimeMillis()).apply();
		setPageRefreshTime(pageName);
		setPullLoadEnable(count >= ApiConstants.PAGE_SIZE);
	}

	public void onRefreshFailed() {
		stopRefresh();
	}

	/** Loading more brought count items (-1: it failed, so loading may be retried). */
	public void onLoadMoreFinished(int count) {
		loading = false;
		// loading is cleared first so startLoadMore accepts again; on failure pullLoad is kept and
		// the footer returns to its normal hint.
		setPullLoadEnable(count < 0 ? pullLoad : count >= ApiConstants.PAGE_SIZE);
	}

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences("xlistview_refresh_time", Context.MODE_PRIVATE);
	}

	private void setHeaderState(int state) {
		headerArrow.setVisibility(state == LOADING ? INVISIBLE : VISIBLE);
		headerArrow.setRotation(state == READY ? 180 : 0);
		headerProgress.setVisibility(state == LOADING ? VISIBLE : INVISIBLE);
		headerHint.setText(state == READY ? R.string.xlistview_header_hint_ready
				: state == LOADING ? R.string.xlistview_header_hint_loading : R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		footerProgress.setVisibility(state == LOADING ? VISIBLE : GONE);
		footerHint.setText(state == READY ? R.string.xlistview_footer_hint_ready
				: state == LOADING ? R.string.xlistview_footer_hint_loading : R.string.xlistview_footer_hint_normal);
	}

	private int headerVisibleHeight() {
		return header.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Negative heights are clamped to 0.
		header.getLayoutParams().height = Math.max(0, height);
		header.requestLayout();
	}

	private int footerMargin() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin = Math.max(0, margin);
		footerContent.requestLayout();
	}

	private void scrollHeaderTo(int height) {
		// One scroller serves both header and footer; this flag tells computeScroll which one it
		// drives, and a later startScroll replaces an earlier one.
		scrollingHeader = true;
		scroller.startScroll(0, headerVisibleHeight(), 0, height - headerVisibleHeight(), 400);
		invalidate();
	}

	private void startLoadMore() {
		if (pullLoad && !loading) {
			loading = true;
			setFooterState(LOADING);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// lastY is -1 when no DOWN was seen since the last release; that first MOVE then
			// counts as a delta of 0.
			float deltaY = (event.getRawY() - (lastY == -1 ? event.getRawY() : lastY)) / DRAG_RATIO;
			lastY = event.getRawY();
			// The header grows only at the top of the list, and can shrink only while some of it
			// shows.
			if (pullRefresh && getFirstVisiblePosition() == 0 && (headerVisibleHeight() > 0 || deltaY > 0)) {
				setHeaderVisibleHeight(headerVisibleHeight() + (int) deltaY);
				if (!refreshing) {
					// During a refresh the header keeps its loading state.
					setHeaderState(headerVisibleHeight() > headerHeight ? READY : NORMAL);
				}
				// Keeps the list pinned at the top while the header grows.
				setSelection(0);
			} else if (pullLoad && !loading && getLastVisiblePosition() == getCount() - 1 && (footerMargin() > 0 || deltaY < 0)) {
				// An upward drag gives a negative deltaY, which widens the footer margin.
				setFooterMargin(footerMargin() - (int) deltaY);
				setFooterState(footerMargin() > LOAD_MORE_DELTA ? READY : NORMAL);
			}
			break;
		// Every action but DOWN and MOVE ends the drag, UP and CANCEL included.
		default:
			lastY = -1;
			if (headerVisibleHeight() > 0) {
				if (pullRefresh && !refreshing && headerVisibleHeight() > headerHeight) {
					refreshing = true;
					setHeaderState(LOADING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				// While refreshing, the header settles at full height; otherwise it collapses to
				// 0.
				scrollHeaderTo(refreshing ? headerHeight : 0);
			}
			if (footerMargin() > 0) {
				if (footerMargin() > LOAD_MORE_DELTA) {
					startLoadMore();
				}
				scrollingHeader = false;
				// The footer margin always springs back to 0.
				scroller.startScroll(0, footerMargin(), 0, -footerMargin(), 400);
				invalidate();
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollingHeader) {
				setHeaderVisibleHeight(scroller.getCurrY());
			} else {
				setFooterMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}
}
