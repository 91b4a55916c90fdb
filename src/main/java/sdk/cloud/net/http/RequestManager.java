/*
 * Holds one process-wide parser and code mapper: bind sets both, and the package-level getters
 * return them, which are null until bind has run.
 */
package sdk.cloud.net.http;

/** Holds the parser and code mapper every HttpClient uses. */
public final class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    /**
     * Volatile so that values bound on one thread are seen by readers on other threads.
     */
    private volatile HttpClient.Parser parser;
    private volatile HttpClient.CodeMapper codeMapper;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void bind(HttpClient.Parser parser, HttpClient.CodeMapper codeMapper) {
        this.parser = parser;
        this.codeMapper = codeMapper;
    }

    HttpClient.Parser getParser() {
        return parser;
    }

    HttpClient.CodeMapper getCodeMapper() {
        return codeMapper;
    }
}
