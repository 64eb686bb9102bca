/*
 * Pairs a request with the client that will send it; execute() runs the request through that
 * client's own OkHttp configuration and wraps the result.
 */
package http;

import java.io.IOException;

/**
 * One request sent by one client.
 */
public final class HttpCall {
    public final HttpClient client;
    public final HttpRequest request;

    private HttpCall(HttpClient client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    public static HttpCall create(HttpClient client, HttpRequest request) {
        return new HttpCall(client, request);
    }

    /** Sends the request on the calling thread and waits for the response headers. */
    public HttpResponse execute() throws IOException {
        // Blocks until the headers arrive; the caller closes the body's source to free the
        // connection.
        return new HttpResponse(client.okHttpClient.newCall(request.request).execute());
    }
}
