/*
 * Polls the cloud service once a minute for recent alarms and, when any come back, badges the
 * alarm tab of the host activity's tab controller. If the user's push setting allows, it also
 * posts a high-priority system notification that reopens MainActivity. The constructor needs a
 * live MainActivity: it takes the tab controller from it and registers the notification channel
 * before any poll can post on that channel. Each poll runs asynchronously, and all follow-up work
 * happens inside the result callback.
 */
package com.belvilor.smartpark.ui.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belvilor.smartpark.AppContext;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.ui.tab.TabController;
import com.belvilor.smartpark.ui.tab.TabEntry;
import com.belvilor.smartpark.ui.tab.TabItem;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.utils.NetworkUtils;

import api.ApiCallback;
import api.CloudApiClient;
import app.alarm.AlarmListResponse;
import sdk.platform.base.task.PollingTask;

public class AlarmNotifyTask extends PollingTask {
    // 轮询时长
    private static final int pollIntervalMs = 1000 * 60;

    /**
     * Package-private, so other classes in this package can read it; it is sent as the
     * notification_type extra on the tap intent.
     */
    static final int notificationType = 5;

    private static final String CHANNEL_ID = "alarm";

    private Context context;
    /**
     * Taken from the activity in the constructor and read on every successful poll to find and
     * badge the alarm tab.
     */
    private TabController alarmManager;
    private NotificationManager notificationManager;

    public AlarmNotifyTask(MainActivity activity) {
        super(AppContext.getInstance().getScheduler());
        this.context = activity;
        alarmManager = activity.getTabController();

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Since Android 8 a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.common_new_alarm), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    @Override
    protected void poll() {

        CloudApiClient.getInstance().getRecentAlarms(new ApiCallback<AlarmListResponse>() {
            @Override
            public void onResult(boolean success, int code, AlarmListResponse response) {
                // On failure the callback returns before touching the response, so a missing body
                // is never read.
                if (!success) {
                    return;
                }

                // An empty result list (count zero or less) neither badges nor notifies.
                if (NetworkUtils.countOf(response.getAlarmList()) <= 0) {
                    return;
                }

                // 设置告警菜单显示
                refreshAlarmStatus();

                // 满足系统设置要求时，发送通知栏消息
                if (PreferenceStore.getInstance().getBoolean("ALARM_MSG_PUSH", true)) {
                    showAlarmNotification();
                }
            }
        });
    }

    @Override
    protected long getIntervalMs() {
        return pollIntervalMs;
    }

    /**
     * 设置告警菜单显示
     */
    private void refreshAlarmStatus() {
        // 设置告警菜单，当前没显示
        TabEntry alarmEntry = alarmManager.getTabEntry(10);
        TabItem alarmItem = null;

        // MainActivity's tabs (web home, manage, me) hold no alarm page (function 10): no badge.
        if (alarmEntry != null && alarmManager.getCurrentId() != alarmEntry.getId()) {
            alarmItem = alarmManager.getTabItem(alarmEntry.getId());
            if (alarmItem != null) {

                alarmItem.setBadge(10, true);
            }
        }
    }


    /**
     * 显示告警通知
     */
    private void showAlarmNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

        // 设置点击通知打开主界面
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("notification_type", notificationType);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras; FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Priority 1 equals NotificationCompat.PRIORITY_HIGH, which governs devices below Android
        // 8, where channel importance does not apply.
        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.common_new_alarm))
                // 设置大图
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_login))
                // 设置小图标显示
                .setSmallIcon(R.drawable.login_logo)
                // 设置时间为系统时间
                .setWhen(System.currentTimeMillis())
                // 设置点击跳转界面
                .setContentIntent(pendingIntent)
                .setPriority(1)
                .setAutoCancel(true);

        Notification n = builder.build();
        // A fixed id of 1 makes each new alarm replace the previous notification instead of
        // stacking.
        notificationManager.notify(1, n);
    }
}
