/*
 * Wraps a built OkHttp request and keeps its headers at hand; the constructor leaves cacheControl
 * null.
 */
package http;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * A request ready to send, made by RequestBuilder.
 */
public final class HttpRequest {
    public final Request request;
    public final Headers headers;
    /** Parsed from the headers on first use. */
    public CacheDirectives cacheControl;

    public HttpRequest(Request request) {
        this.request = request;
        this.headers = request.headers();
    }
}
