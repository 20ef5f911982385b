package com.beltarix.bolend.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.beltarix.bolend.bean.Cell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

	List<Cell> detected;

	@Test
	public void reportsTheCellsTouchedInOrder() {
		LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication(), null);
		// 300 by 300 makes each of the 3 by 3 cells 100 px wide, so 50, 150 and 250 are cell
		// centres.
		view.layout(0, 0, 300, 300);
		view.setOnPatternListener(new LockPatternView.OnPatternListener() {
			public void onPatternStart() {
			}

			public void onPatternCleared() {
			}

			public void onPatternCellAdded(List<Cell> pattern) {
			}

			public void onPatternDetected(List<Cell> pattern) {
				detected = pattern;
			}
		});
		// (0,0) -> (0,2) passes over (0,1); then down to (1,2) and (2,2)
		float[][] path = { { 50, 50 }, { 250, 50 }, { 250, 150 }, { 250, 250 }, { 250, 250 } };
		// The repeated final point is sent as ACTION_UP, which ends the pattern and fires
		// onPatternDetected.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < path.length; i++) {
			// Times step by 1 ms from one down time, so the events form a single gesture.
			view.onTouchEvent(MotionEvent.obtain(t, t + i, actions[i], path[i][0], path[i][1], 0));
		}
		assertEquals(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2), Cell.of(2, 2)), detected);
		// Cells print as row * 3 + column + 1; for example (1,2) is 6.
		assertEquals("[1, 2, 3, 6, 9]", detected.toString());
	}
}
