// Stand-in for GSYVideoPlayer's ProxyCacheManager (not served): holds the HttpProxyCacheServer, which proxies nothing.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

public class ProxyCacheManager implements ICacheManager {
    private static ProxyCacheManager instance;
    private HttpProxyCacheServer proxy;

    public static synchronized ProxyCacheManager instance() {
        if (instance == null) {
            instance = new ProxyCacheManager();
        }
        return instance;
    }

    /** The proxy, made when none is held. */
    public static HttpProxyCacheServer getProxy(Context context, File file) {
        ProxyCacheManager manager = instance();
        if (manager.proxy == null) {
            // The context and file are unused here, while GSYVideoPlayer's version caches into the
            // given folder.
            manager.proxy = new HttpProxyCacheServer();
        }
        return manager.proxy;
    }

    public void setProxy(HttpProxyCacheServer proxy) {
        this.proxy = proxy;
    }
}
