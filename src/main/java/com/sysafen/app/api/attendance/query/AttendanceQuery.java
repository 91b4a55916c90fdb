/*
 * Request body for an attendance query on one date. toJson adds the "queryDate" string to the
 * authenticated object the superclass builds.
 */
package com.sysafen.app.api.attendance.query;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceQuery extends AuthenticatedRequest {

    private String queryDate;


    public AttendanceQuery(String clientNonce) {
        super(clientNonce);
    }

    @Override
    public JSONObject toJson() {

        JSONObject jsonObject = super.toJson();

        try {

            // Sent unchanged, with no format check; a null date omits the key because putOpt skips
            // null values.
            jsonObject.putOpt("queryDate", getQueryDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public String getQueryDate() {
        return queryDate;
    }
}
