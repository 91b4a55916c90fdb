/*
 * Holds the alarm fields that the confirm and handle requests copy into their JSON, and can also
 * serialise all of them itself. The String fields start null and putOpt leaves them out until they
 * are set; the two int fields start at 0 and are always written.
 */
package app.alarm.handle;

import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmHandleInfo extends ApiModel {
    private String alarmId;
    private String alarmGroupType;
    private String cameraId;
    private String alarmTime;
    private String confirmDesc;
    /**
     * The confirm request reads confirmType and the handle request reads checkResult; each request
     * sends only its own one.
     */
    private int confirmType, checkResult;

    @Override
    public JSONObject toJson() {
        JSONObject req = super.toJson();

        try {
            // putOpt skips a key whose value is null, so an unset alarmId produces no alarmId key
            // rather than a JSON null.
            req.putOpt("alarmId", getAlarmId());
            req.putOpt("alarmGroupType", getAlarmGroupType());
            req.putOpt("cameraId", getCameraId());
            req.putOpt("alarmTime", getAlarmTime());
            req.putOpt("checkResult", getCheckResult());
            req.putOpt("confirmType", getConfirmType());
            req.putOpt("confirmDesc", getConfirmDesc());

        } catch (JSONException e) {

            // A failure here is only printed. The object built so far is still returned, so
            // callers may get a partial body.
            e.printStackTrace();
        }

        return req;

    }

    /**
     * setters
     */
    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }
    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }
    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }
    public void setConfirmDesc(String confirmDesc) {
        this.confirmDesc = confirmDesc;
    }


    /**
     * getters
     */

    public String getAlarmGroupType() {
        return alarmGroupType;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getCameraId() {
        return cameraId;
    }

    public int getCheckResult() {
        return checkResult;
    }

    public String getConfirmDesc() {
        return confirmDesc;
    }

    public int getConfirmType() {
        return confirmType;
    }


    public void setConfirmType(int confirmType) {
        this.confirmType = confirmType;
    }

    public void setAlarmGroupType(String alarmGroupType) {
        this.alarmGroupType = alarmGroupType;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }
}
