package sdk.cloud.net.http;

import org.json.JSONObject;

/** A request to the platform: the path it is POSTed to and its JSON body. */
public class BaseRequest {

    private final String url;

    public BaseRequest(String url) {
        this.url = url;
    }

    /** The path under the server's base URL. */
    public String getUrl() {
        return url;
    }

    /** The body; subclasses add their fields to it. */
    public JSONObject toJson() {
        return new JSONObject();
    }
}
