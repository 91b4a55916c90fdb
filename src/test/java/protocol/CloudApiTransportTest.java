/*
 * Drives CloudApiClient against an in-process HTTP server on a free loopback port. The server
 * stores each request's JSON body by path and its Auth-Type and App-Key headers, then sends canned
 * JSON chosen by how the path ends. The tests check the fields the client posts, that callbacks
 * arrive once on the main looper, and how result codes map. They also check that a refused
 * connection still yields code 520, that a cancelled request gets no callback, and that two
 * requests in flight are both answered. Callbacks are posted to the main looper, so each wait goes
 * through AppLogin.await, which idles that looper.
 */
package protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import api.ApiCallback;
import api.CloudApiClient;
import app.auth.LoginResult;
import app.net.api.request.misc.AlarmCountInfo;
import sdk.cloud.net.http.BaseResponse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.AppLogin;

/** CloudApiClient's transport against a tiny local HTTP server (not the stand-in platform). */
@RunWith(RobolectricTestRunner.class)
public class CloudApiTransportTest {

    /**
     * Created afresh in startServer before every test and stopped after it, so no request carries
     * over between tests.
     */
    private HttpServer server;
    /**
     * Request bodies keyed by URI path; a second request to the same path replaces the first.
     * Written on server threads and read on the test thread.
     */
    private final Map<String, JSONObject> bodies = new ConcurrentHashMap<>();
    /**
     * One "Auth-Type:App-Key" entry per request, in arrival order; a missing header shows as the
     * text null, since string concatenation turns null into "null".
     */
    private final List<String> authHeaders = new CopyOnWriteArrayList<>();
    /**
     * Raised only after the reply body is closed, so a count of n means n replies have been fully
     * sent.
     */
    private final AtomicInteger answered = new AtomicInteger();
    /**
     * When set, each handler blocks on this latch for up to 5 s after recording the request and
     * before replying. It is volatile because the test thread sets it while server threads read
     * it.
     */
    private volatile CountDownLatch hold;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress; a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The single root context receives every path, so answer alone decides each reply.
        server.createContext("/", this::answer);
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            // A body that is not JSON makes the constructor throw; the catch below rethrows it, so
            // no reply is written for that request.
            bodies.put(path, new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            authHeaders.add(exchange.getRequestHeaders().getFirst("Auth-Type") + ":" + exchange.getRequestHeaders().getFirst("App-Key"));
            if (hold != null) {
                // The result of await is ignored: after 5 s the reply goes out even if the latch
                // was never released.
                hold.await(5, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        String reply;
        // For example, /uas/v1/api/user/login gets session s-1 and /alarm/counttasks gets three
        // created alarms. Any other path, such as the one testLink reaches, gets result code
        // 00104001 with the text denied.
        if (path.endsWith("/user/login")) {
            reply = "{\"resultCode\":\"00000000\",\"resultDesc\":\"ok\",\"sessionId\":\"s-1\",\"userInfo\":{}}";
        } else if (path.endsWith("/alarm/counttasks")) {
            reply = "{\"resultCode\":\"00000000\",\"createAlarmNum\":3,\"handleAlarmNum\":1,\"patrolTaskNum\":2}";
        } else {
            reply = "{\"resultCode\":\"00104001\",\"resultDesc\":\"denied\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        // The status is 200 even for the denied reply, so a failure is carried only by resultCode
        // in the body.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        answered.incrementAndGet();
    }

    private static CloudApiClient clientAt(int port) {
        // Each test calls this before its first request, so the client from getInstance is pointed
        // at that test's port and logged in as admin by app key.
        CloudApiClient client = CloudApiClient.getInstance();
        client.initWithPort(RuntimeEnvironment.getApplication(), "127.0.0.1", port);
        client.loginWithAppKey("admin", "secret");
        return client;
    }

    /** Records one answer and the thread it came on. */
    private static final class Answer<T> implements ApiCallback<T> {
        /**
         * Counts deliveries, so a test can wait for exactly one answer and the cancel test can
         * assert that there was none.
         */
        volatile int calls;
        volatile boolean success;
        volatile int code;
        volatile T data;
        volatile boolean onMain;

        @Override
        public void onResult(boolean success, int code, T data) {
            calls++;
            this.success = success;
            this.code = code;
            this.data = data;
            // True when onResult runs on the thread that owns the main looper.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Test
    public void postsJsonAndAnswersOnMainThread() throws Exception {
        CloudApiClient client = clientAt(server.getAddress().getPort());

        Answer<LoginResult> login = new Answer<>();
        // The second argument acts as the client nonce: the counttasks body later carries device-1
        // without it being passed again.
        client.login("admin", "device-1", "abcd", login);
        AppLogin.await(() -> login.calls == 1);
        assertTrue(login.success);
        assertTrue(login.onMain);
        // The sessionId at the top level of the reply is read back through the user info.
        assertEquals("s-1", login.data.getUserInfo().getSessionId());
        JSONObject loginBody = bodies.get("/uas/v1/api/user/login");
        assertEquals("admin", loginBody.getString("cid"));
        assertEquals("abcd", loginBody.getString("captcha"));
        // Index 0 is this login, the first request this server saw in the test.
        assertEquals("USER:admin", authHeaders.get(0));

        Answer<AlarmCountInfo> counts = new Answer<>();
        client.getAlarmCountTasks(counts);
        AppLogin.await(() -> counts.calls == 1);
        assertTrue(counts.success);
        assertEquals(3, counts.data.getCreateAlarmNum());
        JSONObject countBody = bodies.get("/ecs/v1/api/scs/app/alarm/counttasks");
        // clientNonce comes from the login above, and cuType is 3 although this test never sets
        // it.
        assertEquals("device-1", countBody.getString("clientNonce"));
        assertEquals(3, countBody.getInt("cuType"));

        Answer<BaseResponse> denied = new Answer<>();
        client.testLink(denied);
        AppLogin.await(() -> denied.calls == 1);
        assertFalse(denied.success);
        // 00104001 parses to 104001 with the leading zeros dropped, and resultDesc becomes the
        // message.
        assertEquals(104001, denied.code);
        assertEquals("denied", denied.data.getMessage());
    }

    @Test
    public void serverDownStillAnswersWithErrorCode() throws Exception {
        int port;
        // Binding port 0 and then closing the socket leaves a port number with nothing listening
        // on it, so the client's connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        CloudApiClient client = clientAt(port);
        Answer<AlarmCountInfo> counts = new Answer<>();
        client.getAlarmCountTasks(counts);
        AppLogin.await(() -> counts.calls == 1);
        assertFalse(counts.success);
        // With no reply at all, the client still calls back once on the main looper, with code 520
        // and a non-null data object.
        assertEquals(520, counts.code);
        assertNotNull(counts.data);
        assertTrue(counts.onMain);
    }

    @Test
    public void cancelledRequestIsNotAnswered() throws Exception {
        CloudApiClient client = clientAt(server.getAddress().getPort());
        // Set before the request, so the server holds its reply until the cancel below has run.
        hold = new CountDownLatch(1);
        Answer<AlarmCountInfo> counts = new Answer<>();
        String id = client.getAlarmCountTasks(counts);
        client.cancelRequest(id);
        hold.countDown();
        // Waits until the server has sent the reply, which reaches the client only after the
        // cancel.
        AppLogin.await(() -> answered.get() == 1);
        // The pause gives the client's network thread time to handle that reply; idling the main
        // looper then runs anything it posted, and the callback must still not have run.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(0, counts.calls);
    }

    @Test
    public void requestsSentTogetherAreAllAnswered() throws Exception {
        CloudApiClient client = clientAt(server.getAddress().getPort());
        Answer<BaseResponse> warm = new Answer<>();
        // One request completes before the pair below is sent.
        client.testLink(warm);
        AppLogin.await(() -> warm.calls == 1);
        Answer<AlarmCountInfo> first = new Answer<>();
        Answer<BaseResponse> second = new Answer<>();
        // Both are sent back to back without waiting, and each must get its one callback within
        // the 10 s that await allows.
        client.getAlarmCountTasks(first);
        client.testLink(second);
        AppLogin.await(() -> first.calls == 1 && second.calls == 1);
    }
}
