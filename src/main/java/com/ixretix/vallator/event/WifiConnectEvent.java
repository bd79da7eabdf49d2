/*
 * Immutable event carrying one SSID string, set once in the constructor and read through getSsid.
 */
package com.ixretix.vallator.event;

/**
 * Posted when the phone joins a network: the camera's SSID, or "" for any other network or none.
 */
public class WifiConnectEvent {

    private final String ssid;

    public WifiConnectEvent(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }
}
