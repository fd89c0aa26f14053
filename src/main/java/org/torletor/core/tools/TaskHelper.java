/*
 * Shares one cached thread pool and one main-thread Handler. execute runs Task.onExecute on the
 * pool, then posts either onPostResult or onError to the main thread, never both.
 */
package org.torletor.core.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task off the main thread and hands its result or error back on the main thread.
 */
public final class TaskHelper {

    /**
     * A cached pool starts a thread when none is idle and reuses idle ones, so tasks start at once
     * with no limit on how many run together.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private TaskHelper() {
    }

    public static <I, O> void execute(Task<I, O> task, I input) {
        executor.execute(() -> {
            try {
                O output = task.onExecute(input);
                handler.post(() -> task.onPostResult(output));
            } catch (Exception e) {
                // Only Exception is caught; an Error thrown by onExecute ends the task with no
                // callback.
                handler.post(() -> task.onError(e));
            }
        });
    }

    public abstract static class Task<I, O> {
        /**
         * Runs on a pool thread, so it must not touch views.
         */
        public abstract O onExecute(I input) throws Exception;

        public void onPostResult(O output) {
        }

        /**
         * The default only prints the stack trace; override it to report the failure.
         */
        public void onError(Exception e) {
            e.printStackTrace();
        }
    }
}
