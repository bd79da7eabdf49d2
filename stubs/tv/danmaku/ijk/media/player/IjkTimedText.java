// Stand-in for ijkplayer-java's IjkTimedText (not served): a subtitle line; no subtitles are decoded here.
package tv.danmaku.ijk.media.player;

/**
 * Empty here, unlike ijkplayer's IjkTimedText, which holds subtitle text and bounds.
 */
public final class IjkTimedText {
}
