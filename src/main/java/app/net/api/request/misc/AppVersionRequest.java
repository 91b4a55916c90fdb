/*
 * Authenticated request that carries the app's current version string, which toJson adds to the
 * base JSON under appVersion.
 */
package app.net.api.request.misc;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionRequest extends AuthenticatedRequest {

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            obj.putOpt("appVersion", this.getAppVersion());//app当前的版本号
        } catch (JSONException e) {
            // A failure here is printed to standard error instead of going to Logger, and the
            // partly built object is still returned.
            e.printStackTrace();
        }
        return obj;
    }

    public AppVersionRequest(String apiName) {
        super(apiName);
    }

    private String appVersion;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
