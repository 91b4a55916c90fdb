// Stand-in for AMap's com.amap.api.maps.UiSettings (the map's own controls; the stand-in draws none).
package com.amap.api.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
