/*
 * Copies the status fields of an OkHttp response into public fields at construction and keeps the
 * response for header lookups. The cache and network responses are wrapped the same way, and the
 * handshake is reduced to its TLS version, cipher suite name and certificate lists.
 */
package http;

import java.security.cert.Certificate;
import java.util.List;

import okhttp3.Response;
import okhttp3.TlsVersion;

/**
 * A received response: status, message, body and, for HTTPS, the handshake. cacheResponse and
 * networkResponse are the responses it was made from, or null.
 */
public final class HttpResponse {
    public final int code;
    public final String message;
    public final ResponseBody body;
    public final HttpResponse cacheResponse;
    public final HttpResponse networkResponse;
    public final Handshake handshake;
    private final Response response;

    public HttpResponse(Response response) {
        this.response = response;
        this.code = response.code();
        this.message = response.message();
        // A response may lack a body; body then stays null, so callers check it before reading.
        this.body = response.body() == null ? null : new ResponseBody(response.body());
        // Each nested wrap runs this same constructor, so its own cache and network links are
        // followed as well.
        this.cacheResponse = response.cacheResponse() == null ? null : new HttpResponse(response.cacheResponse());
        this.networkResponse = response.networkResponse() == null ? null : new HttpResponse(response.networkResponse());
        this.handshake = response.handshake() == null ? null : new Handshake(response.handshake());
    }

    /** The last value of the named header, or null. */
    public String header(String name) {
        return response.header(name);
    }

    /**
     * Parses the headers again on every call; the result is not kept.
     */
    public CacheDirectives cacheControl() {
        return CacheDirectives.parse(response.headers());
    }

    /** The TLS version, cipher suite and certificates a connection agreed on. */
    public static final class Handshake {
        public final TlsVersion tlsVersion;
        public final CipherSuite cipherSuite;
        public final List<Certificate> peerCertificates;
        public final List<Certificate> localCertificates;

        Handshake(okhttp3.Handshake handshake) {
            this.tlsVersion = handshake.tlsVersion();
            // Only the suite's Java name is kept.
            this.cipherSuite = new CipherSuite(handshake.cipherSuite().javaName());
            this.peerCertificates = handshake.peerCertificates();
            this.localCertificates = handshake.localCertificates();
        }
    }

    public static final class CipherSuite {
        public final String name;

        CipherSuite(String name) {
            this.name = name;
        }
    }
}
