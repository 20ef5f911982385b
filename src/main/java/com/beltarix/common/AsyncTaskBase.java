package com.beltarix.common;

import android.os.AsyncTask;

import java.lang.reflect.Array;
import java.util.concurrent.Executor;

/**
 * 所有后台任务的基类。子类可以覆盖 AsyncTask 的方法，也可以覆盖这里的钩子：
 * runInBackground / onProgress + showError / onComplete + applyResult。
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public static final Executor THREAD_POOL = AsyncTask.THREAD_POOL_EXECUTOR;

	/** 无参启动：原始类型的子类把参数当作 String[] 使用 */
	@SuppressWarnings("unchecked")
	public AsyncTask<Params, Progress, Result> execute() {
		return execute((Params[]) new String[0]);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Result doInBackground(Params... params) {
		// Returns null unless a subclass overrides runInBackground or doInBackground.
		return (Result) runInBackground(params);
	}

	protected Object runInBackground(Object... params) {
		return null;
	}

	/** 发布一个错误；数组的运行时类型与 error 相同，子类可直接转成 ApiException[] */
	@SuppressWarnings("unchecked")
	protected void publishError(Progress error) {
		// The array's component type is error.getClass(), not Object; a null error throws
		// NullPointerException here.
		Progress[] values = (Progress[]) Array.newInstance(error.getClass(), 1);
		values[0] = error;
		publishProgress(values);
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		// Both hooks run on the main thread, onProgress first.
		onProgress(values);
		showError(values);
	}

	protected void onProgress(Object... values) {
	}

	protected void showError(Progress... values) {
	}

	@Override
	protected void onPostExecute(Result result) {
		// onComplete runs before applyResult, both on the main thread.
		onComplete(result);
		applyResult(result);
	}

	protected void onComplete(Object result) {
	}

	protected void applyResult(Result result) {
	}
}
