// Stand-in for ijkplayer-java's MediaInfo (not served): player name and media meta.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public IjkMediaMeta mMeta;
}
