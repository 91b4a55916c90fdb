/*
 * Defines the string tags for patrol status filters: one tag for all statuses and four numbered
 * ones.
 */
package com.belvilor.smartpark.ui.module.patrol.status;

/**
 * 描述: [巡查状态 - Tag]
 */

public interface PatrolStatus {
    /**
     * [全部]
     */
    String ALL = "patrol_status_all";

    String ONE = "patrol_status_one";

    String TWO = "patrol_status_two";


    String THREE = "patrol_status_three";

    String FOUR = "patrol_status_four";
}
