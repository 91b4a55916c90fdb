/*
 * Holds app-wide video, PTZ, recording and connection preferences as one lazily built instance
 * backed by the SharedPreferences from PreferenceStore. getInstance builds it through loadSettings
 * on first use, which starts from the field initializers and overlays any stored values.
 * resetInstance drops the instance so the next getInstance reads storage again. Stream type,
 * stream auto, hard-open and ptzContParam are written to storage as soon as they are set; the
 * other fields reach storage only when saveSettings runs. The client request IP and port bypass
 * the fields and are read and written straight through PreferenceStore.
 */
package com.belvilor.smartpark;

import android.content.SharedPreferences;

import sdk.cloud.common.log.Logger;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;

public class AppSettings {
    public static final String RECORD_TYPE_KEY = "RECORD_TYPE";

    private static final String STREAM_TYPE_KEY = "StreamType";

    private static final String STREAM_AUTO_KEY = "StreamAuto";

    /**
     * Set only by loadSettings and cleared by resetInstance; volatile makes each new assignment
     * visible to other threads.
     */
    private static volatile AppSettings instance;

    private boolean hardOpen = false;
    private int ptzMoveParam = 1;
    /**
     * Speed sent with button and lens PTZ commands. It is replaced by the stored "ptzContParam2"
     * value when one exists.
     */
    private int ptzContParam = 5;
    private int realVideoDefinitionUnused;
    private int realVideoDefinition = 0;
    private int realVideoLinkMode = 1;
    /**
     * Read only through isPtzReversed. While it is true, the touch controller maps each swipe to
     * the opposite command.
     */
    private boolean ptzReversed = true;

    private int localSnapNumUnused = 1;
    private int puSnapSpace = 1000;
    private int localSnapNum = 1;
    private int localSnapSpace = 1000;
    private int platManualRecordTime = 1800;
    private int puManualRecordTime = 1800;
    private boolean pushMessageEnabled = true;
    private boolean definitionDialogHide = false;

    /**
     * These start at the Java defaults 0 and false. setStreamType and setStreamAuto compare
     * against these values, so a stored type of 1 loaded onto a fresh instance counts as a change
     * and is written back.
     */
    private int streamType;
    private boolean streamAuto;

    private String clientRequestIp;

    private void setPuManualRecordTime(int puManualRecordTime) {
        this.puManualRecordTime = puManualRecordTime;
    }

    private void setPuSnapSpace(int puSnapSpace) {
        this.puSnapSpace = puSnapSpace;
    }

    /**
     * Does not touch storage. The next getInstance rebuilds the instance from SharedPreferences
     * and picks up any values written since.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Builds the instance through loadSettings only while it is null, so repeated calls return the
     * same object until resetInstance runs.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            loadSettings();
        }

        return instance;
    }

    private int getLocalSnapNum() {
        return localSnapNum;
    }

    private int getLocalSnapSpace() {
        return localSnapSpace;
    }

    private int getPlatManualRecordTime() {
        return platManualRecordTime;
    }

    private int getPuManualRecordTime() {
        return puManualRecordTime;
    }

    private int getRealVideoDefinition() {
        return realVideoDefinition;
    }

    private int getRealVideoLinkMode() {
        return realVideoLinkMode;
    }

    /**
     * Replaces any existing instance with a fresh one. Each stored key is read with the field
     * initializer as its fallback, so a missing key keeps the default; for example, with no
     * "PtzMoveParam2" key, ptzMoveParam stays 1.
     */
    public static void loadSettings() {
        instance = new AppSettings();
        SharedPreferences prefs = PreferenceStore.getInstance().getPreferences();

        instance.setRealVideoDefinition(prefs.getInt("RealVideoDefinition", instance.realVideoDefinition));
        instance.setRealVideoLinkMode(prefs.getInt("RealVideoLinkMode", instance.realVideoLinkMode));
        instance.setPtzMoveParam(prefs.getInt("PtzMoveParam2", instance.ptzMoveParam));
        // setPtzContParam also writes the value straight back under the same key, so each load
        // persists it even when it came from the default.
        instance.setPtzContParam(prefs.getInt("ptzContParam2", instance.ptzContParam));
        instance.setPlatManualRecordTime(prefs.getInt("PlatManualRecordTime", instance.platManualRecordTime));
        instance.setPuManualRecordTime(prefs.getInt("PuManualRecordTime", instance.puManualRecordTime));
        instance.setPuSnapSpace(prefs.getInt("PuSnapSpace", instance.puSnapSpace));
        instance.setPushMessageEnabled(prefs.getBoolean("IsReceivePushMessage", true));
        instance.setDefinitionDialogHide(prefs.getBoolean("IsDefinitionDialogHide", instance
                .definitionDialogHide));
        // The fallbacks 1 and true differ from the fresh fields' 0 and false. On first run both
        // setters therefore see a change and persist these defaults.
        instance.setStreamType(prefs.getInt(STREAM_TYPE_KEY, 1));
        instance.setStreamAuto(prefs.getBoolean(STREAM_AUTO_KEY, true));
        // setHardOpen writes unconditionally, so every load re-saves the loaded value.
        instance.setHardOpen(prefs.getBoolean("IsHardOpen", instance.hardOpen));
    }

