/*
 * Gives access to records of camera files in the captureInfo table, such as paths, thumbnails, GPS
 * data and download and delete flags. Every method forwards to the shared DatabaseManager
 * instance. The column constants supply the names in DvrDatabaseHelper.createCaptureInfoSql.
 */
package dvr.oneed.com.ait_wifi_lib.dao;

import android.content.Context;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.util.ArrayList;

public class FileBrowserDao {

    /**
     * The table name is typed as a literal in createCaptureInfoSql, so changing it here alone
     * would no longer match the created table.
     */
    public static final String tableName = "captureInfo";

    public static final String columnFileName = "file_name";
    public static final String columnFilePath = "file_path";
    public static final String columnThumbPath = "thumb_path";
    public static final String columnCreateTime = "create_time";
    public static final String columnFileSize = "file_size";
    public static final String columnFileAttr = "file_attr";
    public static final String columnFileType = "file_type";
    public final static String columnGpsInfo = "gps_info";
    public final static String columnGpsFilePath = "gps_file_path";
    public final static String columnFileRatio = "file_ratio";
    public final static String columnFileFps = "file_fps";
    public final static String columnFileTime = "file_time";
    /**
     * "delect_status" is the real column name in the schema. Changing only this constant would
     * point queries at a column that existing tables lack.
     */
    public final static String columnDelectStatus = "delect_status";
    public final static String columnDownloadStatus = "download_status";

    public FileBrowserDao(Context context){
        DatabaseManager.getInstance().init(context);
    }

    public void deleteAll(){
        // Forwards to the same manager method as DeviceDao.deleteAll, while clearAll below calls a
        // different manager method.
        DatabaseManager.getInstance().deleteAll();
    }

    public void insert(FileBrowser feed){
        DatabaseManager.getInstance().insertFile(feed);
    }

    public void update(FileBrowser feed){
        DatabaseManager.getInstance().updateFile(feed);
    }

    public void insertAll(ArrayList<FileBrowser> list){
        // The whole list goes to the manager in a single call instead of one insert per item.
        DatabaseManager.getInstance().insertFiles(list);
    }
    public void clearAll() {
        DatabaseManager.getInstance().clearAll();
    }

    public ArrayList<FileBrowser> getAllFiles(){
        return DatabaseManager.getInstance().getAllFiles();
    }

    public ArrayList<FileBrowser> getDownloadedFiles(){
        return DatabaseManager.getInstance().getDownloadedFiles();
    }

    public ArrayList<FileBrowser> getDeletedFiles(){
        return DatabaseManager.getInstance().getDeletedFiles();
    }

    public FileBrowser findByFileName(String fileName) {
        // file_name is not null unique in the schema, so at most one row can match.
        return  DatabaseManager.getInstance().findFileByName(fileName);
    }

}
