/*
 * Reads the download link from a server reply after the base class has parsed it.
 */
package app.file.request;

import sdk.cloud.net.http.BaseResponse;

import org.json.JSONObject;

/** The download link of a stored file. */
public class FileDownloadInfo extends BaseResponse {

    private String fileUrl;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // A null reply leaves fileUrl null; a missing key gives "".
        if (json == null) {
            return;
        }
        fileUrl = json.optString("fileUrl");
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
