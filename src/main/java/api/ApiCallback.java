package api;

/** Answer of a CloudApiClient call, on the main thread: success is code == 0. */
public interface ApiCallback<T> {
    void onResult(boolean success, int code, T data);
}
