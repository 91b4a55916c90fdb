// Stand-in for AMap's com.amap.api.maps.model.Marker: a point kept and drawn by the map.
package com.amap.api.maps.model;

public final class Marker {

    private final MarkerOptions options;
    private final Runnable onChange;
    private final java.util.function.Consumer<Marker> onRemove;
    private LatLng position;

    /** Made by AMap.addMarker; onChange redraws the map, onRemove takes the marker off it. */
    public Marker(MarkerOptions options, Runnable onChange, java.util.function.Consumer<Marker> onRemove) {
        this.options = options;
        this.position = options.getPosition();
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void remove() {
        onRemove.accept(this);
    }
}
