// Stand-in for danikula videocache's HttpProxyCacheServer (com.danikula.videocache): a pass-through that caches nothing.
package com.danikula.videocache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every URL back unchanged, so the player reads the original stream. As nothing is cached,
 * the registered listeners are kept but never hear a cache event, and no error is reported.
 */
public class HttpProxyCacheServer {

    /** Hears errors of the proxy. */
    public interface ErrorListener {
        void onError(Throwable throwable);
    }

    private final List<CacheListener> listeners = new ArrayList<CacheListener>();
    private ErrorListener errorListener;

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.add(listener);
    }

    public void unregisterCacheListener(CacheListener listener) {
        listeners.remove(listener);
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void shutdown() {
        listeners.clear();
        errorListener = null;
    }
}
