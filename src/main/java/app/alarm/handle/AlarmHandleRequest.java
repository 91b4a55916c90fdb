/*
 * Builds the JSON body for handling an alarm by flattening a held AlarmHandleInfo onto the
 * authenticated base request's JSON. It mirrors the confirm request but sends checkResult in place
 * of confirmType. It creates an empty info on first access, so toJson never reads through a null.
 */
package app.alarm.handle;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmHandleRequest extends AuthenticatedRequest {

    private AlarmHandleInfo handleInfo;

    public AlarmHandleRequest(String clientNonce) {
        super(clientNonce);
    }

    public void setHandleInfo(AlarmHandleInfo handleInfo) {
        this.handleInfo = handleInfo;
    }

    @Override
    public JSONObject toJson() {
        JSONObject req = super.toJson();

        try {
            req.putOpt("alarmId", getHandleInfo().getAlarmId());
            req.putOpt("alarmGroupType", getHandleInfo().getAlarmGroupType());
            req.putOpt("cameraId", getHandleInfo().getCameraId());
            req.putOpt("alarmTime", getHandleInfo().getAlarmTime());
            // checkResult is an int, so it is always sent, as 0 when the caller never set it.
            req.putOpt("checkResult", getHandleInfo().getCheckResult());

            req.putOpt("confirmDesc", getHandleInfo().getConfirmDesc());

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return req;
    }


    public AlarmHandleInfo getHandleInfo() {
        if (handleInfo == null)
            setHandleInfo(new AlarmHandleInfo());
        return handleInfo;
    }





}
