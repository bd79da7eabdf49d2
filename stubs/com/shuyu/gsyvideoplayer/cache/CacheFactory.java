// Stand-in for GSYVideoPlayer's CacheFactory (not served): which cache manager play-while-caching uses.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<? extends ICacheManager> cacheManager;

    public static void setCacheManager(Class<? extends ICacheManager> manager) {
        cacheManager = manager;
    }

    /** The chosen manager, or null when none was set (the source is then opened directly). */
    public static ICacheManager getCacheManager() {
        if (cacheManager == null) {
            return null;
        }
        if (cacheManager == ProxyCacheManager.class) {
            return ProxyCacheManager.instance();
        }
        try {
            return cacheManager.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + cacheManager, e);
        }
    }
}
