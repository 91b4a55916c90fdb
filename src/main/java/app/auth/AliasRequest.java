/*
 * Sends a new nickname: toJson adds the alias given to setAlias to the JSON of the authenticated
 * base request.
 */
package app.auth;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Changes the user's nickname. */
public class AliasRequest extends AuthenticatedRequest {

    private String alias;

    public AliasRequest(String url) {
        super(url);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // A null alias leaves the key out, because putOpt skips null values.
            json.putOpt("alias", alias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
