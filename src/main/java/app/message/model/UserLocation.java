/*
 * Reads the name of the user who raised an SOS after ApiModel's chain has run; null input leaves
 * the name null.
 */
package app.message.model;

import app.net.model.ApiModel;

import org.json.JSONObject;

/**
 * SOS推送消息：发起SOS的用户
 */
public class UserLocation extends ApiModel {

    private String userName;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (null != json) {
            userName = json.optString("userName");
        }
    }

    public String getUserName() {
        return userName;
    }
}
