package app.file.request;

import sdk.cloud.net.http.BaseResponse;

import org.json.JSONObject;

/** Where to upload a new file, and the id it will have. */
public class FileUploadInfo extends BaseResponse {

    private String fileId;
    private String uploadUrl;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json == null) {
            return;
        }
        fileId = json.optString("fileId");
        uploadUrl = json.optString("uploadUrl");
    }

    public String getFileId() {
        return fileId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
