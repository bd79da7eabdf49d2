/*
 * Reads and writes saved camera Wi-Fi records in the dvr_wifi table by forwarding each call to the
 * shared DatabaseManager instance. The column-name constants are also used by
 * DvrDatabaseHelper.createDvrWifiSql, so the schema and this class share one set of names.
 */
package dvr.oneed.com.ait_wifi_lib.dao;

import android.content.Context;

import dvr.oneed.com.ait_wifi_lib.bean.Device;

import java.util.ArrayList;

public class DeviceDao {

    /**
     * Renaming a constant changes the schema created for new databases only. onUpgrade just
     * re-runs "create table if not exists", so an existing table keeps its old columns.
     */
    public static final String tableName = "dvr_wifi";
    public static final String columnSsid = "ssid";
    public final static String columnPwd = "pwd";
    public final static String columnIp = "ip";
    public final static String columnGateway = "gateway";
    public final static String columnNetworkId = "network_id";
    public final static String columnWifiType = "wifi_type";
    public final static String columnProductId = "product_id";
    public final static String columnUuid = "uuid";
    public final static String columnSelectStatus = "select_status";
    public final static String columnMacAddress = "mac_address";
    public final static String columnCreateTime = "create_time";

    /**
     * Passes the context to the shared manager's init before any query method is used through this
     * object.
     */
    public DeviceDao(Context context) {
        DatabaseManager.getInstance().init(context);
    }

    public void deleteAll() {
        // FileBrowserDao.deleteAll forwards to this same manager method.
        DatabaseManager.getInstance().deleteAll();
    }

    public void insert(Device feed) {
        DatabaseManager.getInstance().insertDevice(feed);
    }

    public Device getSelectedDevice() {
        return DatabaseManager.getInstance().getSelectedDevice();
    }

    /**
     * ssid is declared not null unique in the schema, so at most one row can match.
     */
    public Device findBySsid(String ssid) {
        return DatabaseManager.getInstance().findDeviceBySsid(ssid);
    }

    public void deleteBySsid(String ssid) {
        DatabaseManager.getInstance().deleteDeviceBySsid(ssid);
    }

    public void update(Device feed) {
        DatabaseManager.getInstance().updateDevice(feed);
    }

    public ArrayList<Device> getAllDevices() {
        return DatabaseManager.getInstance().getAllDevices();
    }

}
