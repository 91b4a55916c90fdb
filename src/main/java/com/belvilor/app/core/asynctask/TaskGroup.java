package com.belvilor.app.core.asynctask;

import androidx.annotation.Nullable;

import com.belvilor.app.db.TaskRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * A task made of sub-tasks: they all run first, and its own finishTask runs once every one of
 * them has finished, whatever their results.
 */
public abstract class TaskGroup extends Task {

    private final List<Task> subTasks = new ArrayList<>();
    private int finished;
    private String coverUrl;

    protected TaskGroup(int taskType) {
        super(taskType);
    }

    protected TaskGroup(TaskRecord record) {
        super(record);
    }

    public void addTask(Task task) {
        task.setParent(this);
        synchronized (subTasks) {
            subTasks.add(task);
        }
    }

    /**
     * The picture that shows the group, e.g. its first file.
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public String getUrl() {
        return coverUrl;
    }

    @Override
    void start() {
        List<Task> tasks;
        synchronized (subTasks) {
            tasks = new ArrayList<>(subTasks);
        }
        if (tasks.isEmpty()) {
            super.start();
            return;
        }
        for (Task task : tasks) {
            task.start();
        }
    }

    /**
     * Called once per sub-task as it finishes; the last one runs the group's own step.
     */
    protected void onSubTaskResult(Task task, @Nullable Object extra) {
        boolean all;
        synchronized (subTasks) {
            finished++;
            all = finished == subTasks.size();
        }
        if (all) {
            super.start();
        }
    }

    public List<Task> getSubTasks(int taskType) {
        List<Task> out = new ArrayList<>();
        synchronized (subTasks) {
            for (Task task : subTasks) {
                if (task.getTaskType() == taskType) {
                    out.add(task);
                }
            }
        }
        return out;
    }

    protected boolean hasFailedSubTask() {
        synchronized (subTasks) {
            for (Task task : subTasks) {
                if (task.hasState(TaskState.FAILED)) {
                    return true;
                }
            }
        }
        return false;
    }
}
