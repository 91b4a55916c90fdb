// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): the camera source
// of a pusher. No camera is opened.
package com.selrobex.starrtcsdk.core.pusher;

public class XHCameraRecorder {
}
