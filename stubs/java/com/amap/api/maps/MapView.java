// Stand-in for AMap's com.amap.api.maps.MapView (the 3D map SDK is not served): a plain view with
// no map tiles. It draws the AMap's polylines and markers over a blank background in Web-Mercator
// around the camera target, pans on a drag, and turns a long press into AMap's long click with
// the LatLng under the finger.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends View {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Bitmap> icons = new SparseArray<>();
    private final GestureDetector gestures;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEE, 0xEA, 0xE2));
        // Only drag panning and long press are handled here; pinches and double taps do nothing,
        // whereas AMap's MapView zooms on them.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                CameraPosition camera = map.getCameraPosition();
                double scale = Projection.scale(camera.zoom);
                double x = Projection.worldX(camera.target.longitude) + dx / scale;
                double y = Projection.worldY(camera.target.latitude) + dy / scale;
                map.setCamera(new CameraPosition(new LatLng(Projection.latitude(y), Projection.longitude(x)), camera.zoom));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.onLongPress(fromScreenLocation(e.getX(), e.getY()));
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    // The SDK's lifecycle hooks: the stand-in holds no GL surface, tiles or state to save.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.clear();
    }

    /** The point shown at view pixel (x, y). */
    private LatLng fromScreenLocation(float x, float y) {
        CameraPosition camera = map.getCameraPosition();
        double scale = Projection.scale(camera.zoom);
        double wx = Projection.worldX(camera.target.longitude) + (x - getWidth() / 2.0) / scale;
        double wy = Projection.worldY(camera.target.latitude) + (y - getHeight() / 2.0) / scale;
        return new LatLng(Projection.latitude(wy), Projection.longitude(wx));
    }

    private float screenX(LatLng p, CameraPosition camera) {
        return (float) (getWidth() / 2.0 + (Projection.worldX(p.longitude) - Projection.worldX(camera.target.longitude)) * Projection.scale(camera.zoom));
    }

    private float screenY(LatLng p, CameraPosition camera) {
        return (float) (getHeight() / 2.0 + (Projection.worldY(p.latitude) - Projection.worldY(camera.target.latitude)) * Projection.scale(camera.zoom));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition camera = map.getCameraPosition();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        for (Polyline line : map.polylines()) {
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(screenX(points.get(i - 1), camera), screenY(points.get(i - 1), camera),
                        screenX(points.get(i), camera), screenY(points.get(i), camera), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            float x = screenX(marker.getPosition(), camera);
            float y = screenY(marker.getPosition(), camera);
            MarkerOptions options = marker.getOptions();
            Bitmap icon = options.getIcon() == null ? null : icon(options.getIcon().getResId());
            // A marker without an icon, or whose resource does not decode, is drawn as a 12-pixel
            // red dot; AMap draws its default marker image instead.
            if (icon == null) {
                canvas.drawCircle(x, y, 12, paint);
            } else {
                canvas.drawBitmap(icon, x - icon.getWidth() * options.getAnchorU(), y - icon.getHeight() * options.getAnchorV(), null);
            }
        }
    }

    private Bitmap icon(int resId) {
        Bitmap bitmap = icons.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            icons.put(resId, bitmap);
        }
        return bitmap;
    }
}
