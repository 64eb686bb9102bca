/*
 * Packs many unrelated roles into one Exception subclass: the kind set at construction decides
 * what the untyped payload holds, and each method casts the payload to the type its role needs.
 * The roles include request errors, a ContentInfo and its builder, a name/value header list, a
 * migration map, a listener set, refresh handlers for four fragments, image-load and
 * task-completion callbacks, and a shared instance that owns the executors. Most methods never
 * check kind, so calling one on a wrapper of another role throws ClassCastException.
 */
package concurrent;

import compat.insets.ContentInfoApi;
import compat.insets.ContentInfoBuilderApi;
import compat.insets.ContentInfoBuilders;
import compat.insets.ContentInfoWrapper;

import app.handlers.ViewUtils;
import app.handlers.TaskRunnable;

import Fragments.FavoriteFragment;
import Fragments.MainFragment;
import Fragments.NearestFragment;
import Fragments.NewsFragment;

import http.ConnectionRoute;
import http.SharedLock;
import http.HttpResponse;

import listeners.ShowcaseListener;

import monitor.NetworkMonitor;

import com.baoyz.widget.PullRefreshLayout.OnRefreshListener;

import db.SchemaMigration;

import app.adapter.NewsItemHolder;

import app.ui.AppUtils;

import android.content.ClipData;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import androidx.transition.AppGlobals;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;
import com.squareup.picasso.Callback;

import M0.ExceptionReporter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;

public final class Wrapper extends Exception implements NetworkMonitor, ContentInfoBuilderApi, ContentInfoApi, OnCompleteListener, ShowcaseListener, Callback, OnRefreshListener {
    /**
     * Set only by getInstance; it is volatile so the double-checked lock there hands other threads
     * a fully built object.
     */
    public static volatile Wrapper instance;
    /**
     * Fixed at construction; onRefresh and toString branch on it, while other methods rely on the
     * caller having paired it with the right payload.
     */
    public final int kind;
    /**
     * Typed only by convention; for example, kind 9 must hold an ArrayList for the header methods,
     * and kind 12 must hold a LinkedHashMap for addMigrations.
     */
    public Object payload;
    // Set when this is a failed request's error (kinds 21 and 22).
    public String errorBody;
    public String errorDetail;
    public int errorCode;
    public HttpResponse response;

    /** The error of a request that failed with the given cause. */
    public Wrapper(Throwable cause) {
        // Passing the throwable to super makes getCause return it.
        super(cause);
        this.kind = 21;
    }

    /** The error of a request the server answered with an error status. */
    public Wrapper(HttpResponse response) {
        // Exception gets neither message nor cause here, so getMessage returns null and the status
        // travels only in response.
        this.kind = 22;
        this.response = response;
    }

