/*
 * Streams one HTTP response into a file with OkHttp, on a new thread for each start call. The
 * caller sets url, callback and the resume and overwrite flags, then calls start. download takes
 * its byte offset from the file already on disk, asks for the rest with a Range header, and
 * appends only when the server answers 206. The volatile flags are written by start and cancel on
 * the caller's thread and by the worker thread, so isRunning and isCompleted can be polled from
 * any thread.
 */
package com.ixretix.vallator.net.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one video from the camera into saveDir/fileName on a background thread, reporting
 * whole percents to its callback. A resumable download continues a partial file left by a failed
 * one; an overwriting download starts from zero. A cancelled download deletes its partial file.
 */
public class VideoDownloader {

    /**
     * Every downloader shares this one client and its connection pool. The read timeout limits the
     * wait for the next bytes, not for the whole file.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    private final File file;
    private String url;
    private DownloadCallback callback;
    private boolean resumable;
    private boolean overwrite;
    private volatile boolean running;
    private volatile boolean cancelled;
    private volatile boolean completed;
    private volatile Call call;

    public VideoDownloader(Context context, String saveDir, String fileName) {
        // The target path is fixed at construction; the Context is not kept.
        this.file = new File(saveDir, fileName);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    /**
     * The flags are reset before the thread starts, so isRunning is already true when start
     * returns. url and callback must be set first, because download uses both without a null
     * check.
     */
    public void start() {
        running = true;
        cancelled = false;
        completed = false;
        new Thread(this::download, "VideoDownloader").start();
    }

    public void cancel() {
        cancelled = true;
        // If the worker has not created its Call yet, only the flag is set; download checks that
        // flag right after it creates the Call.
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * True once the whole file is on disk.
     */
    public boolean isCompleted() {
        return completed;
    }

    private void download() {
        callback.onDownloadStart();
        try {
            file.getParentFile().mkdirs();
            // Example: with resumable true and overwrite false, a 1000-byte partial file is kept,
            // so offset is 1000 and the request asks for "bytes=1000-".
            if (overwrite || !resumable) {
                file.delete();
            }
            long offset = file.length();
            Request.Builder request = new Request.Builder().url(url);
            if (offset > 0) {
                request.header("Range", "bytes=" + offset + "-");
            }
            call = CLIENT.newCall(request.build());
            // Cancelling a Call before execute makes execute throw, so a cancel that came before
            // the Call existed still ends in onDownloadStop.
            if (cancelled) {
                call.cancel();
            }
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                // A server that ignores Range sends the whole file again.
                boolean append = response.code() == 206;
                // Example: offset 1000 and a 206 reply with contentLength 3000 give done 1000 and
                // total 4000. A 200 reply gives done 0, and the file is rewritten from the start.
                long done = append ? offset : 0;
                long total = response.body().contentLength() + done;
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[64 * 1024];
                    int n, percent = -1;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Progress is done*100/total in whole percents, and only a change is
                        // reported, so successive 64 KiB chunks never repeat a percent. On a fresh
                        // download of unknown length (-1), total is -1 and progress stays 0.
                        int p = total > 0 ? (int) (done * 100 / total) : 0;
                        if (p != percent) {
                            percent = p;
                            callback.onDownloadProgress(p);
                        }
                    }
                }
            }
            // completed is set before onDownloadSuccess, so the callback already sees isCompleted
            // as true.
            completed = true;
            running = false;
            callback.onDownloadSuccess();
        } catch (Exception e) {
            running = false;
            // A failed resumable download that was not cancelled keeps its partial file, and the
            // next start resumes from it.
            if (cancelled || !resumable) {
                file.delete();
            }
            callback.onDownloadStop();
        }
    }
}
