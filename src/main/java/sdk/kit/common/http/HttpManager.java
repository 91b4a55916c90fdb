/*
 * Uploads a local file as the body of an HTTP PUT through one shared OkHttpClient and reports to
 * an UploadCallback. upload wraps the file in a streaming RequestBody that reads it in 8192-byte
 * segments and reports the running byte count after each one. It then queues the call
 * asynchronously. A malformed url is reported through onFailure before anything is sent. After
 * onResponse returns, the response is always closed, so the callback must read the body inside
 * onResponse.
 */
package sdk.kit.common.http;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Sends files to the upload addresses the platform hands out (the body of a PUT is the file).
 */
public final class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();

    /**
     * Upper bound in bytes for each read. For a 20000-byte file this gives reads of 8192, 8192 and
     * 3616 bytes, and progress of 8192, 16384 and 20000 out of 20000.
     */
    private static final long SEGMENT = 8192;

    private final OkHttpClient client = new OkHttpClient();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Uploads the file at path to url as mediaType; callback hears progress and the outcome.
     */
    public void upload(String url, String path, MediaType mediaType, UploadCallback callback) {
        final File file = new File(path);
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                long written = 0;
                try (Source source = Okio.source(file)) {
                    // read returns -1 at end of file. An empty file never enters the loop, so
                    // onProgress is not called.
                    for (long n; (n = source.read(sink.buffer(), SEGMENT)) != -1; ) {
                        // Flushing after each segment pushes it to the network before progress is
                        // reported, so the written count tracks bytes handed on rather than bytes
                        // held in the buffer.
                        sink.flush();
                        written += n;
                        callback.onProgress(written, total);
                    }
                }
            }
        };
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a string it cannot parse as
            // an HTTP URL. That failure goes to onFailure with a null Call, and no request is
            // queued.
            request = new Request.Builder().url(url).put(body).build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(null, new IOException(e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    callback.onResponse(call, response);
                } finally {
                    // Closing in finally releases the connection even if the callback throws.
                    response.close();
                }
            }
        });
    }
}
