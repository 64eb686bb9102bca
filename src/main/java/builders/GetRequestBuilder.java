/*
 * Gathers URL, headers, client, tag and priority for a GET request. build then puts URL, headers,
 * priority and client into a new ApiRequest with method 0; tag is not passed on.
 */
package builders;

import actions.ApiRequest;

import http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Collects the settings of a GET request; build() gives the request to execute.
 */
public final class GetRequestBuilder {
    public final String url;
    public final HashMap<String, List<String>> headers = new HashMap<>();
    public HttpClient client;
    /** The tag the request is made for. */
    public Object tag;
    /** 1 low, 2 medium, 3 high, 4 immediate. */
    public int priority = 2;

    public GetRequestBuilder(String url) {
        this.url = url;
    }

    /** Adds value to the header's values unless it is there already. */
    public void addHeader(String name, String value) {
        List<String> values = headers.get(name);
        // The first value for a name creates its list. Names are matched exactly, so names that
        // differ only in case get separate entries.
        if (values == null) {
            values = new ArrayList<>();
            headers.put(name, values);
        }
        // contains uses equals, so adding the same value twice keeps a single copy.
        if (!values.contains(value)) {
            values.add(value);
        }
    }

    public ApiRequest build() {
        ApiRequest request = new ApiRequest();
        request.method = 0;
        request.url = url;
        // The same map object is handed over, so headers added after build also reach the built
        // request.
        request.headers = headers;
        request.priority = priority;
        request.client = client;
        return request;
    }
}
