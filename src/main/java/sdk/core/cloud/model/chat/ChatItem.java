package sdk.core.cloud.model.chat;

import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

/** A chat user; its text form is its JSON, which parse reads back. */
public class ChatItem extends ApiModel {

    private String name;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json == null) {
            return;
        }
        name = json.optString("name");
        userId = json.optString("userId");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.putOpt("name", name);
            json.putOpt("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    private String userId;

    /** The user's id, also the user's id on the messaging server. */
    public String getUserId() {
        return userId;
    }
}
