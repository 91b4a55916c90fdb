/*
 * Pan-tilt-zoom command names: stop, eight directions of movement, and opening or closing the lens
 * aperture, zooming in or out and focusing near or far. Each value equals its constant's name.
 */
package com.belvilor.smartpark;

public interface PtzCommands {

    String PTZ_STOP = "PTZ_STOP";

    String PTZ_RIGHT = "PTZ_RIGHT";

    String PTZ_UP = "PTZ_UP";

    String PTZ_DOWN = "PTZ_DOWN";

    String PTZ_LEFT = "PTZ_LEFT";

    String PTZ_UP_RIGHT = "PTZ_UP_RIGHT";

    String PTZ_DOWN_RIGHT = "PTZ_DOWN_RIGHT";

    String PTZ_UP_LEFT = "PTZ_UP_LEFT";

    String PTZ_DOWN_LEFT = "PTZ_DOWN_LEFT";

    String PTZ_LENS_APERTURE_OPEN = "PTZ_LENS_APERTURE_OPEN";

    String PTZ_LENS_APERTURE_CLOSE = "PTZ_LENS_APERTURE_CLOSE";

    String PTZ_LENS_ZOOM_IN = "PTZ_LENS_ZOOM_IN";

    String PTZ_LENS_ZOOM_OUT = "PTZ_LENS_ZOOM_OUT";

    String PTZ_LENS_FOCAL_NEAR = "PTZ_LENS_FOCAL_NEAR";

    String PTZ_LENS_FOCAL_FAR = "PTZ_LENS_FOCAL_FAR";
}
