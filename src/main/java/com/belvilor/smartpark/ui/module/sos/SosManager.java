/*
 * Singleton that plays the default alarm ringtone while an SOS alarm popup is shown, once an
 * Activity has been registered. onAlarmShow starts the sound, onAlarmDismiss stops it and drops
 * it, and unregister also stops it.
 */
package com.belvilor.smartpark.ui.module.sos;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * SOS告警提示：主界面注册后，SOS告警弹框显示期间播放告警铃声，弹框关闭时停止
 */
public class SosManager {

    private static SosManager instance;

    private Activity activity;

    private Ringtone ringtone;

    public static synchronized SosManager getInstance() {
        if (null == instance) {
            instance = new SosManager();
        }
        return instance;
    }

    public void register(Activity activity) {
        this.activity = activity;
    }

    public void unregister() {
        onAlarmDismiss();
        activity = null;
    }

    /**
     * 告警弹框显示：开始播放告警铃声
     */
    public void onAlarmShow() {
        // Nothing plays until register has been called.
        if (null == activity) {
            return;
        }
        // A new Ringtone is created only after onAlarmDismiss has dropped the previous one.
        if (null == ringtone) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            ringtone = RingtoneManager.getRingtone(activity, uri);
        }
        // getRingtone may give null, and a second show while the sound plays does not restart it.
        if (null != ringtone && !ringtone.isPlaying()) {
            ringtone.play();
        }
    }

    /**
     * 告警弹框关闭：停止铃声
     */
    public void onAlarmDismiss() {
        if (null != ringtone) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
