/*
 * Parses a paged agreement history response into a PageInfo and a list of AgreementRecord items,
 * and writes both back to JSON. Both getters create and store an empty value on first use, so
 * toJson always emits a pageInfo object and an agreementHistoryList array, empty if nothing was
 * parsed.
 */
package app.auth.agreement;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.util.StringUtils;
import sdk.cloud.api.model.PageInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementHistory extends BaseResponse {
    private PageInfo pageInfo;
    private List<AgreementRecord> agreementList;

    @Override
    public void parseFrom(JSONObject jsonModel) {
        super.parseFrom(jsonModel);
        String pageInfo = ApiModel.parseString(jsonModel, "pageInfo");
        // Each part is replaced only when its text is non-empty. Otherwise the field keeps its
        // previous value, or stays null until a getter fills it.
        if (!StringUtils.isEmpty(pageInfo)) {
            setPageInfo(new PageInfo());
            getPageInfo().parseFrom(pageInfo);
        }

        String agreementList = ApiModel.parseString(jsonModel, "agreementHistoryList");
        if (!StringUtils.isEmpty(agreementList)) {
            setAgreementList(ApiModel.parseList(AgreementRecord.class, agreementList));
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonModel = super.toJson();
        try {
            jsonModel.putOpt("pageInfo", getPageInfo().toJson());
            jsonModel.putOpt("agreementHistoryList", ApiModel.toJsonArray((Collection) getAgreementList()));
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jsonModel;
    }

    public void setAgreementList(List<AgreementRecord> agreementList) {
        this.agreementList = agreementList;
    }

    /**
     * Calling a getter changes state: the value it creates is stored, so later calls return the
     * same object.
     */
    public PageInfo getPageInfo() {
        if (pageInfo == null) {
            setPageInfo(new PageInfo());
        }
        return pageInfo;
    }

    public List<AgreementRecord> getAgreementList() {
        if (agreementList == null) {
            setAgreementList(new ArrayList<AgreementRecord>());
        }
        return agreementList;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
