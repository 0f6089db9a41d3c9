// Stand-in for the support library's parallel AsyncTask execute, which no registry serves under this name.
package android.support.v4.os;

import android.os.AsyncTask;

public class a_2 {
	@SafeVarargs
	public static <Params> void a(AsyncTask<Params, ?, ?> task, Params... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