    public int getPtzContParam() {
        return ptzContParam;
    }

    public void setRealVideoDefinition(int realVideoDefinition) {
        this.realVideoDefinition = realVideoDefinition;
    }

    /**
     * Skips both the log and the write when the value is unchanged. Otherwise it persists at once
     * with apply(), which updates the in-memory preferences immediately and writes to disk
     * asynchronously.
     */
    public void setStreamType(int streamType) {
        if (this.streamType == streamType) {
            return;
        }

        Logger.log("streamType : ", Integer.toString(streamType));

        this.streamType = streamType;
        SharedPreferences prefs = PreferenceStore.getInstance().getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(STREAM_TYPE_KEY, getStreamType());
        editor.apply();
    }

    /**
     * Follows the same pattern as setStreamType: no write when the value is unchanged, otherwise
     * an immediate apply().
     */
    public void setStreamAuto(boolean streamAuto) {
        if (this.streamAuto == streamAuto) {
            return;
        }

        this.streamAuto = streamAuto;
        SharedPreferences prefs = PreferenceStore.getInstance().getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(STREAM_AUTO_KEY, isStreamAuto());
        editor.apply();
    }

    public int getStreamType() {
        return streamType;
    }

    boolean isPtzReversed() {
        return ptzReversed;
    }

    public boolean isPushMessageEnabled() {
        return pushMessageEnabled;
    }

    public boolean isStreamAuto() {
        return streamAuto;
    }

    /**
     * Writes nothing while the current user's id is null. Stream type and stream auto are not
     * included here because their setters already persist them.
     */
    public void saveSettings() {
        if (null == UserSession.getCurrentUser().getId()) {
            return;
        }

        SharedPreferences prefs = PreferenceStore.getInstance().getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("RealVideoDefinition", getRealVideoDefinition());
        editor.putInt("RealVideoLinkMode", getRealVideoLinkMode());
        editor.putInt("PtzMoveParam2", getPtzMoveParam());
        editor.putInt("ptzContParam2", getPtzContParam());
        editor.putInt("PlatManualRecordTime", getPlatManualRecordTime());
        editor.putInt("PuManualRecordTime", getPuManualRecordTime());
        editor.putInt("LocalSnapNum", getLocalSnapNum());
        editor.putInt("LocalSnapSpace", getLocalSnapSpace());
        editor.putBoolean("IsReceivePushMessage", isPushMessageEnabled());
        editor.putBoolean("IsDefinitionDialogHide", isDefinitionDialogHidden());
        editor.putBoolean("IsHardOpen", isHardOpen());

        editor.putBoolean("IsHardOpen", isHardOpen());

        editor.apply();
    }

    private void setPtzMoveParam(int ptzMoveParam) {
        this.ptzMoveParam = ptzMoveParam;
    }

    private void setRealVideoLinkMode(int realVideoLinkMode) {
        this.realVideoLinkMode = realVideoLinkMode;
    }

    /**
     * Unlike the private numeric setters, this one persists at once, so a speed changed here
     * survives even if saveSettings never runs.
     */
    public void setPtzContParam(int realPtzContParam) {
        this.ptzContParam = realPtzContParam;
        SharedPreferences prefs = PreferenceStore.getInstance().getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ptzContParam2", ptzContParam);
        editor.apply();
    }

    int getPtzMoveParam() {
        return ptzMoveParam;
    }

    public boolean isDefinitionDialogHidden() {
        return definitionDialogHide;
    }

    public boolean isHardOpen() {
        return hardOpen;
    }

    /**
     * Persists immediately on every call, even when the value is unchanged.
     */
    public void setHardOpen(boolean hardOpen) {
        this.hardOpen = hardOpen;
        SharedPreferences prefs = PreferenceStore.getInstance().getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsHardOpen", isHardOpen());
        editor.apply();
    }

    private void setPlatManualRecordTime(int platManualRecordTime) {
        this.platManualRecordTime = platManualRecordTime;
    }

    public void setDefinitionDialogHide(boolean hide) {
        this.definitionDialogHide = hide;
    }

    /**
     * Writes under "client_request_ip" through PreferenceStore; getClientRequestIp reads the same
     * key.
     */
    public void setClientRequestIp(String clientRequestIp) {
        PreferenceStore instance = PreferenceStore.getInstance();
        instance.putString("client_request_ip", clientRequestIp);
    }

    public void setClientRequestPort(String Port) {
        PreferenceStore instance = PreferenceStore.getInstance();
        instance.putString("client_new_request_port", Port);
    }

    public void setPushMessageEnabled(boolean enabled) {
        this.pushMessageEnabled = enabled;
    }

    /**
     * Returns the stored port, or "10000" when setClientRequestPort has never stored one.
     */
    public String getClientRequestPort() {
        PreferenceStore instance = PreferenceStore.getInstance();
        return instance.getString("client_new_request_port", "10000");
    }

    /**
     * Returns the stored IP, or a fixed default address when setClientRequestIp has never stored
     * one.
     */
    public String getClientRequestIp() {
        PreferenceStore instance = PreferenceStore.getInstance();
        return instance.getString("client_request_ip", "203.0.113.10");
    }
}
