package sdk.cloud.net.http;

import android.os.Handler;
import android.os.Looper;

import sdk.cloud.common.log.Logger;

import org.json.JSONObject;

/**
 * Sends one request through the bound Parser and hands its reply, as a T, to the callback on
 * the main thread. A failed exchange, or a reply that cannot be parsed, still gives a T, holding
 * the error code. After stop() no answer is delivered.
 */
public class HttpClient<T extends BaseResponse> {

    /** Gets the reply on the main thread; never null. */
    public interface ResponseCallback<T> {
        void onResponse(T response);
    }

    /** Sends a request's body and fills a reply from the server's JSON. */
    public interface Parser {
        int send(app.net.http.ResponseCallback callback, BaseRequest request);

        void parse(BaseResponse response, JSONObject body);

        void onResponse(BaseResponse response);
    }

    /** Maps the parsed result code to the one callers see. */
    public interface CodeMapper {
        int mapCode(int code);

        void onResponse(BaseResponse response);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A reply that cannot be read fails as one that is not JSON does (NetworkClient's 520). */
    private static final int ERROR_PARSE = 520;

    private final Class<T> type;
    private volatile boolean stopped;
    private volatile int generation;

    public HttpClient(Class<T> type) {
        this.type = type;
    }

    public void send(BaseRequest request, final ResponseCallback<T> callback) {
        final Parser parser = RequestManager.getInstance().getParser();
        final CodeMapper mapper = RequestManager.getInstance().getCodeMapper();
        if (parser == null) {
            throw new IllegalStateException("no parser bound to RequestManager.");
        }
        final T response = newResponse();
        final int gen = generation;
        stopped = false;
        parser.send(new app.net.http.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                if (gen != generation) {
                    return;
                }
                try {
                    parser.parse(response, body);
                } catch (RuntimeException e) {
                    Logger.error(e);
                    response.setCode(ERROR_PARSE);
                    response.setDesc(e.getMessage());
                }
                deliver(response, parser, mapper, callback);
            }

            @Override
            public void onFailure(int code, String message) {
                if (gen != generation) {
                    return;
                }
                response.setCode(code);
                response.setDesc(message);
                deliver(response, parser, mapper, callback);
            }
        }, request);
    }

    /** Drops the answer of the request in flight. */
    public void stop() {
        stopped = true;
        generation++;
    }

    private T newResponse() {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    private void deliver(final T response, final Parser parser, final CodeMapper mapper,
                         final ResponseCallback<T> callback) {
        if (mapper != null) {
            response.setCode(mapper.mapCode(response.getCode()));
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                parser.onResponse(response);
                if (mapper != null) {
                    mapper.onResponse(response);
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }
}
