/*
 * One list row of type 2, filled by the camera listing and by the phone-folder scan, and stored by
 * DatabaseManager. Only the fields from filePath to delectStatus reach the table, minus sSize and
 * sTime. A row read back therefore has no size or duration text and none of the download or
 * selection state.
 */
package dvr.oneed.com.ait_wifi_lib.bean;

/**
 * A file on the camera (filePath is its absolute http URL) or on the phone (localPath). The
 * fields up to fileTime come from the camera's listing and the captureInfo table; the rest is the
 * screens' download and selection state.
 */
public class FileBrowser extends MediaItem {
    public String filePath;
    public String fileName;
    public String thumbPath;
    public String createTime;
    public long fileSize;
    public String sSize;
    public String sTime;
    public String fileAttr;
    public String fileType;
    public String gpsInfo;
    public String gpsFilePath;
    public String fileRatio;
    public int fileFps;
    public int fileTime;
    /**
     * 1 marks a downloaded file, the value getDownloadedFiles looks for.
     */
    public int downLoadStatus;
    public int delectStatus;

    public String localPath;
    public boolean isDownloading;
    public boolean isWaitForDownload;
    public int progress;
    public boolean selector;
    public boolean showSelector;
    public boolean hadThumbnail;

    public FileBrowser() {
        itemType = 2;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getVideoRatio() {
        return fileRatio;
    }

    public void setDownload_status(int status) {
        this.downLoadStatus = status;
    }
}
