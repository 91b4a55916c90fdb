/*
 * Request to play back a recording. It carries a camera id, stream, URL and agent type codes, a
 * recording type string and the chosen RecordItem, plus the fixed cuType and a client nonce.
 * toJson adds these to BaseRequest's fields and nests the RecordItem's own JSON under vodInfo.
 */
package app.platform.module.api.record;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

/**
 * 录像回放请求
 */

public class VodPlayRequest extends BaseRequest {
    private String cameraId;//点位信息
    private int streamType;//流类型

    private int urlType;//url类型
    private int agentType;//代理类型
    private String vodType;//录像类型
    private RecordItem vodInfo;//录像信息
    /**
     * Not the nonce handed to the constructor, which only BaseRequest receives; the clientNonce
     * key is taken from this field and skipped while it is null.
     */
    private String clientNonce;

    public VodPlayRequest(String clientNonce) {
        super(clientNonce);
    }

    public void setVodInfo(RecordItem vodInfo) {
        this.vodInfo = vodInfo;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.putOpt("cameraId", getCameraId());
            // The three int codes are written with put, so each is always present, as 0 when never
            // set.
            jsonObject.put("streamType", getStreamType());
            jsonObject.put("urlType", getUrlType());
            jsonObject.put("agentType", getAgentType());
            jsonObject.putOpt("vodType", getVodType());
            // vodInfo is omitted when unset. When set, its placeholder contentId is sent as "",
            // and its times are sent in the reformatted form RecordItem's getters produce.
            if (vodInfo != null) {
                jsonObject.putOpt("vodInfo", getVodInfo().toJson());
            }
            jsonObject.put("cuType", 3);
            jsonObject.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            Logger.logException(e);
        }

        return jsonObject;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setAgentType(int agentType) {
        this.agentType = agentType;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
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

    public RecordItem getVodInfo() {
        return vodInfo;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getUrlType() {
        return urlType;
    }

    public String getVodType() {
        return vodType;
    }
}
