/*
 * Wraps an ActionReport in a request body under the report key, with cuType 3 and an optional
 * client nonce.
 */
package app.camera;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

public class ReportRequest extends BaseRequest {

    private ActionReport report;
    /**
     * Independent of the constructor argument; it is included in the JSON only after
     * setClientNonce is called.
     */
    private String clientNonce;

    public ReportRequest(String clientNonce) {
        super(clientNonce);
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            json.putOpt("report", this.getReport().toJson());
            json.put("cuType", 3);
            json.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }

    public void setReport(ActionReport report) {
        this.report = report;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    /**
     * With no report set, a fresh empty ActionReport is returned but not stored, so toJson still
     * sends a report object with default values and the current time.
     */
    public ActionReport getReport() {
        return report != null ? report : new ActionReport();
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }
}
