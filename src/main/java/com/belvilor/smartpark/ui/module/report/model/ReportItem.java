/*
 * Mutable value holder pairing an integer code with a title and content text, used as one
 * selectable entry of the report dialog.
 */
package com.belvilor.smartpark.ui.module.report.model;

/**
 * 上报元数据
 *
 */
public class ReportItem
{
    private int code;

    private String title;

    private String content;

    /**
     * No argument is checked, so title and content may be null.
     */
    public ReportItem(int code, String title, String content) {
        this.code = code;
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getCode() {
        return code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
