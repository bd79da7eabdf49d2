/*
 * Carries the deleted FileBrowser. LocalCycleVideoFragment matches it to its own entries by
 * filePath.
 */
package com.ixretix.vallator.event;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

/**
 * Posted when a file has been deleted, so the lists showing it drop it.
 */
public class DeleteFileEvent {

    public FileBrowser file;

    public DeleteFileEvent() {
    }

    public DeleteFileEvent(FileBrowser file) {
        this.file = file;
    }
}
