/*
 * Shows an AMap map and replays a fixed route one point per tick. Each message on a main-looper
 * Handler appends the next route point to walkedPoints, draws a polyline through all walked
 * points, moves a smooth-moving marker and fits the camera to the walked points. currentIndex,
 * walkedPoints, polylines and movingPointOverlay are shared by three parts: the tick handler, the
 * play button, which resets them and restarts the ticks, and onDestroy, which tears them down. The
 * view and map are set up once per fragment instance, the location service is started alongside,
 * and map lifecycle calls are forwarded to the MapView.
 */
package com.belvilor.smartpark.ui.module.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sdk.cloud.common.log.Logger;
import app.net.util.CollectionUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseFragment;
import com.belvilor.smartpark.location.LocationListener;
import com.belvilor.smartpark.location.LocationService;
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
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;

import java.util.ArrayList;
import java.util.List;

public class NowTrajectoryFragment extends BaseFragment implements View.OnClickListener {

    private AMap aMap;

    private MapView mapView;

    /** 当前页面显示view */
    private View rootView;

    private Context context;

    private TextView playButton;

    private MovingPointOverlay movingPointOverlay;

    /** 是否是第一次定位 */
    private boolean firstLocate = true;

    /** 定位相关 */
    private LocationService locationService;

    private LocationChangeListener locationListener;

    private MarkerOptions markerOptions;

    /**
     * Route to replay, built from routeCoordinates in initLocation; the tick loop stops once
     * currentIndex passes its size.
     */
    private List<LatLng> routePoints = new ArrayList<>();

    /** 走过的所有历史点 */
    private List<LatLng> walkedPoints = new ArrayList<>();

    /**
     * Index into routePoints of the point the next tick adds; the play button resets it to 0.
     */
    private int currentIndex = 0;

    /**
     * Every polyline drawn during a replay. Each tick adds a new one covering all walked points,
     * so they are kept here to be removed together on the next replay.
     */
    private List<Polyline> polylines = new ArrayList<>();

    /**
     * Message 1 drives the replay: advanceTrack runs, then the index moves on, and another tick is
     * queued 5000 ms later while currentIndex <= routePoints.size(). With 7 route points, the
     * ticks at indexes 0 to 6 draw, the tick at 7 draws nothing and leaves the index at 8, which
     * ends the loop.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            advanceTrack();

            currentIndex++;
            if (currentIndex <= routePoints.size()) {
                handler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    };

    /**
     * Flat pairs of longitude then latitude. buildRoutePoints reads them two at a time, so the
     * length must stay even; the 14 values give 7 route points.
     */
    private double[] routeCoordinates = {
            116.48095, 39.982136, // 点1
            116.42095, 39.832136, // 点2
            116.42095, 39.902136, // 点3
            116.42095, 39.902136, // 点4
            116.44095, 39.902136, // 点5
            116.44095, 39.932136, // 点6
            116.40095, 39.942136  // 点7
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // The view and map are built only on the first call. Later calls return the cached view
        // after detaching it from its old parent, because a View that already has a parent cannot
        // be added to another container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_map_now, null);
            initMapView(rootView, bundle);
            initLocation();
            setupListeners();
        } else {
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void initMapView(View rootView, Bundle bundle) {

        mapView = (MapView) rootView.findViewById(R.id.map);
        playButton = rootView.findViewById(R.id.tv_now_play);

        // MapView needs its own onCreate with the saved state before the map is used; onPause,
        // onResume, onSaveInstanceState and onDestroy forward to it the same way.
        mapView.onCreate(bundle);

        if (aMap == null) {
            aMap = mapView.getMap();
        }

    }

    /**
     * Must run before setupListeners, which registers on the locationService set here.
     */
    private void initLocation() {
        locationService = LocationService.getInstance();
        locationService.start();

        routePoints = buildRoutePoints();
    }

    /**
     * 设置页面控件监听
     */
    private void setupListeners() {
        // Reuses an existing listener so repeated calls do not create a second instance.
        if (null == locationListener) {
            locationListener = new LocationChangeListener();
        }
        locationService.addListener(locationListener);

        playButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_now_play:
                // Resets the replay to its start. It clears the walked points and destroys the
                // moving marker so the next index-0 tick builds a new one. It also removes the
                // drawn lines, drops any queued tick and sends one at once.
                currentIndex = 0;
                walkedPoints.clear();
                if (null != movingPointOverlay) {
                    movingPointOverlay.stopMove();
                    movingPointOverlay.destroy();
                    movingPointOverlay = null;
                }
                if (!CollectionUtils.isEmpty(polylines)) {
                    for (Polyline item : polylines) {
                        item.remove();
                    }
                }
                polylines.clear();
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the marker animation and cancels queued ticks so no tick reaches the map after
        // mapView.onDestroy; the location service is then stopped and this fragment's listener
        // removed.
        if (null != movingPointOverlay) {
            movingPointOverlay.stopMove();
            movingPointOverlay.destroy();
            movingPointOverlay = null;
        }
        mapView.onDestroy();
        handler.removeMessages(1);

        if (null != locationService) {
            locationService.stop();
            locationService.removeListener(locationListener);
            locationListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Called for the first route point. Creates the marker and its MovingPointOverlay only when
     * none exists, placed at startPoint if one is given. walkedPoints must be non-empty because
     * its first element is read; on the first tick it holds just that point, so the overlay is
     * given that single point with a total duration of 3.
     */
    private void startMovingPoint(LatLng startPoint) {

        if (null == movingPointOverlay) {
            MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_smooth_maker)).anchor(0.5f, 0.5f); // 移动点图标

            if (null != startPoint) {
                options.position(startPoint);
            }
            Marker movingMarker = aMap.addMarker(options);
            movingPointOverlay = new MovingPointOverlay(aMap, movingMarker);
        }

        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(walkedPoints, walkedPoints.get(0));
        walkedPoints.set(pair.first, walkedPoints.get(0));
        List<LatLng> subList = walkedPoints.subList(pair.first, walkedPoints.size());
        // 设置移动的点
        movingPointOverlay.setPoints(subList);
        // 设置移动完成时间
        movingPointOverlay.setTotalDuration(3);
        // 设置移动的监听
        movingPointOverlay.setMoveListener(i -> {
        });
        // 开始移动
        movingPointOverlay.startSmoothMove();
    }

    /**
     * Returns early when there is no route, and at currentIndex == size before the camera step, so
     * the final tick changes nothing. Otherwise the point at currentIndex is appended and a new
     * textured gradient polyline of width 18 is drawn through all walked points. Index 0 creates
     * the moving marker; later indexes move it toward the previous route point,
     * routePoints[currentIndex - 1].
     */
    private void advanceTrack() {

        if (CollectionUtils.isEmpty(routePoints)) {
            return;
        }

        PolylineOptions options = new PolylineOptions();
        // 自定义纹理
        options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_smooth_bg));
        options.useGradient(true).width(18);

