/*
 * Plain holder for an outgoing message's type, content and duration, filled through setters; the
 * class has no other behaviour.
 */
package com.belvilor.smartpark.module.core.model.message;

/**
 * 待发送的消息：类型、内容、时长
 */
public class SendMessageBean {

    private int type;
    private String content;
    private long duration;

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
