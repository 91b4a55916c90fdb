// Stand-in for AMap's com.amap.api.location.AMapLocationClient (the vendor's positioning service
// is not part of this project). It reports one place, on the main thread: the one a test set with
// setStandInLocation, else the "latitude,longitude" written in the app's external files
// directory as standin-location.txt (a run sets it with adb push), else a fixed default point.
// It reports once, or every interval until stopLocation, as the option says.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AMapLocationClient {

    /** Where the stand-in is when nobody says otherwise (the POI search stand-in has places here). */
    public static final double DEFAULT_LATITUDE = 39.90923;
    public static final double DEFAULT_LONGITUDE = 116.397428;

    private static double[] standInLocation;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private final Runnable report = this::report;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The place every client reports from now on; null (NaN) values restore the default. */
    public static synchronized void setStandInLocation(double latitude, double longitude) {
        standInLocation = Double.isNaN(latitude) || Double.isNaN(longitude) ? null : new double[]{latitude, longitude};
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }


    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            started = false;
        } else {
            handler.postDelayed(report, option.getInterval());
        }
        if (listener != null) {
            listener.onLocationChanged(locate());
        }
    }

    private AMapLocation locate() {
        double[] point;
        synchronized (AMapLocationClient.class) {
            point = standInLocation;
        }
        if (point == null) {
            point = fromFile();
        }
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(point == null ? DEFAULT_LATITUDE : point[0]);
        location.setLongitude(point == null ? DEFAULT_LONGITUDE : point[1]);
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private double[] fromFile() {
        File dir = context.getExternalFilesDir(null);
        File file = dir == null ? null : new File(dir, "standin-location.txt");
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            String[] parts = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim().split("\\s*,\\s*");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (Exception e) {
            return null;
        }
    }
}
