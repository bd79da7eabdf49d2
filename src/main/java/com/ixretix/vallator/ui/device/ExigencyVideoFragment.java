/*
 * Shows a camera's recorded files, fetched through CameraApi, as a paged grid and lets the user
 * select files to download or delete. Each page reply is parsed, grouped by CameraFileManager,
 * marked against local EVENT.mp4 copies and handed to the adapter built on the static mediaList.
 * Downloads take the head of selectedList: downloadNext fetches its NMEA file, startDownload runs
 * a VideoDownloader, and the DownloadCallback methods post to messageHandler, which transcodes
 * with FFmpeg and calls downloadNext until the queue empties. Deletes walk selectedList the same
 * way, and DvrApp.recordingRunning marks a camera request in flight.
 */
package com.ixretix.vallator.ui.device;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.coder.ffmpeg.call.ICallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;
import com.coder.ffmpeg.utils.FFmpegUtils;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.SinaFootView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.TitleBarFragment;
import com.ixretix.vallator.adapter.DvrMediaAdapter;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.net.download.DownloadCallback;
import com.ixretix.vallator.net.download.VideoDownloader;
import com.ixretix.vallator.event.DeleteFileEvent;
import com.ixretix.vallator.event.DownloadFileEvent;
import com.ixretix.vallator.ui.fragment.UriCallback;
import com.ixretix.vallator.ui.ijk.IJKBackPlayActivity;
import com.ixretix.vallator.ui.widget.AutoLoadRecyclerView;
import com.ixretix.vallator.ui.widget.TwoButtonSelectDialog;
import com.ixretix.vallator.utils.FileUtils;
import com.ixretix.vallator.utils.GridDividerDecoration;
import com.ixretix.vallator.utils.LogUtils;
import com.ixretix.vallator.utils.DisplayUtils;
import com.ixretix.vallator.utils.StorageUtils;
import com.ixretix.vallator.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.bean.MediaItem;
import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.api.CameraFileManager;
import dvr.oneed.com.ait_wifi_lib.api.DvrFileParser;
import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;
import dvr.oneed.com.ait_wifi_lib.utils.DvrPreferences;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExigencyVideoFragment extends TitleBarFragment implements View.OnClickListener, DownloadCallback {
    /*---------------------------------------------------- Field region -----------------------------------------------------------*/
    private final static String TAG = "ExigencyVideoFragment";
    /**
     * Static, so every instance sees the same list, and initState replaces it on each
     * onCreateView. It can hold other MediaItem rows besides FileBrowser entries, so each loop
     * over it filters with instanceof FileBrowser.
     */
    public static ArrayList<MediaItem> mediaList;
    /**
     * Application context set in initState rather than the host activity; it serves string
     * lookups, media scanner broadcasts, deleteFile and getPlaybackMode.
     */
    Context context;
    private FileBrowser clickedFile;
    /**
     * Downloader of the file in progress, replaced by each startDownload; MSG_DOWNLOAD_DONE asks
     * it isCompleted to choose between transcoding and simply moving the queue on.
     */
    VideoDownloader downloader;
    /**
     * Raw download location, saveDir/temp/fileName, which FFmpeg reads as input and which is
     * deleted once transcoding ends, fails or is skipped.
     */
    private String tempFilePath;
    private WifiManager wifiManager;
    private TwinklingRefreshLayout refreshLayout;
    SinaRefreshView refreshHeader;
    SinaFootView footView;
    private AutoLoadRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    public DvrMediaAdapter mediaAdapter;
    private UriCallback uriCallback;
    /**
     * page stays -1 until a full first page arrives, then counts the loaded pages. A short first
     * page sets it back to -1.
     */
    private int page = -1;
    /**
     * The first request asks for firstPageSize entries from offset 0; each later one asks for
     * pageSize entries from the offset worked out in loadMoreData.
     */
    private int firstPageSize = 15;
    private int pageSize = 15;
    /**
     * Set when a page comes back short, which stops onLoad from auto loading; only a full first
     * page in parseFirstPage clears it.
     */
    private boolean noMoreData = false;
    /**
     * While true, taps toggle selection instead of opening playback, and pull refresh and auto
     * load do nothing.
     */
    private boolean selectMode = false;
    /**
     * True from the delete confirmation until the last chained request in deleteFile finishes; it
     * blocks taps, refresh and loading, and onPause cancels the pending request tagged del_tag.
     */
    private boolean deleting = false;
    /**
     * Set by refreshFirstPage and onLoad and cleared in the request's onAfter; taps and long
     * presses are ignored while it is set.
     */
    private boolean loadingMore = false;
    /**
     * Set when a DeleteFileEvent removed an entry, so onResume regroups the list; opening playback
     * clears it.
     */
    private boolean deleted = false;
    /**
     * Queue shared by download and delete: the entry at index 0 is the one handled next, and each
     * finished entry is removed before the next step.
     */
    private List<FileBrowser> selectedList;
    /**
     * Last download percentage, later reused for the transcoding percentage; MSG_DOWNLOAD_DONE
     * transcodes only when it reached 100.
     */
    private int downloadProgress = 0;
    private String fileName;
    /**
     * Package-private so CancelDownloadTask can clear it; while set, the download, delete and
     * cancel-select buttons do nothing.
     */
    boolean downloading = false;
    private boolean downloadDone = false;
    /**
     * Makes the next MSG_DOWNLOAD_STOP clear the item instead of leaving it waiting; that handler
     * resets it to false.
     */
    boolean cancelRequested = false;
    private TwoButtonSelectDialog deleteDialog;
    /**
     * Written by the static newInstance, so the value from the latest call is the one every
     * instance sees.
     */
    private static int cameraType;
    private boolean unusedFlag = false;
    /**
     * Set by requestPlaybackMode to F, FR, FMR or FRM; message 4 uses it to choose which camera
     * ids to cycle through.
     */
    private String playbackMode;
    /**
     * Set once enterPlayback answers OK; pull refresh and refreshIfReady then reload at once
     * instead of entering playback first.
     */
    public boolean heartbeatReady;
    /**
     * Entry being downloaded, the head of selectedList picked by downloadNext; every download
     * message updates its flags.
     */
    private FileBrowser currentFile;
    /**
     * Built in downloadNext as tag_download_0 and passed to OkHttpUtils.cancelTag by onPause and
     * the select toggles.
     */
    private String downloadTag;
    /**
     * Camera index 0, 1 or 2 sent with each file list request and to updateTitle; message 4 steps
     * it and resetForCamera sets it directly.
     */
    private int cameraId = 0;
    /**
     * Message codes for messageHandler: the DownloadCallback methods send 7 to 10, and
     * MSG_UPDATE_COUNT redraws the dialog counter.
     */
    public static final int MSG_UPDATE_COUNT = 1;
    public final int MSG_DOWNLOAD_START = 7;
    public final int MSG_DOWNLOAD_PROGRESS = 8;
    public final int MSG_DOWNLOAD_STOP = 9;
    public final int MSG_DOWNLOAD_DONE = 10;
    /**
     * Queue length when a multi-file dialog opened. MSG_UPDATE_COUNT shows totalCount minus the
     * entries still queued plus 1, so with 5 selected and 3 left it reads (3/5)....
     */
    private int totalCount;
    /**
     * While true, progress messages update the item but not the dialog text; CancelDownloadTask
     * sets it back to false.
     */
    boolean downloadCancelled = false;
    /**
     * saveDir/fileName for the current file; MSG_DOWNLOAD_STOP deletes it and message 2 broadcasts
     * it to the media scanner.
     */
    private String savePath;
    /**
     * Rebuilt by each showDownloadDialog; package-private, like downloadTipView, so
     * CancelDownloadTask can dismiss and clear it.
     */
    Dialog downloadDialog;
    private TextView countView;
    TextView downloadTipView;
    private View shareToolBar;
    private ImageView downloadButton;
    private ImageView deleteButton;
    private ImageView cancelSelectButton;
    /**
     * Main-looper handler for the delayed loadRunnable and busyRunnable; onPause removes
     * loadRunnable and onDetach removes both.
     */
    Handler mainHandler;

    /**
     * Built on the looper of the thread that creates the fragment. The DownloadCallback methods
     * post here so list and view changes run on that thread. Codes: 1 counter, 2 all done, 3
     * percent text, 4 next camera, 6 transcoding failed, 7 to 10 download states.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The file has begun transferring, so it leaves the waiting state and the grid
                // redraws.
                case MSG_DOWNLOAD_START:
                    downloading = true;
                    downloadDone = false;
                    currentFile.isDownloading = true;
                    currentFile.isWaitForDownload = false;
                    mediaAdapter.notifyDataSetChanged();
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    // onDownloadProgress boxes the percentage as an Integer in obj.
                    int progress = (int) msg.obj;
                    if (!downloadCancelled) {
                        downloadTipView.setText(getString(R.string.xhf_down_tips) + progress + "%");
                    }
                    currentFile.progress = progress;
                    downloadProgress = progress;
                    break;
                case MSG_DOWNLOAD_STOP:
                    // A cancel clears both flags and consumes cancelRequested; any other stop
                    // leaves the item marked waiting.
                    if (cancelRequested) {
                        currentFile.isDownloading = false;
                        currentFile.isWaitForDownload = false;
                        cancelRequested = false;
                    } else {
                        currentFile.isDownloading = false;
                        currentFile.isWaitForDownload = true;
                    }
                    FileUtils.deleteFile(savePath);
                    mediaAdapter.notifyDataSetChanged();
                    break;
                // The item is marked downloaded and taken off the queue before the transcode or
                // the next step runs.
                case MSG_DOWNLOAD_DONE:
                    currentFile.isDownloading = false;
                    currentFile.isWaitForDownload = false;
                    currentFile.selector = false;
                    currentFile.downLoadStatus = 1;
                    downloading = false;
                    selectedList.remove(currentFile);
                    // A completed downloader leads to transcoding; a missing or unfinished one
                    // goes to the else branch, which only advances the queue.
                    if (downloader != null && downloader.isCompleted()) {
                        // The output name drops the extension and appends EVENT.mp4, so a fileName
                        // of A.MOV becomes AEVENT.mp4 in papagoDaDirectory, the same name
                        // markLocalFiles and the tap handler look for. fileName needs a dot, or
                        // substring throws.
                        String targetFilename = AppEnvironment.papagoDaDirectory + File.separator + fileName.substring(0, fileName.lastIndexOf(".")) + "EVENT.mp4";
                        // Below 100 percent the raw file is not transcoded.
                        if (downloadProgress >= 100) {
                            currentFile.downLoadStatus = 1;
                            // FFmpeg reads tempFilePath and writes targetFilename; its errors are
                            // posted as message 6 so recovery runs in the handler.
                            FFmpegCommand.runAsync(FFmpegUtils.transformVideo(tempFilePath, targetFilename), new ICallBack() {
                                @Override
                                public void onStart() {
                                    downloadProgress = 0;
                                }

                                @Override
                                public void onProgress(int count) {
                                    // Counts above 100 are clamped, and the text changes only when
                                    // the value differs from the last one.
                                    int progress = count >= 100 ? 100 : count;
                                    if (progress != downloadProgress) {
                                        if (!downloadCancelled) {
                                            downloadTipView.setText(getString(R.string.dvr_transcoding) + progress + "%");
                                            Log.e(TAG, progress + "%  ");
                                        }
                                    }
                                    downloadProgress = progress;
                                }

                                @Override
                                public void onComplete() {
                                    // Removes the raw copy and the temp entry under
                                    // papagoDaDirectory2 once the output has been written.
                                    iknow.android.utils.FileUtil.deleteFile(tempFilePath);
                                    iknow.android.utils.FileUtil.deleteFile(AppEnvironment.papagoDaDirectory2 + File.separator + "temp");
                                    currentFile.localPath = targetFilename;
                                    mediaAdapter.notifyDataSetChanged();
                                    // The scanner broadcast makes the new mp4 visible to other
                                    // apps.
                                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetFilename))));
                                    downloadProgress = 0;
                                    // Continues with the next queued file, or leaves select mode
                                    // and sends message 2 when the queue is empty.
                                    if (selectedList.size() > 0) {
                                        downloadNext();
                                    } else {
                                        exitSelectMode();
                                        messageHandler.sendEmptyMessage(2);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Message message = messageHandler.obtainMessage();
                                    message.what = 6;
                                    messageHandler.sendMessage(message);
                                }
                            });
                        } else {
                            // The raw copy is deleted here, and no next download is started in
                            // this branch.
                            iknow.android.utils.FileUtil.deleteFile(tempFilePath);
                        }
                    } else {
                        // Without a completed downloader the entry still counts as done: the
                        // counter advances and the queue moves on.
                        downloadDone = true;
                        downloading = false;
                        downloadProgress = 0;
                        selectedList.remove(currentFile);
                        messageHandler.sendEmptyMessage(MSG_UPDATE_COUNT);
                        if (selectedList.size() > 0) {
                            downloadNext();
                        } else {
                            exitSelectMode();
                            messageHandler.sendEmptyMessage(2);
                        }
                    }
                    break;
                case MSG_UPDATE_COUNT:
                    // Position of the file in progress, derived from how many entries are still
                    // queued.
                    int count = totalCount - selectedList.size() + 1;
                    countView.setText("(" + count + "/" + totalCount + ")...");
                    break;
                case 2:
                    Log.i(TAG, "handleMessage: down complete");
                    downloadDialog.dismiss();
                    // Uses the savePath of the last file handled.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
                    break;
                case 3:
                    int percent = (Integer) msg.obj;
                    downloadTipView.setText(getString(R.string.xhf_down_tips) + String.valueOf(percent) + "%");
                    break;
                case 4:
                    // Cycles camera ids by mode: FMR and FRM go 0, 1, 2, 0; FR goes 0, 2, 0; FM
                    // goes 0, 1, 0; an id outside the cycle restarts at 0, and F leaves the id
                    // unchanged.
                    if ("FMR".equals(playbackMode) || "FRM".equals(playbackMode)) {
                        if (cameraId == 0) {
                            cameraId = 1;
                        } else if (1 == cameraId) {
                            cameraId = 2;
                        } else if (2 == cameraId) {
                            cameraId = 0;
                        } else {
                            cameraId = 0;
                        }
                    } else {
                        if ("FR".equals(playbackMode)) {
                            if (cameraId == 0) {
                                cameraId = 2;
                            } else if (2 == cameraId) {
                                cameraId = 0;
                            } else {
                                cameraId = 0;
                            }
                        } else if ("FM".equals(playbackMode)) {
                            if (cameraId == 0) {
                                cameraId = 1;
                            } else if (1 == cameraId) {
                                cameraId = 0;
                            } else {
                                cameraId = 0;
                            }
                        }
                    }
                    Log.i(TAG, "changeToRearFile: mCameraId---" + cameraId);
                    // The host must be DvrFileBrowserActivity, or the cast throws; the title and
                    // the list are then reloaded for the new id.
                    DvrFileBrowserActivity activity = (DvrFileBrowserActivity) getActivity();
                    activity.updateTitle(cameraId);
                    refreshFirstPage();
                    break;
                case 6:
                    // Transcoding failed. The file stays not downloaded and its temp copy is
                    // dropped; the queue then moves on as after a finished file.
                    currentFile.downLoadStatus = 0;
                    mediaAdapter.notifyDataSetChanged();
                    iknow.android.utils.FileUtil.deleteFile(tempFilePath);
                    if (selectedList.size() > 0) {
                        downloadNext();
                    } else {
                        exitSelectMode();
                        messageHandler.sendEmptyMessage(2);
                    }
                    break;
            }
        }
    };

    /**
     * Loads the next page of type 3 for the current camera; onLoad posts it with a one-second
     * delay and onPause removes it.
     */
    Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadMoreData(3, cameraId);
        }
    };
    Runnable busyRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    /*---------------------------------------------------- override region -----------------------------------------------------------*/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement UriCallback; any other host makes attaching throw a
        // RuntimeException.
        if (context instanceof UriCallback) {
            uriCallback = (UriCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement " +
                    "OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_download:
                // Needs a non-empty queue and no running download. The dialog is built first
                // because the queue steps write into its views and dismiss it.
                if (selectedList != null && selectedList.size() != 0 && !downloading) {
                    showDownloadDialog();
                    downloadNext();
                }
                break;
            case R.id.ib_delete:
                // Delete and cancel-select are ignored while a download runs; exitSelectMode would
                // clear the queue the download is walking.
                if (!downloading)
                    showDeleteDialog();
                break;
            case R.id.tv_cancel_select:
                if (!downloading)
                    exitSelectMode();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exigency_video, container, false);
        // The view is built again when a pager brings the page back, while the registration lasts
        // until onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mainHandler = new Handler(Looper.getMainLooper());
        // initState must run before setupViews, since it creates the mediaList and selectedList
        // that the adapter and the listeners use, fresh on every view creation.
        initState();
        setupViews(view);
        lazyLoad();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        uriCallback = null;
        // Drops pending delayed runs, then unregisters from EventBus, pairing the register in
        // onCreateView.
        mainHandler.removeCallbacks(busyRunnable);
        mainHandler.removeCallbacks(loadRunnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main-thread delete notice: fromType 0 sets deleted so that onResume regroups the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(DeleteFileEvent event) {
        removeFileFromList(event.file, 0);
        LogUtils.debug("Exigency onEventDeleteFile:" + new Gson().toJson(event.file));
    }

    /**
     * Marks the first entry with the same fileName as downloaded and points it at event.path;
     * later matches are left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(DownloadFileEvent event) {
        for (int i = 0; i < mediaList.size(); i++) {
            MediaItem mediaItem = mediaList.get(i);
            if (mediaItem instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) mediaItem;
                if (fileBrowser.fileName.equals(event.file.fileName)) {
                    fileBrowser.downLoadStatus = 1;
                    fileBrowser.localPath = event.path;
                    mediaAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        LogUtils.debug("download file event: " + event.path);
        LogUtils.debug("file name:" + event.file.fileName);
    }

    /**
     * Stops work tied to the visible page: thumbnail tasks, a pending delete, the loading footer,
     * a running download and the delayed page load. A download cancelled here sets
     * cancelRequested, so its stop message clears the item rather than leaving it waiting.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaAdapter != null) {
            mediaAdapter.cancelAllTasks();
        }
        if (deleting) {
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
        if (loadingMore) {
            recyclerView.setLoading(false);
        }
        if (downloading && !downloadDone) {
            OkHttpUtils.getInstance().cancelTag(downloadTag);
            cancelRequested = true;
        }
        mainHandler.removeCallbacks(loadRunnable);
        LogUtils.debug("=================event fag pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Regroups the list after deletions reported by event while the page was away.
        if (deleted) {
            updateMediaList();
            LogUtils.debug("2. isDeleted:" + deleted);
        }
    }
    /*---------------------------------------------------- method region -----------------------------------------------------------*/

    /**
     * 收集列表中的文件数据
     */
    private ArrayList<FileBrowser> collectFileBrowsers() {
        // Returns a new list holding only the FileBrowser entries of mediaList, in their order.
        ArrayList<FileBrowser> list = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            MediaItem item = mediaList.get(i);
            if (item instanceof FileBrowser) {
                list.add((FileBrowser) item);
            }
        }
        return list;
    }

    private String getDeleteTips() {
        return (context.getString(R.string.xhf_delete_tips));
    }

    /**
     * 请求回放模式（前、前后、前后内），解析结果后切换镜头并刷新列表
     */
    private void requestPlaybackMode() {
        // The list is emptied before asking the camera, so the grid stays empty until message 4
        // reloads it.
        mediaList.clear();
        mediaAdapter.notifyDataSetChanged();
        CameraApi.getInstance().getPlaybackMode(context, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.debug("onError====>" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtils.info("成功获取回放文件有几路====>" + response);
                Log.i(TAG, "onResponse: 后拉状态---" + response);
                // Reads the value after Camera.Menu.PlayBackMode= up to the line end. 1, 2 and 3
                // map to F, FR and FMR, the letter forms F, FR, FMR and FRM are kept, and anything
                // else, or a reply without AppState.RESPONSE_OK, falls back to FR. A reply holding
                // Camera.Menu.PlayBackMode=3 gives FMR.
                if (response.contains(AppState.RESPONSE_OK) && response.contains("Camera.Menu.PlayBackMode=")) {
                    playbackMode = "";
                    String[] subStrs = response.split("Camera.Menu.PlayBackMode=");
                    if (subStrs.length >= 2) {
                        String modeValue = subStrs[1];
                        modeValue = modeValue.split("\n")[0];
                        if ("1".equals(modeValue)) {
                            playbackMode = "F";
                        } else if ("2".equals(modeValue)) {
                            playbackMode = "FR";
                        } else if ("3".equals(modeValue)) {
                            playbackMode = "FMR";
                        } else if ("F".equals(modeValue)) {
                            playbackMode = modeValue;
                        } else if ("FR".equals(modeValue)) {
                            playbackMode = modeValue;
                        } else if ("FMR".equals(modeValue)) {
                            playbackMode = modeValue;
                        } else if ("FRM".equals(modeValue)) {
                            playbackMode = modeValue;
                        }
                    }
                    if (TextUtils.isEmpty(playbackMode)) {
                        playbackMode = "FR";
                    }
                    // Message 4 after 200 ms steps cameraId and reloads; onError sends nothing, so
                    // a failed request leaves the list empty.
                    messageHandler.sendEmptyMessageDelayed(4, 200);
                } else {
                    playbackMode = "FR";
                    messageHandler.sendEmptyMessageDelayed(4, 200);
                }
            }
        });
    }

    /**
     * Replaces both lists and takes the application context and Wi-Fi manager; onCreateView runs
     * it before any view is set up.
     */
    private void initState() {
        mediaList = new ArrayList<>();
        selectedList = new ArrayList<>();
        context = DvrApp.getInstance().getApplicationContext();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 更新数据
     */
    private void updateMediaList() {
        // Regroups the files already held, without a network call, and re-marks local copies
        // before handing the result to the adapter.
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        ArrayList<FileBrowser> list = collectFileBrowsers();
        CameraFileManager.getInstance().groupFiles(list, mediaItems);
        markLocalFiles(mediaItems);
        mediaAdapter.refreshData(mediaItems);
    }

    /**
     * loadingMore blocks taps until the onAfter of loadFirstPage clears it, and the title is
     * updated for cameraId before the request.
     */
    private void refreshFirstPage() {
        loadingMore = true;
        DvrFileBrowserActivity activity = (DvrFileBrowserActivity) getActivity();
        activity.updateTitle(cameraId);
        Log.i(TAG, "refreshData: 443");
        loadFirstPage(3, cameraId);
    }

    /**
     * Regroups and re-marks the files still held after the delete chain ends, with the same steps
     * as updateMediaList.
     */
    private void refreshLocalState() {
        ArrayList<FileBrowser> items = collectFileBrowsers();
        ArrayList<MediaItem> tempItems = new ArrayList<>();
        CameraFileManager.getInstance().groupFiles(items, tempItems);
        markLocalFiles(tempItems);
        mediaAdapter.refreshData(tempItems);
    }

    /**
     * Starts select mode with every file shown and selected, rebuilding selectedList from
     * mediaList in list order.
     */
    private void selectAll() {
        selectedList.clear();
        selectMode = true;
        for (MediaItem item : mediaList) {
            if (item instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) item;
                fileBrowser.showSelector = true;
                fileBrowser.selector = true;
                selectedList.add(fileBrowser);
            }
        }
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Creates a new non-cancelable dialog whose tip and counter views the handler writes into. One
     * file hides the counter and leaves totalCount unchanged; several set totalCount and start at
     * (1/n).... The cancel button gets CancelDownloadListener.Exigency, and the window is 60% of
     * the screen width, so a 1080-pixel screen gives 648.
     */
    private void showDownloadDialog() {
        downloadDialog = new Dialog(getActivity(), R.style.CustomSelectDialog);
        View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        downloadDialog.setContentView(view);
        downloadTipView = view.findViewById(R.id.dialog_xhf_tv1);
        countView = view.findViewById(R.id.dialog_xhf_tv2);
        Button cancelButton = view.findViewById(R.id.dialog_xhf_no);
        Button okButton = view.findViewById(R.id.dialog_xhf_ok);
        if (selectedList.size() == 1) {
            downloadTipView.setText(R.string.xhf_down_tips);
            countView.setVisibility(View.GONE);
        } else {
            downloadTipView.setText(R.string.xhf_down_tips);
            totalCount = selectedList.size();
            countView.setText("(" + 1 + "/" + selectedList.size() + ")...");
        }
        okButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new CancelDownloadListener.Exigency(ExigencyVideoFragment.this, cancelButton));
        downloadDialog.setCancelable(false);
        if (selectedList != null && selectedList.size() > 0) {
            downloadDialog.show();
        }
        // The window attributes are set after show, and also when the dialog was not shown.
        WindowManager.LayoutParams params = downloadDialog.getWindow().getAttributes();
        params.width = (int) (DisplayUtils.getScreenWidth(context) * 0.6f);
        params.dimAmount = 0.35f;
        downloadDialog.getWindow().setAttributes(params);
    }

    /**
     * Leaves select mode, then asks the camera for its playback mode, which reloads the list
     * through message 4.
     */
    private void resetAndRequestPlaybackMode() {
        exitSelectMode();
        requestPlaybackMode();
    }

    /**
     * The dialog is created once and reused; confirming sets deleting and starts the chain with
     * the head of selectedList, while cancelling does nothing.
     */
    private void showDeleteDialog() {
        if (selectedList.size() == 0) {
            return;
        }
        if (deleteDialog == null) {
            deleteDialog = new TwoButtonSelectDialog(getActivity());
            deleteDialog.setListener(new TwoButtonSelectDialog.ButtonClickListener() {
                @Override
                public void onPositive(int which) {
                    deleting = true;
                    deleteFile(selectedList.get(0));
                }

                @Override
                public void onNegative(int which) {
                }
            });
            deleteDialog.setTitleText(getResources().getString(R.string.xhf_is_delete_file));
        }
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    /**
     * 下载选中列表的第一个文件：先下载对应的 GPS(NMEA) 文件，再下载视频
     */
    private void downloadNext() {
        // Drops entries already downloaded, walking backwards so removals do not shift entries
        // still to be checked.
        for (int i = selectedList.size() - 1; i >= 0; i--) {
            FileBrowser fileBrowser = selectedList.get(i);
            if (fileBrowser.downLoadStatus == 1) {
                fileBrowser.selector = false;
                selectedList.remove(i);
            }
        }
        mediaAdapter.notifyDataSetChanged();
        // If every selected file was already downloaded, the dialog closes with a toast and
        // nothing is fetched.
        if (selectedList.size() == 0) {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                ToastUtils.show(getContext(), getString(R.string.xhf_already_down), Toast.LENGTH_SHORT);
            }
            return;
        }
        // All remaining entries show as waiting until their turn.
        for (FileBrowser fileBrowser : selectedList) {
            fileBrowser.isWaitForDownload = true;
            fileBrowser.isDownloading = false;
        }
        mediaAdapter.notifyDataSetChanged();

        currentFile = selectedList.get(0);
        downloadTag = "tag_download_" + 0;

        // The first matching video extension among .mov, .MOV, .TS, .ts, .mp4 and .MP4 is replaced
        // by .NMEA; with none, remoteGPSPath stays empty.
        String remoteGPSPath = "";
        if (currentFile.getFilePath().contains(".mov")) {
            remoteGPSPath = currentFile.getFilePath().replace(".mov", ".NMEA");
        } else if (currentFile.getFilePath().contains(".MOV")) {
            remoteGPSPath = currentFile.getFilePath().replace(".MOV", ".NMEA");
        } else if (currentFile.getFilePath().contains(".TS")) {
            remoteGPSPath = currentFile.getFilePath().replace(".TS", ".NMEA");
        } else if (currentFile.getFilePath().contains(".ts")) {
            remoteGPSPath = currentFile.getFilePath().replace(".ts", ".NMEA");
        } else if (currentFile.getFilePath().contains(".mp4")) {
            remoteGPSPath = currentFile.getFilePath().replace(".mp4", ".NMEA");
        } else if (currentFile.getFilePath().contains(".MP4")) {
            remoteGPSPath = currentFile.getFilePath().replace(".MP4", ".NMEA");
        }
        if (remoteGPSPath != null && remoteGPSPath.endsWith(".NMEA") && remoteGPSPath.indexOf("/") != -1) {
            String nmeaFileName = remoteGPSPath.substring(remoteGPSPath.lastIndexOf("/") + 1);
            // The GPS file is fetched from the front camera's path: /R/ becomes /F/, ch2 becomes
            // ch1 and R. becomes F., so .../R/FILE0001R.NMEA is requested as .../F/FILE0001F.NMEA
            // but saved locally as FILE0001R.NMEA.
            String nmeaFilePath = remoteGPSPath.replace("/R/", "/F/").replace("/ch2/", "/ch1/").replace("/CH2/", "/CH1/").replace("R.", "F.");
            File nmeadir = new File(AppEnvironment.nmeaDirectory);
            if (!nmeadir.exists()) {
                nmeadir.mkdirs();
            }

            Log.i(TAG, "下载GPS文件" + AppEnvironment.nmeaDirectory + "/" + nmeaFileName);
            File nmeafile = new File(AppEnvironment.nmeaDirectory + "/" + nmeaFileName);
            // An older local copy is removed before the new one is written.
            if (nmeafile.exists()) {
                nmeafile.delete();
            }
            // Both callbacks start the video download, so a failed GPS fetch does not hold the
            // video back; each reads currentFile as it is when the reply arrives.
            CameraFileManager.getInstance().downloadFile(nmeaFilePath, new FileCallBack(AppEnvironment.nmeaDirectory, nmeaFileName) {
                @Override
                public void inProgress(float progress, long total) {
                }

                @Override
                public void onError(Call call, Exception e) {
                    Log.i(TAG, "下载GPS文件失败");
                    startDownload(downloadTag, currentFile.filePath, AppEnvironment.papagoDaDirectory);
                }

                @Override
                public void onResponse(File response) {
                    Log.i(TAG, "下载GPS文件成功");
                    startDownload(downloadTag, currentFile.filePath, AppEnvironment.papagoDaDirectory);
                }
            });
            return;
        }
        // Without a matched extension this only logs, and no download starts for the entry.
        Log.i(TAG, "没有下载GPS文件");
    }

    /**
     * Cancels heartbeat requests and asks the camera to enter playback. On a reply containing OK
     * it stores m_playback under c_model, sets heartbeatReady and loads the first page; errors
     * leave heartbeatReady false, so the next pull refresh tries again.
     */
    private void checkPlaybackMode() {
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        CameraApi.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    if (response.contains("OK")) {
                        DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                        heartbeatReady = true;
                        refreshFirstPage();
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * When visible with an empty list, loads the first page and sets isDataLoaded; otherwise, with
     * data already loaded, it calls initData.
     */
    @Override
    public void lazyLoad() {
        if (getUserVisibleHint()) {
            if (mediaList != null && mediaList.size() == 0) {
                refreshFirstPage();
                isDataLoaded = true;
                return;
            }
        }
        if (isDataLoaded) {
            initData();
        }
    }

    /**
     * Undoes enterSelectMode and ends any running refresh or load animation, then clears the queue
     * and hides the toolbar and every selector. CancelDownloadTask and the end of each queue call
     * it as well.
     */
    public void exitSelectMode() {
        selectMode = false;
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        selectedList.clear();
        shareToolBar.setVisibility(View.GONE);
        for (MediaItem item : mediaList) {
            if (item instanceof FileBrowser) {
                ((FileBrowser) item).showSelector = false;
                ((FileBrowser) item).selector = false;
            }
        }
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads only once playback was entered; before that it does nothing.
     */
    public void refreshIfReady() {
        if (heartbeatReady) {
            refreshFirstPage();
        }
    }

    /**
     * Only shows selectors and locks refresh; no entry is selected yet.
     */
    public void enterSelectMode() {
        selectMode = true;
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        for (MediaItem item : mediaList) {
            if (item instanceof FileBrowser) {
                ((FileBrowser) item).showSelector = true;
            }
        }
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * 显示底部工具栏
     */
    public void showShareToolBar() {
        shareToolBar.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.VISIBLE);
    }

    /**
     * The type goes to the static cameraType, not to the new instance or its arguments.
     */
    public static ExigencyVideoFragment newInstance(int type) {
        ExigencyVideoFragment fragment = new ExigencyVideoFragment();
        cameraType = type;
        return fragment;
    }

    /**
     * The counter message is queued before the start message, and the handler runs them in that
     * order.
     */
    @Override
    public void onDownloadStart() {
        messageHandler.sendEmptyMessage(MSG_UPDATE_COUNT);
        messageHandler.sendEmptyMessage(MSG_DOWNLOAD_START);
    }

    /**
     * Wraps the percentage in a Message so it is handled on the handler's thread.
     */
    @Override
    public void onDownloadProgress(int progress) {
        Message msg = new Message();
        msg.what = MSG_DOWNLOAD_PROGRESS;
        msg.obj = progress;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onDownloadStop() {
        // A stop (cancelled or failed). The file at savePath is deleted, and the item is
        // either cleared (after a cancel) or left marked as waiting.
        messageHandler.sendEmptyMessage(MSG_DOWNLOAD_STOP);
    }

    @Override
    public void onDownloadSuccess() {
        // Success is reported here, not in onDownloadStop. MSG_DOWNLOAD_DONE marks the item as
        // downloaded and moves the queue on.
        messageHandler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData(int type, int cameraId) {
        // While playback or another camera request is running, the load ends at once with the
        // complete footer. Otherwise the offset is pageSize * (page - 1) + firstPageSize: page 1
        // asks from 15, page 2 from 30.
        if (DvrApp.playbackRunning || DvrApp.recordingRunning) {
            recyclerView.setLoading(false);
            loadingMore = false;
            mediaAdapter.setFooterState(DvrMediaAdapter.STATE_LOAD_COMPLETE);
            return;
        }
        int from = pageSize * (page - 1) + firstPageSize;

        LogUtils.verbose(mediaAdapter.hasRunningTasks() + "---type---loadMoreData--" + DvrApp.recordingRunning);
        // Heartbeat requests are cancelled and the busy flag set before the request starts.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.recordingRunning = true;
        CameraApi.getInstance().getFileList(DvrApp.getInstance().getApplicationContext(), type, from, pageSize, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                LogUtils.debug("ex-" + "loadMoreData-------" + response);
                if (response != null) {
                    // A 404 page is not parsed; onAfter still clears the loading state.
                    if (response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                        return;
                    }
                    parseMorePage(response);
                    DvrApp.recordingRunning = false;

                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                DvrApp.recordingRunning = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                recyclerView.setLoading(false);
                loadingMore = false;
                DvrApp.recordingRunning = false;
                mediaAdapter.setFooterState(0);
            }
        }, "load_data", cameraId);
        LogUtils.debug("page =" + page + ",from=" + from);
    }

    /**
     * 初始化控件
     */
    private void setupViews(View view) {
        // Finds the toolbar buttons, builds the refresh header and footer, and wires the adapter's
        // tap and long-press listeners, the grid layout and the two loading paths.
        shareToolBar = view.findViewById(R.id.share_tool_bar);
        downloadButton = view.findViewById(R.id.ib_download);
        deleteButton = view.findViewById(R.id.ib_delete);
        cancelSelectButton = view.findViewById(R.id.tv_cancel_select);
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);

        refreshLayout = view.findViewById(R.id.refresh);
        refreshHeader = new SinaRefreshView(getContext());
        refreshHeader.setArrowResource(R.drawable.ptr_rotate_arrow);
        refreshLayout.setHeaderView(refreshHeader);
        footView = new SinaFootView(getContext());
        refreshLayout.setBottomView(footView);
        recyclerView = view.findViewById(R.id.xrv_media);
        // A tap is ignored while deleting or loading.
        mediaAdapter = new DvrMediaAdapter(mediaList, getActivity(), new DvrMediaAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(View view, int position, FileBrowser fileBrowser) {
                if (deleting || loadingMore) {
                    return;
                }
                // Builds the expected local copy from the name after the last slash: A/B/X.MOV
                // gives papagoDaDirectory/X.MOV and then papagoDaDirectory/XEVENT.mp4. The path
                // needs a dot, or substring throws.
                String filePath = fileBrowser.filePath;
                if (!TextUtils.isEmpty(filePath) && filePath.indexOf("/") != -1) {
                    filePath = filePath.substring(filePath.lastIndexOf("/"));
                }
                String downloadPath = AppEnvironment.papagoDaDirectory + filePath;
                String eventVideoPath = downloadPath.substring(0, downloadPath.lastIndexOf(".")) + "EVENT.mp4";
                // In select mode a tap toggles the entry; a waiting entry loses its wait mark, and
                // one being downloaded has its request cancelled with cancelRequested set.
                if (selectMode) {
                    if (fileBrowser.selector && fileBrowser.isWaitForDownload) {
                        fileBrowser.isWaitForDownload = false;
                    }
                    if (fileBrowser.selector && fileBrowser.isDownloading) {
                        fileBrowser.isDownloading = false;
                        fileBrowser.progress = 0;
                        OkHttpUtils.getInstance().cancelTag(downloadTag);
                        cancelRequested = true;
                    }
                    fileBrowser.selector = !fileBrowser.selector;
                    mediaAdapter.notifyItemChanged(position);
                    if (fileBrowser.selector) {
                        selectedList.add(fileBrowser);
                    } else {
                        selectedList.remove(fileBrowser);
                    }
                } else {
                    clickedFile = fileBrowser;
                    // While the camera is busy the tap opens nothing; only busyRunnable is posted.
                    if (DvrApp.playbackRunning || DvrApp.recordingRunning) {
                        mainHandler.postDelayed(busyRunnable, 3000);
                        return;
                    }
                    DvrFileBrowserActivity.sendPreviewOnPause = false;
                    BaseActivity.isResumed = false;
                    // With a local EVENT.mp4 the player receives that path and status 1 along with
                    // the remote entry.
                    boolean eventVideoExist = new File(eventVideoPath).exists();
                    if (eventVideoExist) {
                        fileBrowser.localPath = eventVideoPath;
                        fileBrowser.downLoadStatus = 1;
                    }
                    Intent intent = new Intent(getActivity(), IJKBackPlayActivity.class);
                    intent.putExtra("currentMediaFile", fileBrowser);
                    intent.putExtra("VideoType", "Remote");
                    intent.putExtra("fromActivity", "ExigencyVideoFragment");
                    intent.putExtra("dir", AppEnvironment.papagoDaDirectory);
                    // deleted is reset here, so only deletes reported after this launch trigger
                    // the regroup in onResume.
                    startActivityForResult(intent, DvrFileBrowserActivity.REQUEST_CODE);
                    deleted = false;
                }
            }
        });
        mediaAdapter.setOnMediaLongClickListener(new DvrMediaAdapter.OnMediaLongClickListener() {
            @Override
            public void onMediaLongClick(View view, int position, FileBrowser fileBrowser) {
                if (deleting || loadingMore) {
                    return;
                }
                enterSelectMode();
                if (fileBrowser.selector && fileBrowser.isWaitForDownload) {
                    fileBrowser.isWaitForDownload = false;
                }
                if (fileBrowser.selector && fileBrowser.isDownloading) {
                    fileBrowser.isDownloading = false;
                    fileBrowser.progress = 0;
                    OkHttpUtils.getInstance().cancelTag(downloadTag);
                    cancelRequested = true;
                }
                fileBrowser.selector = !fileBrowser.selector;
                mediaAdapter.notifyItemChanged(position);
                if (fileBrowser.selector) {
                    selectedList.add(fileBrowser);
                } else {
                    selectedList.remove(fileBrowser);
                }
                if (selectedList.size() == 0) {
                    exitSelectMode();
                } else {
                    showShareToolBar();
                }
            }
        });
        mediaAdapter.setDisplayMode(1);
        // Three columns: date and footer rows span all three, and every other view type takes one
        // cell.
        GridLayoutManager layoutManager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (mediaAdapter.getItemViewType(position) == DvrMediaAdapter.TYPE_IMAGE ||
                        (mediaAdapter.getItemViewType(position) != DvrMediaAdapter.TYPE_DATE &&
                                mediaAdapter.getItemViewType(position) != DvrMediaAdapter.TYPE_FOOTER)) ? 1 : 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        final GridDividerDecoration dividerDecoration = new GridDividerDecoration(context, R.drawable.item_divider_white);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setAdapter(mediaAdapter);
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Pull-up waits one second, then ends the load animation whether or not a page was
                // requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pulling up loads only after a full first page has set page.
                        if (page > 0) {
                            loadMoreData(3, cameraId);
                        }
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-down waits 1.5 s; in select or delete mode it returns without reloading,
                // otherwise it reloads or enters playback first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (selectMode || deleting) {
                            return;
                        }
                        if (heartbeatReady) {
                            refreshFirstPage();
                        } else {
                            checkPlaybackMode();
                        }
                        refreshLayout.finishRefreshing();
                    }
                }, 1500);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
                refreshHeader.setLastUpdateTime();
            }
        });
        recyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Auto load at the list end needs more data and neither select nor delete mode. A
                // busy camera ends it with the complete footer; otherwise footer state 2 shows and
                // loadRunnable runs after one second.
                if (noMoreData || selectMode || deleting) {
                    return;
                }
                if (DvrApp.playbackRunning || DvrApp.recordingRunning) {
                    recyclerView.setLoading(false);
                    loadingMore = false;
                    mediaAdapter.setFooterState(DvrMediaAdapter.STATE_LOAD_COMPLETE);
                    return;
                }
                mediaAdapter.setFooterState(2);
                recyclerView.setLoading(true);
                loadingMore = true;
                mainHandler.postDelayed(loadRunnable, 1000);
            }
        });
    }

    /**
     * Appends every file of mediaList to items, then returns the first position in items whose
     * filePath matches, or -1. Positions count from the start of items, so entries it held before
     * come first.
     */
    private int indexOfFile(ArrayList<FileBrowser> items, FileBrowser item) {
        for (MediaItem mediaItem : mediaList) {
            if (mediaItem instanceof FileBrowser) {
                items.add((FileBrowser) mediaItem);
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).filePath.equals(item.filePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A page of at least pageSize entries advances page; a shorter one ends paging with footer
     * state 3. Entries already shown are dropped by fileName before merging, and with more data
     * pending the grid scrolls to mediaList.size() - pageSize, so 45 entries scroll to 30. Any
     * exception is printed and not rethrown.
     */
    private void parseMorePage(String response) {
        DvrFileParser mParser = new DvrFileParser(DvrApp.getInstance().getApplicationContext());
        ByteArrayInputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            ArrayList<FileBrowser> morePage = mParser.parse(inputStream);
            if (morePage != null && morePage.size() >= pageSize) {
                page++;
            } else {
                noMoreData = true;
                mediaAdapter.setFooterState(3);
            }
            LogUtils.debug("1. more page list size = " + morePage.size());
            removeExisting(morePage);
            mergeNewFiles(morePage);
            if (mediaList.size() > pageSize && !noMoreData) {
                recyclerView.smoothScrollToPosition(mediaList.size() - pageSize);
            }
            LogUtils.debug("listData size = " + mediaList.size());
            LogUtils.debug("2. more page list size = " + morePage.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the first entry whose filePath matches. fromType 0, used for event deletes, sets
     * deleted; the delete chain passes 1 and regroups by itself at the end.
     */
    private void removeFileFromList(FileBrowser file, int fromType) {
        int index = -1;
        for (int i = 0; i < mediaList.size(); i++) {
            MediaItem mediaItem = mediaList.get(i);
            if (mediaItem instanceof FileBrowser) {
                if (((FileBrowser) mediaItem).filePath.equals(file.filePath)) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0 && mediaList.size() > 0) {
            mediaList.remove(index);
            if (fromType == 0) {
                deleted = true;
                LogUtils.debug("1. Exigency isDeleted:" + deleted);
            }
        }
    }

    /**
     * Builds the list from this page alone: the parsed files are sorted newest first and merged
     * with null as the existing list before being marked and shown.
     */
    private void parseFirstPage(String response, int responseCode) {
        DvrFileParser mParser = new DvrFileParser(DvrApp.getInstance().getApplicationContext());
        CameraFileManager manager = CameraFileManager.getInstance();
        ArrayList<MediaItem> tempItems = new ArrayList<>();
        ByteArrayInputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            ArrayList<FileBrowser> firstPage = mParser.parse(inputStream);
            ArrayList<FileBrowser> newList = manager.sortNewestFirst(firstPage);
            manager.mergeFiles(newList, null, tempItems);
            markLocalFiles(tempItems);
            mediaAdapter.refreshData(tempItems);
            // A first page shorter than firstPageSize ends paging, and page -1 keeps pulling up
            // from asking. Footer 3 is shown only when the list holds at least a page.
            if (firstPage.size() < firstPageSize) {
                noMoreData = true;
                page = -1;
                if (mediaList.size() >= firstPageSize) {
                    mediaAdapter.setFooterState(3);
                } else {
                    mediaAdapter.setFooterState(0);
                }
            } else {
                // page becomes 1 only after a full first page, which makes the first loadMoreData
                // start at offset 15 and lets later pages load again.
                noMoreData = false;
                page = 1;
            }
            LogUtils.debug("first page size = " + firstPage.size());
            LogUtils.debug("listData size = " + mediaList.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks for firstPageSize entries from offset 0 for the given type and camera. The busy flag is
     * set around the request, onAfter clears the loadingMore that refreshFirstPage set, and errors
     * leave the list unchanged.
     */
    private void loadFirstPage(int fragmentType, int cameraId) {
        Log.i(TAG, "loadFirstPage: 548---");
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.recordingRunning = true;
        CameraApi.getInstance().getFileList(DvrApp.getInstance().getApplicationContext(), fragmentType, 0, firstPageSize, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    if (response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                        return;
                    }
                    parseFirstPage(response, 200);
                    DvrApp.recordingRunning = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingMore = false;
                DvrApp.recordingRunning = false;
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                DvrApp.recordingRunning = true;
            }
        }, "load_data", cameraId);
    }

    /**
     * 移除已在列表中的文件
     */
    private void removeExisting(ArrayList<FileBrowser> morePage) {
        // Walks backwards so removals do not skip entries; matches are by fileName through
        // isInMediaList.
        for (int i = morePage.size() - 1; i >= 0; --i) {
            FileBrowser currentFileBrowser = morePage.get(i);
            if (isInMediaList(currentFileBrowser)) {
                morePage.remove(i);
            }
        }
    }

    /**
     * Merges the new page into the files already held and shows the regrouped result with local
     * copies marked.
     */
    private void mergeNewFiles(ArrayList<FileBrowser> morePage) {
        ArrayList<MediaItem> items = new ArrayList<>();
        ArrayList<FileBrowser> list = collectFileBrowsers();
        CameraFileManager.getInstance().mergeFiles(morePage, list, items);
        markLocalFiles(items);
        mediaAdapter.refreshData(items);
    }

    /**
     * Compares by fileName, while removeFileFromList and indexOfFile compare by filePath.
     */
    private boolean isInMediaList(FileBrowser currentFileBrowser) {
        boolean exist = false;
        for (int i = 0; i < mediaList.size(); ++i) {
            MediaItem item = mediaList.get(i);
            if (item instanceof FileBrowser) {
                if (((FileBrowser) item).fileName.equals(currentFileBrowser.fileName)) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    /**
     * Switches camera and empties the list without loading; a later refresh fetches the new
     * camera's files.
     */
    public void resetForCamera(int newCameraId) {
        cameraId = newCameraId;
        if (mediaList != null) {
            mediaList.clear();
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Forwards to the host only while attached, since onDetach sets uriCallback to null.
     */
    public void onUriChanged(Uri uri) {
        if (uriCallback != null) {
            uriCallback.onUriChanged(uri);
        }
    }

    private void startDownload(String tag, String remoteFilePath, String saveDir) {
        // Too little free space stops the queue before a downloader is created, and closes the
        // dialog.
        if (StorageUtils.getFreeSpace() < 100) {
            showToast(context.getString(R.string.rem_sdcard_memory_not_enough));
            exitSelectMode();
            downloadDialog.dismiss();
            return;
        }
        // fileName, savePath and tempFilePath are set here for the handler messages that follow.
        fileName = FileUtils.getFileName(remoteFilePath);
        savePath = saveDir + java.io.File.separator + fileName;
        Log.i(TAG, "downloadVideo: currentDownloadFileBrowserSavePath---" + savePath);
        tempFilePath = saveDir + java.io.File.separator + "temp" + java.io.File.separator + fileName;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        // The downloader writes into saveDir/temp, which tempFilePath names; resume is enabled,
        // and progress comes back through this fragment's DownloadCallback methods.
        downloader = new VideoDownloader(context, saveDir + java.io.File.separator + "temp", fileName);
        downloader.setResumable(true);
        downloader.setUrl(remoteFilePath);
        downloader.setCallback(ExigencyVideoFragment.this);
        downloader.start();
    }

    /**
     * Deletes one file on the camera, then its local traces, then repeats for the new head of
     * selectedList. The path sent is the part of filePath from the first slash at or after index
     * 15.
     */
    private void deleteFile(final FileBrowser file) {
        final int index = file.filePath.indexOf("/", 15);
        final String filePath = file.filePath.substring(index);
        final String thumbPath = AppConstants.THUMBNAIL_DIR + File.separator + file.fileName;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.recordingRunning = true;
        CameraApi.getInstance().deleteFile(context, filePath, "del_tag", new StringCallback() {
            @Override
            public void onResponse(String str) {
                LogUtils.debug("delSingleFile onResponse=" + str);
            }

            @Override
            public void onError(Call call, Exception e) {
            }

            // onAfter follows both onResponse and onError, so a failed delete still drops the
            // entry and moves on. A filePath not starting with http is also deleted locally, and
            // the thumbnail is deleted in every case; an empty queue clears deleting, regroups and
            // leaves select mode.
            @Override
            public void onAfter() {
                super.onAfter();
                if (!file.filePath.startsWith("http")) {
                    FileUtils.deleteFile(file.filePath);
                }
                FileUtils.deleteFile(thumbPath);
                selectedList.remove(file);
                removeFileFromList(file, 1);
                if (selectedList.size() > 0) {
                    mediaAdapter.notifyDataSetChanged();
                    deleteFile(selectedList.get(0));
                } else {
                    deleting = false;
                    refreshLocalState();
                    exitSelectMode();
                }
                DvrApp.recordingRunning = false;
            }
        });
    }

    /**
     * For each TYPE_IMAGE entry, checks for the EVENT.mp4 name built as in the tap handler: status
     * 1 and that path if the file exists, otherwise status 0 and an empty local path. Other
     * entries are left alone.
     */
    private void markLocalFiles(ArrayList<MediaItem> items) {
        for (int i = 0; i < items.size(); i++) {
            MediaItem item = items.get(i);
            if (item.itemType == DvrMediaAdapter.TYPE_IMAGE) {
                FileBrowser fileBrowser = (FileBrowser) item;
                String filePath = fileBrowser.filePath;
                if (!TextUtils.isEmpty(filePath) && filePath.indexOf("/") != -1) {
                    filePath = filePath.substring(filePath.lastIndexOf("/"));
                }
                String downloadPath = AppEnvironment.papagoDaDirectory + filePath;
                String eventVideoPath = downloadPath.substring(0, downloadPath.lastIndexOf(".")) + "EVENT.mp4";
                if (new File(eventVideoPath).exists()) {
                    fileBrowser.setDownload_status(1);
                    fileBrowser.setLocalPath(eventVideoPath);
                } else {
                    fileBrowser.setDownload_status(0);
                    fileBrowser.setLocalPath("");
                }
            }
        }
    }
}
