/*
 * A pan-tilt command for one camera (an opcode and two string parameters) added to ApiModel's
 * JSON. It uses the same four keys as PtzRequest but has no cuType or client nonce.
 */
package app.ptz.control;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;

/**
 * 云台操作命令
 */
public class PtzCommand extends ApiModel {
    private String cameraId;// 监控点ID
    private String opCode;/** 命令代码 */
    private String param1;/** 参数1 */
    private String param2;/** 参数2 */

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try {
            // Fields are read directly rather than through getters, and putOpt drops any left
            // null. For example, a command with only opCode set sends no param1 or param2 keys.
            jsonObject.putOpt("cameraId",cameraId);
            jsonObject.putOpt("opCode",opCode);
            jsonObject.putOpt("param1",param1);
            jsonObject.putOpt("param2",param2);
        } catch (JSONException e) {
            Logger.logException(e);
        }

        return jsonObject;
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

    public String getCameraId() {
        return cameraId;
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

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

}
