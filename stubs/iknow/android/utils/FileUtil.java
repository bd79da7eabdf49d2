// Stand-in for iknow4 android utils' FileUtil (not served): recursive file delete.
package iknow.android.utils;

import java.io.File;

public class FileUtil {
    /** Deletes the file, or the directory with everything in it; true when nothing is left. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
