package com.belvilor.app.core.asynctask;

import com.belvilor.app.db.TaskRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * A background task run by TaskManager, alone or as a sub-task of a TaskGroup. start runs
 * finishTask, which does the work and ends with one call of finish.
 */
public abstract class Task {

    private final String id = UUID.randomUUID().toString();
    private int taskType;
    private String name;
    private volatile TaskState state = TaskState.WAITING;
    private volatile int progress;
    private String reason;
    private TaskGroup parent;

    protected Task(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Restores a saved task.
     */
    protected Task(TaskRecord record) {
        this.taskType = record.getType();
        try {
            fromJson(new JSONObject(record.getContent()));
        } catch (JSONException e) {
            finish(TaskState.FAILED, "bad task record.");
        }
    }

    protected void fromJson(JSONObject json) {
        taskType = json.optInt("taskType", taskType);
        name = json.optString("name", null);
    }

    protected void toJson(JSONObject json) throws JSONException {
        json.put("taskType", taskType);
        json.putOpt("name", name);
    }

    /**
     * Does the task's work; it must end with finish.
     */
    protected abstract void finishTask();

    void start() {
        if (state != TaskState.WAITING) {
            return;
        }
        state = TaskState.RUNNING;
        finishTask();
    }

    /**
     * Ends the task once; reason tells why (or the result, e.g. a file id). Later calls are ignored.
     */
    protected void finish(TaskState result, String reason) {
        synchronized (this) {
            if (state == TaskState.SUCCESS || state == TaskState.FAILED) {
                return;
            }
            state = result;
            this.reason = reason;
        }
        if (parent != null) {
            parent.onSubTaskResult(this, reason);
        } else {
            TaskManager.getInstance().onTaskFinished(this);
        }
    }

    void setParent(TaskGroup parent) {
        this.parent = parent;
    }

    public boolean hasState(TaskState state) {
        return this.state == state;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getReason() {
        return reason;
    }

    /**
     * The picture that shows the task; none by default.
     */
    public String getUrl() {
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }
}
