package com.ixretix.vallator.room;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "UserWifi")
public class UserWifi implements Parcelable {
    @ColumnInfo(name = "id", typeAffinity = ColumnInfo.INTEGER)
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "wifi_name")
    public String wifiName;
    @ColumnInfo(name = "local_name")
    public String localName;
    @ColumnInfo(name = "pic_url")
    public String picUrl;


    public UserWifi(String wifiName, String localName, String picUrl) {
        this.wifiName = wifiName;
        this.localName = localName;
        this.picUrl = picUrl;
    }

    public int getId() {
        return id;
    }

    public String getLocalName() {
        return localName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeToParcel and the Parcel constructor must use the same order, the int id first and
        // then the three strings; changing one without the other shifts every field by one.
        dest.writeInt(this.id);
        dest.writeString(this.wifiName);
        dest.writeString(this.localName);
        dest.writeString(this.picUrl);
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiName() {
        return wifiName;
    }

    protected UserWifi(Parcel in) {
        this.id = in.readInt();
        this.wifiName = in.readString();
        this.localName = in.readString();
        this.picUrl = in.readString();
    }

    public static final Creator<UserWifi> CREATOR = new Creator<UserWifi>() {
        @Override
        public UserWifi createFromParcel(Parcel source) {
            return new UserWifi(source);
        }

        @Override
        public UserWifi[] newArray(int size) {
            return new UserWifi[size];
        }
    };
}
