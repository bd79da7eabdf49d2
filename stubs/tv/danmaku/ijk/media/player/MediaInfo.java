// Stand-in for ijkplayer-java's MediaInfo (not served): the media meta.
package tv.danmaku.ijk.media.player;

/**
 * Only mMeta here; ijkplayer's MediaInfo also names player and decoders.
 */
public class MediaInfo {
    public IjkMediaMeta mMeta;
}
