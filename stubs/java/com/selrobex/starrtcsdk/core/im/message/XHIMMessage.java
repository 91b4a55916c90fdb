// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): one message as
// the messaging server carries it.
package com.selrobex.starrtcsdk.core.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class XHIMMessage {

    public String fromId;
    /** The receiving user, group or room. */
    public String targetId;
    public String contentData;
    /** Call signalling code of a voip message; 0 for a text message. */
    public int code;
    public long time;

    public String toJson() {
        try {
            return new JSONObject().put("fromId", fromId).put("targetId", targetId)
                    .put("contentData", contentData).put("code", code).put("time", time).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
