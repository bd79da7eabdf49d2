// Stand-in for GSYVideoPlayer's ICacheManager (not served): the type of a play-while-caching manager.
package com.shuyu.gsyvideoplayer.cache;

/**
 * This type has no methods here, unlike GSYVideoPlayer's ICacheManager.
 */
public interface ICacheManager {
}
