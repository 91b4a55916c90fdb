/*
 * Groups map constants; the interval works out to 5000 milliseconds.
 */
package com.belvilor.smartpark.ui.module.map;

/**
 * 描述: 地图相关常量
 */
public interface MapConstants {

    int MAX_POINT_COUNT = 30;

    int RETRY_COUNT = 3;

    int INTERVAL_MILLIS = 5 * 1000;
}