    /**
     * No check ties kind to payload type, so the caller must match them as the methods expect,
     * e.g. kind 15 with a MainFragment for onRefresh.
     */
    public Wrapper(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public Wrapper(ViewGroup viewGroup) {
        this.kind = 13;
        // Stores the group's overlay rather than the group, which is what removeFromOverlay casts
        // the payload to.
        this.payload = viewGroup.getOverlay();
    }

    public Wrapper(ClipData clipData, int source) {
        this.kind = 1;
        // The payload is a ContentInfo.Builder, which setLinkUri, setFlags, setExtras and build
        // all cast to.
        this.payload = ContentInfoBuilders.createBuilder(clipData, source);
    }

    public Wrapper(Context context, GestureDetector.OnGestureListener gestureDetector) {
        this.kind = 3;
        this.payload = new GestureDetector(context, gestureDetector, null);
    }

    public Wrapper(ContentInfo contentInfo) {
        this.kind = 2;
        // Rejects null at once, so getClip, getFlags and getSource never dereference a null
        // payload.
        Objects.requireNonNull(contentInfo);
        this.payload = contentInfo;
    }

    @Override
    public final ClipData getClip() {
        // Every kind falls to default, as in getFlags and getSource, so the payload must be a
        // ContentInfo.
        switch (this.kind) {
            default:
                return ((ContentInfo) this.payload).getClip();
        }
    }

    @Override
    public final void onRefresh() {
        // While AppGlobals.loading is set, each fragment shows the wait message and stops its spinner instead
        // of loading.
        switch (this.kind) {
            case 14:
                FavoriteFragment favoriteFragment = (FavoriteFragment) this.payload;
                // Set before the loading check and cleared on the waiting path, so it stays set
                // only when a reload is started.
                FavoriteFragment.isRefreshing = true;
                if (AppGlobals.loading) {
                    AppUtils.showToast(favoriteFragment.getActivity(), favoriteFragment.getString(R.string.wait_to_during_getting_data));
                    FavoriteFragment.refreshLayout.setRefreshing(false);
                    FavoriteFragment.isRefreshing = false;
                    break;
                } else {
                    FavoriteFragment.loadFavorites(favoriteFragment.getActivity(), false);
                    break;
                }
            case 15:
                MainFragment mainFragment = (MainFragment) this.payload;
                MainFragment.isRefreshing = true;
                if (AppGlobals.loading) {
                    AppUtils.showToast(mainFragment.getActivity(), mainFragment.getString(R.string.wait_to_during_getting_data));
                    MainFragment.refreshLayout.setRefreshing(false);
                    MainFragment.isRefreshing = false;
                    break;
                } else {
                    mainFragment.loadData();
                    break;
                }
            case 16:
                // Unlike the other cases, refreshing is set only after the loading check; a new
                // refresh turns the spinner on and drops the cached nearestUnits before asking for
                // a location.
                NearestFragment nearestFragment = (NearestFragment) this.payload;
                if (AppGlobals.loading) {
                    AppUtils.showToast(nearestFragment.getActivity(), "" + nearestFragment.getString(R.string.wait_to_during_getting_data));
                    NearestFragment.refreshLayout.setRefreshing(false);
                    break;
                } else {
                    NearestFragment.refreshing = true;
                    NearestFragment.refreshLayout.setRefreshing(true);
                    AppGlobals.nearestUnits = null;
                    NearestFragment.requestLocation();
                    break;
                }
            default:
                // Every kind other than 14, 15 and 16 ends up here, so the payload must be a
                // NewsFragment.
                NewsFragment newsFragment = (NewsFragment) this.payload;
                NewsFragment.refreshing = true;
                if (AppGlobals.loading) {
                    AppUtils.showToast(newsFragment.getActivity(), newsFragment.getString(R.string.wait_to_during_getting_data));
                    NewsFragment.refreshLayout.setRefreshing(false);
                    NewsFragment.refreshing = false;
                    break;
                } else {
                    newsFragment.loadNews();
                    break;
                }
        }
    }

    @Override
    public final ContentInfoWrapper build() {
        // The built ContentInfo goes through the kind-2 constructor, which rejects null, and the
        // result is wrapped in a ContentInfoWrapper.
        return new ContentInfoWrapper(new Wrapper(((ContentInfo.Builder) this.payload).build()));
    }

    @Override
    public final int getFlags() {
        switch (this.kind) {
            default:
                return ((ContentInfo) this.payload).getFlags();
        }
    }

    @Override
    public final ContentInfo toContentInfo() {
        // Returns the stored reference itself, not a copy.
        return (ContentInfo) this.payload;
    }

    @Override
    public final void setLinkUri(Uri uri) {
        ContentInfoBuilders.setLinkUri((ContentInfo.Builder) this.payload, uri);
    }

    @Override
    public final int getSource() {
        switch (this.kind) {
            default:
                return ((ContentInfo) this.payload).getSource();
        }
    }

    @Override
    public final void onShowcaseFinished() {
        // The payload is the showcase key; a null key is stored under "ann_null" because string
        // concatenation prints null that way.
        String key = (String) this.payload;
        try {
            // Counts completed showcases per key, read from AppGlobals.preferences and written through AppGlobals.preferencesEditor; a
            // stored 2 becomes 3. Failures are ignored, and announcementDialog is cleared either way.
            AppGlobals.preferencesEditor.putInt("ann_" + key, AppGlobals.preferences.getInt("ann_" + key, 0) + 1);
            AppGlobals.preferencesEditor.commit();
        } catch (Exception e) {
        }
        MainActivity.announcementDialog = null;
    }

    @Override
    public final void setFlags(int flags) {
        ContentInfoBuilders.setFlags((ContentInfo.Builder) this.payload, flags);
    }

    /**
     * Names must be non-empty and made only of chars 33 to 126, so a space is rejected; values may
     * hold chars 32 to 126 plus tab. For example, the name "X Y" fails at index 1 with 0x20.
     */
    public static void validateHeader(String name, String value) {
        if (name == null) {
            throw new NullPointerException("name == null");
        } else if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        } else {
            int nameLength = name.length();
            int i = 0;
            while (i < nameLength) {
                char nameChar = name.charAt(i);
                if (nameChar > ' ' && nameChar < 127) {
                    i++;
                } else {
                    // The char is boxed as an Integer so %#04x prints its code, e.g. 0x0a for a
                    // newline.
                    Object[] formatArgs = {Integer.valueOf(nameChar), Integer.valueOf(i), name};
                    throw new IllegalArgumentException(String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", formatArgs));
                }
            }
            // The value is checked only after the whole name passes, so a bad name is reported
            // before a null value.
            if (value == null) {
                throw new NullPointerException(ViewUtils.concat3("value for name ", name, " == null"));
            }
            int valueLength = value.length();
            for (int j = 0; j < valueLength; j++) {
                char valueChar = value.charAt(j);
                // Rejects controls other than tab, and DEL and above; e.g. the value "a\nb" fails
                // at index 1 with 0x0a.
                if ((valueChar <= 31 && valueChar != '\t') || valueChar >= 127) {
                    Object[] valueFormatArgs = {Integer.valueOf(valueChar), Integer.valueOf(j), name, value};
                    throw new IllegalArgumentException(String.format(Locale.US, "Unexpected char %#04x at %d in %s value: %s", valueFormatArgs));
                }
            }
        }
    }

    /**
     * The unlocked read skips the monitor once the instance exists, and the second check inside
     * the lock stops two threads that both saw null from each creating one. The instance has kind
     * 0, so its payload is a new ExecutorHolder.
     */
    public static Wrapper getInstance() {
        if (instance == null) {
            synchronized (Wrapper.class) {
                if (instance == null) {
                    instance = new Wrapper(0);
                }
            }
        }
        return instance;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // A failed task changes nothing and schedules nothing.
        if (!task.isSuccessful()) {
            return;
        }
        MainActivity mainActivity = (MainActivity) this.payload;
        // The cast assumes the task's result is a String, which becomes the activity's title
        // field.
        String token = (String) task.getResult();
        mainActivity.title = token;
        // A Handler built without a looper argument uses the calling thread's looper, so this must
        // run on a thread that has one; the TaskRunnable of kind 0 with this wrapper runs 1500 ms
        // later.
        new Handler().postDelayed(new TaskRunnable(0, this), 1500L);
    }

    @Override // com.squareup.picasso.Callback
    public final void onError(Exception exc) {
        // Falls back to the default news picture; onSuccess only stops the loading view.
        NewsItemHolder newsItemHolder = (NewsItemHolder) this.payload;
        newsItemHolder.picture.setImageResource(R.drawable.default_news_img2);
        newsItemHolder.loadingView.stop();
    }

    @Override // com.squareup.picasso.Callback
    public final void onSuccess() {
        ((NewsItemHolder) this.payload).loadingView.stop();
    }

    /**
     * The search starts at index 1 so a leading colon is not taken as the separator. ":authority:
     * x" gives ":authority" and "x", "a:b" gives "a" and "b", ":x" gives "" and "x", and "novalue"
     * gives "" and "novalue".
     */
    public final void parseHeaderLine(String line) {
        int colon = line.indexOf(":", 1);
        if (colon != -1) {
            addHeaderPair(line.substring(0, colon), line.substring(colon + 1));
        } else if (line.startsWith(":")) {
            addHeaderPair("", line.substring(1));
        } else {
            addHeaderPair("", line);
        }
    }

    /**
     * The payload list alternates names and values, so index 2n is a name and 2n+1 its value. Only
     * the value is trimmed, and a repeated name is appended, not replaced.
     */
    public final void addHeaderPair(String name, String value) {
        ArrayList arrayList = (ArrayList) this.payload;
        arrayList.add(name);
        arrayList.add(value.trim());
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a missing service or a null array
     * counts as not connected.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ((Context) this.payload).getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (NetworkInfo networkInfo : allNetworkInfo) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void removeFromOverlay(View view) {
        ((ViewGroupOverlay) this.payload).remove(view);
    }

    public final void removeHeader(String name) {
        ArrayList arrayList = (ArrayList) this.payload;
        // Matches names without regard to case and removes every matching pair, not just the
        // first.
        for (int i = 0; i < arrayList.size(); i += 2) {
            if (name.equalsIgnoreCase((String) arrayList.get(i))) {
                // Two removals at i drop the name and then the value that shifted into its place.
                // Stepping i back by 2 cancels the loop's +2, so the pair that moved into i is
                // checked next.
                arrayList.remove(i);
                arrayList.remove(i);
                i -= 2;
            }
        }
    }

    /**
     * The payload maps each start version to a TreeMap keyed by end version, so the targets for
     * one start stay sorted. A second migration with the same start and end replaces the first
     * after a warning; adding 1 to 2 twice keeps the later one.
     */
    public final void addMigrations(SchemaMigration... migrations) {
        ExceptionReporter.checkNotNull(migrations, "migrations");
        for (SchemaMigration migration : migrations) {
            int startVersion = migration.startVersion;
            int endVersion = migration.endVersion;
            LinkedHashMap linkedHashMap = (LinkedHashMap) this.payload;
            TreeMap treeMap = (TreeMap) linkedHashMap.get(Integer.valueOf(startVersion));
            if (treeMap == null) {
                treeMap = new TreeMap();
                linkedHashMap.put(Integer.valueOf(startVersion), treeMap);
            }
            if (treeMap.containsKey(Integer.valueOf(endVersion))) {
                Log.w("ROOM", "Overriding migration " + treeMap.get(Integer.valueOf(endVersion)) + " with " + migration);
            }
            treeMap.put(Integer.valueOf(endVersion), migration);
        }
    }

    /**
     * Locks this wrapper, not the set; removing a route that is absent leaves the set unchanged.
     */
    public final synchronized void removeListener(ConnectionRoute route) {
        ((LinkedHashSet) this.payload).remove(route);
    }

    public final void runLocked() {
        synchronized ((SharedLock) this.payload) {
        }
    }

    @Override
    public final void setExtras(Bundle bundle) {
        ContentInfoBuilders.setExtras((ContentInfo.Builder) this.payload, bundle);
    }

    /**
     * Only kind 2 prints the wrapped ContentInfo; every other kind uses Throwable's
     * class-name-and-message form.
     */
    public final String toString() {
        switch (this.kind) {
            case 2:
                return "ContentInfoCompat{" + ((ContentInfo) this.payload) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Scans pairs from the end backwards, so with repeated names the last value added wins. For
     * example, [a, 1, A, 2] gives "2" for "a". An empty list or an absent name gives null.
     */
    public final String getValue(String name) {
        ArrayList arrayList = (ArrayList) this.payload;
        for (int size = arrayList.size() - 2; size >= 0; size -= 2) {
            if (name.equalsIgnoreCase((String) arrayList.get(size))) {
                return (String) arrayList.get(size + 1);
            }
        }
        return null;
    }

    public Wrapper(int kind) {
        this.kind = kind;
        // Kinds 7 and 20 get no payload. Kind 9 gets the header list, kind 10 the listener set and
        // kind 12 the migration map. Every other kind, including 0, gets a new ExecutorHolder with
        // its three executors.
        switch (this.kind) {
            case 7:
                this.payload = null;
                return;
            case 9:
                // 20 is only the starting capacity, ten name/value pairs; the list grows past it
                // as needed.
                this.payload = new ArrayList(20);
                return;
            case 10:
                this.payload = new LinkedHashSet();
                return;
            case 12:
                this.payload = new LinkedHashMap();
                return;
            case 20:
                return;
            default:
                this.payload = new ExecutorHolder();
                return;
        }
    }
}
