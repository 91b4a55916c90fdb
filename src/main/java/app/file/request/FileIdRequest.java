/*
 * Puts the file id set with setFileId into the JSON of the authenticated base request.
 */
package app.file.request;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for the download link of a stored file. */
public class FileIdRequest extends AuthenticatedRequest {

    private String fileId;

    public FileIdRequest(String url) {
        super(url);
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // putOpt leaves out a null id; a JSONException is printed and the JSON built so far is
            // still returned.
            json.putOpt("fileId", fileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
