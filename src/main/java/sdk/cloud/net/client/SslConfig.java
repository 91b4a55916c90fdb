package sdk.cloud.net.client;

import javax.net.ssl.SSLSocketFactory;

/** TLS settings for https servers. */
public final class SslConfig {

    private SslConfig() {
    }

    /** The platform's default socket factory (the system's trusted certificates). */
    public static SSLSocketFactory create() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
