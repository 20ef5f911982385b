package com.beltarix.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.beltarix.bolend.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncTaskBaseTest {

	/** written like the app's raw tasks: casts its params and progress values back */
	@SuppressWarnings("rawtypes")
	static class RawTask extends AsyncTaskBase {
		String[] params;
		ApiException[] errors;
		Object result;

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object[] params) {
			// Would throw ClassCastException if the params array were an Object[] rather than a
			// String[].
			this.params = (String[]) params;
			publishError(new ApiException("网络异常", 7));
			return Boolean.FALSE;
		}

		@Override
		protected void showError(Object[] values) {
			// Values published by publishError arrive as ApiException[], so this cast holds.
			errors = (ApiException[]) values;
		}

		@Override
		protected void applyResult(Object result) {
			this.result = result;
		}
	}

	@Test
	public void rawTaskStartedWithoutParamsGetsStringsAndTypedErrors() throws Exception {
		RawTask task = new RawTask();
		// Started with no arguments, the task must still get an empty String[].
		task.execute().get();
		// showError and applyResult run on the main looper. Idling it delivers them before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();

		assertArrayEquals(new String[0], task.params);
		assertEquals(1, task.errors.length);
		assertEquals(7, task.errors[0].getCode());
		assertEquals(Boolean.FALSE, task.result);
	}
}
