/*
 * Holds an ssid and a password and makes the pair Parcelable, so it can be written into a Parcel
 * and rebuilt from one.
 */
package com.ixretix.vallator.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiBean implements Parcelable {

    private String ssid;
    private String password;

    public WifiBean() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them, ssid then password. If
     * either side changes its order, each value lands in the other field.
     */
    protected WifiBean(Parcel in) {
        ssid = in.readString();
        password = in.readString();
    }

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(password);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild WifiBean objects, and arrays of them,
     * from a parcel.
     */
    public static final Creator<WifiBean> CREATOR = new Creator<WifiBean>() {
        @Override
        public WifiBean createFromParcel(Parcel in) {
            return new WifiBean(in);
        }

        @Override
        public WifiBean[] newArray(int size) {
            return new WifiBean[size];
        }
    };
}
