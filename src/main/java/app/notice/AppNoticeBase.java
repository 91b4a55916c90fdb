/*
 * Wraps a notice-detail response by passing its "appNoticeInfo" object to one AppNotice instance,
 * which is created with the response and filled in place.
 */
package app.notice;

import sdk.cloud.net.http.BaseResponse;

import org.json.JSONObject;

public class AppNoticeBase extends BaseResponse {
    private AppNotice appNotice = new AppNotice();

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json == null) {
            return;
        }
        // When the key is missing, null is passed and AppNotice.fromJson leaves its fields
        // untouched.
        appNotice.fromJson(json.optJSONObject("appNoticeInfo"));
    }

    public AppNotice getAppNotice() {
        return appNotice;
    }

    public void setAppNotice(AppNotice appNotice) {
        this.appNotice = appNotice;
    }
}
