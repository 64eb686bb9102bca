/*
 * Carries one HTTP request's settings and delivers its outcome to a ResponseListener. execute()
 * adds the request to the running set of the shared HeaderBuilder instance and stamps it from that
 * instance's counter. It then submits a RequestRunnable to the network pool for priority 4, or to
 * the CPU pool otherwise. Parsed results are HeaderBuilder objects whose names holds the text or
 * whose values holds a Wrapper error. deliverResult and deliverError hand the result to the
 * listener and then call finish(), which removes the request from the running set.
 */
package actions;

import callbacks.ResponseListener;

import compat.insets.HttpBody;

import concurrent.ExecutorHolder;
import concurrent.Wrapper;

import http.HttpCall;
import http.HttpClient;
import http.HttpResponse;

import network.HeaderBuilder;
import network.RequestRunnable;

import streams.DataBuffer;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One HTTP request and its listener. execute() queues it on a pool thread (RequestRunnable); the
 * listener then gets exactly one onMessage or onError, on the main thread.
 */
public final class ApiRequest {
    /**
     * Header names mapped to lists of values, as built by AppGlobals.sendPostRequest.
     */
    public HashMap<String, List<String>> headers;
    public HashMap arguments;
    public HashMap parameters;
    public HashMap cookies;
    public HashMap parts;
    /** 1 low, 2 medium, 3 high, 4 immediate (runs on the small network pool). */
    public int priority = 2;
    /** The order the request was queued in; earlier requests of one priority run first. */
    public int sequence;
    /** 0 GET, 1 POST. */
    public int method;
    public String url;
    /** The JSON text sent by a POST, or null. */
    public String body;
    public HttpClient client;
    public HttpCall call;
    /** 1 the body as text; 4 the raw response. */
    public int responseType;
    /**
     * Set by execute() and read later by the delivery methods on the main thread.
     */
    private ResponseListener listener;

    public String getUrl() {
        return url;
    }

    /** The JSON body, or an empty form when there is none. */
    public HttpBody getRequestBody() {
        // A POST with no JSON still sends a body, but an empty form-encoded one of zero bytes.
        if (body != null) {
            return new HttpBody("application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
        return new HttpBody("application/x-www-form-urlencoded", new byte[0]);
    }

    /** Sends the request; the listener gets the body as text. */
    public void execute(ResponseListener listener) {
        // The listener is stored before the request is submitted, because a delivery running on
        // another thread reads it.
        this.listener = listener;
        // Any value other than 4 makes AppGlobals.closeResponse close the response body once it
        // has been handled.
        this.responseType = 1;
        HeaderBuilder queue = HeaderBuilder.getInstance();
        ((Set) queue.names).add(this);
        // incrementAndGet is atomic, so requests queued at the same moment never share a sequence
        // number; the first request gets 1.
        this.sequence = ((AtomicInteger) queue.values).incrementAndGet();
        ExecutorHolder executors = (ExecutorHolder) Wrapper.getInstance().payload;
        if (priority == 4) {
            executors.networkExecutor.submit(new RequestRunnable(this));
        } else {
            executors.cpuExecutor.submit(new RequestRunnable(this));
        }
    }

    /**
     * Reads the whole body as UTF-8. The result holds the text, or, if reading fails, a
     * "parseError" error.
     */
    public HeaderBuilder parseResponse(HttpResponse response) {
        try {
            DataBuffer buffer = new DataBuffer();
            // The whole body is drained into memory before it is decoded as UTF-8.
            buffer.writeAll(response.body.source());
            return new HeaderBuilder(buffer.readUtf8());
        } catch (Exception e) {
            // Code 0 and "parseError" are the same markers AppGlobals.parseBitmapResponse uses for
            // an undecodable bitmap.
            Wrapper error = new Wrapper(e);
            error.errorCode = 0;
            error.errorDetail = "parseError";
            return new HeaderBuilder(error);
        }
    }

    /** Raw delivery: the listener takes text only, so the body is handed on as by execute. */
    public void deliverResponse(HttpResponse response) {
        HeaderBuilder result = parseResponse(response);
        // A non-null values means parsing failed, so the error goes to RequestRunnable.postError
        // instead of the listener.
        if (result.values != null) {
            RequestRunnable.postError(this, (Wrapper) result.values);
        } else {
            deliverResult(result);
        }
    }

    /** Hands the text in result.names to the listener on the main thread. */
    public void deliverResult(final HeaderBuilder result) {
        // onMessage and finish() run in the same posted task, so the request leaves the running
        // set only after the listener has the text.
        mainThread().execute(() -> {
            listener.onMessage((String) result.names);
            finish();
        });
    }

    /** Called on the main thread. */
    public void deliverError(Wrapper error) {
        // finish() follows the callback, so the request stays in the running set while onError
        // runs.
        listener.onError(error);
        finish();
    }

    /** Removes the request from the queue's set of running requests. */
    public void finish() {
        ((Set) HeaderBuilder.getInstance().names).remove(this);
    }

    /**
     * The main-thread executor comes from the ExecutorHolder held as the Wrapper singleton's
     * payload.
     */
    private static Executor mainThread() {
        return ((ExecutorHolder) Wrapper.getInstance().payload).mainExecutor;
    }
}
