package sdk.cloud.api.protocol.user.history;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;
import sdk.core.cloud.bean.user.session.SessionRecord;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reply of the login history query: the logins of its page (loginHistoryList). */
public class LoginHistoryResponse extends BaseResponse {
    private List<SessionRecord> loginHistoryList = new ArrayList<>();

    @Override
    public void parseFrom(JSONObject jsonModel) {
        super.parseFrom(jsonModel);
        loginHistoryList = ApiModel.parseList(SessionRecord.class,
                null == jsonModel ? null : jsonModel.optJSONArray("loginHistoryList"));
    }

    public List<SessionRecord> getLoginHistoryList() {
        return loginHistoryList;
    }
}
