/*
 * Authenticated request that sends an alarm handling. It copies alarmId, handleResult and fileList
 * from its AlarmHandleInfo to the top level of the request JSON and leaves out the local media
 * list.
 */
package com.core.app.api.record;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.AuthenticatedRequest;
import app.net.model.ApiModel;

public class AlarmHandleRequest extends AuthenticatedRequest {
    /**
     * Starts with an empty info object, so callers can fill it through the getter without calling
     * setHandleRequest first.
     */
    private AlarmHandleInfo handleRequest = new AlarmHandleInfo();

    public AlarmHandleRequest(String clientNonce) {
        super(clientNonce);
    }

    public void setHandleRequest(AlarmHandleInfo handleRequest) {
        this.handleRequest = handleRequest;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            // The fields are written flat rather than nested, and putOpt drops a null id or
            // result.
            jsonObject.putOpt("alarmId", getHandleRequest().getAlarmId());
            jsonObject.putOpt("handleResult", getHandleRequest().getHandleResult());
            jsonObject.putOpt("fileList", ApiModel.toJsonArray(getHandleRequest().getFileList()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public AlarmHandleInfo getHandleRequest() {
        return handleRequest;
    }
}
