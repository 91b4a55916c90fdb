/*
 * Builds a request body holding a client id, a client nonce and a session id. toJson adds these to
 * the base request's JSON together with a fixed cuType of 3.
 */
package app.auth;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest extends BaseRequest {
    private String cid;
    private String clientNonce;
    private String sessionId;

    /**
     * The nonce argument reaches only the base class. The clientNonce field stays null until
     * setClientNonce is called, and until then putOpt leaves that key out.
     */
    public AuthRequest(String clientNonce, String cid, String sessionId) {
        super(clientNonce);
        this.cid = cid;
        this.sessionId = sessionId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonModel = super.toJson();
        try {
            jsonModel.putOpt("cid", getCid());
            jsonModel.put("cuType", 3);
            jsonModel.putOpt("clientNonce", getClientNonce());
            // Uses plain put here, so a null session id removes the key instead of failing.
            jsonModel.put("sessionId", getSessionId());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jsonModel;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCid() {
        return cid;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
