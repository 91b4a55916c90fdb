package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;

/**
 * Shared test helper: the stand-in platform server (stubs/server, {@link StandInServer}) started
 * once per test JVM (per Robolectric sandbox) on a free port of 127.0.0.1, and reset to its seed
 * (stubs/server/data.json) before each test class that uses the rule.
 *
 * <pre>
 * &#64;ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
 *
 * AppLogin.login(SERVER, "admin", "admin123");   // the app logged in as LoginActivity does
 * CloudApiClient.getInstance().initWithPort(context, "127.0.0.1", SERVER.port());   // the app's own setting
 * String nonce = StandInServerRule.login("admin", "admin123");                       // or log in over HTTP here
 * JSONObject reply = StandInServerRule.post("/uas/v1/api/scs/app/notice/list", json, nonce);
 * String captcha = SERVER.server().store().captchaOf(deviceId);  // the captcha the app was served
 * </pre>
 *
 * Seeded accounts: admin/admin123 and guard/guard123 (locked/locked123 is locked). Cameras cam-001
 * (online, PTZ), cam-002 (online, fixed), cam-003 (offline), cam-004 (online, hidden from /hvs);
 * cam-001 has records yesterday. The app logs in with headers App-Key/App-Secret (account and
 * password, URL-encoded), a captcha from /uas/v1/api/captcha, and then sends the same clientNonce
 * on each call.
 */
public class StandInServerRule extends ExternalResource {

    private static StandInServer shared;

    /** The shared server, started on first use. */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            try {
                shared = new StandInServer(0).begin();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server does not start", e);
            }
        }
        return shared;
    }

    @Override
    protected void before() throws Throwable {
        shared().reset();
    }

    public StandInServer server() {
        return shared();
    }

    public int port() {
        return shared().port();
    }

    public String baseUrl() {
        return shared().baseUrl();
    }

    /** The row of a stand-in table whose field key holds id, as the store has it now. */
    public JSONObject stored(String table, String key, String id) {
        JSONArray rows = shared().store().snapshot(table);
        for (int i = 0; i < rows.length(); i++) {
            if (id.equals(rows.optJSONObject(i).optString(key))) {
                return rows.optJSONObject(i);
            }
        }
        throw new AssertionError("no " + key + " " + id + " in " + table);
    }

    /** POSTs body (with clientNonce if not null) to an API path and returns the JSON reply. */
    public static JSONObject post(String path, JSONObject body, String clientNonce) throws IOException {
        try {
            if (clientNonce != null) {
                body.put("clientNonce", clientNonce);
            }
            return new JSONObject(request(path, body, null, null));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Logs in as the app does (captcha for a new clientNonce, then /user/login with the account
     * in App-Key/App-Secret) and returns that clientNonce, which now has a session.
     */
    public static String login(String account, String password) throws IOException {
        String nonce = "test-device-" + System.nanoTime();
        try {
            post("/uas/v1/api/captcha", new JSONObject().put("api", "/api/user/login"), nonce);
            JSONObject body = new JSONObject().put("clientNonce", nonce).put("cuType", 3)
                    .put("captcha", shared().store().captchaOf(nonce));
            JSONObject reply = new JSONObject(request("/uas/v1/api/user/login", body, account, password));
            if (!"00000000".equals(reply.optString("resultCode"))) {
                throw new IOException("login failed: " + reply);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return nonce;
    }

    /** A raw POST of JSON, with App-Key/App-Secret headers when account is not null. */
    public static String request(String path, JSONObject body, String account, String password) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(shared().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (account != null) {
            c.setRequestProperty("App-Key", URLEncoder.encode(account, "UTF-8"));
            c.setRequestProperty("App-Secret", URLEncoder.encode(password, "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
            return text.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
