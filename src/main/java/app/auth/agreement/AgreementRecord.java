/*
 * Holds one agreement history entry with a cuType, a login IP and an agree time, read from and
 * written to JSON under the same key names.
 */
package app.auth.agreement;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementRecord extends ApiModel {
    private int cuType;
    /**
     * Login IP
     *
     */
    private String loginIp;
    /**
     * Grant Authorization Time
     *
     */
    private String agreeTime;

    @Override
    public void parseFrom(JSONObject jsonModel) {
        // Unlike UserInfo.parseFrom, there is no null check here, so jsonModel must be non-null by
        // the time optInt is reached.
        super.parseFrom(jsonModel);
        // An absent cuType becomes 0. loginIp and agreeTime come through ApiModel.parseString and
        // keep whatever it returns.
        setCuType(jsonModel.optInt("cuType", 0));
        setLoginIp(ApiModel.parseString(jsonModel, "loginIp"));
        setAgreeTime(ApiModel.parseString(jsonModel, "agreeTime"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonModel = super.toJson();
        try {
            // cuType is always written, while putOpt skips loginIp or agreeTime when either is
            // null.
            jsonModel.putOpt("cuType", getCuType());
            jsonModel.putOpt("loginIp", getLoginIp());
            jsonModel.putOpt("agreeTime", getAgreeTime());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jsonModel;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getAgreeTime() {
        return agreeTime;
    }

    public int getCuType() {
        return cuType;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setCuType(int cuType) {
        this.cuType = cuType;
    }

    public void setAgreeTime(String agreeTime) {
        this.agreeTime = agreeTime;
    }
}
