// Stand-in for GSYVideoPlayer's CacheFactory (not served): nothing is cached while playing, so the choice has no effect.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    public static void setCacheManager(Class<? extends ICacheManager> manager) {
    }
}
