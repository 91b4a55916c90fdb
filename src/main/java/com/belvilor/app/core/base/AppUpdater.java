/*
 * Compares a server-supplied update's version code with the installed one and, when it is newer,
 * asks on the current activity whether to upgrade. Confirming opens a progress dialog and
 * downloads the APK on a worker thread to a fixed file in the app data directory. Progress and the
 * final result are posted back to the main thread. Success hands the file to the system installer
 * through an ACTION_VIEW intent, while failure offers a retry dialog that restarts the same
 * download. Output goes to the progress dialog, or to a status-bar notification when
 * progressDialog is null, and the static downloading flag makes checkUpdate return early while a
 * download thread is running.
 */
package com.belvilor.app.core.base;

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

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;

import com.belvilor.smartpark.R;
import lib.common.base.core.activity.ActivityManager;
import lib.common.base.core.app.AccountManager;
import lib.common.base.core.app.AppContextHolder;
import lib.common.base.core.app.ThreadManager;
import lib.common.base.core.download.Downloader;
import lib.common.base.ui.dialog.AppDialog;
import lib.common.base.ui.dialog.DialogListener;
import sdk.cloud.common.log.Logger;
import lib.common.base.util.ui.ScreenUtils;
import com.belvilor.smartpark.utils.ToastUtils;
import sdk.cloud.net.util.StringUtils;

/**
 *  应用升级
 */
public class AppUpdater {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_DONE = 1;

    /** 通知ID */
    private static final int NOTIFICATION_ID = 65793;

    /**
     * Keeps the flag passed to the most recent checkUpdate call.
     */
    protected boolean forceUpdate;

    /**
     * Static, so it is shared by every AppUpdater instance. The worker thread sets it when the
     * task starts running and clears it after finishDownload has posted the result, not after the
     * main thread has handled it.
     */
    protected static boolean downloading;

    /** 进度显示 */
    private AlertDialog progressDialog = null;

    /** 进度条 */
    private NumberProgressBar progressBar = null;

    /** 通知 */
    private NotificationManager notificationManager;

    /**
     * Kept in a field so updateProgress and onDownloadFinished can change the same notification
     * and re-post it under NOTIFICATION_ID, replacing it rather than adding new ones.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * This is the application context rather than an activity, so it serves toasts, resources,
     * notifications and the installer launch, which is why installApk adds FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    /**
     * 构造方法
     */
    public AppUpdater() {
        context = AppContextHolder.getInstance().getContext();
    }
    /**
     * 应用更新信息
     */
    public interface UpdateInfo {

        /**
         * 版本号
         */
        int getVersionCode();

        /**
         * 更新类型
         */
        int getUpdateType();

        /**
         * 更新地址
         */
        String getDownloadUrl();

        /**
         * 更新描述
         */
        String getDescription();

    }

    /**
     * 检查更新
     *
     * @param updateInfo 更新信息
     * @param forceUpdate 为true时，已是最新版本也给出提示
     */
    public void checkUpdate(UpdateInfo updateInfo, boolean forceUpdate) {

        // A null update or a running download ends the check silently, with no toast even when
        // forceUpdate is true.
        if (downloading || updateInfo == null) {
            return;
        }

        this.forceUpdate = forceUpdate;

        // 判断是否需要升级
        if (updateInfo.getVersionCode() > AccountManager.getVersionCode()) {
            // Only a strictly higher remote code prompts: remote 12 against installed 11 shows the
            // dialog, while 11 against 11 shows the "latest version" toast only when forceUpdate
            // is true.
            showUpdateTip(updateInfo);
        } else if (forceUpdate) {
            ToastUtils.show(context, R.string.app_update_last_version);
        }
    }

