// Stand-in for danikula videocache's CacheListener (com.danikula.videocache).
package com.danikula.videocache;

import java.io.File;

/** Hears how much of a proxied URL is cached. */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
