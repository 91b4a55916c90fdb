/*
 * Callback for the outcomes PermissionRequester reports during a runtime permission request.
 */
package com.belvilor.smartpark.permission;

public interface PermissionCallback {
    void onPermissionGranted();
    void onPermissionRequested();
    void onPermissionDenied();
}
