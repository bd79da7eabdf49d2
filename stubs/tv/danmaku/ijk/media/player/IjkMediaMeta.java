// Stand-in for ijkplayer-java's IjkMediaMeta (not served): what is known of the opened media.
package tv.danmaku.ijk.media.player;

import java.util.Locale;

/**
 * Holds only the duration; ijkplayer's class also keeps format, bitrate and streams.
 */
public class IjkMediaMeta {
    public long mDurationUS;

    /** The duration as HH:MM:SS, rounded to the nearest second. */
    public String getDurationInline() {
        long secs = (mDurationUS + 500_000) / 1_000_000;
        return String.format(Locale.US, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
    }
}
