package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoWSD;

/**
 * Stand-in for the smart-park platform server (the real one commands cameras and is not part of
 * this project). It listens on 127.0.0.1 and serves, on one port:
 * <ul>
 * <li>POST of JSON to every path of the app's ApiPaths (/uas, /ecs, /mss, /css, /hvs, /dcs ...),
 * answered by {@link Api} from the in-memory {@link Store} seeded from data.json;</li>
 * <li>GET /captcha/TOKEN.png (the login captcha it issued), GET /files/NAME (pictures, uploads,
 * the update package), PUT or POST /upload/FILEID (bytes for an upload URL it handed out),
 * GET /media/... (stand-in stream addresses of live and recorded video);</li>
 * <li>the live-message WebSocket /wsapp/client?token=... that pushes {"type", "content":
 * base64(JSON)} when the store changes (scsSos, scsNotice, scsAlarm, scsPatrol, scsAsset);</li>
 * <li>platform-side actions: POST /standin/notice {noticeTitle, noticeContent, senderUserName},
 * POST /standin/reset.</li>
 * </ul>
 * Run: {@code main [port] [data file]}; in tests: {@code new StandInServer(0).begin()} and
 * {@link #port()}.
 */
public class StandInServer extends NanoWSD {

    public static final Path DEFAULT_DATA = Paths.get("stubs", "server", "data.json");
    private static final String[] API_PREFIXES = {"/uas/", "/ecs/", "/mss/", "/css/", "/hvs/", "/dcs/"};

    private final Store store;
    private final Api api;
    private final Set<LiveSocket> sockets = ConcurrentHashMap.newKeySet();

    /** A server on the port (0 = any free port) seeded from stubs/server/data.json. */
    public StandInServer(int port) throws IOException {
        this(port, DEFAULT_DATA);
    }

    public StandInServer(int port, Path dataFile) throws IOException {
        super("127.0.0.1", port);
        store = new Store(dataFile);
        api = new Api(store);
        store.setPusher(this::push);
    }

    /** Starts listening (without a read timeout, so live sockets stay open) and returns this. */
    public StandInServer begin() throws IOException {
        start(0, true);
        return this;
    }

    /** The port it listens on (the free one picked when it was made with port 0). */
    public int port() {
        return getListeningPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** Adds a notice as the platform's operators do, pushes scsNotice to the app and returns it. */
    public JSONObject addNotice(String title, String content, String sender) {
        synchronized (store) {
            JSONObject notice = Store.json("noticeId", store.newId("n"), "noticeTitle", title, "senderUserName", sender,
                    "createTime", Store.now(), "noticeContent", content, "readBy", new JSONArray(), "deletedBy", new JSONArray());
            store.list("notices").put(notice);
            JSONObject pushed = Store.copy(notice, "readBy", "deletedBy");
            store.push("scsNotice", pushed);
            return pushed;
        }
    }

    /** Throws away every change and session, seeding the store again from its data file. */
    public void reset() throws IOException {
        synchronized (store) {
            store.reset();
        }
    }

    // ---- HTTP ------------------------------------------------------------------------------

    @Override
    public Response serve(IHTTPSession session) {
        if (isWebsocketRequested(session)) {
            if (!"/wsapp/client".equals(session.getUri())) {
                return text(Response.Status.NOT_FOUND, "no socket here");
            }
            List<String> token = session.getParameters().get("token");
            synchronized (store) {
                if (token == null || store.sessionOf(token.get(0)) == null) {
                    return text(Response.Status.UNAUTHORIZED, "token is not valid");
                }
            }
        }
        return super.serve(session);
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        String uri = session.getUri();
        try {
            for (String prefix : API_PREFIXES) {
                if (uri.startsWith(prefix) && session.getMethod() == Method.POST) {
                    JSONObject reply = api.answer(uri, body(session), session.getHeaders(), session.getRemoteIpAddress());
                    return json(reply);
                }
            }
            if (uri.startsWith("/captcha/") && uri.endsWith(".png")) {
                String text;
                synchronized (store) {
                    text = store.captchaImages.get(uri.substring(9, uri.length() - 4));
                }
                return text == null ? text(Response.Status.NOT_FOUND, "no such captcha") : bytes(Png.captcha(text), "image/png");
            }
            if (uri.startsWith("/files/")) {
                String name = uri.substring(7);
                synchronized (store) {
                    byte[] data = store.file(name);
                    return data == null ? text(Response.Status.NOT_FOUND, "no such file") : bytes(data, store.fileTypes.get(name));
                }
            }
            if (uri.startsWith("/upload/") && (session.getMethod() == Method.PUT || session.getMethod() == Method.POST)) {
                return upload(session, uri.substring(8));
            }
            if (uri.startsWith("/media/") && session.getMethod() == Method.GET) {
                return text(Response.Status.OK, "stand-in stream " + uri.substring(7));
            }
            if (uri.equals("/standin/notice") && session.getMethod() == Method.POST) {
                JSONObject b = body(session);
                return json(Store.json("resultCode", Api.OK, "notice", addNotice(b.optString("noticeTitle", "Notice"),
                        b.optString("noticeContent"), b.optString("senderUserName", "Platform"))));
            }
            if (uri.equals("/standin/reset") && session.getMethod() == Method.POST) {
                reset();
                return json(Store.json("resultCode", Api.OK));
            }
            return text(Response.Status.NOT_FOUND, "not found: " + uri);
        } catch (IOException | RuntimeException e) {
            return text(Response.Status.BAD_REQUEST, String.valueOf(e.getMessage()));
        }
    }

    private Response upload(IHTTPSession session, String fileId) throws IOException {
        synchronized (store) {
            if (!Store.strings(store.list("uploads")).contains(fileId)) {
                return text(Response.Status.FORBIDDEN, "upload URL was not issued");
            }
        }
        String type = session.getHeaders().get("content-type");
        byte[] data;
        if (type != null && type.startsWith("multipart/form-data")) {
            Map<String, String> parts = new HashMap<>();
            try {
                session.parseBody(parts);
            } catch (ResponseException e) {
                return text(Response.Status.BAD_REQUEST, e.getMessage());
            }
            String path = parts.values().stream().filter(p -> Files.isRegularFile(Paths.get(p))).findFirst().orElse(null);
            if (path == null) {
                return text(Response.Status.BAD_REQUEST, "no file part");
            }
            data = Files.readAllBytes(Paths.get(path));
            type = "application/octet-stream";
        } else {
            data = read(session);
        }
        synchronized (store) {
            store.putFile(fileId, data, type);
        }
        return json(Store.json("resultCode", Api.OK, "fileId", fileId, "fileUrl", "@/files/" + fileId));
    }

    private static byte[] read(IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        int n = length == null ? 0 : Integer.parseInt(length.trim());
        byte[] data = new byte[n];
        InputStream in = session.getInputStream();
        for (int off = 0; off < n; ) {
            int got = in.read(data, off, n - off);
            if (got < 0) {
                throw new IOException("body ended early");
            }
            off += got;
        }
        return data;
    }

    private static JSONObject body(IHTTPSession session) throws IOException {
        String text = new String(read(session), StandardCharsets.UTF_8).trim();
        try {
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException("body is not a JSON object");
        }
    }

    private Response json(JSONObject reply) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", resolve(reply).toString());
    }

