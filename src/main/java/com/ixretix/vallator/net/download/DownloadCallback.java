package com.ixretix.vallator.net.download;

/**
 * Events of a VideoDownloader. The downloader calls onDownloadStart, onDownloadProgress,
 * onDownloadStop (cancelled or failed) and onDownloadSuccess; the other names are the same events
 * as some screens call them.
 */
public interface DownloadCallback {

    default void onDownloadStart() {
        onDownloadBegin();
    }

    default void onDownloadProgress(int progress) {
    }

    default void onDownloadStop() {
        onDownloadFinished();
    }

    default void onDownloadSuccess() {
        onTranscodeStart();
    }

    default void onDownloadBegin() {
    }

    default void onDownloadFinished() {
    }

    default void onTranscodeStart() {
    }
}
