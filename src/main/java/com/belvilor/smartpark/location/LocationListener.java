/*
 * Callback that LocationService calls with each successful AMap location fix.
 */
package com.belvilor.smartpark.location;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果监听
 */
public interface LocationListener {

    void onLocationChanged(AMapLocation location);
}
