package com.belvilor.smartpark.upload2;

/**
 * 后台任务类型
 *
 */
public interface TaskTypes {

    /**
     * 业务信息上报
     */
    int ALARM_UPLOAD = 0x0101;

    /**
     * 业务信息资源上传
     */
    int ALARM_QUERY  = 0x0102;

    /**
     * 报警信息上报
     */
    int ALARM_FILE_UPLOAD = 0x0103;

    /**
     * 报警信息资源上传
     */
    int ALARM_FILE_QUERY  = 0x0104;

    /**
     * 地图信息上报
     */
    int MAP_REPORT_UPLOAD = 0x0105;

    /**
     * 地图信息资源上传
     */
    int MAP_REPORT_QUERY  = 0x0106;
}
