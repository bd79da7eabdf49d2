/*
 * Maps FileBrowser and Device objects to rows of two tables and back. init must run before any
 * other call: every method reaches the database through the helper it sets, and db() would throw
 * NullPointerException otherwise. Each table has a values method that builds a row and a query
 * method that rebuilds objects in a fixed order. The public calls only choose a where clause, and
 * number fields stored as text are parsed back on reading.
 */
package dvr.oneed.com.ait_wifi_lib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dvr.oneed.com.ait_wifi_lib.bean.Device;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.storage.DvrDatabaseHelper;

import java.util.ArrayList;

/** The captureInfo (files) and dvr_wifi (cameras) tables of DvrDatabaseHelper. */
public class DatabaseManager {
    /**
     * Created eagerly, but it holds no database until init runs.
     */
    private static final DatabaseManager instance = new DatabaseManager();
    private DvrDatabaseHelper helper;

    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Synchronized and null-checked, so repeated or concurrent calls keep the first helper and
     * ignore the context of later calls.
     */
    public synchronized void init(Context context) {
        if (helper == null) {
            helper = DvrDatabaseHelper.getInstance(context);
        }
    }

    private SQLiteDatabase db() {
        // Called for each operation. SQLiteOpenHelper keeps one open database, so every call
        // returns the same connection, and insertFiles' transaction depends on that.
        return helper.getWritableDatabase();
    }

    /** Empties both tables. */
    public void deleteAll() {
        // Two separate deletes with no transaction: if the second one fails, the files are gone
        // but the cameras stay.
        db().delete(FileBrowserDao.tableName, null, null);
        db().delete(DeviceDao.tableName, null, null);
    }

    /** Empties the file table only. */
    public void clearAll() {
        db().delete(FileBrowserDao.tableName, null, null);
    }

    // ---- files

    private static ContentValues values(FileBrowser f) {
        ContentValues v = new ContentValues();
        v.put(FileBrowserDao.columnFileName, f.fileName);
        v.put(FileBrowserDao.columnFilePath, f.filePath);
        v.put(FileBrowserDao.columnThumbPath, f.thumbPath);
        v.put(FileBrowserDao.columnCreateTime, f.createTime);
        // The size goes in as text, and queryFiles parses it back with Long.parseLong.
        v.put(FileBrowserDao.columnFileSize, String.valueOf(f.fileSize));
        v.put(FileBrowserDao.columnFileAttr, f.fileAttr);
        v.put(FileBrowserDao.columnFileType, f.fileType);
        v.put(FileBrowserDao.columnGpsInfo, f.gpsInfo);
        v.put(FileBrowserDao.columnGpsFilePath, f.gpsFilePath);
        v.put(FileBrowserDao.columnFileRatio, f.fileRatio);
        v.put(FileBrowserDao.columnFileFps, f.fileFps);
        v.put(FileBrowserDao.columnFileTime, f.fileTime);
        v.put(FileBrowserDao.columnDownloadStatus, f.downLoadStatus);
        v.put(FileBrowserDao.columnDelectStatus, f.delectStatus);
        return v;
    }

    private ArrayList<FileBrowser> queryFiles(String where, String... args) {
        ArrayList<FileBrowser> files = new ArrayList<>();
        // Empty args become null selection args. Rows come newest first by comparing create-time
        // text, and the cursor closes even when a read throws.
        try (Cursor c = db().query(FileBrowserDao.tableName, null, where, args.length == 0 ? null : args, null, null, FileBrowserDao.columnCreateTime + " desc")) {
            while (c.moveToNext()) {
                FileBrowser f = new FileBrowser();
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a
                // column; getInt on a null cell gives 0.
                f.fileName = c.getString(c.getColumnIndexOrThrow(FileBrowserDao.columnFileName));
                f.filePath = c.getString(c.getColumnIndexOrThrow(FileBrowserDao.columnFilePath));
                f.thumbPath = c.getString(c.getColumnIndexOrThrow(FileBrowserDao.columnThumbPath));
                f.createTime = c.getString(c.getColumnIndexOrThrow(FileBrowserDao.columnCreateTime));
                String size = c.getString(c.getColumnIndexOrThrow(FileBrowserDao.columnFileSize));
                // A null size reads as 0; any other non-numeric text throws NumberFormatException.
                f.fileSize = size == null ? 0 : Long.parseLong(size);
                f.fileAttr = c.getString(c.getColumnIndexOrThrow(FileBrowserDao.columnFileAttr));
                f.fileType = c.getString(c.getColumnIndexOrThrow(FileBrowserDao.columnFileType));
                f.gpsInfo = c.getString(c.getColumnIndexOrThrow(FileBrowserDao.columnGpsInfo));
                f.gpsFilePath = c.getString(c.getColumnIndexOrThrow(FileBrowserDao.columnGpsFilePath));
                f.fileRatio = c.getString(c.getColumnIndexOrThrow(FileBrowserDao.columnFileRatio));
                f.fileFps = c.getInt(c.getColumnIndexOrThrow(FileBrowserDao.columnFileFps));
                f.fileTime = c.getInt(c.getColumnIndexOrThrow(FileBrowserDao.columnFileTime));
                f.downLoadStatus = c.getInt(c.getColumnIndexOrThrow(FileBrowserDao.columnDownloadStatus));
                f.delectStatus = c.getInt(c.getColumnIndexOrThrow(FileBrowserDao.columnDelectStatus));
                files.add(f);
            }
        }
        return files;
    }

