/*
 * Puts the old and new password, fixed at construction, and an optional SMS code into the JSON of
 * the authenticated base request.
 */
package app.auth;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Changes the user's password, with the SMS code when one is asked for. */
public class PasswordChangeRequest extends AuthenticatedRequest {

    private final String oldPasswd;
    private final String newPasswd;
    private String verifCode;

    public PasswordChangeRequest(String url, String oldPasswd, String newPasswd) {
        super(url);
        this.oldPasswd = oldPasswd;
        this.newPasswd = newPasswd;
    }

    public void setVerifCode(String verifCode) {
        this.verifCode = verifCode;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.putOpt("oldPasswd", oldPasswd);
            json.putOpt("newPasswd", newPasswd);
            // putOpt skips nulls, so the code is sent only if setVerifCode was given a value; the
            // passwords go in as given. A JSONException is printed and the partly filled JSON is
            // still returned.
            json.putOpt("verifCode", verifCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
