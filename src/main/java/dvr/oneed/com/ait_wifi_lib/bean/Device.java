/*
 * Plain holder for one stored camera Wi-Fi. DatabaseManager copies every field to and from the
 * table, stores selectStatus as text and treats 1 as the selected camera.
 */
package dvr.oneed.com.ait_wifi_lib.bean;

/** A camera Wi-Fi the app knows: one row of the dvr_wifi table (DeviceDao's columns). */
public class Device {
    public String ssid;
    public String pwd;
    public String ip;
    public String gateway;
    public String networkId;
    public String wifiType;
    public String productId;
    public String uuid;
    public String macAddress;
    public String createTime;
    public int selectStatus;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }
}
