/*
 * Adds the session id given at construction to the JSON of the authenticated base request.
 */
package app.auth;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps a session alive (heartbeat). */
public class SessionBindRequest extends AuthenticatedRequest {

    private final String sessionId;

    public SessionBindRequest(String url, String sessionId) {
        super(url);
        this.sessionId = sessionId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // A null session id leaves the key out, because putOpt skips nulls.
            json.putOpt("sessionId", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
