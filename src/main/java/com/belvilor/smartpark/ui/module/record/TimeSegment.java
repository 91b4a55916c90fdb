/*
 * Holds one coloured span of the time line in seconds with an attached payload, and merges sorted
 * spans into clipped, non-overlapping bars for drawing.
 */
package com.belvilor.smartpark.ui.module.record;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴时间片段状态实体
 */

public class TimeSegment {
    int color;

    /**
     * 秒
     */
    long beginSec;

    /**
     * 秒
     */
    long endSec;

    Object data;

    public boolean contains(long sec) {
        // Both ends are inclusive, so a second equal to beginSec or endSec counts as inside.
        return beginSec <= sec && endSec >= sec;
    }

    @Override
    public String toString() {
        return "TimeLineHolder{" + "color=" + color + ", rBeginSec=" + beginSec + ", rEndSec=" + endSec + '}';
    }

    // 按范围裁剪片段列表
    public static List<TimeSegment> clipSegments(long beginSec, long endSec, List<TimeSegment> list, int color) {
        // The input must be sorted by beginSec. Each span is cut to the range and joined to the
        // previous bar when it starts at or before that bar's end. For example, range 100–200 with
        // spans 50–120, 110–150 and 150–260 gives one bar, 100–200. Payloads are not carried over
        // to the bars.
        List<TimeSegment> results = new ArrayList<>();
        TimeSegment clip = null;

        for (int i = 0; i < list.size(); i++) {
            TimeSegment seg = list.get(i);

            // 剪切范围外
            if (seg.beginSec >= endSec) {
                break;
            }
            if (seg.endSec <= beginSec) {
                continue;
            }

            // 裁剪片段
            TimeSegment newClip = new TimeSegment();
            newClip.beginSec = Math.max(beginSec, seg.beginSec);
            newClip.endSec = Math.min(endSec, seg.endSec);
            newClip.color = color;

            // 尝试合并到上一个片段
            if (null == clip) {
                clip = newClip;
                results.add(clip);
                continue;
            } else { // 判断是否被合并
                if (newClip.endSec <= clip.endSec) {
                    continue;
                }

                if (newClip.beginSec <= clip.endSec) {
                    clip.endSec = newClip.endSec;
                    continue;
                }
            }

            // 未能合并，加入新的片段
            clip = newClip;
            results.add(newClip);
        }

        return results;
    }
}
