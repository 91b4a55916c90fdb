package sdk.core.cloud.bean.user.session;

import app.net.model.ApiModel;

import org.json.JSONObject;

/**
 * One login of the login history: terminal type (cuType), login IP and login time.
 */
public class SessionRecord extends ApiModel {
    private int type;
    private String ip;
    private String time;

    @Override
    public void parseFrom(JSONObject jsonModel) {
        super.parseFrom(jsonModel);
        type = jsonModel.optInt("cuType", 0);
        ip = ApiModel.parseString(jsonModel, "loginIp");
        time = ApiModel.parseString(jsonModel, "loginTime");
    }

    public int getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public String getTime() {
        return time;
    }
}
