/*
 * Builds ffmpeg argument arrays; millisecond times become seconds written with three decimals.
 */
package com.frank.ffmpeg.util;

import java.util.Locale;

/**
 * Builds ffmpeg command lines.
 */
public class FFmpegUtil {

    /**
     * Cuts [startTime, endTime) (milliseconds) out of srcFile into targetFile, copying the
     * streams; null for an empty range.
     */
    public static String[] cutVideo(String srcFile, int startTime, int endTime, String targetFile) {
        if (endTime <= startTime) {
            return null;
        }
        // Example: startTime 1500 and endTime 4000 give "-ss 1.500 -t 2.500", because -t takes a
        // length, not an end time.
        return new String[]{"ffmpeg", "-y", "-ss", seconds(startTime), "-t", seconds(endTime - startTime),
                "-i", srcFile, "-vcodec", "copy", "-acodec", "copy", targetFile};
    }

    private static String seconds(int millis) {
        // Locale.US keeps the decimal separator a '.', whatever the device locale is.
        return String.format(Locale.US, "%.3f", millis / 1000f);
    }
}
