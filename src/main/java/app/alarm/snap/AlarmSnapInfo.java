/*
 * Plain holder for a snapshot taken for an alarm: its id and URL, plus the camera, alarm group
 * type and time it belongs to. It adds no parse or toJson of its own, so any JSON conversion is
 * the behaviour inherited from ApiModel.
 */
package app.alarm.snap;

import app.net.model.ApiModel;

public class AlarmSnapInfo extends ApiModel {

    private String
            id
            , cameraId, alarmGroupType, alarmTime, url;

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAlarmGroupType(String alarmGroupType) {
        this.alarmGroupType = alarmGroupType;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getAlarmGroupType() {
        return alarmGroupType;
    }

    public String getAlarmTime() {
        return alarmTime;
    }
}
