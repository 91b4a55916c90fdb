// Stand-in for AMap's com.amap.api.maps.utils.overlay.MovingPointOverlay: moves a marker along a
// line at even speed over the set duration, on the main thread.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MovingPointOverlay {

    public interface MoveListener {
        /** The distance in metres still to go. */
        void move(double distance);
    }

    private static final long FRAME_MS = 40;

    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<>();
    private long durationMs = 10000;
    private MoveListener listener;
    private long startTime;
    private final Runnable frame = this::step;

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    /** Sets the line to follow and puts the marker on its first point. */
    public void setPoints(List<LatLng> line) {
        stopMove();
        points.clear();
        points.addAll(line);
        if (!points.isEmpty()) {
            marker.setPosition(points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        durationMs = Math.max(1, seconds) * 1000L;
    }

    public void setMoveListener(MoveListener listener) {
        this.listener = listener;
    }

    /**
     * Frames are posted to the main looper 40 ms apart, so the marker moves only while that looper
     * runs; the SDK moves it on a thread of its own.
     */
    public void startSmoothMove() {
        stopMove();
        startTime = SystemClock.uptimeMillis();
        handler.post(frame);
    }

    public void stopMove() {
        handler.removeCallbacks(frame);
    }

    public void destroy() {
        stopMove();
        marker.remove();
    }

    private void step() {
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            total += metres(points.get(i - 1), points.get(i));
        }
        double fraction = Math.min(1.0, (SystemClock.uptimeMillis() - startTime) / (double) durationMs);
        double left = total * fraction;
        LatLng at = points.isEmpty() ? marker.getPosition() : points.get(points.size() - 1);
        for (int i = 1; i < points.size(); i++) {
            double leg = metres(points.get(i - 1), points.get(i));
            if (left <= leg && leg > 0) {
                LatLng a = points.get(i - 1);
                LatLng b = points.get(i);
                double t = left / leg;
                at = new LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t);
                break;
            }
            left -= leg;
        }
        if (at != null) {
            marker.setPosition(at);
        }
        if (listener != null) {
            listener.move(total * (1 - fraction));
        }
        if (fraction < 1.0) {
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    /** Great-circle distance in metres. */
    private static double metres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000.0 * Math.asin(Math.sqrt(h));
    }
}
