/*
 * Turns FileBrowser rows into what the screens show: copies sorted newest first by their
 * createTime text, and flat MediaItem lists where a DateItem header comes before each run of files
 * from one day. mergeFiles joins a new page with rows already held and regroups the whole set, and
 * groupFiles does the same for one list. getLocalFiles builds rows from a phone folder, writing
 * times in the format the sort expects.
 */
package dvr.oneed.com.ait_wifi_lib.api;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import dvr.oneed.com.ait_wifi_lib.bean.DateItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.bean.MediaItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Shapes file lists for the screens: newest first, with a DateItem before each day's files, and
 * lists the files in a folder on the phone.
 */
public class CameraFileManager {
    private static final CameraFileManager instance = new CameraFileManager();

    /**
     * Compares createTime as text in reverse. That is newest first only for fixed-width times with
     * the largest unit first, like getLocalFiles' yyyy-MM-dd HH:mm:ss. A null time counts as
     * empty, so it sorts after every other time.
     */
    private static final Comparator<FileBrowser> NEWEST_FIRST = new Comparator<FileBrowser>() {
        @Override
        public int compare(FileBrowser a, FileBrowser b) {
            String ta = a.createTime == null ? "" : a.createTime;
            String tb = b.createTime == null ? "" : b.createTime;
            return tb.compareTo(ta);
        }
    };

    public static CameraFileManager getInstance() {
        return instance;
    }

    /** A plain GET of an absolute URL into the callback's file. */
    public void downloadFile(String url, FileCallBack callback) {
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    /** The thumbnail cache file for a cache name; its folder is created. */
    public String getThumbnailPath(String cacheName) {
        // Only the folder is made, and a failing mkdirs is ignored. A bare name with no parent
        // creates nothing, and the same string comes back either way.
        File parent = new File(cacheName).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return cacheName;
    }

    /** A copy of the files, newest first. */
    public ArrayList<FileBrowser> sortNewestFirst(ArrayList<FileBrowser> files) {
        // Sorting a copy leaves the caller's list as it was, and the stable sort keeps rows with
        // equal times in their input order.
        ArrayList<FileBrowser> sorted = new ArrayList<>(files);
        Collections.sort(sorted, NEWEST_FIRST);
        return sorted;
    }

    /** Fills out with the existing files (may be null) and the page, newest first, grouped by day. */
    public void mergeFiles(ArrayList<FileBrowser> page, ArrayList<FileBrowser> existing, ArrayList<MediaItem> out) {
        // existing is added before page, so on equal times the held rows stay ahead of new ones. A
        // row that is in both lists appears twice.
        ArrayList<FileBrowser> all = new ArrayList<>();
        if (existing != null) {
            all.addAll(existing);
        }
        all.addAll(page);
        // Starts as null so the first file always gets a header, even when its day is empty.
        String day = null;
        for (FileBrowser file : sortNewestFirst(all)) {
            // The day is the first ten characters, and a null or shorter time falls under an
            // empty-date header. Two files from one day and then one from the day before give
            // header, file, file, header, file.
            String fileDay = file.createTime == null || file.createTime.length() < 10 ? "" : file.createTime.substring(0, 10);
            if (!fileDay.equals(day)) {
                out.add(new DateItem(fileDay));
                day = fileDay;
            }
            out.add(file);
        }
    }

    public void groupFiles(ArrayList<FileBrowser> files, ArrayList<MediaItem> out) {
        mergeFiles(files, null, out);
    }

    /** The files (not folders) in a folder on the phone; localPath and filePath are their paths. */
    public ArrayList<FileBrowser> getLocalFiles(String dir) {
        ArrayList<FileBrowser> files = new ArrayList<>();
        // A null dir, a missing folder or one that can't be listed all give an empty list.
        // Subfolders are skipped, not entered.
        File[] list = dir == null ? null : new File(dir).listFiles();
        if (list == null) {
            return files;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (File f : list) {
            if (!f.isFile()) {
                continue;
            }
            FileBrowser file = new FileBrowser();
            file.filePath = file.localPath = f.getAbsolutePath();
            file.fileName = f.getName();
            file.createTime = format.format(new Date(f.lastModified()));
            file.fileSize = f.length();
            file.sSize = DvrFileParser.formatSize(f.length());
            // 1 is the status getDownloadedFiles selects, so a phone file counts as downloaded.
            file.downLoadStatus = 1;
            files.add(file);
        }
        return sortNewestFirst(files);
    }
}
