/*
 * One shared instance offers two ways to run work: execute and runInBackground hand a task to a
 * cached thread pool, while post and runOnMainThread send it to a handler on the main looper.
 */
package com.belvilor.smartpark.manager.app;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用的任务执行器：后台线程池与主线程投递
 */
public class MainExecutor {

    private static final MainExecutor INSTANCE = new MainExecutor();

    /**
     * A cached pool reuses idle threads and creates new ones as needed, with no upper limit.
     */
    private final ExecutorService background = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MainExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * 在后台线程执行
     */
    public void execute(Runnable runnable) {
        background.execute(runnable);
    }

    public void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    /**
     * 投递到主线程执行
     */
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * 在主线程执行，已在主线程时立即执行
     */
    public void runOnMainThread(Runnable runnable) {
        // Running inline on the main thread finishes the task before this call returns; post would
        // delay it until the current message is done.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
