/*
 * Request for the pan-tilt status of one camera; toJson adds the camera id, the fixed cuType and a
 * client nonce to BaseRequest's fields.
 */
package app.ptz.control;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

/**
 * 云台状态请求信息
 */
public class PtzStatusRequest extends BaseRequest {

    private String cameraId;// 监控点ID
    /**
     * Set through setClientNonce, separately from the constructor argument that BaseRequest keeps;
     * the clientNonce key is skipped while this is null.
     */
    private String clientNonce;

    public PtzStatusRequest(String clientNonce) {
        super(clientNonce);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try {
            // cameraId is omitted while null, while cuType is always written as 3.
            jsonObject.putOpt("cameraId",cameraId);
            jsonObject.put("cuType", 3);
            jsonObject.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            Logger.logException(e);
        }

        return jsonObject;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    /**
     * @param cameraId 监控点ID
     */
    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }


}
