/*
 * Builds the body of the request that closes an SOS alarm: the authenticated base JSON plus the
 * alarm id and remark set beforehand.
 */
package app.sos.request;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Closes an SOS alarm with a remark. */
public class SosAlarmRemarkRequest extends AuthenticatedRequest {

    private String sosAlarmId;
    private String remark;

    public SosAlarmRemarkRequest(String url) {
        super(url);
    }

    public void setSosAlarmId(String sosAlarmId) {
        this.sosAlarmId = sosAlarmId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // putOpt leaves out a null value, so an id or remark that was never set is absent from
            // the body.
            json.putOpt("sosAlarmId", sosAlarmId);
            json.putOpt("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
