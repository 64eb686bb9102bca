/*
 * Mutable settings that the HttpClient constructor reads field by field; starting from an existing
 * client and changing fields gives a variant without touching the original.
 */
package http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;

/**
 * The settings of an HttpClient. Timeouts are in milliseconds; null TLS settings keep the
 * platform defaults.
 */
public final class HttpClientBuilder {
    /**
     * 10_000 ms, so each timeout defaults to ten seconds.
     */
    public int connectTimeout = 10_000;
    public int readTimeout = 10_000;
    public int writeTimeout = 10_000;
    /**
     * Applied only when certificateChainCleaner is also set.
     */
    public SSLSocketFactory sslSocketFactory;
    /** The trust manager the certificate chain is cleaned and checked with. */
    public X509TrustManager certificateChainCleaner;
    public HostnameVerifier hostnameVerifier;
    /**
     * Null means no response cache.
     */
    public Cache cache;

    public HttpClientBuilder() {
    }

    /** Starts from the settings of an existing client. */
    public HttpClientBuilder(HttpClient client) {
        this.connectTimeout = client.connectTimeout;
        this.readTimeout = client.readTimeout;
        this.writeTimeout = client.writeTimeout;
        this.sslSocketFactory = client.sslSocketFactory;
        this.certificateChainCleaner = client.certificateChainCleaner;
        this.hostnameVerifier = client.hostnameVerifier;
        this.cache = client.cache;
    }
}
