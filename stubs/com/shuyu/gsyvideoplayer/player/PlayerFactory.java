// Stand-in for GSYVideoPlayer's PlayerFactory (not served): which player kernel to make.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<? extends IPlayerManager> playManager = IjkPlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    public static IPlayerManager getPlayManager() {
        try {
            return playManager.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + playManager, e);
        }
    }
}