    /**
     * 显示更新提示框
     *
     * @param updateInfo 更新信息
     */
    private void showUpdateTip(UpdateInfo updateInfo) {

        // The dialog needs a live activity; if there is none, or it reports not alive, the prompt
        // is dropped and not retried later.
        ToolbarActions toolbarActions = ActivityManager.getInstance().getCurrentActivity();
        if (toolbarActions == null || !toolbarActions.isAlive()) {
            return;
        }

        final String url = updateInfo.getDownloadUrl();

        int titleTipId;
        AppDialog dialog;
        int updateType = updateInfo.getUpdateType();
        String updateTip = toolbarActions.getString(R.string.app_update_tip_desc);

        // Only updateType 0 takes the mandatory path; every other value, including negative ones,
        // gets the optional dialog.
        if (updateType == 0) {
            // 强制升级时，普通用户点击取消退出应用
            titleTipId = R.string.app_update_tip_must;
            updateTip = StringUtils.concat(updateTip, "\n", updateInfo.getDescription());

            dialog = toolbarActions.showDialog(updateTip, new DialogListener() {

                @Override
                public void onPositive(Dialog dialog) {
                    showProgressDialog(url);
                }

                @Override
                public void onNegative(Dialog dialog) {

                    // Only MODE_USER exits on cancel; in other modes the dialog simply closes and
                    // the current version keeps running.
                    if (AccountManager.isMode(AccountManager.Mode.MODE_USER)) {
                        ActivityManager.getInstance().exitApp();
                    }
                }
            });
            // Not cancelable, so the back key cannot dismiss the mandatory prompt without one of
            // the two buttons.
            dialog.setCancelable(false);
        } else {
            // 非强制升级，点击取消则不升级
            titleTipId = R.string.app_update_tip_need;
            updateTip = StringUtils.concat(updateTip, "\n", updateInfo.getDescription());

            dialog = toolbarActions.showDialog(updateTip, new DialogListener() {

                @Override
                public void onPositive(Dialog dialog) {
                    showProgressDialog(url);
                }

                @Override
                public void onNegative(Dialog dialog) {

                }
            });
        }

        dialog.setDialogTitle(titleTipId);
        dialog.setPositiveButton(R.string.app_update_confirm);
        dialog.setNegativeButton(R.string.app_update_cancel);

        // Restyles the message for a multi-line description: 25dp side padding, 10dp bottom
        // padding, start alignment and no minimum height. The null check covers a dialog layout
        // without this view.
        TextView message = (TextView)dialog.findViewById(R.id.message);
        if (message != null) {
            int sidePadding = ScreenUtils.dp2px(25f);
            message.setPadding(sidePadding, 0, sidePadding, ScreenUtils.dp2px(10f));
            message.setGravity(Gravity.START);
            message.setMinHeight(0);
        }
    }

