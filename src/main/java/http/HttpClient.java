/*
 * Freezes a builder's settings into an immutable client, then derives an OkHttpClient from one
 * static base, so all clients share its connection pool and dispatcher while timeouts, TLS and
 * cache can differ. HttpClientBuilder(HttpClient) reads these public fields back, so a copy can be
 * changed and built into a variant client.
 */
package http;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * An HTTP client with fixed settings, carried out by OkHttp. All clients share one connection
 * pool and dispatcher.
 */
public final class HttpClient {
    /**
     * Never sends calls itself; only copies made by newBuilder() do.
     */
    private static final OkHttpClient shared = new OkHttpClient();

    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;
    public final SSLSocketFactory sslSocketFactory;
    public final X509TrustManager certificateChainCleaner;
    public final HostnameVerifier hostnameVerifier;
    public final Cache cache;
    public final OkHttpClient okHttpClient;

    public HttpClient() {
        this(new HttpClientBuilder());
    }

    public HttpClient(HttpClientBuilder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.certificateChainCleaner = builder.certificateChainCleaner;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.cache = builder.cache;

        // Timeouts are taken as milliseconds, and OkHttp reads zero as no timeout; a null cache
        // leaves response caching off.
        OkHttpClient.Builder ok = shared.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .cache(cache);
        // Both values are needed; with only one of them set, the platform TLS defaults stay in
        // force.
        if (sslSocketFactory != null && certificateChainCleaner != null) {
            ok.sslSocketFactory(sslSocketFactory, certificateChainCleaner);
        }
        if (hostnameVerifier != null) {
            ok.hostnameVerifier(hostnameVerifier);
        }
        this.okHttpClient = ok.build();
    }
}
