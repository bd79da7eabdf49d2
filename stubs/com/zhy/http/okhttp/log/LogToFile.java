// Stand-in for the app's okhttputils addition LogToFile: appends the HTTP layer's errors to a log file.
package com.zhy.http.okhttp.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogToFile {
    private static File logFile;

    /** Logs go to <files dir>/log/okhttp.log once this has run. */
    public static void init(Context context) {
        File dir = new File(context.getFilesDir(), "log");
        dir.mkdirs();
        logFile = new File(dir, "okhttp.log");
    }

    public static synchronized void log(String line) {
        if (logFile == null) {
            return;
        }
        try (FileWriter w = new FileWriter(logFile, true)) {
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + line + "\n");
        } catch (IOException ignored) {
        }
    }
}
