// Stand-in for AMap's com.amap.api.maps.model.Polyline: a line kept and drawn by the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final PolylineOptions options;
    private final List<LatLng> points;
    private final java.util.function.Consumer<Polyline> onRemove;

    /** Made by AMap.addPolyline; the points are copied, and onRemove takes the line off the map. */
    public Polyline(PolylineOptions options, java.util.function.Consumer<Polyline> onRemove) {
        this.options = options;
        this.points = new ArrayList<>(options.getPoints());
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return options.getWidth();
    }

    public void remove() {
        onRemove.accept(this);
    }
}
