/*
 * Base of the picked media kinds: it keeps a file's path and MIME type and round-trips them
 * through ApiModel JSON, with each subclass giving its kind through getType. toJson writes that
 * kind, but fromJson never reads it, so a restored item's kind is that of the subclass built.
 */
package c.c.b.d.m;

import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

/** A local media file picked for upload: its path, MIME type and kind (1 image, 2 video). */
public abstract class MediaItem extends ApiModel {

    private String path;
    private String mimeType;

    protected MediaItem() {
    }

    protected MediaItem(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public abstract int getType();

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json == null) {
            return;
        }
        // A null default keeps absent keys null, not empty.
        path = json.optString("path", null);
        mimeType = json.optString("mimeType", null);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.putOpt("path", path);
            json.putOpt("mimeType", mimeType);
            json.put("type", getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** The type the file name suggests, or fallback. */
    protected static String guessMimeType(String path, String fallback) {
        // The guess comes from the name's extension; a null path or an unknown extension gives the
        // fallback.
        String type = path == null ? null : java.net.URLConnection.guessContentTypeFromName(path);
        return type != null ? type : fallback;
    }
}
