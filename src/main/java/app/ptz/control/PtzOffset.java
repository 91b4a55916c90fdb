/*
 * Response with two pan-tilt values, dXInit and dX; fromJson reads them after the base fields and
 * toJson writes them back.
 */
package app.ptz.control;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseResponse;

/**
 * 云台的状态信息
 */

public class PtzOffset extends BaseResponse {
    private double dXInit;
    private double dX;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);

        // optDouble returns NaN when a key is absent, so a reply lacking either value leaves NaN
        // in that field.
        setDXInit(json.optDouble("dXInit"));
        setDX(json.optDouble("dX"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try{
            // put rejects non-finite doubles with a JSONException. That exception is logged here
            // and stops the remaining key from being written.
            jsonObject.put("dXInit", getDXInit());
            jsonObject.put("dX", getDX());
        } catch (JSONException e){
            Logger.logException(e);
        }
        return jsonObject;
    }

    public double getDX() {
        return dX;
    }

    public double getDXInit() {
        return dXInit;
    }

    public void setDX(double dX) {
        this.dX = dX;
    }

    public void setDXInit(double dXInit) {
        this.dXInit = dXInit;
    }
}
