/*
 * Owns a single AMap location client, which start creates lazily and configures for high-accuracy,
 * address-resolving fixes at a fixed interval. Every result the client reports goes through
 * dispatch, which drops failures, remembers the latest success and forwards it to each registered
 * listener. stop pauses updates but keeps the client, the listeners and the last fix. release
 * destroys the client and forgets all three, so the next start builds a new client.
 */
package com.belvilor.smartpark.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.belvilor.smartpark.MyApplication;
import com.belvilor.smartpark.ui.module.map.MapConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位服务：一个定位客户端，按固定间隔持续定位，把每次定位结果分发给所有监听者
 */
public class LocationService {

    private static LocationService instance;

    private final List<LocationListener> listeners = new CopyOnWriteArrayList<>();

    private AMapLocationClient client;

    /** 最近一次成功的定位 */
    private AMapLocation lastLocation;

    /**
     * Synchronized so that two threads calling it for the first time cannot create two services.
     */
    public static synchronized LocationService getInstance() {
        if (null == instance) {
            instance = new LocationService();
        }
        return instance;
    }

    /**
     * 开始定位，客户端在第一次调用时创建
     */
    public void start() {
        // The option and listener are set only when the client is created; later calls to start
        // reuse the same client with the same settings.
        if (null == client) {
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(MapConstants.INTERVAL_MILLIS);
            option.setNeedAddress(true);
            client = new AMapLocationClient(MyApplication.getContext());
            client.setLocationOption(option);
            client.setLocationListener(this::dispatch);
        }
        client.startLocation();
    }

    public void stop() {
        if (null != client) {
            client.stopLocation();
        }
    }

    public void addListener(LocationListener listener) {
        if (null != listener && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * 停止定位并销毁客户端，移除所有监听
     */
    public void release() {
        if (null != client) {
            client.onDestroy();
            client = null;
        }
        listeners.clear();
        lastLocation = null;
    }

    public AMapLocation getLastLocation() {
        return lastLocation;
    }

    private void dispatch(AMapLocation location) {
        // errorCode为0表示定位成功，失败的结果不分发
        if (null == location || location.getErrorCode() != 0) {
            return;
        }
        lastLocation = location;
        for (LocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }
}
