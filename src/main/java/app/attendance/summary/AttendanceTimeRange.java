/*
 * Request body for a time range. The two strings set by the caller are added as "startTime" and
 * "endTime" to the authenticated object from the superclass.
 */
package app.attendance.summary;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceTimeRange extends AuthenticatedRequest {

    private String startTime;
    private String endTime;

    public AttendanceTimeRange(String clientNonce) {
        super(clientNonce);
    }

    @Override
    public JSONObject toJson() {

        JSONObject jsonObject = super.toJson();

        try {

            // putOpt leaves out an unset bound, so setting only startTime sends just that key; the
            // strings are sent as given, with no format check.
            jsonObject.putOpt("startTime", getStartTime());
            jsonObject.putOpt("endTime", getEndTime());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }
}
