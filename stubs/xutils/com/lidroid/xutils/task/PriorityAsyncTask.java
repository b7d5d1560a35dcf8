/* Stand-in for xUtils' PriorityAsyncTask (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务: onPreExecute 在调用 execute 的线程(主线程), doInBackground 在后台线程, onPostExecute 在主线程
 */
public abstract class PriorityAsyncTask<Params, Progress, Result> {
	private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "PriorityAsyncTask");
			thread.setDaemon(true);
			return thread;
		}
	});

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	/**
	 * Returns nothing and allows reruns, unlike xUtils, whose execute returns the task and rejects
	 * a second call with IllegalStateException.
	 */
	@SafeVarargs
	public final void execute(final Params... params) {
		onPreExecute();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
	}
}
