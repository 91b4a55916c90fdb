/*
 * Runs one runtime-permission request for an Activity and reports the outcome through
 * PermissionCallback, then tells an optional PermissionListener that it is done.
 * requestPermissions stores the array and either grants at once when nothing is missing or asks
 * the system with REQUEST_CODE. The host must forward onRequestPermissionsResult and onResume
 * here. A refusal opens a dialog that either ends with denied or sends the user to the app's
 * settings page, and the next onResume then re-checks the stored permissions. Each ending path
 * calls onPermissionGranted or onPermissionDenied, followed by notifyFinished.
 */
package com.belvilor.smartpark.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;

public class PermissionRequester {

    private static final int REQUEST_CODE = 1894;

    private Activity activity;
    /**
     * Set only when the user leaves for the settings page; onResume acts only while it is true and
     * clears it, so later resumes do nothing.
     */
    private boolean waitingForSettings = false;
    private PermissionCallback callback;
    private String[] permissions;
    private PermissionListener listener;

    public PermissionRequester(@NonNull Activity activity, @NonNull PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Returns true on the first entry isPermissionMissing reports, so {"", CAMERA} with camera
     * already granted yields false.
     */
    private boolean anyMissing( String...permissions) {
        for (String permission : permissions) {
            if (isPermissionMissing(permission)) {
                return  true;
            }
        }

        return false;
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.permission_title);
        builder.setMessage(R.string.permission_help_tip);
        // Not cancelable, so the flow can only end through one of the two buttons.
        builder.setCancelable(false);

        builder.setNegativeButton(R.string.common_text_exit, (dialog, which) -> {
            callback.onPermissionDenied();
            notifyFinished();
        });
        builder.setPositiveButton(R.string.common_btn_set,(dialog, which) -> {
            // Set before leaving so that onResume, called when the user comes back, re-checks
            // instead of ignoring the resume.
            waitingForSettings = true;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent.setData(uri);
            activity.startActivity(intent);
        });

        builder.show();
    }

    public void requestPermissions(String... permissions) {
        Logger.trace();

        // A null or empty request counts as denied, and the permissions field keeps its earlier
        // value.
        if (permissions == null || permissions.length == 0) {
            Logger.info("permissions is empty.");
            callback.onPermissionDenied();
            notifyFinished();
            return;
        }

        this.permissions = permissions;

        if (anyMissing(permissions)) {
            callback.onPermissionRequested();
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        } else {
            callback.onPermissionGranted();
            notifyFinished();
        }
    }

    private void notifyFinished() {
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    public void onResume() {
        if (waitingForSettings) {
            waitingForSettings = false;
            if (anyMissing(permissions)) {
                callback.onPermissionDenied();
            } else {
                callback.onPermissionGranted();
            }

            notifyFinished();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Logger.trace();
        // Results carrying another request code are ignored, so the host may forward every result
        // here.
        if (requestCode == REQUEST_CODE) {
            // The length check matters because allGranted returns true for an empty array; an
            // empty result, as when the request is interrupted, leads to the settings dialog
            // rather than a grant.
            if (grantResults.length > 0 && allGranted(grantResults)) {
                callback.onPermissionGranted();
                notifyFinished();
            } else {
                showSettingsDialog();
            }
        }
    }

    private boolean allGranted(@NonNull int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    private boolean isPermissionMissing(String permission) {
        // Without an activity nothing can be checked, so the permission is treated as missing.
        if (activity == null) {
            return true;
        }

        // Empty names count as not missing, so they never trigger a request on their own.
        if (StringUtils.isEmpty(permission)) {
            return false;
        }

        return ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission)
                == PackageManager.PERMISSION_DENIED;
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    public interface PermissionListener {
        void onFinished(PermissionRequester requester);
    }

}
