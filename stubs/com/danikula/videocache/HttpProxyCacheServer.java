// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served): no local proxy; sources play directly.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private boolean shutdown;

    public HttpProxyCacheServer(Context context, File cacheRoot) {
        this.cacheRoot = cacheRoot != null ? cacheRoot : new File(context.getCacheDir(), "video-cache");
    }

    /** The url the player opens: the source itself, as nothing is proxied. */
    public String getProxyUrl(String url) {
        return url;
    }

    public File getCacheRoot() {
        return cacheRoot;
    }

    public boolean isShutdown() {
        return shutdown;
    }

    public void shutdown() {
        shutdown = true;
    }
}
