/*
 * Builds the app's folder paths as static strings from one root. When the class loads, the root is
 * a Vallator folder in shared external storage; after attachContext it is the app's own files
 * folder. Only the strings change, and no folder is created here. Code that copied a path before
 * attachContext keeps the old root.
 */
package dvr.oneed.com.ait_wifi_lib.settings;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders on the phone, each ending in a separator. Downloaded loop and event videos
 * share one folder (told apart by their NOMAL / EVENT suffix), photos another.
 */
public class AppEnvironment {
    /**
     * Only attachContext needs an instance; every path is static.
     */
    private static final AppEnvironment instance = new AppEnvironment();

    public static String appDirPrimary;
    public static String cachePath;
    public static String videoDirectory;
    public static String normalVideoDirectory;
    public static String eventVideoDirectory;
    public static String papagoDaDirectory;
    public static String papagoDaDirectory2;
    public static String papagoDaDirectory3;
    public static String localVideoDirectory;
    public static String localVideoDir;
    public static String VIDEO_DIR;
    public static String nmeaDirectory;
    public static String GPS_DIR;
    public static String photoDownloadDir;
    public static String pictureDirectory;
    public static String localMediaDirectory;
    public static String sharePicDirectory;
    public static String firmwareDir;

    static {
        setRoot(new File(Environment.getExternalStorageDirectory(), "Vallator"));
    }

    public static AppEnvironment getInstance() {
        return instance;
    }

    /** Moves every folder under the app's own external files folder (internal when there is none). */
    public void attachContext(Context context) {
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is used instead.
        setRoot(root != null ? root : context.getFilesDir());
    }

    private static void setRoot(File root) {
        // Root plus a separator, so every path below ends in one: root R gives R/Video/, R/NMEA/
        // and R/Photo/.
        appDirPrimary = root.getAbsolutePath() + File.separator;
        cachePath = appDirPrimary + "cache" + File.separator;
        videoDirectory = appDirPrimary + "Video" + File.separator;
        // All the video names point to the one Video folder, and all the photo names below point
        // to Photo.
        normalVideoDirectory = eventVideoDirectory = videoDirectory;
        papagoDaDirectory = papagoDaDirectory2 = papagoDaDirectory3 = videoDirectory;
        localVideoDirectory = localVideoDir = VIDEO_DIR = videoDirectory;
        nmeaDirectory = GPS_DIR = appDirPrimary + "NMEA" + File.separator;
        photoDownloadDir = pictureDirectory = localMediaDirectory = appDirPrimary + "Photo" + File.separator;
        sharePicDirectory = appDirPrimary + "Share" + File.separator;
        firmwareDir = appDirPrimary + "Firmware" + File.separator;
    }
}