    /**
     * 显示下载进度
     *
     * @param url apk地址
     */
    private void showProgressDialog(String url) {

        // With no current activity, neither the dialog nor the download starts.
        ToolbarActions activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity != null) {
            progressDialog = new AlertDialog.Builder(activity).create();

            progressDialog.show();
            // The user cannot close this dialog; it is only dismissed by finishDownload or
            // onDownloadFinished.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setContentView(R.layout.dialog_progress);

            View dialogLayout = progressDialog.findViewById(R.id.dialog_content_layout);

            // 调整弹出框宽度
            ViewGroup.LayoutParams params = dialogLayout.getLayoutParams();
            // The dialog is 80% of screen width, for example 864px on a 1080px-wide screen.
            params.width = (int)(ScreenUtils.getScreenWidth() * 0.8f);
            dialogLayout.setLayoutParams(params);

            progressBar = (NumberProgressBar)progressDialog.findViewById(R.id.progress_bar);
            // Resetting to 0 makes a retry start from an empty bar.
            progressBar.setProgress(0);

            // The download starts only after progressDialog is assigned, so updateProgress takes
            // the dialog branch.
            startDownload(url);
        }
    }

    /**
     * 在通知栏显示下载
     *
     * @param url apk地址
     */
    private void showDownloadNotification(String url) {

        // Creates the manager and builder that updateProgress and onDownloadFinished use when
        // progressDialog is null, then posts the initial notification before downloading.
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.c(context.getString(R.string.app_update_download));
        notificationBuilder.setProgress(100, 0, false);
        notificationBuilder.g(R.drawable.logo);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
        notificationBuilder.e(context.getString(R.string.app_update_download));
        notificationBuilder.b("0%");
        notificationBuilder.setLights(Color.WHITE, 2000, 4000);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.a());

        // 开始下载
        startDownload(url);
    }

    /**
     * 下载新版本apk
     *
     * @param url apk地址
     */
    private void startDownload(final String url) {
        // Downloader.download blocks, so it runs on a ThreadManager worker rather than on the main
        // thread.
        ThreadManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // The flag is raised inside the task, so it becomes true only once the worker
                // actually starts.
                downloading = true;

                Downloader downloader = new Downloader();

                String apkPath = getApkPath();
                // Returns a state code that finishDownload documents as 0 for success and an error
                // code otherwise; each progress percent from the listener is forwarded to
                // updateProgress.
                int state = downloader.download(url, apkPath, new Downloader.ProgressListener() {

                    @Override
                    public void onProgress(int percent) {
                        updateProgress(percent);
                    }
                });

                // This only posts to the main thread, so the flag below can already be false
                // before the result is shown.
                finishDownload(state, url);

                downloading = false;
            }
        });
    }

    /**
     * 获取apk本地路径
     */
    private String getApkPath() {
        // The name is appended with no separator, so dataDir must end with one: "dir/" gives
        // "dir/AppUpdate.apk". Every download overwrites this same file, which installApk reads.
        String dataDir = AppContextHolder.getInstance().getDataDir();
        return dataDir + "AppUpdate.apk";
    }

    /**
     * 下载进度更新
     *
     * @param progress 进度百分比
     */
    private void updateProgress(final int progress) {

        // The listener runs on the worker thread, so view and notification updates are posted to
        // the main thread.
        ThreadManager.getInstance().runOnMain(new Runnable() {

            @Override
            public void run() {

                // A non-null progressDialog selects the bar; the field is never reset to null
                // here, so once a dialog has been created, later downloads also take this branch.
                if (progressDialog != null) {
                    progressBar.setProgress(progress);
                } else {

                    notificationBuilder.setProgress(100, progress, false);
                    notificationBuilder.b(progress + "%");

                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.a());
                }
            }
        });
    }

    /**
     * 下载完成后的处理
     *
     * @param state 0 下载成功，其他为错误码
     * @param url apk地址
     */
    private void finishDownload(final int state, final String url) {

        ThreadManager.getInstance().runOnMain(new Runnable() {

            @Override
            public void run() {
                // The hosting activity may be gone by the time the download ends, so the window
                // and showing state are checked and any dismiss exception is only logged.
                if (progressDialog != null && progressDialog.getWindow() != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }

                onDownloadFinished(state, url);
            }
        });
    }

    /**
     * 结束下载的进度显示
     *
     * @param state 结果，0 表示成功
     * @param url apk地址
     */
    private void onDownloadFinished(int state, String url) {

        // On success the progress display is removed and the installer launched. On failure, the
        // dialog path offers a retry, and the notification path rewrites the notification with a
        // failure text and leaves it posted.
        if (state == 0) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                notificationManager.cancel(NOTIFICATION_ID);
            }

            // 安装apk
            installApk();
        } else {

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The raw download state is shown to the user as the error code.
                showRetryDialog(state, url);
            } else {
                String appName = context.getString(R.string.app_name);

                notificationBuilder.c(context.getString(R.string.app_update_install_title, appName));
                notificationBuilder.b(context.getString(R.string.error_common_download_fail));

                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.a());
            }
        }

    }

    /**
     * 弹出下载重试框
     *
     * @param errorCode 错误码
     * @param url URL
     */
    private void showRetryDialog(final int errorCode, final String url) {

        ToolbarActions activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity != null) {
            // The title is the failure text plus the code, for example state -1 gives "<download
            // failed text>: -1".
            String title = StringUtils.concat(new String[] {activity.getString(R.string.error_common_download_fail),
                ": " + errorCode});

            // Retry reopens the progress dialog, which downloads the same url again to the same
            // file.
            activity.showDialog(R.string.common_btn_retry, title, new DialogListener() {

                @Override
                public void onPositive(Dialog dialog) {
                    showProgressDialog(url);
                }

                @Override
                public void onNegative(Dialog dialog) {

                }
            });
        }
    }

    /**
     * 安装下载好的程序
     */
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getApplicationContext().getPackageName() + ".fileProvider";
            Uri contentUri = FileProvider.getUriForFile(context, authority, new File(getApkPath()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(getApkPath())), "application/vnd.android.package-archive");
        }

        // Required because the activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
