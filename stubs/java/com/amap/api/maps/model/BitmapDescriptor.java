// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor: an icon, here a drawable resource
// the MapView stand-in decodes when it draws.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
