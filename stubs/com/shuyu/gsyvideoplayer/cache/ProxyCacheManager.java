// Stand-in for GSYVideoPlayer's ProxyCacheManager (not served): network sources go through HttpProxyCacheServer.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ProxyCacheManager implements ICacheManager {
    private static ProxyCacheManager instance;
    private HttpProxyCacheServer proxy;

    public static synchronized ProxyCacheManager instance() {
        if (instance == null) {
            instance = new ProxyCacheManager();
        }
        return instance;
    }

    /** The proxy caching into file (the default cache folder when null); a new one after a shutdown or another folder. */
    public static HttpProxyCacheServer getProxy(Context context, File file) {
        ProxyCacheManager manager = instance();
        HttpProxyCacheServer current = manager.proxy;
        if (current == null || current.isShutdown() || (file != null && !file.equals(current.getCacheRoot()))) {
            manager.proxy = new HttpProxyCacheServer(context.getApplicationContext(), file);
        }
        return manager.proxy;
    }

    public void setProxy(HttpProxyCacheServer proxy) {
        this.proxy = proxy;
    }

    @Override
    public void doCacheLogic(Context context, IMediaPlayer mediaPlayer, String url, File cachePath) throws IOException {
        if (url.startsWith("http") && !url.contains(".m3u8")) {
            mediaPlayer.setDataSource(getProxy(context, cachePath).getProxyUrl(url));
        } else {
            mediaPlayer.setDataSource(url);
        }
    }
}
