/*
 * Names the eight settings a picker screen can edit, one value each.
 */
package com.ixretix.vallator.enums;

/**
 * Which setting a SettingSelectActivity picker is editing.
 */
public enum WhichSetting {
    RESOLUTION, VideoDuration, VideoStamp, VideoFrequency, G_sensor, FatigueDriving, screen_protect, language
}
