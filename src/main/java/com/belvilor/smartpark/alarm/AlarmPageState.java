/*
 * Records in a volatile flag that the alarm list page's view has been created.
 */
package com.belvilor.smartpark.alarm;

/**
 * 告警列表页的状态：页面视图创建时记录一次
 */
public final class AlarmPageState {

    private static volatile boolean created = false;

    private AlarmPageState() {
    }

    public static void onPageCreated() {
        created = true;
    }
}
