/*
 * Sends the authenticated base JSON with one integer field, time, taken from setTime.
 */
package app.sos.request;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks how many SOS alarms are still open. */
public class SosTimeRequest extends AuthenticatedRequest {

    private int time;

    public SosTimeRequest(String url) {
        super(url);
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // The int is boxed and never null, so putOpt always writes it; if setTime was not
            // called, it goes out as 0.
            json.putOpt("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
