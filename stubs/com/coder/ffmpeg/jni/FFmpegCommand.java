// Stand-in for FFmpegCommand's native runner (not served): runs stream-copy commands by copying the input to the output.
package com.coder.ffmpeg.jni;

import android.os.Handler;
import android.os.Looper;

import com.coder.ffmpeg.call.ICallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class FFmpegCommand {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs cmd off the main thread; onStart, onProgress (percent), then onComplete or onError
     * arrive on the main thread. Without native ffmpeg only stream copies run: the output is
     * written from the input; a command that re-encodes fails.
     */
    public static void runAsync(final String[] cmd, final ICallBack callBack) {
        new Thread(() -> {
            MAIN.post(callBack::onStart);
            File output = null;
            try {
                List<String> args = Arrays.asList(cmd);
                int in = args.indexOf("-i");
                if (in < 0 || in + 1 >= args.size() - 1) {
                    throw new IllegalArgumentException("no input or output in " + args);
                }
                for (int i = 0; i + 1 < args.size(); i++) {
                    String opt = args.get(i);
                    if ((opt.endsWith("codec") || opt.startsWith("-c:") || opt.equals("-c")) && !"copy".equals(args.get(i + 1))) {
                        throw new UnsupportedOperationException("re-encoding needs the native ffmpeg: " + args);
                    }
                }
                File input = new File(args.get(in + 1));
                output = new File(args.get(args.size() - 1));
                copy(input, output, callBack);
                MAIN.post(callBack::onComplete);
            } catch (IOException | RuntimeException e) {
                if (output != null) {
                    output.delete();
                }
                MAIN.post(() -> callBack.onError(e));
            }
        }, "FFmpegCommand").start();
    }

    private static void copy(File input, File output, ICallBack callBack) throws IOException {
        long size = input.length();
        long done = 0;
        int reported = -1;
        File dir = output.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (InputStream from = new FileInputStream(input); OutputStream to = new FileOutputStream(output)) {
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = from.read(buffer)) > 0; ) {
                to.write(buffer, 0, n);
                done += n;
                final int percent = (int) (size > 0 ? done * 100 / size : 100);
                if (percent != reported) {
                    reported = percent;
                    MAIN.post(() -> callBack.onProgress(percent));
                }
            }
        }
    }
}
