/*
 * Holds the process-wide main-thread Handler, a two-thread scheduler and a queue of tasks that
 * wait for app startup. runWhenReady queues a task until setReady is called. After that, every
 * queued task and every later one runs on the main thread through MainExecutor. The ready flag and
 * the queue are both guarded by the queue's lock.
 */
package com.belvilor.smartpark;

import android.os.Handler;
import android.os.Looper;

import com.belvilor.smartpark.manager.app.MainExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 应用运行环境：执行器、主线程Handler、定时调度器
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    /**
     * 应用初始化完成前等待执行的任务
     */
    private final List<Runnable> pending = new ArrayList<>();

    /**
     * Read and written only under the lock on pending; once true it stays true.
     */
    private boolean ready;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static MainExecutor getExecutor() {
        return MainExecutor.getInstance();
    }

    public void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Returns the same main-thread handler as getMainHandler.
     */
    public Handler getHandler() {
        return mainHandler;
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    /**
     * 标记应用初始化完成，并在主线程执行等待中的任务
     */
    public void setReady() {
        List<Runnable> tasks;
        synchronized (pending) {
            ready = true;
            // The queue is copied and cleared under the lock, while the tasks are dispatched after
            // the lock is released; a task added after this point sees ready and skips the queue.
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            getExecutor().runOnMainThread(task);
        }
    }

    /**
     * 应用已初始化时在主线程执行，否则等初始化完成后执行
     */
    public void runWhenReady(Runnable runnable) {
        synchronized (pending) {
            if (!ready) {
                pending.add(runnable);
                return;
            }
        }
        // Dispatched outside the lock; a task queued before setReady is handed over by setReady
        // instead, because the queue is emptied in the same locked step that sets ready.
        getExecutor().runOnMainThread(runnable);
    }
}
