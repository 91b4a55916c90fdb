/*
 * Builds the JSON body for confirming an alarm by copying the fields of a held AlarmHandleInfo as
 * flat top-level keys onto the authenticated base request's JSON. Callers fill the info through
 * getConfirmInfo before toJson runs; getConfirmInfo creates an empty info on first use.
 */
package app.alarm.handle;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmConfirmRequest extends AuthenticatedRequest {

    private AlarmHandleInfo confirmInfo;

    public AlarmConfirmRequest(String clientNonce) {
        super(clientNonce);
    }

    public void setConfirmInfo(AlarmHandleInfo confirmInfo) {
        this.confirmInfo = confirmInfo;
    }

    @Override
    public JSONObject toJson() {
        JSONObject req = super.toJson();

        try {
            req.putOpt("alarmId", getConfirmInfo().getAlarmId());
            req.putOpt("alarmGroupType", getConfirmInfo().getAlarmGroupType());
            req.putOpt("cameraId", getConfirmInfo().getCameraId());
            req.putOpt("alarmTime", getConfirmInfo().getAlarmTime());
            // Only confirmType is sent here, not checkResult. An int is never null, so this key is
            // always written, as 0 if it was never set.
            req.putOpt("confirmType", getConfirmInfo().getConfirmType());
            req.putOpt("confirmDesc", getConfirmInfo().getConfirmDesc());

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return req;
    }


    public AlarmHandleInfo getConfirmInfo() {
        if (confirmInfo == null)
            setConfirmInfo(new AlarmHandleInfo());
        return confirmInfo;
    }


}
