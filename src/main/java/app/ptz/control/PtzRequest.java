/*
 * Request to send a pan-tilt command to a camera: the camera id, opcode and two string parameters,
 * plus the fixed cuType and a client nonce, added to BaseRequest's fields. It uses the same
 * command keys as PtzCommand.
 */
package app.ptz.control;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

/**
 * 云台控制请求实体
 */

public class PtzRequest extends BaseRequest {
    private String cameraId;// 监控点ID
    private String opCode;/** 命令代码 */
    private String param1;/** 参数1 */
    private String param2;/** 参数2 */
    /**
     * Distinct from the constructor argument, which goes only to BaseRequest. toJson sends this
     * field as clientNonce, so it appears only after setClientNonce is called.
     */
    private String clientNonce;

    public PtzRequest(String clientNonce) {
        super(clientNonce);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try {
            // putOpt drops unset command fields rather than sending them as null.
            jsonObject.putOpt("cameraId",cameraId);
            jsonObject.putOpt("opCode",opCode);
            jsonObject.putOpt("param1",param1);
            jsonObject.putOpt("param2",param2);
            // cuType is always 3.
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

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    /**
     * @param cameraId 监控点ID
     */
    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public String getOpCode() {
        return opCode;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }
}
