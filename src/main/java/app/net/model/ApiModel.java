/*
 * Gives every JSON bean its parse entry points, list and string helpers, and a toJson that
 * defaults to an empty object. The four JSONObject hooks all end in runChain. runChain uses the
 * per-instance chainStop to call each hook not yet run, through callHook and virtual dispatch. A
 * subclass override of any hook is therefore reached whichever hook the caller enters by, as long
 * as each override calls super. The String forms parse with toObject and enter at fromJson. On
 * null input the static helpers give an empty list, array or "" rather than null.
 */
package app.net.model;

import sdk.cloud.common.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of every JSON bean. A bean fills itself in one of four hooks (fromJson, parse, parseFrom,
 * parseJson), whichever its code names. The hooks form one chain, so calling any of them runs the
 * hooks every subclass overrides: fromJson, then parse, then parseFrom, then parseJson.
 */
public class ApiModel {

    /**
     * Hook indices in chain order: runChain calls hook + 1 after each hook, and END, one past
     * PARSE_JSON, means no hook is left.
     */
    private static final int FROM_JSON = 0;
    private static final int PARSE = 1;
    private static final int PARSE_FROM = 2;
    private static final int PARSE_JSON = 3;
    private static final int END = 4;

    /** -1 while no chain runs; else the hook the chain stops before. */
    private transient int chainStop = -1;

    /**
     * An override should call super first; the base call runs the remaining hooks, so the
     * override's own field reading runs after super returns.
     */
    public void fromJson(JSONObject json) {
        runChain(FROM_JSON, json);
    }

    public void parse(JSONObject json) {
        runChain(PARSE, json);
    }

    public void parseFrom(JSONObject json) {
        runChain(PARSE_FROM, json);
    }

    public void parseJson(JSONObject json) {
        runChain(PARSE_JSON, json);
    }

    /**
     * Every String form enters at fromJson; since the chain reaches all four hooks, the entry
     * point does not change which overrides run. Empty or bad text hands null to every hook.
     */
    public void fromJson(String text) {
        fromJson(toObject(text));
    }

    public void parse(String text) {
        fromJson(toObject(text));
    }

    public void parseFrom(String text) {
        fromJson(toObject(text));
    }

    public void parseJson(String text) {
        fromJson(toObject(text));
    }

    public JSONObject toJson() {
        return new JSONObject();
    }

    /**
     * Base part of each hook. Inside a running chain it goes on to the next hook. Called from
     * outside, it first runs the hooks above it, then the ones below it.
     */
    private void runChain(int hook, JSONObject json) {
        // Inside a running chain, pass on to the next hook unless it is the one the chain stops
        // before. Example with chainStop 3: parse (1) calls parseFrom (2), and inside parseFrom 3
        // is not below 3, so it returns.
        if (chainStop >= 0) {
            if (hook + 1 < chainStop) {
                callHook(hook + 1, json);
            }
            return;
        }
        try {
            // Stopping before the entered hook keeps the hooks above it from calling it again
            // while it is already on the stack. Entering at parseJson (3) runs fromJson, parse and
            // parseFrom here, then control returns to parseJson's override.
            chainStop = hook;
            if (hook > FROM_JSON) {
                callHook(FROM_JSON, json);
            }
            // Then the hooks below the entered one run up to the last: entering at fromJson (0)
            // runs parse, parseFrom and parseJson, while entering at parseJson runs none.
            chainStop = END;
            if (hook + 1 < END) {
                callHook(hook + 1, json);
            }
        } finally {
            // Reset in finally so that a hook that throws does not leave chainStop set. Otherwise
            // the next call would take the in-chain branch and skip hooks.
            chainStop = -1;
        }
    }

    /**
     * Dispatches by index to the overridable method so that subclass overrides are reached; any
     * index past PARSE_FROM lands on parseJson.
     */
    private void callHook(int hook, JSONObject json) {
        switch (hook) {
            case FROM_JSON:
                fromJson(json);
                break;
            case PARSE:
                parse(json);
                break;
            case PARSE_FROM:
                parseFrom(json);
                break;
            default:
                parseJson(json);
                break;
        }
    }

