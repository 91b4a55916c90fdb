/*
 * Reads an asset message's name, operation type and audit result. Calling super first lets
 * ApiModel run the other parse hooks before these fields are read.
 */
package app.message.model;

import app.net.model.ApiModel;

import org.json.JSONObject;

/**
 * 资产推送消息：资产名称、操作类型及审核结果
 */
public class AuditRecord extends ApiModel {

    private String assetName;

    private String operateType;

    private String auditResult;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // A null object leaves all three fields null; a missing key gives "".
        if (null != json) {
            assetName = json.optString("assetName");
            operateType = json.optString("operateType");
            auditResult = json.optString("auditResult");
        }
    }

    public String getAssetName() {
        return assetName;
    }

    public String getOperateType() {
        return operateType;
    }

    public String getAuditResult() {
        return auditResult;
    }
}