    /** A file already stored under the same name is replaced. */
    public void insertFile(FileBrowser file) {
        // CONFLICT_REPLACE deletes the row that breaks a uniqueness rule and inserts the new one.
        // Every column takes the new values; nothing is merged.
        db().insertWithOnConflict(FileBrowserDao.tableName, null, values(file), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertFiles(ArrayList<FileBrowser> files) {
        SQLiteDatabase db = db();
        // One transaction for the whole batch. insertFile's own db() call gets the same database,
        // so all rows commit together. An exception skips setTransactionSuccessful, and
        // endTransaction then rolls every row back.
        db.beginTransaction();
        try {
            for (FileBrowser f : files) {
                insertFile(f);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateFile(FileBrowser file) {
        // Keyed by file name: every row with that name changes, nothing happens if there is none,
        // and it never inserts.
        db().update(FileBrowserDao.tableName, values(file), FileBrowserDao.columnFileName + "=?", new String[]{file.fileName});
    }

    public ArrayList<FileBrowser> getAllFiles() {
        return queryFiles(null);
    }

    public ArrayList<FileBrowser> getDownloadedFiles() {
        return queryFiles(FileBrowserDao.columnDownloadStatus + "=?", "1");
    }

    public ArrayList<FileBrowser> getDeletedFiles() {
        return queryFiles(FileBrowserDao.columnDelectStatus + "=?", "1");
    }

    public FileBrowser findFileByName(String fileName) {
        // If several rows share one name, the one with the newest create-time text is returned.
        ArrayList<FileBrowser> files = queryFiles(FileBrowserDao.columnFileName + "=?", fileName);
        return files.isEmpty() ? null : files.get(0);
    }

    // ---- cameras

    private static ContentValues values(Device d) {
        ContentValues v = new ContentValues();
        v.put(DeviceDao.columnSsid, d.ssid);
        v.put(DeviceDao.columnPwd, d.pwd);
        v.put(DeviceDao.columnIp, d.ip);
        v.put(DeviceDao.columnGateway, d.gateway);
        v.put(DeviceDao.columnNetworkId, d.networkId);
        v.put(DeviceDao.columnWifiType, d.wifiType);
        v.put(DeviceDao.columnProductId, d.productId);
        v.put(DeviceDao.columnUuid, d.uuid);
        v.put(DeviceDao.columnMacAddress, d.macAddress);
        v.put(DeviceDao.columnCreateTime, d.createTime);
        // The select status is stored as text and read back with Integer.parseInt.
        v.put(DeviceDao.columnSelectStatus, String.valueOf(d.selectStatus));
        return v;
    }

    private ArrayList<Device> queryDevices(String where, String... args) {
        ArrayList<Device> devices = new ArrayList<>();
        // With several matches, findDeviceBySsid and getSelectedDevice take the row with the
        // smallest _id.
        try (Cursor c = db().query(DeviceDao.tableName, null, where, args.length == 0 ? null : args, null, null, "_id")) {
            while (c.moveToNext()) {
                Device d = new Device();
                d.ssid = c.getString(c.getColumnIndexOrThrow(DeviceDao.columnSsid));
                d.pwd = c.getString(c.getColumnIndexOrThrow(DeviceDao.columnPwd));
                d.ip = c.getString(c.getColumnIndexOrThrow(DeviceDao.columnIp));
                d.gateway = c.getString(c.getColumnIndexOrThrow(DeviceDao.columnGateway));
                d.networkId = c.getString(c.getColumnIndexOrThrow(DeviceDao.columnNetworkId));
                d.wifiType = c.getString(c.getColumnIndexOrThrow(DeviceDao.columnWifiType));
                d.productId = c.getString(c.getColumnIndexOrThrow(DeviceDao.columnProductId));
                d.uuid = c.getString(c.getColumnIndexOrThrow(DeviceDao.columnUuid));
                d.macAddress = c.getString(c.getColumnIndexOrThrow(DeviceDao.columnMacAddress));
                d.createTime = c.getString(c.getColumnIndexOrThrow(DeviceDao.columnCreateTime));
                String status = c.getString(c.getColumnIndexOrThrow(DeviceDao.columnSelectStatus));
                // A null status reads as 0, not selected.
                d.selectStatus = status == null ? 0 : Integer.parseInt(status);
                devices.add(d);
            }
        }
        return devices;
    }

    /** A camera already stored under the same SSID is replaced. */
    public void insertDevice(Device device) {
        // The stored row is swapped wholesale for the new values, as in insertFile.
        db().insertWithOnConflict(DeviceDao.tableName, null, values(device), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateDevice(Device device) {
        // Matches on SSID, so a device's SSID can't be changed here: the row under the new SSID is
        // looked up and the old row stays.
        db().update(DeviceDao.tableName, values(device), DeviceDao.columnSsid + "=?", new String[]{device.ssid});
    }

    public void deleteDeviceBySsid(String ssid) {
        db().delete(DeviceDao.tableName, DeviceDao.columnSsid + "=?", new String[]{ssid});
    }

    public Device findDeviceBySsid(String ssid) {
        ArrayList<Device> devices = queryDevices(DeviceDao.columnSsid + "=?", ssid);
        return devices.isEmpty() ? null : devices.get(0);
    }

    /** The camera marked selected (select_status 1), or null. */
    public Device getSelectedDevice() {
        ArrayList<Device> devices = queryDevices(DeviceDao.columnSelectStatus + "=?", "1");
        // Nothing here clears the select status of other rows, so several can be 1, and the
        // smallest _id wins.
        return devices.isEmpty() ? null : devices.get(0);
    }

    public ArrayList<Device> getAllDevices() {
        return queryDevices(null);
    }
}
