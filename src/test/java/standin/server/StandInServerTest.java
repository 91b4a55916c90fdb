package standin.server;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static standin.StandInServerRule.post;

public class StandInServerTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void loginChecksPasswordAndCaptchaThenOpensASession() throws Exception {
        String nonce = "device-1";
        post("/uas/v1/api/captcha", new JSONObject().put("api", "/api/user/login"), nonce);
        JSONObject login = new JSONObject().put("clientNonce", nonce)
                .put("captcha", SERVER.server().store().captchaOf(nonce));
        JSONObject wrong = new JSONObject(StandInServerRule.request("/uas/v1/api/user/login", login, "admin", "nope"));
        assertEquals(Api.BAD_LOGIN, wrong.getString("resultCode"));
        // The captcha was used up by the failed try.
        JSONObject again = new JSONObject(StandInServerRule.request("/uas/v1/api/user/login", login, "admin", "admin123"));
        assertEquals(Api.BAD_CAPTCHA, again.getString("resultCode"));
        assertEquals(Api.NO_SESSION, post("/uas/v1/api/user/token", new JSONObject(), nonce).getString("resultCode"));

        post("/uas/v1/api/captcha", new JSONObject(), nonce);
        login.put("captcha", SERVER.server().store().captchaOf(nonce));
        JSONObject ok = new JSONObject(StandInServerRule.request("/uas/v1/api/user/login", login, "admin", "admin123"));
        assertEquals("00000000", ok.getString("resultCode"));
        assertEquals("u1001", ok.getJSONObject("userInfo").getString("userId"));
        assertEquals(ok.getString("accessToken"),
                post("/uas/v1/api/user/token", new JSONObject(), nonce).getString("accessToken"));
    }

    @Test
    public void recordListFiltersByCameraTimeAndEventAndPages() throws Exception {
        String nonce = StandInServerRule.login("guard", "guard123");
        String day = LocalDate.now().minusDays(1).toString();
        JSONObject query = new JSONObject()
                .put("cameraList", new JSONArray().put(new JSONObject().put("cameraId", "cam-001")))
                .put("searchInfo", new JSONObject().put("beginTime", day + " 00:00:00").put("endTime", day + " 23:59:59")
                        .put("eventList", new JSONArray().put("ALL")).put("from", "PLATFORM"))
                .put("pageInfo", new JSONObject().put("pageNum", 2).put("pageSize", 2));
        JSONObject page2 = post("/mss/v1/api/record/list", query, nonce);
        assertEquals(5, page2.getJSONObject("pageInfo").getInt("totalNum"));
        JSONArray records = page2.getJSONArray("recordList");
        assertEquals(2, records.length());
        assertEquals("rec-003", records.getJSONObject(0).getString("contentId"));

        query.getJSONObject("searchInfo").put("eventList", new JSONArray().put("MOTION")).put("beginTime", day + " 12:00:00");
        JSONObject motion = post("/mss/v1/api/record/list", query.put("pageInfo", new JSONObject()), nonce);
        assertEquals(1, motion.getJSONArray("recordList").length());
        assertEquals("rec-004", motion.getJSONArray("recordList").getJSONObject(0).getString("contentId"));
    }

    @Test
    public void sosOpenIsPushedToTheSocketAndCountedUntilClosed() throws Exception {
        String nonce = StandInServerRule.login("admin", "admin123");
        BlockingQueue<String> pushed = new LinkedBlockingQueue<>();
        WebSocketClient socket = new WebSocketClient(new URI("ws://127.0.0.1:" + SERVER.port() + "/wsapp/client?token=" + nonce)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                pushed.add(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
            }
        };
        assertTrue(socket.connectBlocking(5, TimeUnit.SECONDS));
        try {
            JSONObject opened = post("/uas/v1/api/scs/app/sos/open",
                    new JSONObject().put("longitude", "116.39").put("latitude", "39.90").put("location", "Gate"), nonce);
            String message = pushed.poll(5, TimeUnit.SECONDS);
            assertNotNull(message);
            JSONObject push = new JSONObject(message);
            assertEquals("scsSos", push.getString("type"));
            JSONObject content = new JSONObject(new String(Base64.getDecoder().decode(push.getString("content")), StandardCharsets.UTF_8));
            assertEquals("Admin", content.getString("userName"));
            assertEquals(opened.getString("sosAlarmId"), content.getString("sosAlarmId"));

            assertEquals(1, post("/uas/v1/api/scs/app/sos/unclosed/nums", new JSONObject(), nonce).getInt("nums"));
            post("/uas/v1/api/scs/app/sos/close", new JSONObject().put("sosAlarmId", opened.getString("sosAlarmId")), nonce);
            assertEquals(0, post("/uas/v1/api/scs/app/sos/unclosed/nums", new JSONObject(), nonce).getInt("nums"));
        } finally {
            socket.closeBlocking();
        }
    }
}
