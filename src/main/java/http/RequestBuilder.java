/*
 * Collects the URL, method, body and headers, and build() turns them into a wrapped OkHttp
 * request; OkHttp refuses a null or malformed URL.
 */
package http;

import compat.insets.HttpBody;

import concurrent.Wrapper;

import java.util.ArrayList;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds an HttpRequest. The method is GET unless set; headers is a kind-9 Wrapper whose payload
 * lists name, value, name, value, ...
 */
public final class RequestBuilder {
    private String url;
    private String method = "GET";
    private HttpBody body;
    public Wrapper headers;

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder method(String method, HttpBody body) {
        this.method = method;
        this.body = body;
        return this;
    }

    public HttpRequest build() {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            ArrayList list = (ArrayList) headers.payload;
            builder.headers(Headers.of((String[]) list.toArray(new String[list.size()])));
        }
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse(body.contentType), body.content);
        // OkHttp checks the pair here: GET takes no body, while POST or PUT need one.
        builder.method(method, requestBody);
        return new HttpRequest(builder.build());
    }
}
