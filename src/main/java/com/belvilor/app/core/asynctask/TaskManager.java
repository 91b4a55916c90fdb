package com.belvilor.app.core.asynctask;

import com.belvilor.smartpark.manager.app.MainExecutor;

import java.util.ArrayList;
import java.util.List;

import sdk.cloud.common.log.Logger;

/**
 * Runs background tasks (e.g. uploads) that outlive the screen that made them.
 */
public final class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private final List<Task> tasks = new ArrayList<>();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Queues the task and starts it on the main thread.
     */
    public void addTask(Task task) {
        synchronized (tasks) {
            tasks.add(task);
        }
        MainExecutor.getInstance().post(task::start);
    }

    void onTaskFinished(Task task) {
        Logger.log("TaskManager", task.getName() + " finished: " + task.getReason());
        synchronized (tasks) {
            tasks.remove(task);
        }
    }
}
