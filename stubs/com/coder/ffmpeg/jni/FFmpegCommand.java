// Stand-in for FFmpegCommand's native runner (not served): hands each command to the ffmpeg program of org.bytedeco:ffmpeg.
package com.coder.ffmpeg.jni;

import android.os.Handler;
import android.os.Looper;

import com.coder.ffmpeg.call.ICallBack;

import org.bytedeco.ffmpeg.ffmpeg;
import org.bytedeco.javacpp.Loader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCommand {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(\\.\\d+)?)");

    /**
     * Runs cmd, whose first word "ffmpeg" stands for the program, off the main thread; onStart,
     * onProgress (percent of the input's duration done), then onComplete when the program exits
     * 0, or onError with its last error line, arrive on the main thread.
     */
    public static void runAsync(final String[] cmd, final ICallBack callBack) {
        new Thread(() -> {
            MAIN.post(callBack::onStart);
            try {
                List<String> args = new ArrayList<>(Arrays.asList(cmd));
                // Replaces the leading word with the path of the ffmpeg executable that
                // org.bytedeco unpacks, so each command runs as a child process, whereas the
                // library runs ffmpeg in-process through its own native code.
                args.set(0, Loader.load(ffmpeg.class));
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                process.getOutputStream().close();
                Scanner output = new Scanner(process.getInputStream(), "UTF-8").useDelimiter("[\r\n]+");
                String last = "";
                double duration = 0;
                int reported = -1;
                while (output.hasNext()) {
                    String line = output.next().trim();
                    Matcher time = TIME.matcher(line);
                    Matcher total = DURATION.matcher(line);
                    if (duration == 0 && total.find()) {
                        duration = seconds(total);
                    } else if (duration > 0 && time.find()) {
                        final int percent = (int) Math.min(100, seconds(time) * 100 / duration);
                        if (percent != reported) {
                            reported = percent;
                            MAIN.post(() -> callBack.onProgress(percent));
                        }
                    }
                    if (!line.isEmpty()) {
                        last = line;
                    }
                }
                if (process.waitFor() != 0) {
                    throw new IOException(last);
                }
                MAIN.post(callBack::onComplete);
            } catch (IOException | InterruptedException | RuntimeException | LinkageError e) {
                MAIN.post(() -> callBack.onError(e));
            }
        }, "FFmpegCommand").start();
    }

    private static double seconds(Matcher hms) {
        return Integer.parseInt(hms.group(1)) * 3600 + Integer.parseInt(hms.group(2)) * 60 + Double.parseDouble(hms.group(3));
    }
}
