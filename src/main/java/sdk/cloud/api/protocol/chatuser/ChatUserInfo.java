package sdk.cloud.api.protocol.chatuser;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;
import sdk.core.cloud.model.chat.ChatItem;

import org.json.JSONObject;

import java.util.List;

/** The users the current user can chat with. */
public class ChatUserInfo extends BaseResponse {

    private List<ChatItem> dataList;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json == null) {
            return;
        }
        dataList = ApiModel.parseList(ChatItem.class, json.optJSONArray("dataList"));
    }

    public List<ChatItem> getDataList() {
        return dataList;
    }
}
