/*
 * Builds an authenticated request that pairs a record id with a user id by adding "id" and
 * "userId" to the base request's JSON.
 */
package app.patrol;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolUserRef extends AuthenticatedRequest {

    public PatrolUserRef(String nonce) {
        super(nonce);
    }

    private String id;

    private String userId;

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // putOpt leaves out either id if it is still null instead of sending JSON null.
            obj.putOpt("id", getId());
            obj.putOpt("userId", getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }
}
