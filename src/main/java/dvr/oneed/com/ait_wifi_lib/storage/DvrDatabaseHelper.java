/*
 * Opens the app's SQLite database through a single shared helper and creates the captureInfo and
 * dvr_wifi tables from column names defined in the two DAO classes. The database name is prefixed
 * with AppEnvironment.appDirPrimary, the same directory that StorageDirectory creates.
 * closeDatabase closes the connection and drops the shared helper, so the next getInstance call
 * builds a new one.
 */
package dvr.oneed.com.ait_wifi_lib.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;
import dvr.oneed.com.ait_wifi_lib.dao.DeviceDao;
import dvr.oneed.com.ait_wifi_lib.dao.FileBrowserDao;

public class DvrDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number triggers onUpgrade, which only re-runs the create statements. New tables
     * appear, but existing tables keep their columns and rows.
     */
    private static final int databaseVersion = 5;

    /**
     * Created lazily by getInstance and set back to null by closeDatabase.
     */
    private static DvrDatabaseHelper instance;

    /**
     * file_name is not null unique, so a second row with the same name is rejected by SQLite.
     */
    public static final String createCaptureInfoSql = "create table if not exists captureInfo ( "
            + "_id integer primary key autoincrement , " + FileBrowserDao.columnFileName + " text " + " not null unique, "
            + FileBrowserDao.columnFilePath + " text,"
            + FileBrowserDao.columnThumbPath + " text , "
            + FileBrowserDao.columnCreateTime + " text, "
            + FileBrowserDao.columnFileSize + " text, "
            + FileBrowserDao.columnFileAttr + " text, "
            + FileBrowserDao.columnFileType + " text, "
            + FileBrowserDao.columnGpsInfo + " text, "
            + FileBrowserDao.columnGpsFilePath + " text, "
            + FileBrowserDao.columnFileRatio + " text, "
            + FileBrowserDao.columnFileFps + " integer, "
            + FileBrowserDao.columnFileTime + " integer ,"
            + FileBrowserDao.columnDownloadStatus + " integer, "
            + FileBrowserDao.columnDelectStatus + " integer "
            + "  )";
    public static final String createDvrWifiSql = "create table if not exists dvr_wifi ( "
            + "_id integer primary key autoincrement , " + DeviceDao.columnSsid+ " text " + " not null unique, "
            + DeviceDao.columnPwd + " text,"
            + DeviceDao.columnIp + " text , "
            + DeviceDao.columnGateway +" text , "
            + DeviceDao.columnNetworkId +" text ,"
            + DeviceDao.columnWifiType +" text ,"
            + DeviceDao.columnProductId +" text ,"
            + DeviceDao.columnUuid +" text ,"
            + DeviceDao.columnMacAddress +" text ,"
            + DeviceDao.columnCreateTime + " text , "
            + DeviceDao.columnSelectStatus + " text )";

    /**
     * Built by joining AppEnvironment.appDirPrimary and "DVR".
     */
    private static final String databaseName = AppEnvironment.appDirPrimary + "DVR";

    private DvrDatabaseHelper(Context context) {
        // getDatabaseName ignores the context and always returns the fixed databaseName.
        super(context, getDatabaseName(context), null, databaseVersion);
    }

    public static DvrDatabaseHelper getInstance(Context context) {
        if (null == instance)
            instance = new DvrDatabaseHelper(context.getApplicationContext());
        return instance;
    }

    private static String getDatabaseName(Context context) {
         return databaseName;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(createCaptureInfoSql);
        database.execSQL(createDvrWifiSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Nothing to do when the versions match.
        if (oldVersion == newVersion) return;
        // No table is dropped or altered. Both statements use "if not exists", so existing data
        // survives and only missing tables are added.
        onCreate(database);
    }
    /**
     * getWritableDatabase opens the database first if it is not open yet, then it is closed. The
     * shared helper is cleared even if closing throws.
     */
    public void closeDatabase(){
        if(instance !=  null){
            try {
                instance.getWritableDatabase().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }

    }
}
