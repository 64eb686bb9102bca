/*
 * Holds two untyped fields, names and values, whose meaning depends on which constructor built the
 * instance, and each method casts them to the types it needs, so every method requires its
 * matching constructor. The (String, Object[]) form carries a SQL query and its arguments for
 * binding. The int form builds paired lists, paired deques of calls, or a concurrent set with a
 * counter. The (Object, Object) form can carry a font callback and a handler, and the Wrapper form
 * marks a failed result. isCacheable is a static rule for whether an HTTP response may be stored.
 */
package network;

import compat.insets.HttpBody;

import concurrent.Wrapper;

import fonts.FailureNotifier;
import fonts.TypefaceResult;

import http.HttpCall;
import http.HttpRequest;
import http.CacheDirectives;
import http.HttpResponse;
import http.UrlCodec;

import android.os.Handler;

import shared.FontCallback;

import sqlite.SupportSQLiteProgram;
import sqlite.QueryProvider;

import tasks.DispatchTask;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class HeaderBuilder implements QueryProvider {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference
     * before the constructor's writes are visible to other threads.
     */
    public static volatile HeaderBuilder instance;
    public Object names;
    public Object values;

    public HeaderBuilder() {
    }

    public HeaderBuilder(Object names, Object values) {
        this.names = names;
        this.values = values;
    }

    public HeaderBuilder(Object names) {
        this.names = names;
        this.values = null;
    }

    public HeaderBuilder(String query) {
        this(query, null);
    }

    public HeaderBuilder(String query, Object[] args) {
        this.names = query;
        this.values = args;
    }

    /**
     * Kind 3 gives two ArrayLists for addHeader and addEncodedHeader. Kind 2 gives two
     * ArrayDeques, where values is the queue used by enqueue and finished. Any other kind, such as
     * the 0 used by getInstance, gives a concurrent Integer set with an AtomicInteger.
     */
    public HeaderBuilder(int kind) {
        switch (kind) {
            case 3: {
                this.names = new ArrayList();
                this.values = new ArrayList();
                break;
            }
            case 2: {
                new ArrayDeque();
                this.names = new ArrayDeque();
                this.values = new ArrayDeque();
                break;
            }
            default: {
                this.names = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
                this.values = new AtomicInteger();
            }
        }
    }

    /**
     * Leaves names null and stores the error in values; RequestRunnable treats a non-null values
     * on a parsed result as a failure to report.
     */
    public HeaderBuilder(Wrapper error) {
        this.names = null;
        this.values = error;
    }

    /**
     * Lazily creates one shared kind-0 instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static HeaderBuilder getInstance() {
        if (instance == null) {
            synchronized (HeaderBuilder.class) {
                if (instance == null) {
                    instance = new HeaderBuilder(0);
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * Statuses 200, 203, 204, 300, 301, 308, 404, 405, 410, 414 and 501 pass without expiry data.
     * 302 and 307 need an Expires header, a max-age other than -1, or a public or private
     * directive, and every other status returns false. For example, a 302 with no Expires and no
     * cache-control returns false, while a bare 404 returns true. In every passing case, a
     * no-store directive on either the response or the request still gives false.
     */
    public static boolean isCacheable(HttpResponse taskScheduler, HttpRequest request) {
        int code = taskScheduler.code;
        // These statuses may be cached without explicit expiry information
        cacheableByDefault: {
            if (code != 200 && code != 410 && code != 414 && code != 501 && code != 203 && code != 204) {
                if (code != 307) {
                    if (code == 308 || code == 404 || code == 405) {
                        break cacheableByDefault;
                    }
                    switch (code) {
                        default: {
                            return false;
                        }
                        case 300:
                        case 301: {
                            break cacheableByDefault;
                        }
                        case 302:
                    }
                }
                if (taskScheduler.header("Expires") == null && taskScheduler.cacheControl().maxAgeSeconds == -1 && !taskScheduler.cacheControl().isPublic && !taskScheduler.cacheControl().isPrivate) {
                    return false;
                }
            }
        }
        if (!taskScheduler.cacheControl().noStore) {
            CacheDirectives nearbyUnit;
            // The request's directives are parsed once from its headers and stored back on the
            // request, so later calls reuse them.
            if (request.cacheControl == null) {
                request.cacheControl = nearbyUnit = CacheDirectives.parse(request.headers);
            } else {
                nearbyUnit = request.cacheControl;
            }
            if (!nearbyUnit.noStore) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires values to be the Object[] from the (String, Object[]) constructor; those arguments
     * are bound to the program.
     */
    @Override
    public void bindTo(SupportSQLiteProgram emergency) {
        HttpBody.bindAll(emergency, (Object[]) this.values);
    }

    /**
     * Requires the kind-3 constructor. Name and value are canonicalized against the same character
     * set and appended at matching indexes, so the two lists stay paired.
     */
    public void addHeader(String name, String value) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        if (value == null) {
            throw new NullPointerException("value == null");
        }
        ((ArrayList) this.names).add(UrlCodec.canonicalize(name, 0, name.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true));
        ((ArrayList) this.values).add(UrlCodec.canonicalize(value, 0, value.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true));
    }

    /**
     * Same as addHeader, except that the first boolean passed to canonicalize is true instead of
     * false.
     */
    public void addEncodedHeader(String name, String value) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        if (value == null) {
            throw new NullPointerException("value == null");
        }
        ((ArrayList) this.names).add(UrlCodec.canonicalize(name, 0, name.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", true, false, true, true));
        ((ArrayList) this.values).add(UrlCodec.canonicalize(value, 0, value.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", true, false, true, true));
    }

    /**
     * Requires the kind-2 constructor; it locks on this, as finished does, so the deque in values
     * is never changed by two threads at once.
     */
    public synchronized void enqueue(HttpCall call) {
        ((ArrayDeque) this.values).add(call);
    }

    /**
     * A call that was never enqueued, or that was already removed, raises an AssertionError
     * instead of returning.
     */
    public void finished(HttpCall call) {
        ArrayDeque calls = (ArrayDeque) this.values;
        synchronized (this) {
            if (calls.remove(call)) {
                this.promoteCalls();
                return;
            }
            throw new AssertionError("Call wasn't in-flight!");
        }
    }

    /**
     * Needs the (Object, Object) constructor with a FontCallback and a Handler. Result code 0
     * posts the typeface and any other code posts a failure, so the callback always runs on the
     * handler's thread.
     */
    public void notifyResult(TypefaceResult result) {
        Handler handler = (Handler) this.values;
        FontCallback callback = (FontCallback) this.names;
        int n = result.resultCode;
        if (n == 0) {
            handler.post(new DispatchTask(7, callback, result.typeface));
            return;
        }
        handler.post(new FailureNotifier(callback, n));
    }

    public synchronized void promoteCalls() {
        ((ArrayDeque) this.names).size();
        ((ArrayDeque) this.values).size();
    }

    /**
     * Returns the query stored in names by the String constructors.
     */
    @Override
    public String getQuery() {
        return (String) this.names;
    }

}
