// Part of the AMap map stand-in: Web-Mercator arithmetic, world coordinates in [0, 1) scaled by
// 256 * 2^zoom pixels.
package com.amap.api.maps;

/**
 * Unlike AMap's public Projection, this is package-private, holding only static Web-Mercator
 * helpers.
 */
final class Projection {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private Projection() {
    }

    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double worldY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }

    static double longitude(double worldX) {
        return worldX * 360.0 - 180.0;
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }

    static double scale(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }
}
