package app.net.request.bean;

import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a list page request: the id of the last item already held ("" for the first page) and
 * the page size.
 */
public class PageBody extends ApiModel {

    private static final int DEFAULT_PAGE_SIZE = 20;

    private String lastId;

    private int pageSize = DEFAULT_PAGE_SIZE;

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("lastId", lastId == null ? "" : lastId);
            json.put("pageSize", pageSize);
        } catch (JSONException e) {
            // keys are plain strings, values a string and an int
        }
        return json;
    }
}
