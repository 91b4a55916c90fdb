/*
 * Request body asking for cameras of one type, 0 by default or 1 for extended, sent with cuType 3
 * and an optional client nonce.
 */
package app.camera;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.net.http.BaseRequest;

public class CameraTypeRequest extends BaseRequest {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_EXTENDED = 1;

    /**
     * Always written, so a request whose type was never set still sends type 0.
     */
    private int type = TYPE_DEFAULT;

    /**
     * Independent of the constructor argument passed to the base class. It is null until set, and
     * is then omitted from the JSON.
     */
    private String clientNonce;

    public CameraTypeRequest(String clientNonce) {
        super(clientNonce);
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            json.put("type", type);
            json.put("cuType", 3);
            json.putOpt("clientNonce", getClientNonce());
        } catch(JSONException e) {
            // Errors are only printed, and the partially filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }
}
