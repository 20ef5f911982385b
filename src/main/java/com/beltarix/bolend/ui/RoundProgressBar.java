package com.beltarix.bolend.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled clockwise in proportion to progress/max, with the percentage in the middle. */
public class RoundProgressBar extends View {

	private static final int ROUND_COLOR = 0xFFE5E5E5;
	private static final int PROGRESS_COLOR = 0xFF2FB3A2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		// onDraw divides by max, so it must be positive; progress is cut down to the new max.
		if (max <= 0) {
			throw new IllegalArgumentException("max must be positive");
		}
		this.max = max;
		this.progress = Math.min(progress, max);
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	/** Callable from any thread. */
	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stroke is a tenth of the shorter side and the radius is pulled in by half of it so the
		// ring fits; 200x300 gives 20 and 90.
		float width = Math.min(getWidth(), getHeight()) / 10f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - width / 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(ROUND_COLOR);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(PROGRESS_COLOR);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Starts at 12 o'clock; 25 of 100 sweeps 90 degrees clockwise.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(radius / 2);
		// Percent rounded down: 1 of 3 gives 33%.
		String text = (100 * progress / max) + "%";
		canvas.drawText(text, cx - paint.measureText(text) / 2, cy + paint.getTextSize() / 3, paint);
	}
}
