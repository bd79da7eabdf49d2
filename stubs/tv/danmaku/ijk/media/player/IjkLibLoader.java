// Stand-in for ijkplayer-java's IjkLibLoader (not served): the loader of the native libraries, which are not used here.
package tv.danmaku.ijk.media.player;

/**
 * Declares no methods, unlike ijkplayer's, which has loadLibrary.
 */
public interface IjkLibLoader {
}
