/*
 * Response of a version check, read from JSON keys of the same names: version code and number,
 * update type, description and download address.
 */
package com.belvilor.smartpark.ui.startup;

import org.json.JSONObject;

import sdk.cloud.net.http.BaseResponse;

/**
 * 版本检查结果：最新版本号、下载地址、更新类型（0 必须更新）及说明
 */
public class VersionCheckResponse extends BaseResponse {

    private String versionCode;

    private int versionNumber;

    private int updateType;

    private String updateDesc;

    private String downloadUrl;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // After the base class has parsed, a null object leaves every field at its Java default.
        if (null == json) {
            return;
        }
        // Missing keys give empty strings and 0, except for updateType.
        versionCode = json.optString("versionCode");
        versionNumber = json.optInt("versionNumber");
        // A missing updateType defaults to 1, so its absence is never read as 0, the forced
        // update.
        updateType = json.optInt("updateType", 1);
        updateDesc = json.optString("updateDesc");
        downloadUrl = json.optString("downloadUrl");
    }

    public String getVersionCode() {
        return versionCode;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
