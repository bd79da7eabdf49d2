// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served): no local proxy runs; sources play directly.
package com.danikula.videocache;

public class HttpProxyCacheServer {
    /** Nothing runs to be stopped. */
    public void shutdown() {
    }
}
