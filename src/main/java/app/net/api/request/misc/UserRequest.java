/*
 * Authenticated request whose body carries the userId to look up, added under the userId key on
 * top of the base JSON.
 */
package app.net.api.request.misc;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest extends AuthenticatedRequest {
    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // Left out of the body when userId is null, because putOpt skips null values.
            obj.putOpt("userId", this.getUserId());//用户id，该接口只能查询当前用户信息，必须为当前token代表的用户id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public UserRequest(String apiName) {
        super(apiName);
    }

    //用户id，该接口只能查询当前用户信息，必须为当前token代表的用户id
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