        Logger.debug("robin", " currentPosition ： " + currentIndex + " ,points size : " + routePoints.size());

        if (currentIndex <= routePoints.size()) {

            if (currentIndex == routePoints.size()) {
                return;
            }

            LatLng lng = routePoints.get(currentIndex);
            walkedPoints.add(lng);
            options.addAll(walkedPoints);
            Polyline polyline = aMap.addPolyline(options);
            polylines.add(polyline);

            if (currentIndex > 0) {
                moveOverlayTo(routePoints.get(currentIndex - 1));
            } else {
                startMovingPoint(lng);
            }
        }

        // 使轨迹线居中
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (LatLng point : walkedPoints) {
            boundsBuilder.include(point);
        }

        // Fits the camera to every walked point with a padding of 100.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100));
    }

    /**
     * Stops any running animation first; with no overlay or a null point it returns without
     * moving. Otherwise the walked point at the index returned by calShortestDistancePoint is
     * replaced by newPoint, and the overlay replays from that index to the last walked point. For
     * example, with walked points p0 and p1 and a returned index of 0, the marker runs from p0 to
     * p1.
     */
    private void moveOverlayTo(LatLng newPoint) {

        if (null == movingPointOverlay) {
            return;
        }

        movingPointOverlay.stopMove();

        if (newPoint == null) {
            return;
        }

        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(walkedPoints, newPoint);
        walkedPoints.set((int) pair.first, newPoint);

        List<LatLng> subList = walkedPoints.subList((int) pair.first, walkedPoints.size());

        movingPointOverlay.setPoints(subList);
        movingPointOverlay.startSmoothMove();
    }

    private List<LatLng> buildRoutePoints() {

        List<LatLng> points = new ArrayList<>();

        // LatLng takes latitude first, so index + 1 gives the latitude and index the longitude of
        // each pair.
        for (int index = 0; index < routeCoordinates.length; index += 2) {
            points.add(new LatLng(routeCoordinates[index + 1], routeCoordinates[index]));
        }
        return points;
    }

    private void updateLocationMarker(double lon, double lat) {

        LatLng newPoint = new LatLng(lat, lon);

        if (null == markerOptions) {
            markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_red_maker)).position(newPoint).draggable(true);

        } else {
            markerOptions.position(newPoint);
        }

        aMap.addMarker(markerOptions);

        if (firstLocate) {
            // 更新地图移动到当前位置
            firstLocate = false;
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newPoint, 15f));
        }
    }

    public class LocationChangeListener implements LocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
        }
    }
}