    /**
     * null for null, empty or malformed text, with the parse error logged, so callers never see a
     * JSONException.
     */
    private static JSONObject toObject(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            Logger.error(e);
            return null;
        }
    }

    // ---- lists of beans

    public static <T extends ApiModel> List<T> parseList(Class<T> type, JSONArray array) {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        // Entries that are not objects are skipped. Each object gets a new bean from the
        // no-argument constructor, filled through fromJson. A class without an accessible
        // no-argument constructor logs and drops that entry, so the list can be shorter than the
        // array: [{..}, 5, {..}] gives two beans.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            try {
                T model = type.getDeclaredConstructor().newInstance();
                model.fromJson(item);
                list.add(model);
            } catch (ReflectiveOperationException e) {
                Logger.error(e);
            }
        }
        return list;
    }

    /**
     * Null or empty text and text that is not a JSON array both give an empty list; bad text is
     * logged.
     */
    public static <T extends ApiModel> List<T> parseList(Class<T> type, String text) {
        if (text == null || text.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            return parseList(type, new JSONArray(text));
        } catch (JSONException e) {
            Logger.error(e);
            return new ArrayList<>();
        }
    }

    /**
     * This and the next three are other names for parseList and behave the same.
     */
    public static <T extends ApiModel> List<T> listFromJson(Class<T> type, JSONArray array) {
        return parseList(type, array);
    }

    public static <T extends ApiModel> List<T> fromJsonArray(Class<T> type, JSONArray array) {
        return parseList(type, array);
    }

    public static <T extends ApiModel> List<T> parseArray(Class<T> type, JSONArray array) {
        return parseList(type, array);
    }

    public static <T extends ApiModel> List<T> listFromString(Class<T> type, String text) {
        return parseList(type, text);
    }

    /** Beans become their toJson(), other values go in as they are. */
    public static JSONArray toJsonArray(Collection<?> items) {
        // A null collection gives an empty array; beans are written as their own toJson.
        JSONArray array = new JSONArray();
        if (items == null) {
            return array;
        }
        for (Object item : items) {
            array.put(item instanceof ApiModel ? ((ApiModel) item).toJson() : item);
        }
        return array;
    }

    public static JSONArray collectionToJson(Collection<?> items) {
        return toJsonArray(items);
    }

    public static String toJsonString(Collection<?> items) {
        return toJsonArray(items).toString();
    }

    // ---- lists of plain values, each wrapped as {key: value} when a key is given

    public static JSONArray toJsonArray(String key, Collection<?> values) {
        // Without a key this is the bean form above. With a key, every value becomes its own
        // object: key "id" and values [7, 9] give [{"id":7},{"id":9}]. A failed put is logged and
        // the item is still added without that field.
        if (key == null) {
            return toJsonArray(values);
        }
        JSONArray array = new JSONArray();
        if (values == null) {
            return array;
        }
        for (Object value : values) {
            JSONObject item = new JSONObject();
            try {
                item.put(key, value);
            } catch (JSONException e) {
                Logger.error(e);
            }
            array.put(item);
        }
        return array;
    }

    public static JSONArray toValueArray(String key, Collection<?> values) {
        return toJsonArray(key, values);
    }

    public static List<String> parseStringList(String key, JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        // With a key, an object entry gives that field ("" when absent); with no key it gives its
        // JSON text. Other entries give their text, and null entries are dropped: key "n" on
        // [{"n":"a"}, 3, null] gives ["a", "3"].
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item instanceof JSONObject && key != null) {
                list.add(((JSONObject) item).optString(key));
            } else if (item != null && item != JSONObject.NULL) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    // ---- a field's raw text (objects and arrays as their JSON text), "" when absent

    public static String getString(JSONObject json, String key) {
        // isNull is true both for a missing key and for a JSON null, so both give "". Other values
        // come back as text, so {"a":1} gives "1".
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key);
    }

    /**
     * This and the next two are other names for getString.
     */
    public static String readString(JSONObject json, String key) {
        return getString(json, key);
    }

    public static String getJsonString(JSONObject json, String key) {
        return getString(json, key);
    }

    public static String parseString(JSONObject json, String key) {
        return getString(json, key);
    }
}
