/*
 * Asks a server whether a newer app version exists, prompts the user, downloads the APK on a
 * background thread and opens the system installer. A check runs from checkForUpdate through
 * requestVersionCheck and versionCheckCallback into handleVersionInfo, which may call
 * showUpdateDialog; confirming leads to showDownloadDialog and downloadApk. Progress and the final
 * result are posted back to the main thread through updateProgress, onDownloadFinished and
 * onDownloadResult, which install the APK or offer a retry. The static flags downloading and
 * updatePrompted are shared by every instance and block new checks. Output goes to the progress
 * dialog when one exists, otherwise to a notification.
 */
package com.belvilor.smartpark;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import api.ApiCallback;
import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.HttpClient;
import sdk.cloud.net.util.StringUtils;
import com.belvilor.smartpark.view.dialog.CommonDialog;
import com.belvilor.smartpark.view.dialog.DialogActionListener;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.manager.app.AppContextProvider;
import com.belvilor.smartpark.manager.download.FileDownloader;
import com.belvilor.smartpark.manager.error.ErrorDialogManager;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.ui.startup.ApiRequest;
import com.belvilor.smartpark.ui.startup.VersionCheckResponse;
import com.belvilor.smartpark.utils.DensityUtils;
import com.belvilor.smartpark.utils.ToastUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;

public class AppUpdater {
    public static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_IDLE = 0;

    /**
     * One id for the progress, failure and cancel calls, so each update replaces the same
     * notification.
     */
    private static final int NOTIFICATION_ID = 0x00010101;

    /**
     * Preference key under which handleVersionInfo stores the server's version code string.
     */
    public static final String VERSION_CODE_KEY = "COMMON_VERSION_CODE";

    /**
     * Bar inside progressDialog; showDownloadDialog assigns it and updateProgress moves it on the
     * main thread.
     */
    private NumberProgressBar progressBar = null;

    /**
     * updateProgress, onDownloadFinished and onDownloadResult test this for null to choose between
     * the dialog and the notification.
     */
    private AlertDialog progressDialog = null;

    /**
     * Built in showDownloadNotification and reused for every progress and failure notice on the
     * notification path.
     */
    private NotificationCompat.Builder notificationBuilder;

    private NotificationManager notificationManager;

    /**
     * True for a user-started check; only then do errors and the "already latest" toast appear, so
     * automatic checks stay silent.
     */
    private boolean manualCheck;

    private Context context;

    /**
     * success is true only when the response code is 0 (see requestVersionCheck); on failure the
     * error dialog shows only for a manual check.
     */
    private ApiCallback<VersionCheckResponse> versionCheckCallback = new ApiCallback<VersionCheckResponse>() {
        @Override
        public void onResult(boolean success, int errorCode, VersionCheckResponse result) {
            if (success) {
                handleVersionInfo(result);
            } else {
                if (manualCheck) {
                    ErrorDialogManager.getInstance().showError(errorCode);
                }
            }
        }
    };

    /**
     * Static, so it spans instances: true from the start of a background download until after its
     * finish has been posted, and checkForUpdate returns early while it is set.
     */
    private static boolean downloading;

    /**
     * Set when the user answers an update dialog; it blocks further checks until the no-argument
     * checkForUpdate clears it.
     */
    private static boolean updatePrompted;

    public AppUpdater() {
        context = AppContextProvider.getInstance().getContext();
    }

