/*
 * Builds a request body for a batch of agree times. toJson copies the list into a JSON array in
 * list order, then adds a fixed cuType of 3 and the client nonce to the base request's JSON.
 */
package app.auth.agreetime;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreeTimeQuery extends BaseRequest {
    /**
     * Batch query time
     * */
    private List<String> agreeTimeList;
    private String clientNonce;

    /**
     * The nonce reaches only the base class. The clientNonce key appears only once setClientNonce
     * is called.
     */
    public AgreeTimeQuery(String clientNonce) {
        super(clientNonce);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonModel = super.toJson();
        try {
            JSONArray jsonArray = new JSONArray();
            // getAgreeTimeList creates and stores an empty list when none is set, so this loop
            // never sees null and an unset list is sent as an empty array.
            for (String agreeTime : getAgreeTimeList()) {
                jsonArray.put(agreeTime);
            }

            jsonModel.putOpt("agreeTimeList", jsonArray);
            jsonModel.put("cuType", 3);
            jsonModel.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jsonModel;
    }

    public void setAgreeTimeList(List<String> agreeTimeList) {
        this.agreeTimeList = agreeTimeList;
    }

    public List<String> getAgreeTimeList() {
        if (this.agreeTimeList == null) {
            setAgreeTimeList(new ArrayList<String>());
        }
        return agreeTimeList;
    }


    public String getClientNonce() {
        return clientNonce;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }
}
