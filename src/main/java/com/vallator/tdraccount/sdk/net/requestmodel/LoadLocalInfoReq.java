/*
 * Holds the four values of one loadLocalInfo request, set once in the constructor; the class
 * offers no way to change or read them.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

import com.vallator.tdraccount.sdk.entity.PhoneData;

/**
 * Request body of loadLocalInfo: the account, the device, its locale and the phone's data.
 */
public class LoadLocalInfoReq {

    private String account;
    private String deviceId;
    private String locale;
    private PhoneData phoneData;

    /**
     * No argument is checked, so any of them may be null.
     */
    public LoadLocalInfoReq(String account, String deviceId, String locale, PhoneData phoneData) {
        this.account = account;
        this.deviceId = deviceId;
        this.locale = locale;
        this.phoneData = phoneData;
    }
}