    /**
     * FileDownloader.download blocks the background thread and returns a result code, and
     * onDownloadResult treats 0 as success; progress callbacks are forwarded to updateProgress.
     */
    private void downloadApk(final String apkUrl) {
        AppContext.getExecutor().runInBackground(new Runnable() {
            @Override
            public void run() {
                downloading = true;

                FileDownloader downloader = new FileDownloader();
                int result = downloader.download(apkUrl, getApkFilePath(), new FileDownloader.DownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                        updateProgress(progress);
                    }
                });

                // Only posts the result to the main thread, so downloading can be cleared before
                // that handler runs.
                onDownloadFinished(result, apkUrl);

                // 下载结束
                downloading = false;
            }
        });
    }

    /**
     * Returns without prompting when there is no current activity or it is not online and started.
     * updateType 0 is a forced update whose cancel exits the app; any other value is optional and
     * its cancel only records the answer.
     */
    private void showUpdateDialog(final VersionCheckResponse info) {
        BaseActivity currentActivity = ActivityNavigator.getInstance().getCurrentActivity();
        if (null == currentActivity || !currentActivity.isOnlineAndStarted()) {
            return;
        }

        final String apkUrl = info.getDownloadUrl();
        int updateType = info.getUpdateType();

        int tipRes;

        CommonDialog dialog;

        String tipMsg = currentActivity.getString(R.string.app_update_tip_desc);
        if (0 == updateType) {
            // 必须更新
            tipRes = R.string.app_update_tip_must;
            // Both buttons set updatePrompted, so later automatic calls to checkForUpdate(boolean)
            // stop re-prompting.
            dialog = currentActivity.showDialog(StringUtils.join(tipMsg, "\n", info.getUpdateDesc()), new DialogActionListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    updatePrompted = true;
                    showDownloadDialog(apkUrl);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    updatePrompted = true;

                    ActivityNavigator.getInstance().exitApp();
                }
            });
            // Back and outside taps can't dismiss a forced update, so the user must choose
            // download or exit.
            dialog.setCancelable(false);
        } else {
            tipRes = R.string.app_update_tip_need;
            dialog = currentActivity.showDialog(StringUtils.join(tipMsg, "\n", info.getUpdateDesc()), new DialogActionListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    showDownloadDialog(apkUrl);
                    updatePrompted = true;
                }

                @Override
                public void onCancel(Dialog dialog) {
                    updatePrompted = true;
                }
            });
        }
        // The title and button labels are applied after showDialog returns, for either update
        // type.
        dialog.setTipRes(tipRes);
        dialog.setConfirmRes(R.string.app_update_confirm);
        dialog.setCancelRes(R.string.app_update_cancel);

        // The message is start-aligned with 25dp sides, a 10dp bottom and no minimum height so
        // long release notes read as a block; it is skipped when the layout has no such view.
        TextView tvMsg = dialog.findViewById(R.id.message);
        if (null != tvMsg) {
            int padding = DensityUtils.dpToPx(25.0f);
            tvMsg.setPadding(padding, 0, padding, DensityUtils.dpToPx(10.0f));
            tvMsg.setGravity(Gravity.START);
            tvMsg.setMinHeight(0);
        }
    }

    /**
     * From Android N on, a file URI can't be handed to another app, so the APK is exposed through
     * FileProvider under the package name plus ".fileProvider", with a read grant. NEW_TASK is
     * added in both branches because the start may come from a non-activity context.
     */
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = context.getApplicationContext().getPackageName() + ".fileProvider";
            Uri contentUri = FileProvider.getUriForFile(context, authority, new File(getApkFilePath()));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setDataAndType(Uri.fromFile(new File(getApkFilePath())), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Clears updatePrompted first, so an earlier answer doesn't stop this automatic check.
     */
    public void checkForUpdate() {
        updatePrompted = false;

        checkForUpdate(false);
    }

    /**
     * Doesn't reset updatePrompted, so once the user has answered a prompt this returns without a
     * request until the no-argument overload runs.
     */
    public void checkForUpdate(boolean manual) {
        if (downloading || updatePrompted) {
            return;
        }

        this.manualCheck = manual;

        // The manual flag is stored first because the callback and handleVersionInfo read it when
        // the response arrives.
        requestVersionCheck(UserSession.getRequestBody(), versionCheckCallback);
    }

    /**
     * The version code string is saved whenever it isn't empty. The numeric version decides the
     * prompt: server 3 against installed 2 shows the dialog, while 2 against 2 shows the toast,
     * and only for a manual check.
     */
    private void handleVersionInfo(VersionCheckResponse info) {
        if (null == info) {
            return;
        }

        if (!StringUtils.isEmpty(info.getVersionCode())) {
            PreferenceStore.getInstance().putString(VERSION_CODE_KEY, info.getVersionCode());
        }

        if (info.getVersionNumber() > UserSession.getAppVersionCode()) {
            showUpdateDialog(info);
        } else {
            if (manualCheck) {
                ToastUtils.show(context, R.string.module_setting_last_version);
            }
        }
    }

    /**
     * Message is the failure text joined with ": " and the code; code 5 gives "<text>: 5". Retry
     * starts over with a new progress dialog and download, and nothing is shown without a current
     * activity.
     */
    private void showRetryDialog(int errorCode, final String apkUrl) {
        BaseActivity currentActivity = ActivityNavigator.getInstance().getCurrentActivity();
        if (null != currentActivity) {
            currentActivity.showDialog(R.string.common_btn_retry, StringUtils.join(new String[]{currentActivity.getString(R.string.error_common_download_fail), ": " + errorCode}), new DialogActionListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    showDownloadDialog(apkUrl);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    // do nothing
                }
            });
        }
    }

    private void showDownloadDialog(final String apkUrl) {
        BaseActivity currentActivity = ActivityNavigator.getInstance().getCurrentActivity();
        if (null == currentActivity) {
            return;
        }

        // The dialog is shown before setContentView, so the custom layout replaces its content and
        // findViewById can then find the views.
        progressDialog = new AlertDialog.Builder(currentActivity).create();
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.setContentView(R.layout.dialog_progress);

        View contentView = progressDialog.findViewById(R.id.dialog_content_layout);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Content width is 80% of the screen; a 1080px-wide screen gives 864px.
        params.width = (int) (DensityUtils.getScreenWidth() * 0.8f);
        contentView.setLayoutParams(params);

        progressBar = progressDialog.findViewById(R.id.number_progress_bar);
        progressBar.setProgress(0);

        // 启动后台线程下载升级文件
        downloadApk(apkUrl);
    }

    /**
     * The notification variant starts at 0 of 100 with "0%" text and downloads the same way,
     * leaving progressDialog untouched.
     */
    private void showDownloadNotification(final String apkUrl) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentTitle(context.getString(R.string.app_update_download));
        notificationBuilder.setProgress(100, 0, false);
        notificationBuilder.setSmallIcon(R.drawable.login_logo);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.login_logo));
        notificationBuilder.setTicker(context.getString(R.string.app_update_download));
        notificationBuilder.setContentText("0%");
        notificationBuilder.setLights(Color.WHITE, 2000, 4000);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

        // 启动后台线程下载升级文件
        downloadApk(apkUrl);
    }

    /**
     * Runs on the download thread and posts to the main thread, where the dialog or notification
     * is updated; the notification uses a maximum of 100 and a percent label.
     */
    private void updateProgress(final int progress) {
        Logger.log("updateProgress:" + progress);

        AppContext.getExecutor().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressBar.setProgress(progress);
                } else {
                    notificationBuilder.setProgress(100, progress, false);
                    notificationBuilder.setContentText(progress + "%");
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                }
            }
        });
    }

    /**
     * Dismisses the dialog on the main thread before handing the code to onDownloadResult, which
     * may show a retry dialog or install.
     */
    private void onDownloadFinished(final int result, final String apkUrl) {
        AppContext.getExecutor().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                onDownloadResult(result, apkUrl);
            }
        });
    }

    /**
     * Throws IllegalArgumentException for a null callback. The body goes to the version-check path
     * and the client is stopped once a response arrives. The returned timestamp tag is only a
     * return value, and "" is returned when building or sending throws.
     */
    private String requestVersionCheck(String body, final ApiCallback<VersionCheckResponse> callback) {
        if (null == callback) {
            throw new IllegalArgumentException("callback cannot be null.");
        }

        try {
            ApiRequest apiRequest = new ApiRequest("/uas/v1/api/version/check");

            apiRequest.setBody(body);

            final HttpClient<VersionCheckResponse> client = new HttpClient<>(VersionCheckResponse.class);

            String apiTag = String.valueOf(System.currentTimeMillis());

            client.send(apiRequest, new HttpClient.ResponseCallback<VersionCheckResponse>() {
                @Override
                public void onResponse(VersionCheckResponse result) {
                    int errorCode = result.getCode();
                    // 0 is the only success code; any other code goes to the callback as
                    // errorCode.
                    boolean success = errorCode == 0;

                    client.stop();

                    callback.onResult(success, errorCode, result);
                }
            });

            return apiTag;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Code 0 clears the dialog or cancels the notification, then starts the installer. Any other
     * code offers a retry on the dialog path, or rewrites the notification title and text as a
     * failure on the notification path.
     */
    private void onDownloadResult(int result, final String apkUrl) {
        if (result == 0) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            } else {
                notificationManager.cancel(NOTIFICATION_ID);
            }

            installApk();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                showRetryDialog(result, apkUrl);
            } else {
                String name = context.getString(R.string.app_name);
                notificationBuilder.setContentTitle(context.getString(R.string.app_update_install_title, name));
                notificationBuilder.setContentText(context.getString(R.string.error_common_download_fail));
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            }
        }
    }

    private String getApkFilePath() {
        // The file name is appended to the data dir path with no separator added, and the same
        // path serves as both the download target and the installer source.
        return AppContextProvider.getInstance().getDataDirPath() + "ExampleUpdate.apk";
    }
}
