/*
 * Turns a time-ordered snap list into a flat display list. It inserts a SnapTimeBlock header
 * before each run of snaps that share a formatted date, and tells each header its date and how
 * many snaps follow it.
 */
package com.belvilor.smartpark.ui.module.videotape.snap;

import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.model.SnapInfo;
import com.belvilor.smartpark.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片按时间分组
 */
public class SnapGrouper {
    /**
     * 当前组的图片数量
     */
    private int groupSize;

    /**
     * 上次图片日期
     */
    private String lastDate;

    private SnapTimeBlock currentGroup;

    public List<SnapInfo> groupByDate(List<SnapInfo> snaps) {
        List<SnapInfo> list = new ArrayList<>();
        groupSize = 0;
        lastDate = null;
        currentGroup = null;

        for (SnapInfo info : snaps) {
            groupSize++;
            // Only consecutive snaps form a run: dates A, B, A give three headers. Example A, A,
            // B: at the B snap groupSize is 3, so the A header gets 2 and the count restarts at 1.
            String currDate = DateUtils.format(info.getTimeDesc(), 6);

            if (!StringUtils.isEqual(lastDate, currDate)) {

                if (currentGroup != null) {
                    currentGroup.setDate(lastDate);
                    currentGroup.setIndex(groupSize - 1);
                }
                // 开启新组
                currentGroup = new SnapTimeBlock();
                list.add(currentGroup);
                // 更新
                lastDate = currDate;
                groupSize = 1;

            }
            list.add(info);
        }
        if (currentGroup != null) {
            currentGroup.setDate(lastDate);
            currentGroup.setIndex(groupSize);

        }
        return list;
    }

}
