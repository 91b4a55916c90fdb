/*
 * Takes camera snapshots either locally, from a VLC player frame, or on the platform, through an
 * upload request, depending on the call and a stored preference. startSnap saves the camera id and
 * mode in fields, then either sends the upload or posts a capture message to a main-looper
 * Handler. That handler later reads those fields to call takeSnapshot, which writes a JPEG to the
 * path from buildSnapPath, records a SnapInfo and adds the file to the gallery. Platform results
 * come back as toast messages through the same handler. release cancels the tracked requests and
 * drops the player.
 */
package com.belvilor.smartpark.cameraselect;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.capture.CaptureParams;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.model.SnapInfo;
import com.belvilor.smartpark.manager.error.ErrorDialogManager;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.utils.ControlStateUtil;
import com.belvilor.smartpark.utils.DateUtils;
import com.belvilor.smartpark.utils.GalleryUtils;
import com.belvilor.smartpark.utils.ToastUtils;

import sdk.cloud.common.log.Logger;

import api.CloudApiClient;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.videolan.libvlc.media.VlcVideoPlayController;

public class SnapHelper extends ContextWrapper {

    private VlcVideoPlayController player;

    private CloudApiClient requestManager = CloudApiClient.getInstance();

    private String pendingTag;

    private String snapRequestId;

    private Handler uiHandler;

    /**
     * Read by the handler only when MSG_CAPTURE is processed, so a second startSnap before that
     * point overwrites the values the first capture will use.
     */
    private String cameraId;

    private boolean isLocalSnap;

    private final int MSG_CAPTURE = 101;

    private final int MSG_RESULT = 102;

    public SnapHelper(Context context, VlcVideoPlayController player) {
        super(context);
        this.player = player;

        // Bound to the main looper, so both the capture and the result toasts run on the UI thread
        // whatever thread sent the message.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                if (MSG_CAPTURE == what) {
                    // uses the current player, which is null after release()
                    takeSnapshot(SnapHelper.this.player, cameraId, isLocalSnap);
                } else if (MSG_RESULT == what) {
                    showToast((String) msg.obj);
                }
            }
        };
    }

    /**
     * Posts the runnable to the main-looper handler; the tag is not used.
     */
    public void runOnUi(String tag, Runnable runnable) {
        uiHandler.post(runnable);
    }

    /**
     * Cancels both stored request ids, then nulls the player so a capture still queued finds no
     * player.
     */
    public void release() {
        requestManager.cancelRequest(pendingTag);
        requestManager.cancelRequest(snapRequestId);
        player = null;
    }

    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    public void startSnap(String cameraId, boolean isLocalSnap) {
        this.cameraId = cameraId;
        this.isLocalSnap = isLocalSnap;
        // A platform upload happens only when not local and the "user_snap_setting" preference is
        // true; every other case captures a frame from the player.
        if (!isLocalSnap && PreferenceStore.getInstance().getBoolean("user_snap_setting", false)) {
            requestPlatSnap(cameraId);
        } else {
            requestCapture(cameraId);
        }
    }

    public void requestPlatSnap(String cameraId) {
        CaptureParams params = new CaptureParams();
        params.setCameraId(cameraId);
        // The returned id is kept so release can cancel it; either outcome becomes a MSG_RESULT
        // toast plus a success or failure report.
        snapRequestId = requestManager.uploadSnap(params, (resultOk, viewTag, data) -> {
            if (resultOk) {
                Message msg = uiHandler.obtainMessage(MSG_RESULT);
                msg.obj = getString(R.string.module_snap_success_toast);
                uiHandler.sendMessage(msg);

                ControlStateUtil.report(4002, true);
            } else {
                Message msg = uiHandler.obtainMessage(MSG_RESULT);
                msg.obj = getString(R.string.module_snap_fail_toast);
                uiHandler.sendMessage(msg);

                ControlStateUtil.report(4002, false);
            }
        });
    }

    public void saveSnapRecord(Context context, String cameraId, long timestamp, String file) {
        SnapInfo entity = new SnapInfo(UserSession.getInstance().getId(), cameraId);
        entity.setTime(timestamp);
        entity.setPath(file);
        entity.save();

        GalleryUtils.addToGallery(file, context);

        ControlStateUtil.report(4001, true);
    }

    /**
     * A true flag shows the permission-denied text; otherwise the text is looked up from errCode;
     * both are shown through MSG_RESULT.
     */
    private void sendError(boolean isPermissionEnough, int errCode) {
        Message msg = uiHandler.obtainMessage();
        if (isPermissionEnough) {
            msg.obj = getString(R.string.module_snap_permission_denied);
        } else {
            msg.obj = ErrorDialogManager.getInstance().getErrorMessage(0, errCode);
        }

        msg.what = MSG_RESULT;
        uiHandler.sendMessage(msg);
    }

    /**
     * The capture is deferred to the handler, which uses the saved fields rather than this
     * parameter.
     */
    public void requestCapture(String cameraId) {
        uiHandler.sendEmptyMessage(MSG_CAPTURE);
    }

    public void takeSnapshot(VlcVideoPlayController player, String cameraId,
            boolean isLocalSnap) {
        // Any exception, including one from a null player, is only logged, so no toast appears in
        // that case.
        try {
            long timestamp = System.currentTimeMillis();
            String pictureName = buildSnapPath();
            Logger.debug("snap file Name: " + pictureName);

            if (player.snapShot(pictureName)) {
                // Local snaps go through persistSnapRecord and the rest through saveSnapRecord; as
                // shown, both save the same SnapInfo, add the file to the gallery and report.
                if (isLocalSnap) {
                    persistSnapRecord(this, cameraId, timestamp, pictureName);
                } else {
                    saveSnapRecord(this, cameraId, timestamp, pictureName);
                }

                ToastUtils.show(this, getString(R.string.module_snap_success_toast));
            } else {
                ToastUtils.show(this, getString(R.string.module_snap_fail_toast));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Builds "<external storage>/com.belvilor.smartpark/image/Snap_<time>.jpg" and creates the
     * folder if it is missing.
     */
    public String buildSnapPath() {
        long timestamp = System.currentTimeMillis();

        StringBuilder text = new StringBuilder();
        text.append(Environment.getExternalStorageDirectory());
        text.append("/");
        text.append("com.belvilor.smartpark");
        text.append("/");
        text.append("image/");

        File filPath = new File(text.toString());
        if (!filPath.exists()) {
            filPath.mkdirs();
        }

        // A millisecond timestamp keeps names unique unless two snaps fall in the same
        // millisecond.
        text.append("Snap_");
        text.append(DateUtils.format(new Date(timestamp), "yyyyMMddHHmmssSSS"));
        text.append(".jpg");

        File pictureFile = new File(text.toString());
        // A leftover file of the same name is deleted and recreated empty, so the player writes
        // into a fresh file.
        if (pictureFile.exists()) {
            pictureFile.delete();
        }

        // If creation fails, the trace is printed and the path is still returned, so snapShot
        // decides whether the capture succeeds.
        try {
            pictureFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return pictureFile.getPath();
    }

    public void persistSnapRecord(Context context, String cameraId, long timestamp, String file) {
        SnapInfo entity = new SnapInfo(UserSession.getInstance().getId(), cameraId);
        entity.setTime(timestamp);
        entity.setPath(file);
        entity.save();

        GalleryUtils.addToGallery(file, context);

        ControlStateUtil.report(4001, true);
    }
}
