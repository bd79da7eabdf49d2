// Stand-in for GSYVideoPlayer's GSYVideoType (not served): global show, render and decoder settings; nothing is rendered or decoded here, so none has an effect.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static void setShowType(int type) {
    }

    public static void setRenderType(int type) {
    }

    public static void enableMediaCodec() {
    }

    public static void enableMediaCodecTexture() {
    }
}
