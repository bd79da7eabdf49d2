// Stand-in for GSYVideoPlayer's VideoOptionModel (not served): one option of the native player, which is not here.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    /**
     * The arguments are dropped here; the library's model keeps them.
     */
    public VideoOptionModel(int category, String name, String value) {
    }

    public VideoOptionModel(int category, String name, int value) {
    }
}
