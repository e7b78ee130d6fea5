// Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry serves as a jar.
package com.danikula.videocache;

import java.io.File;

/** How much of a url is in the cache, on the main thread; 100 means the file is complete. */
public interface CacheListener {

	void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
