/*
 * Builds the JSON body that asks for a camera's video stream. Callers set the camera id, stream
 * type, agent type, index and nonce, and toJson adds them to the base request JSON together with
 * two fixed values. The URL type is always sent as URL_TYPE_RTMP and the terminal type as
 * CU_TYPE_CAMERA, whatever the setters hold.
 */
package app.net.api.request.live;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> Description: 透传获取视频流
 */
public class CameraStreamRequest extends BaseRequest {


    /**
     * Values for streamType. The field stays 0, which is STREAM_MAIN, when setStreamType is never
     * called.
     */
    public static final int STREAM_MAIN = 0;
    public static final int STREAM_SUB = 1;
    public static final int STREAM_THIRD = 2;

    public static final int CU_TYPE_CAMERA = 3;

    public static final int URL_TYPE_RTMP = 1;
    public static final int URL_TYPE_HLS = 2;
    public static final int URL_TYPE_FLV = 3;


    /**
     * Values for agentType. An unset field sends 0, which is AGENT_TYPE_DEFAULT.
     */
    public static final int AGENT_TYPE_DEFAULT = 0;//0-默认


    public static final int AGENT_TYPE_ALT = 1;//1-部分设备

    /**
     * 设备id
     */
    private String cameraId;

    /**
     * 码流类型
     * 0-主流，1-辅流，2-第三码流
     */
    private int streamType;

    /**
     * 直播风格
     * 0-默认，1-部分设备
     */

    private int agentType;

    /**
     * 索引
     */
    private int index;

    /**
     * 用户nonce
     */
    private String clientNonce;


    public CameraStreamRequest(String apiName) {
        super(apiName);
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // cameraId is left out while null. The int fields below are always written, with 0
            // when they were never set.
            obj.putOpt("cameraId", this.cameraId);
            obj.put("streamType", this.streamType);
            obj.put("urlType", URL_TYPE_RTMP);
            obj.put("agentType", this.agentType);
            obj.put("index", this.index);
            // This is the same value, 3, that the other requests here write as a literal cuType.
            obj.put("cuType", CU_TYPE_CAMERA);//终端类型
            obj.putOpt("clientNonce", this.getClientNonce());//终端生成字符串，用于登录鉴权

        } catch (JSONException e) {
            Logger.error(e);
        }
        return obj;
    }


    public void setAgentType(int agentType) {
        this.agentType = agentType;
    }

    public int getAgentType() {
        return agentType;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getIndex() {
        return index;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
