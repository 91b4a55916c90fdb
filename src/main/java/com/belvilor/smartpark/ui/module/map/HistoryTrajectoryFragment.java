/*
 * Draws a live track on an AMap map from this device's location updates. The fragment joins
 * LocationService when its view is created, appends each fix to a bounded list, then redraws the
 * polyline, moves one marker to the newest point and moves the camera. The MapView lifecycle calls
 * are forwarded from the fragment's callbacks, and the listener is removed in onDestroy.
 */
package com.belvilor.smartpark.ui.module.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseFragment;
import com.belvilor.smartpark.location.LocationListener;
import com.belvilor.smartpark.location.LocationService;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史轨迹：本机定位得到的最近MAX_POINT_COUNT个位置连成的轨迹，标出最新位置并使轨迹居中
 */
public class HistoryTrajectoryFragment extends BaseFragment implements LocationListener {

    private MapView mapView;

    private AMap aMap;

    /** 走过的位置，最早的在前 */
    private final List<LatLng> points = new ArrayList<>();

    private Polyline polyline;

    private Marker marker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_map_history, container, false);
        mapView = rootView.findViewById(R.id.map_history);
        // The saved bundle is passed on, and getMap is called only after MapView.onCreate.
        mapView.onCreate(bundle);
        aMap = mapView.getMap();

        // This listener stays registered until onDestroy, not onDestroyView.
        LocationService.getInstance().addListener(this);
        LocationService.getInstance().start();
        return rootView;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        points.add(new LatLng(location.getLatitude(), location.getLongitude()));
        // Keeps a sliding window: once a new fix makes the size exceed MAX_POINT_COUNT, the oldest
        // point at index 0 is dropped, so the size never ends above the limit.
        if (points.size() > MapConstants.MAX_POINT_COUNT) {
            points.remove(0);
        }
        drawTrack();
    }

    private void drawTrack() {
        // The old line is removed and a new one is built from all points on each update, rather
        // than a segment being appended.
        if (null != polyline) {
            polyline.remove();
        }
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(12));

        // The list is never empty here, because onLocationChanged adds a point before calling
        // drawTrack.
        LatLng last = points.get(points.size() - 1);
        // Only one marker is ever created; later updates move it.
        if (null == marker) {
            marker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_red_maker))
                    .position(last));
        } else {
            marker.setPosition(last);
        }

        // A single point gives no area to fit, so the camera centres on it at zoom 15; with two or
        // more points every point is fitted into view with 100 px padding.
        if (points.size() == 1) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(last, 15f));
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : points) {
                builder.include(point);
            }
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationService.getInstance().removeListener(this);
        mapView.onDestroy();
    }
}
