/*
 * Checks that AlarmNotifyTask.poll posts a notification only while the ALARM_MSG_PUSH preference
 * is true. With the flag off, the test waits a fixed two seconds and expects no notification. With
 * it on, it waits for exactly one and checks that its text is the common_new_alarm string. An
 * admin login before each test gives the poll a session against the class-rule server.
 */
package com.belvilor.smartpark.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.alarm.AlarmTestSupport;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.AppLogin;
import standin.StandInServerRule;

/** A poll that finds recent alarms notifies only while ALARM_MSG_PUSH is on. */
@RunWith(RobolectricTestRunner.class)
public class AlarmNotifyTaskTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /**
     * Runs before each test so every poll queries with an admin session.
     */
    @Before
    public void login() {
        AppLogin.login(SERVER, "admin", "admin123");
    }

    @Test
    public void recentAlarmsNotifyWhenPushIsOn() {
        // A set-up MainActivity gives the task a context whose notification service is shadowed,
        // so posts can be counted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        AlarmNotifyTask task = new AlarmNotifyTask(activity);

        PreferenceStore.getInstance().putBoolean("ALARM_MSG_PUSH", false);
        task.poll();
        // A fixed wait rather than await, because the expected outcome is that nothing happens;
        // the count is checked only after the poll had time to finish.
        AlarmTestSupport.settle(2000);
        assertEquals(0, notifications.size());

        PreferenceStore.getInstance().putBoolean("ALARM_MSG_PUSH", true);
        task.poll();
        // Polls until the shadow manager holds one notification; the first one is then read for
        // its text.
        AlarmTestSupport.await(() -> notifications.size() == 1);
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals(activity.getString(R.string.common_new_alarm),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
