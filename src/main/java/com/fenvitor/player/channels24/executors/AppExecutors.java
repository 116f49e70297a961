/*
 * Provides one shared pair of executors: a single background thread that runs submitted tasks one
 * at a time in submission order, and an executor that hands tasks to the main looper.
 */
package com.fenvitor.player.channels24.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One executor for database and file work, one that posts back to the main thread.
 */
public class AppExecutors {

    private static AppExecutors instance;

    private final Executor diskIO = Executors.newSingleThreadExecutor();
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Posting to a Handler on the main looper means each task runs later on the UI thread, never
     * inline in the caller.
     */
    private final Executor mainThreadExecutor = mainThreadHandler::post;

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor mainThreadExecutor() {
        return mainThreadExecutor;
    }
}
