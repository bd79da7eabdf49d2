/*
 * Plain event holder whose public fields are filled by the poster; nothing here checks them.
 */
package com.ixretix.vallator.event;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

/**
 * Posted when a camera file has been downloaded: the file and where it was saved on the phone.
 */
public class DownloadFileEvent {

    public FileBrowser file;
    public String path;
}
