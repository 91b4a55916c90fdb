package sdk.kit.common.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Progress and outcome of one HttpManager upload, told on the HTTP client's thread.
 */
public interface UploadCallback {

    void onProgress(long written, long total);

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response);
}
