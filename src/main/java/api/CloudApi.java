package api;

/** The platform API; CloudApiClient is its implementation. */
public interface CloudApi {
}
