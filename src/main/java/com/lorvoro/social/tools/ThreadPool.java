/*
 * One cached thread pool shared by the app. It creates threads as needed with no upper limit and
 * reuses threads that have gone idle.
 */
package com.lorvoro.social.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared pool for background work.
 */
public class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static ExecutorService get() {
        return EXECUTOR;
    }
}
