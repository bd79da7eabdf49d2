// Stand-in for FFmpegCommand's FFmpegUtils (not served): builds ffmpeg command lines.
package com.coder.ffmpeg.utils;

public class FFmpegUtils {
    /** Remux srcFile into the container of targetFile, copying the streams. */
    public static String[] transformVideo(String srcFile, String targetFile) {
        return new String[]{"ffmpeg", "-y", "-i", srcFile, "-vcodec", "copy", "-acodec", "copy", targetFile};
    }
}
