/*
 * Reads the app version, topic and update content strings from a response body after the base
 * class parses its shared fields.
 */
package app.net.api.request.misc;

import sdk.cloud.net.http.BaseResponse;

import org.json.JSONObject;

public class AppVersionInfo extends BaseResponse {

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        // With a null body all three fields stay null. Once a body is parsed, absent keys become
        // empty strings, so callers may see either null or empty.
        if (obj == null) {
            return;
        }
        this.setAppVersion(obj.optString("appVersion"));
        this.setAppTopic(obj.optString("appTopic"));
        this.setAppContent(obj.optString("appContent"));
    }

    //app版本号
    private String appVersion;
    private String appTopic;
    //app版本更新信息
    private String appContent;

    public void setAppContent(String appContent) {
        this.appContent = appContent;
    }

    public void setAppTopic(String appTopic) {
        this.appTopic = appTopic;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppContent() {
        return appContent;
    }

    public String getAppTopic() {
        return appTopic;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
