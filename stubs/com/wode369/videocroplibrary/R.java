// Stand-in for the video-crop library's R: its string ids, which the app's resources carry.
package com.wode369.videocroplibrary;

public final class R {
    public static final class string {
        public static final int trimming = com.ixretix.vallator.R.string.trimming;
    }
}
