// Stand-in for GSYVideoPlayer's GSYVideoType (not served): global show/render/decoder settings.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_16_9 = 1;
    public static final int SCREEN_MATCH_FULL = -4;
    public static final int TEXTURE = 0;

    private static int showType = SCREEN_TYPE_DEFAULT;
    private static int renderType = TEXTURE;
    private static boolean mediaCodec;
    private static boolean mediaCodecTexture;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }

    public static void setRenderType(int type) {
        renderType = type;
    }

    public static int getRenderType() {
        return renderType;
    }

    public static void enableMediaCodec() {
        mediaCodec = true;
    }

    public static boolean isMediaCodec() {
        return mediaCodec;
    }

    public static void enableMediaCodecTexture() {
        mediaCodecTexture = true;
    }

    public static boolean isMediaCodecTexture() {
        return mediaCodecTexture;
    }
}
