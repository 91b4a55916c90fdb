/*
 * Sends a list of notice ids with an authenticated request, turning the list into a JSON array
 * under "noticeIds".
 */
package app.notice;

import java.util.ArrayList;
import java.util.List;

import app.api.AuthenticatedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeIdsRequest extends AuthenticatedRequest {

    /**
     * Copies the strings into a new array in list order and keeps duplicates. A null list gives an
     * empty array instead of failing.
     */
    public static JSONArray toJsonArray(List<String> notices) {
        JSONArray array = new JSONArray();
        if (notices!=null) {
            for (String notice : notices) {
                array.put(notice);
            }
        }
        return array;
    }


    public NoticeIdsRequest(String nonce) {
        super(nonce);
    }

    private List<String> noticeIds = new ArrayList<>();;

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // Because toJsonArray maps null to an empty array, a request after setNoticeIds(null)
            // still sends "noticeIds": [].
            obj.putOpt("noticeIds", toJsonArray(getNoticeIds()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setNoticeIds(List<String> noticeIds) {
        this.noticeIds = noticeIds;
    }

    public List<String> getNoticeIds() {
        return noticeIds;
    }
}
