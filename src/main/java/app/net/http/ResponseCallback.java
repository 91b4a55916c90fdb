package app.net.http;

import org.json.JSONObject;

/** Answer of one HTTP exchange, called on the sender's worker thread. */
public interface ResponseCallback {

    /** The server answered; body is its JSON (empty when the reply was not JSON). */
    void onSuccess(JSONObject body);

    /** No usable answer: code is the HTTP status, or 520 when the server could not be reached. */
    void onFailure(int code, String message);
}
