/*
 * Runs an FFmpeg command array through FFmpegCmd and turns its begin and end callbacks into
 * messages on the Handler given at construction. The end message carries the result code as arg1
 * and is MSG_SAVED instead of MSG_END when shareAfter is set, so the receiving handler can tell a
 * save-and-share run from a plain one.
 */
package com.frank.ffmpeg.handler;

import android.os.Handler;
import android.util.Log;

import com.frank.ffmpeg.FFmpegCmd;
import com.frank.ffmpeg.listener.FFmpegCallback;

public class FFmpegHandler {

    public static final int MSG_BEGIN = 9012;
    public static final int MSG_END = 1112;
    public static final int MSG_SAVED = 2012;
    public static final int MSG_EXTRA = 4562;
    /**
     * Read when onEnd fires, not when execute is called, so a change made while a command runs
     * still takes effect.
     */
    private boolean shareAfter = false;
    private Handler handler;
    private static final String TAG = "a";

    public FFmpegHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 执行完成后是否发送 MSG_SAVED 而非 MSG_END
     */
    public void setShareAfter(boolean shareAfter) {
        this.shareAfter = shareAfter;
    }

    /**
     * 执行命令
     *
     * @param cmds commands
     */
    public void execute(String[] cmds) {
        // A null command sends no messages at all, not even MSG_END.
        if (cmds == null) {
            return;
        }
        FFmpegCmd.execute(cmds, new FFmpegCallback() {
            @Override
            public void onBegin() {
                Log.i(TAG, "handle onBegin...");
                handler.obtainMessage(MSG_BEGIN).sendToTarget();
            }

            @Override
            public void onEnd(int resultCode) {
                Log.i(TAG, "handle onEnd...");
                // The resultCode goes on as arg1: 0 on success, 1 on failure.
                if(shareAfter){
                    handler.obtainMessage(MSG_SAVED, resultCode, 0).sendToTarget();
                }else {
                    handler.obtainMessage(MSG_END, resultCode, 0).sendToTarget();
                }
            }
        });
    }

}
