package com.belvilor.app.db;

/**
 * A saved background task: its type and its state as JSON text (what Task.toJson writes).
 */
public class TaskRecord {

    private final int type;
    private final String content;

    public TaskRecord(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
