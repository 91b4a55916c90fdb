/*
 * Header row that SnapGrouper places in a snap list. It extends SnapInfo so it can sit in the same
 * list, and its getTimeDesc returns a three-line label of year, month-day and snap count. The
 * label is built on first use and dropped whenever the date or count changes.
 */
package com.belvilor.smartpark.ui.module.videotape.snap;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.model.SnapInfo;
import com.belvilor.smartpark.utils.DateUtils;

/**
 * 按日来分组
 */
public class SnapTimeBlock extends SnapInfo {

    /**
     * 当前时间块中图片数量
     */
    private int index;

    /**
     * 日期描述
     */
    private String date;

    /**
     * 时间描述
     */
    private String cachedDesc;

    private String buildDesc(String year, String day) {

        // Each hyphen in the day part becomes 月, and the count is followed by 张.
        return StringUtils.concat(year, "年\n",
            StringUtils.concat(day.replace("-", "月"), "日\n"), index + "张");

    }

    public void setIndex(int index) {
        cachedDesc = null;
        this.index = index;
    }

    public void setDate(String date) {
        cachedDesc = null;
        this.date = date;
    }

    @Override
    public String getTimeDesc() {

        // An empty cache is rebuilt, so the setters only need to null it.
        if (StringUtils.isEmpty(cachedDesc)) {
            String year = DateUtils.format(date, 1);
            String day = DateUtils.format(date, 5);
            cachedDesc = buildDesc(year, day);

        }

        Logger.debug("getSnapTimeStr blockDesc: ", cachedDesc);

        return cachedDesc;

    }

    @Override
    public void onSelected() {}

    @Override
    public void onDeselected() {}
}
