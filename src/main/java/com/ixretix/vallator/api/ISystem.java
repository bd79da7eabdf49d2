/*
 * Declares the server calls for version checks, phone info, device info upload, feedback upload
 * and firmware checks, each taking a Context and reporting back asynchronously through an
 * HttpCallback.
 */
package com.ixretix.vallator.api;

import android.content.Context;

import com.vallator.tdraccount.sdk.entity.PhoneData;
import com.ixretix.vallator.net.HttpCallback;

public interface ISystem {

    //System services

    void checkVersions(Context context, String account, int type, final HttpCallback callback);

    /**
     * Sends the phone's local information to the server.
     */
    void loadLocalInfo(Context context, String account, String deviceId, String locale, PhoneData phoneData, final HttpCallback callback);

    /**
     * Sends the device's serial number and MAC address together with the Wi-Fi SSID and password
     * and free-form info and extra text.
     */
    void uploadDvrMessage(Context context, String serialNumber, String macAddress,
                          String sdkVersion, String channel, String ssid,
                          String password, String info, String extra, HttpCallback callback);

    void uploadOpinion(Context context, String account, String phone, String email, String extra, int type, String info, HttpCallback callback);

    /**
     * Asks the server about firmware for the given model and current version, identified by
     * device, phone and region details.
     */
    void checkDvrFirmware(Context context, String model, String version, String deviceId, String phoneMac, String locale, String region, String serialNumber, HttpCallback callback);


}
