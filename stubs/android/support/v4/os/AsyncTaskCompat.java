// Stand-in for the support library's AsyncTaskCompat (com.android.support:support-compat), which comes only
// as an AAR that Maven keeps off the compile class path. Like it, it runs the task on the thread pool.
package android.support.v4.os;

import android.os.AsyncTask;

public final class AsyncTaskCompat {
	@SafeVarargs
	public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeParallel(AsyncTask<Params, Progress, Result> task, Params... params) {
		// A null task throws NullPointerException here; the support library's executeParallel
		// throws IllegalArgumentException.
		return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