    private static Response text(Response.Status status, String message) {
        return newFixedLengthResponse(status, "text/plain; charset=utf-8", message);
    }

    private static Response bytes(byte[] data, String type) {
        return newFixedLengthResponse(Response.Status.OK, type, new ByteArrayInputStream(data), data.length);
    }

    /** A copy with every "@/x" text turned into this server's URL http://127.0.0.1:PORT/x. */
    private Object resolve(Object value) {
        if (value instanceof JSONObject) {
            JSONObject out = new JSONObject();
            for (String key : Store.keys((JSONObject) value)) {
                Store.put(out, key, resolve(((JSONObject) value).opt(key)));
            }
            return out;
        }
        if (value instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                out.put(resolve(((JSONArray) value).opt(i)));
            }
            return out;
        }
        if (value instanceof String && ((String) value).startsWith("@/")) {
            return baseUrl() + ((String) value).substring(1);
        }
        return value;
    }

    // ---- live-message socket ---------------------------------------------------------------

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return new LiveSocket(handshake);
    }

    private void push(String type, JSONObject content) {
        String message = Store.json("type", type, "content", Api.base64((JSONObject) resolve(content))).toString();
        for (LiveSocket socket : sockets) {
            try {
                socket.send(message);
            } catch (IOException e) {
                sockets.remove(socket);
            }
        }
    }

    private final class LiveSocket extends WebSocket {
        LiveSocket(IHTTPSession handshake) {
            super(handshake);
        }

        @Override
        protected void onOpen() {
            sockets.add(this);
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean byRemote) {
            sockets.remove(this);
        }

        @Override
        protected void onMessage(WebSocketFrame message) {
            // The app sends nothing the platform answers.
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException e) {
            sockets.remove(this);
        }
    }

    /** Number of live-message sockets open now (a test can wait for the app's socket to connect). */
    public int socketCount() {
        return sockets.size();
    }

    /**
     * Starts the server: {@code [port, default 8080] [data file, default stubs/server/data.json]}.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA;
        StandInServer server = new StandInServer(port, data).begin();
        System.out.println("[stand-in] platform server on " + server.baseUrl() + " (data " + data + ", "
                + server.api.paths().size() + " API paths); accounts admin/admin123, guard/guard123. Ctrl-C stops it.");
        Thread.currentThread().join();
    }
}
