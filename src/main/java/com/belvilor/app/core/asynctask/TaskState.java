package com.belvilor.app.core.asynctask;

/**
 * Where a background task stands.
 */
public enum TaskState {
    WAITING,
    RUNNING,
    SUCCESS,
    FAILED
}
