/*
 * Builds the body of the request that opens an SOS alarm: the authenticated base JSON plus the
 * coordinates and place text, all sent as the strings the setters received.
 */
package app.sos.request;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Opens an SOS alarm at the user's position. */
public class SosLocationRequest extends AuthenticatedRequest {

    private String longitude;
    private String latitude;
    private String location;

    public SosLocationRequest(String url) {
        super(url);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // putOpt skips null values, so any of these three that was never set is missing from
            // the body rather than sent as null.
            json.putOpt("longitude", longitude);
            json.putOpt("latitude", latitude);
            json.putOpt("location", location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
