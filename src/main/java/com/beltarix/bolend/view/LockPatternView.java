package com.beltarix.bolend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.beltarix.bolend.bean.Cell;

import java.util.ArrayList;
import java.util.List;

/** 3x3 gesture grid: the finger joins cells; lifting it reports the pattern. */
public class LockPatternView extends View {

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Cells in the order chosen; none twice, so at most 9.
	 */
	private final List<Cell> pattern = new ArrayList<Cell>(9);
	private OnPatternListener listener;
	private boolean tactileFeedback;
	private boolean inProgress;
	private float touchX, touchY;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedback = enabled;
	}

	public void clearPattern() {
		pattern.clear();
		inProgress = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
		// Square: the smaller side, or the width when the height given is 0.
		int size = h == 0 ? w : Math.min(w, h);
		setMeasuredDimension(size, size);
	}

	private float centerX(int column) {
		// Centers at 1/6, 3/6 and 5/6 of the width; 300 px gives 50, 150 and 250.
		return getWidth() * (column * 2 + 1) / 6f;
	}

	private float centerY(int row) {
		return getHeight() * (row * 2 + 1) / 6f;
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 9f;
	}

	private Cell hitCell(float x, float y) {
		int row = (int) (y * 3 / getHeight()), column = (int) (x * 3 / getWidth());
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		// A hit needs the touch within 1.3 radii of the center and the cell not yet chosen; at 300
		// px that is about 43 px.
		float dx = x - centerX(column), dy = y - centerY(row), r = radius() * 1.3f;
		Cell cell = Cell.of(row, column);
		return dx * dx + dy * dy <= r * r && !pattern.contains(cell) ? cell : null;
	}

	private void addCell(Cell cell) {
		if (!pattern.isEmpty()) {
			// a cell passed over between two chosen ones is chosen too
			Cell last = pattern.get(pattern.size() - 1);
			int dr = cell.getRow() - last.getRow(), dc = cell.getColumn() - last.getColumn();
			// A step of 0 or 2 along each axis adds the cell between, e.g. (0,0) to (2,2) adds
			// (1,1); knight-like jumps add nothing.
			if (dr % 2 == 0 && dc % 2 == 0) {
				Cell middle = Cell.of(last.getRow() + dr / 2, last.getColumn() + dc / 2);
				if (!pattern.contains(middle)) {
					pattern.add(middle);
				}
			}
		}
		pattern.add(cell);
		if (tactileFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		}
		if (listener != null) {
			// Listeners get copies, so later changes do not reach a list they keep.
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		Cell cell = hitCell(touchX, touchY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Cleared first, then hit-tested again, since the earlier test refused cells of the
			// old pattern.
			clearPattern();
			cell = hitCell(touchX, touchY);
			if (cell != null) {
				inProgress = true;
				if (listener != null) {
					listener.onPatternStart();
				}
				addCell(cell);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (cell != null) {
				// A drag begun off the cells starts the pattern at the first cell reached.
				if (!inProgress) {
					inProgress = true;
					if (listener != null) {
						listener.onPatternStart();
					}
				}
				addCell(cell);
			}
			break;
		case MotionEvent.ACTION_UP:
			// The pattern stays drawn after lifting until the next touch or clearPattern; an empty
			// one is not reported.
			inProgress = false;
			if (!pattern.isEmpty() && listener != null) {
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			break;
		}
		invalidate();
		// Claims every event while enabled so MOVE and UP keep arriving.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = Color.rgb(0x3A, 0x9B, 0xE8);
		float r = radius();
		paint.setStrokeWidth(r / 8);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				boolean chosen = pattern.contains(Cell.of(row, column));
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(chosen ? color : Color.LTGRAY);
				canvas.drawCircle(centerX(column), centerY(row), r, paint);
				if (chosen) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerX(column), centerY(row), r / 3, paint);
				}
			}
		}
		paint.setColor(color);
		paint.setStrokeWidth(r / 5);
		for (int i = 1; i < pattern.size(); i++) {
			Cell from = pattern.get(i - 1), to = pattern.get(i);
			canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()), centerX(to.getColumn()), centerY(to.getRow()), paint);
		}
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, paint);
		}
	}
}
