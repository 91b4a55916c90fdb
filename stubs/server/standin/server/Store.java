package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory data of the stand-in platform server: the collections seeded from data.json
 * (dates written as ${D-1} become real dates relative to today), the sessions opened by login,
 * the captchas and SMS codes it issued, and the files it serves (uploaded or drawn by itself).
 * Every change that the platform pushes to the app goes through {@link #push}.
 */
public final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern DAY = Pattern.compile("\\$\\{D([+-]?\\d+)?}");
    private static final Pattern SEEDED_IMAGE = Pattern.compile("@/files/([\\w.-]+\\.png)");

    private final Path dataFile;
    private final SecureRandom random = new SecureRandom();
    private JSONObject data;
    private int nextId;

    /** Open sessions, each under its clientNonce and under its accessToken. */
    final Map<String, JSONObject> sessions = new HashMap<>();
    /** Captcha text by the clientNonce it was issued to, and by the token of its image. */
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> captchaImages = new HashMap<>();
    /** SMS codes by phone number (or address), password-reset tokens to login names. */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> resetTokens = new HashMap<>();
    /** The new phone whose SMS code a signed-in user confirmed, by user id. */
    final Map<String, String> confirmedPhones = new HashMap<>();
    /** Files served under /files/NAME, with their content types. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    /** Image names the seed refers to; drawn on first download. */
    private final Set<String> seededImages = new HashSet<>();

    private BiConsumer<String, JSONObject> pusher = (type, content) -> { };

    public Store(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
    }

    /** Throws away every change and session and seeds the store again from the data file. */
    public synchronized void reset() throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        Matcher m = DAY.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int offset = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
            m.appendReplacement(sb, LocalDate.now().plusDays(offset).toString());
        }
        m.appendTail(sb);
        text = sb.toString();
        try {
            data = new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        sessions.clear();
        captchas.clear();
        captchaImages.clear();
        smsCodes.clear();
        resetTokens.clear();
        confirmedPhones.clear();
        files.clear();
        fileTypes.clear();
        seededImages.clear();
        Matcher images = SEEDED_IMAGE.matcher(text);
        while (images.find()) {
            seededImages.add(images.group(1));
        }
        JSONObject seedFiles = data.optJSONObject("files");
        if (seedFiles != null) {
            for (String name : keys(seedFiles)) {
                putFile(name, seedFiles.optString(name).getBytes(StandardCharsets.UTF_8), "application/octet-stream");
            }
        }
        nextId = 1;
    }

    void setPusher(BiConsumer<String, JSONObject> pusher) {
        this.pusher = pusher;
    }

    /** Hands a change to the connected live-message sockets. */
    void push(String type, JSONObject content) {
        pusher.accept(type, content);
    }

    /** A seeded collection (never null: a missing one is created empty). */
    JSONArray list(String name) {
        JSONArray array = data.optJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            put(data, name, array);
        }
        return array;
    }

    JSONObject object(String name) {
        JSONObject object = data.optJSONObject(name);
        if (object == null) {
            object = new JSONObject();
            put(data, name, object);
        }
        return object;
    }

    /** The first item of a collection whose key holds the value, or null. */
    JSONObject find(String name, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JSONObject item : items(list(name))) {
            if (value.equalsIgnoreCase(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    boolean remove(String name, JSONObject item) {
        JSONArray array = list(name);
        for (int i = 0; i < array.length(); i++) {
            if (array.opt(i) == item) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    synchronized String newId(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000 + "-" + nextId++;
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String randomToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    void putFile(String name, byte[] bytes, String type) {
        files.put(name, bytes);
        fileTypes.put(name, type == null ? "application/octet-stream" : type);
    }

    /**
     * The bytes of a served file; a seeded image or an attendance punch photo is drawn the first
     * time it is asked for.
     */
    synchronized byte[] file(String name) {
        if (!files.containsKey(name) && (seededImages.contains(name) || name.matches("punch-[\\w.-]+\\.png"))) {
            putFile(name, Png.label(Math.abs(name.hashCode()) % 10000 + ""), "image/png");
        }
        return files.get(name);
    }

    /** The user of an open session, found by the clientNonce or access token the app sent. */
    JSONObject sessionOf(String nonceOrToken) {
        return nonceOrToken == null ? null : sessions.get(nonceOrToken);
    }

    JSONObject user(String userId) {
        return find("users", "userId", userId);
    }

    // ---- test and README access ------------------------------------------------------------

    /** The captcha text last issued to this clientNonce (tests read it instead of the image). */
    public synchronized String captchaOf(String clientNonce) {
        return captchas.get(clientNonce);
    }

    /** The SMS code last "sent" to this phone number. */
    public synchronized String smsCodeOf(String phone) {
        return smsCodes.get(phone);
    }

    /** A deep copy of a collection as it stands now. */
    public synchronized JSONArray snapshot(String name) {
        try {
            return new JSONArray(list(name).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- JSON helpers ----------------------------------------------------------------------

    static List<JSONObject> items(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                out.add(item);
            }
        }
        return out;
    }

    static List<String> strings(JSONArray array) {
        List<String> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            Object value = array.opt(i);
            if (value instanceof JSONObject) {
                // A list of keyed entries ({"event": "ALL"} or a whole bean): take its first id-like value.
                JSONObject object = (JSONObject) value;
                value = null;
                for (String key : new String[]{"cameraId", "devId", "id", "event", "type", "value"}) {
                    if (object.has(key)) {
                        value = object.opt(key);
                        break;
                    }
                }
                if (value == null && object.length() == 1) {
                    value = object.opt(keys(object).get(0));
                }
            }
            if (value != null && !String.valueOf(value).isEmpty()) {
                out.add(String.valueOf(value));
            }
        }
        return out;
    }

    static List<String> keys(JSONObject object) {
        List<String> out = new ArrayList<>();
        JSONArray names = object.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            out.add(names.optString(i));
        }
        return out;
    }

    static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    static JSONObject copy(JSONObject object, String... except) {
        JSONObject out = new JSONObject();
        Set<String> skip = new HashSet<>(java.util.Arrays.asList(except));
        for (String key : keys(object)) {
            if (!skip.contains(key)) {
                put(out, key, object.opt(key));
            }
        }
        return out;
    }

    static JSONObject json(Object... keyValues) {
        JSONObject out = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            put(out, (String) keyValues[i], keyValues[i + 1]);
        }
        return out;
    }
}
