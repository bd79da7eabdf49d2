/*
 * Every event has an empty default, so a listener overrides only the events it needs. Progress
 * comes as a whole percent.
 */
package com.ixretix.vallator.net.download;

/**
 * Events of a VideoDownloader. The downloader calls onDownloadStart, onDownloadProgress,
 * onDownloadStop (cancelled or failed) and onDownloadSuccess.
 */
public interface DownloadCallback {

    default void onDownloadStart() {
    }

    default void onDownloadProgress(int progress) {
    }

    default void onDownloadStop() {
    }

    default void onDownloadSuccess() {
    }
}
