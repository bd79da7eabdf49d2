/*
 * Shows the photo files held on a camera reached through CameraApi as a three-column grid, loaded
 * page by page, with tap-to-view, multi-select, batch download and batch delete. onCreateView
 * registers for EventBus, builds the lists and views, and lazyLoad asks for the first page.
 * loadFirstPage and loadMorePage fetch listings whose parsed entries reach the adapter through
 * CameraFileManager and refreshData, and pageIndex tracks the paging offset between them.
 * Downloads and deletes work as queues over selectedFiles: each request's onAfter drops the head
 * and starts the next. DvrApp.requestBusy is raised around camera requests and checked before
 * opening details or loading more.
 */
package com.ixretix.vallator.ui.device;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.SinaFootView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.TitleBarFragment;
import com.ixretix.vallator.adapter.DvrMediaAdapter;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.event.DeleteFileEvent;
import com.ixretix.vallator.event.DownloadFileEvent;
import com.ixretix.vallator.ui.activity.ImageDetailsActivity;
import com.ixretix.vallator.ui.fragment.UriCallback;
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

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.api.CameraFileManager;
import dvr.oneed.com.ait_wifi_lib.api.DvrFileParser;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.bean.MediaItem;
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

/**
 * The host context must implement UriCallback, or onAttach throws. getActivity() is cast to
 * DvrFileBrowserActivity when the camera changes, so the fragment expects that activity as its
 * host there.
 */
public class CapturePhotoFragment extends TitleBarFragment implements View.OnClickListener {

    private final static String TAG = "CapturePhotoFragment";

    /**
     * Main-looper handler for the delayed openDetailsRunnable and loadRunnable. It is created in
     * onCreateView, and its pending callbacks are removed in onPause and onDetach.
     */
    private Handler mainHandler;
    private WifiManager wifiManager;
    private Context appContext;

    private TwoButtonSelectDialog deleteDialog;
    /**
     * The entry whose download is running. Every callback in downloadPhoto updates this field
     * rather than a captured entry, so it must stay the same until that request's onAfter has run.
     */
    private FileBrowser currentFileBrowser;
    /**
     * currentSavePath is the full local target of the running download; it is used for the
     * media-scan broadcast and for deleting a partial file on error. currentDownloadTag is always
     * "tag_download_0", so cancelTag reaches whichever file is running.
     */
    private String currentSavePath, currentDownloadTag;
    private TwinklingRefreshLayout refreshLayout;
    SinaRefreshView headerView;
    SinaFootView footView;
    private AutoLoadRecyclerView recyclerView;

    /**
     * Items behind the grid. Besides file entries it can hold other MediaItem kinds, so every scan
     * over it filters with instanceof FileBrowser.
     */
    private ArrayList<MediaItem> fileList;
    /**
     * Ordered queue shared by downloads and deletes. Index 0 is the file being processed, and each
     * finishing request removes its own entry.
     */
    private List<FileBrowser> selectedFiles;
    /**
     * Paths are added and removed here only by the tap handler, not by long-press selection.
     */
    private List<String> selectedPaths;
    private List<FileBrowser> cachedFileList;
    /**
     * Position of the tapped photo among file entries only, not among all grid items;
     * openDetailsRunnable reads it.
     */
    private int currentIndex;
    private UriCallback listener;
    private View shareToolBar;
    private ImageView downloadButton, deleteButton, cancelButton;
    private ProgressBar progressBar;
    private Dialog downloadDialog;
    private TextView progressText, countText;
    /**
     * downloadedCount is reset to 0 by the download button before the dialog shows, so its initial
     * 1 never reaches the counter text.
     */
    private int downloadedCount = 1, totalCount;
    /**
     * The first request asks for firstPageSize files from offset 0. Later requests start at
     * firstPageSize + (pageIndex - 1) * pageSize, so pageIndex 1 gives 15 and pageIndex 2 gives
     * 30. A value of -1 means no further page is requested.
     */
    private int firstPageSize = 15, pageSize = 15, pageIndex = -1;
    private boolean noMoreData = false;
    /**
     * lastProgress limits adapter refreshes to changes in the whole percent. notFoundCount counts
     * consecutive null or 404 first-page replies for the retry limit.
     */
    private int lastProgress = 0, loadThreshold = 5, notFoundCount = 0;
    /**
     * selectionMode disables the pull gestures. deleting and loadingMore make taps and long
     * presses return at once. deleted is set when a DeleteFileEvent removes an item and cleared
     * when the details screen opens.
     */
    private boolean selectionMode = false, deleting = false, loadingMore = false, deleted = false;
    /**
     * stopped, set by cancelDownload, keeps onAfter from starting the next file. downloading is
     * true from onBefore or inProgress until onAfter. downloadCancelledByUser tells onError that
     * the cancel button, not a network failure, ended the request.
     */
    private boolean stopped = false, downloading = false, downloadFinished = false, downloadCancelledByUser = false;
    /**
     * Selects which camera's files are listed (0, 1 or 2). It is passed to every getFileList call
     * and advanced by message 4.
     */
    private int cameraId = 0;
    /**
     * Set once lazyLoad has requested a first page; later lazyLoad calls go on to initData.
     */
    private boolean initialized;

    /**
     * whether the camera has entered playback mode
     */
    public boolean playbackReady;
    /**
     * playback mode
     */
    private String playbackMode;

    public DvrMediaAdapter fileAdapter;
    /**
     * Static, so the snapshot of file entries taken on a tap outlives this fragment instance.
     * getSharedFileList hands it out.
     */
    private static ArrayList<FileBrowser> sharedFileList;

    // 1: one file downloaded, 2: all downloads done, 3: progress update, 4: switch to the next camera
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what selects one of the four actions listed above. Only message 3 carries data,
            // a boxed percent in msg.obj.
            switch (msg.what) {
                case 1:
                    // One file finished, so the counter advances; with three files it goes from
                    // "(0/3)..." to "(1/3)...".
                    downloadedCount++;
                    Log.i(TAG, "handleMessage: videoCount---" + downloadedCount);
                    countText.setText("(" + downloadedCount +
                            "/" + totalCount + ")...");
                    break;
                case 2:
                    Log.i(TAG, "handleMessage: down complete");
                    // showDownloadDialog runs before downloadNext, so the dialog exists whenever
                    // message 2 arrives.
                    downloadDialog.dismiss();
                    break;
                case 3:
                    int percent = (int) msg.obj;
                    progressText.setText(getString(R.string.xhf_down_tips) + String.valueOf(percent) + "%");
                    break;
                case 4:
                    // FMR and FRM cycle through cameras 0, 1, 2 and back to 0. FR toggles between
                    // 0 and 2, and FM toggles between 0 and 1. For example, FR with cameraId 0
                    // gives 2. Any other mode, such as F, keeps cameraId, and any unexpected
                    // cameraId falls back to 0.
                    if (!"FMR".equals(playbackMode) && !"FRM".equals(playbackMode)) {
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
                    } else {
                        if (cameraId == 0) {
                            cameraId = 1;
                        } else if (1 == cameraId) {
                            cameraId = 2;
                        } else if (2 == cameraId) {
                            cameraId = 0;
                        } else {
                            cameraId = 0;
                        }
                    }
                    Log.i(TAG, "changeToRearFile: mCameraId---" + cameraId);
                    ((DvrFileBrowserActivity) getActivity()).updateTitle(cameraId);
                    reloadFirstPage();
                    break;
            }
        }
    };

    /**
     * Deferred path used when the camera was busy at tap time. Unlike the direct path, it passes
     * only the position and uses startActivity, so no result comes back to this fragment.
     */
    Runnable openDetailsRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
            intent.putExtra("image_position", currentIndex);
            startActivity(intent);
            deleted = false;
        }
    };

    /**
     * Posted one second after the list scrolls near its end. It loads the next page for whatever
     * cameraId holds when it runs.
     */
    Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadMorePage(2, cameraId);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host as the target of forwardUri; onDetach clears it again.
        if (context instanceof UriCallback) {
            listener = (UriCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_download:
                // The counter is reset even when no download starts, because the check follows.
                downloadedCount = 0;
                // A batch starts only with a non-empty selection and no download running. stopped
                // is cleared so each file's onAfter can chain to the next.
                if (selectedFiles != null && selectedFiles.size() != 0 && !downloading) {
                    stopped = false;
                    showDownloadDialog();
                    downloadNext();
                }
                break;
            case R.id.ib_delete:
                showDeleteConfirm();
                break;
            case R.id.tv_cancel_select:
                exitSelectionMode();
                break;
            case R.id.download_control:
                stopActiveDownload();
                break;
            case R.id.download_bar_close:
                cancelDownload();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_capture_photo, container, false);
        // The view is built again when a pager brings the page back, while the registration lasts
        // until onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mainHandler = new Handler(Looper.getMainLooper());
        // initState must run before initViews, because the adapter is built on fileList. lazyLoad
        // comes last, since the first-page request uses the adapter and views.
        initState();
        initViews(view);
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
        listener = null;
        // Pending runnables would otherwise open the details screen or send a request after the
        // fragment left its activity.
        mainHandler.removeCallbacks(openDetailsRunnable);
        mainHandler.removeCallbacks(loadRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(DeleteFileEvent event) {
        // Source 0 sets deleted. Only fileList changes here; the adapter is not notified, and
        // onResume's refreshFileList rebuilds the grid.
        removeFromList(event.file, 0);
        LogUtils.debug("Capture Photo onEventDeleteFile:" + new Gson().toJson(event.file));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(DownloadFileEvent event) {
        for (int i = 0; i < fileList.size(); i++) {
            MediaItem mediaItem = fileList.get(i);
            if (mediaItem instanceof FileBrowser) {
                // The entry is matched by fileName, and only the first match is updated. Its
                // filePath becomes the local path, so later filePath comparisons for that entry
                // use the local copy.
                if (((FileBrowser) mediaItem).fileName.equals(event.file.fileName)) {
                    ((FileBrowser) mediaItem).downLoadStatus = 1;
                    ((FileBrowser) mediaItem).filePath = event.path;
                    break;
                }
            }
        }
        LogUtils.debug("download file event: " + event.path);
        LogUtils.debug("file name:" + event.file.fileName);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fileAdapter != null) {
            // Stops the adapter's running tasks so they don't outlive the visible page.
            fileAdapter.cancelAllTasks();
        }
        if (deleting) {
            // "del_tag" is the tag deleteFile gives its camera request.
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
        if (loadingMore) {
            // Clears the list's loading state so auto-load can trigger again after resuming.
            recyclerView.setLoading(false);
        }
        if (downloading){
            // Stops the current download and sets stopped, so the batch does not go on to the next
            // file.
            cancelDownload();
        }
        if (downloading) {
            cancelDownload();
        }
        // A pending page load would otherwise run while paused.
        mainHandler.removeCallbacks(loadRunnable);
        LogUtils.debug("==============cycle fag pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the grid from the current file entries, which also refreshes each item's
        // downloaded mark against local storage.
        refreshFileList();
    }

    /**
     * File entries are regrouped by CameraFileManager.groupFiles into a fresh list, checked
     * against local files, and handed to the adapter with refreshData.
     */
    private void refreshFileList() {
        ArrayList<MediaItem> list = new ArrayList<>();
        ArrayList<FileBrowser> filterFileBrowserList = filterFileBrowser();
        CameraFileManager.getInstance().groupFiles(filterFileBrowserList, list);
        updateDownloadStatus(list);
        fileAdapter.refreshData(list);
    }

    private void reloadFirstPage() {
        // Taps are ignored until loadFirstPage's onAfter clears this flag.
        loadingMore = true;
        loadFirstPage(2, cameraId);
    }

    /**
     * Used when a delete batch ends: it regroups the remaining file entries, rechecks local copies
     * and refreshes the adapter.
     */
    private void refreshLocalList() {
        ArrayList<FileBrowser> filterFileBrowserList = filterFileBrowser();
        ArrayList<MediaItem> list = new ArrayList<>();
        CameraFileManager.getInstance().groupFiles(filterFileBrowserList, list);
        updateDownloadStatus(list);
        fileAdapter.refreshData(list);
    }

    /**
     * Keeps only file entries, in list order. For example, [header, A, B, header, C] gives [A, B,
     * C].
     */
    private ArrayList<FileBrowser> filterFileBrowser() {
        ArrayList<FileBrowser> filterList = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            MediaItem mediaItem = fileList.get(i);
            if (mediaItem instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) mediaItem;
                filterList.add(browser);
                Log.i(TAG, "filterFileBrowser: ---" + browser.filePath);
            }
        }
        Log.i(TAG, "filterFileBrowser: filterList---" + filterList.size());
        return filterList;
    }

    private void requestPlaybackMode() {
        // The old list is emptied before the camera replies, so the grid stays blank until the
        // following reload.
        fileList.clear();
        fileAdapter.notifyDataSetChanged();
        CameraApi.getInstance().getPlaybackMode(appContext, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.debug("onError====>" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtils.info("成功获取回放文件有几路====>" + response);
                Log.i(TAG, "onResponse: 后拉状态---" + response);
                // The reply must contain AppState.RESPONSE_OK and the key. The value is the text
                // after the key up to the first newline: "1" maps to F, "2" to FR and "3" to FMR,
                // and the letter codes F, FR, FMR and FRM are kept as they are.
                // "Camera.Menu.PlayBackMode=3\n" gives FMR. A missing or unknown value, or a reply
                // without the key, leaves FR.
                if (response.contains(AppState.RESPONSE_OK) && response.contains("Camera.Menu.PlayBackMode=")) {
                    playbackMode = "";
                    String[] subStrs = response.split("Camera.Menu.PlayBackMode=");
                    if (subStrs.length >= 2) {
                        String modeValue = subStrs[1].split("\n")[0];
                        if ("1".equals(modeValue)) {
                            playbackMode = "F";
                        } else if ("2".equals(modeValue)) {
                            playbackMode = "FR";
                        } else if ("3".equals(modeValue)) {
                            playbackMode = "FMR";
                        } else if ("F".equals(modeValue) || "FR".equals(modeValue)
                                || "FMR".equals(modeValue) || "FRM".equals(modeValue)) {
                            playbackMode = modeValue;
                        }
                    }
                    if (TextUtils.isEmpty(playbackMode)) {
                        playbackMode = "FR";
                    }
                } else {
                    playbackMode = "FR";
                }
                // Message 4 switches to the next camera for the mode and reloads after 200 ms.
                // onError sends nothing, so a failed query leaves the list empty.
                messageHandler.sendEmptyMessageDelayed(4, 200);
            }
        });
    }

    public static List<FileBrowser> getSharedFileList() {
        // Returns null rather than an empty list when no snapshot has been taken or it holds no
        // files.
        if (sharedFileList != null && sharedFileList.size() > 0) {
            return sharedFileList;
        }
        return null;
    }

    private void initState() {
        fileList = new ArrayList<>();
        selectedFiles = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        cachedFileList = new ArrayList<>();
        // The application context is used for system services and camera requests, so they don't
        // depend on the activity's lifetime.
        appContext = DvrApp.getInstance().getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    private void exitSelectionMode() {
        // Re-enables the pull gestures and clears every entry's selection marks. Clearing
        // selectedFiles also empties any running download queue, so the current file's onAfter
        // finds nothing left and ends the batch.
        selectionMode = false;
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        selectedFiles.clear();
        shareToolBar.setVisibility(View.GONE);
        for (MediaItem mediaItem : fileList) {
            if (mediaItem instanceof FileBrowser) {
                ((FileBrowser) mediaItem).showSelector = false;
                ((FileBrowser) mediaItem).selector = false;
            }
        }
        fileAdapter.notifyDataSetChanged();
    }

    private void showDeleteConfirm() {
        // With nothing selected, no dialog is shown.
        if (selectedFiles.size() == 0) {
            return;
        }
        // The dialog is built once and reused. Its listener reads selectedFiles when the button is
        // pressed, not when it was built.
        if (deleteDialog == null) {
            deleteDialog = new TwoButtonSelectDialog(getActivity());
            deleteDialog.setListener(new TwoButtonSelectDialog.ButtonClickListener() {
                @Override
                public void onPositive(int i) {
                    deleting = true;
                    // Only the head is deleted here; deleteFile's onAfter continues with the next
                    // selected file.
                    deleteFile(selectedFiles.get(0));
                }

                @Override
                public void onNegative(int i) {

                }
            });
            deleteDialog.setTitleText(getResources().getString(R.string.xhf_is_delete_file));
        }

        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    /**
     * Downloads the selected files one after another.
     */
    private void downloadNext() {
        long freeSpace = StorageUtils.getFreeSpace();
        // Below 10, in the unit StorageUtils reports, the whole batch is cancelled before any file
        // starts, and the dialog closes.
        if (freeSpace < 10L) {
            showToast(appContext.getString(R.string.rem_sdcard_memory_not_enough));
            cancelDownload();
            exitSelectionMode();
            messageHandler.sendEmptyMessage(2);
            return;
        }
        // The loop runs backwards so that removals don't shift entries not yet checked. Files
        // already downloaded (downLoadStatus 1) are dropped and unticked; for example, [A(1),
        // B(0)] becomes [B].
        for (int i = selectedFiles.size() - 1; i >= 0; i--) {
            FileBrowser f = selectedFiles.get(i);
            if (f.downLoadStatus == 1) {
                f.selector = false;
                selectedFiles.remove(i);
            }
        }
        fileAdapter.notifyDataSetChanged();
        // When every selected file was already downloaded, the dialog closes with a toast and no
        // request is made.
        if (selectedFiles.size() == 0) {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                ToastUtils.show(getContext(), getString(R.string.xhf_already_down), Toast.LENGTH_SHORT);
            }
            return;
        }
        for (FileBrowser fileBrowser : selectedFiles) {
            // Every queued entry is marked as waiting so the adapter can show it, and then the
            // head starts.
            fileBrowser.isWaitForDownload = true;
            fileBrowser.isDownloading = false;
            Log.i(TAG, "download: " + fileBrowser.fileName + ",path---" + fileBrowser.filePath);
        }
        currentFileBrowser = selectedFiles.get(0);
        currentDownloadTag = "tag_download_0";
        // The entry's filePath is used directly as the download URL, and files land in
        // AppEnvironment.photoDownloadDir.
        downloadPhoto(currentDownloadTag, currentFileBrowser.filePath, AppEnvironment.photoDownloadDir);
    }

    private void stopActiveDownload() {
        // Only a download in progress is cancelled, so an idle tap doesn't set stopped.
        if (downloading) {
            cancelDownload();
        }
    }

    private void cancelDownload() {
        downloading = false;
        // stopped keeps the finishing request's onAfter from chaining to the next file. The
        // progress bar is hidden at the same time.
        stopped = true;
        progressBar.setVisibility(View.GONE);
        OkHttpUtils.getInstance().cancelTag(currentDownloadTag);
    }

    private void enterPlayback() {
        // Heartbeat requests are cancelled before the playback command is sent.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        CameraApi.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: enterPlaybackRefresh---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // Any reply containing "OK" counts as success: the c_model preference is set to
                // m_playback, playbackReady is raised and the first page is reloaded. On failure
                // playbackReady stays false, so the next pull-down tries enterPlayback again.
                if (response != null && response.contains("OK")) {
                    DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                    playbackReady = true;
                    reloadFirstPage();
                }

            }
        });
    }

    @Override
    public void lazyLoad() {
        // When the page is visible and its list is empty, the first page is requested and
        // initialized is set; otherwise, once initialized, initData runs.
        if (getUserVisibleHint()) {
            if (fileList != null && fileList.size() == 0) {
                reloadFirstPage();
                initialized = true;
                return;
            }
        }
        if (initialized) {
            initData();
        }
    }

    public void enterSelectionMode() {
        // Pull gestures are disabled so the list can't reload while items are selected. Existing
        // selector flags are left as they are, and only the checkboxes are shown.
        selectionMode = true;
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        for (MediaItem mediaItem : fileList) {
            if (mediaItem instanceof FileBrowser) {
                ((FileBrowser) mediaItem).showSelector = true;
            }
        }
        fileAdapter.notifyDataSetChanged();
    }

    public void showShareToolBar() {
        shareToolBar.setVisibility(View.VISIBLE);
    }

    /**
     * Merges a further page of files into the displayed list.
     */
    private void mergeIntoList(ArrayList<FileBrowser> moreFileList) {
        ArrayList<MediaItem> list = new ArrayList<>();
        ArrayList<FileBrowser> filterFileBrowserList = filterFileBrowser();
        CameraFileManager.getInstance().mergeFiles(moreFileList, filterFileBrowserList, list);
        updateDownloadStatus(list);
        fileAdapter.refreshData(list);
    }

    public static CapturePhotoFragment newInstance(int cameraId) {
        CapturePhotoFragment fragment = new CapturePhotoFragment();
        return fragment;
    }

    private void initViews(View view) {
        //toolbar
        shareToolBar = view.findViewById(R.id.share_tool_bar);
        downloadButton = view.findViewById(R.id.ib_download);
        deleteButton = view.findViewById(R.id.ib_delete);
        cancelButton = view.findViewById(R.id.tv_cancel_select);
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        progressBar = view.findViewById(R.id.progressBar);
        refreshLayout = view.findViewById(R.id.refresh);
        headerView = new SinaRefreshView(getContext());
        headerView.setArrowResource(R.drawable.ptr_rotate_arrow);
        refreshLayout.setHeaderView(headerView);
        footView = new SinaFootView(getContext());
        refreshLayout.setBottomView(footView);
        recyclerView = view.findViewById(R.id.xrv_media);
        // Taps are ignored during a delete or a page load, and any running download is cancelled
        // first. In selection mode a tap toggles the item. Otherwise the photo opens in the
        // details screen.
        fileAdapter = new DvrMediaAdapter(fileList, getActivity(), new DvrMediaAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(View view, int position, FileBrowser fileBrowser) {
                if (deleting || loadingMore) {
                    return;
                }
                if (downloading) {
                    cancelDownload();
                }
                if (selectionMode) {
                    // selectedFiles and selectedPaths follow the tick: added when it turns on,
                    // removed when it turns off.
                    fileBrowser.selector = !fileBrowser.selector;
                    fileAdapter.notifyItemChanged(position);
                    if (fileBrowser.selector) {
                        selectedFiles.add(fileBrowser);
                        selectedPaths.add(fileBrowser.filePath);
                        Log.i(TAG, "onItemClick: photo路径---" + fileBrowser.filePath);
                    } else {
                        selectedFiles.remove(fileBrowser);
                        selectedPaths.remove(fileBrowser.filePath);
                    }
                } else {
                    ArrayList<FileBrowser> localMediaFileList = new ArrayList<>();
                    // localMediaFileList is filled with a snapshot of the file entries, and index
                    // is the tapped file's position in it, or -1 when its filePath is not found.
                    int index = indexOfBrowser(localMediaFileList, fileBrowser);
                    sharedFileList = localMediaFileList;
                    currentIndex = index;
                    // Clears the static BaseActivity.lifecycleCheckEnabled flag before leaving for
                    // the details screen; the direct path below also clears
                    // DvrFileBrowserActivity.leaveCheckEnabled.
                    BaseActivity.lifecycleCheckEnabled = false;
                    // While a command or request is busy, the details screen opens after 3000 ms
                    // through openDetailsRunnable instead of at once.
                    if (DvrApp.commandBusy || DvrApp.requestBusy) {
                        mainHandler.postDelayed(openDetailsRunnable, 3000);
                    } else {
                        DvrFileBrowserActivity.leaveCheckEnabled = false;
                        Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
                        intent.putExtra("image_position", index);
                        intent.putExtra("image_type", "net-wifi");
                        Log.i(TAG, "onItemClick: image_position---" + index);
                        Log.i(TAG, "onItemClick: localMediaFileList---" + localMediaFileList.size());
                        intent.putExtra("dir", AppEnvironment.photoDownloadDir);
                        // Passes the position, the source type and the download directory, and
                        // expects a result under DvrFileBrowserActivity.REQUEST_CODE.
                        startActivityForResult(intent, DvrFileBrowserActivity.REQUEST_CODE);
                        deleted = false;
                    }
                }
            }
        });
        fileAdapter.setOnMediaLongClickListener(new DvrMediaAdapter.OnMediaLongClickListener() {
            @Override
            public void onMediaLongClick(View view, int position, FileBrowser fileBrowser) {
                if (deleting || loadingMore) {
                    return;
                }
                if (downloading) {
                    cancelDownload();
                }
                enterSelectionMode();
                fileBrowser.selector = !fileBrowser.selector;
                fileAdapter.notifyItemChanged(position);
                if (fileBrowser.selector) {
                    selectedFiles.add(fileBrowser);
                } else {
                    selectedFiles.remove(fileBrowser);
                }
                if (selectedFiles.size() == 0) {
                    exitSelectionMode();
                } else {
                    showShareToolBar();
                }
            }
        });
        // Display mode 2 is set on the adapter before the grid is attached.
        fileAdapter.setDisplayMode(2);
        GridLayoutManager layoutManager = new GridLayoutManager(
                DvrApp.getInstance().getApplicationContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Date headers and the footer span all three columns, and every other item takes
                // one cell.
                return ((fileAdapter.getItemViewType(position) == DvrMediaAdapter.TYPE_DATE || fileAdapter.getItemViewType(position) == DvrMediaAdapter.TYPE_FOOTER)
                        ? 3 : 1);
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        GridDividerDecoration dividerDecoration = new GridDividerDecoration(appContext, R.drawable.item_divider_white);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setAdapter(fileAdapter);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The pull-up gesture waits one second, then loads only if a full first page set
                // pageIndex above 0. The loading indicator always finishes.
                super.onLoadMore(refreshLayout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pulling up loads only after a full first page has set pageIndex.
                        if (pageIndex > 0) {
                            loadMorePage(2, cameraId);
                        }
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);

            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // After 1.5 s, the list reloads if playback is already entered, or playback is
                // entered first. finishRefreshing is called only inside that branch, so a pull
                // during selection or deletion does no reload.
                super.onRefresh(refreshLayout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!selectionMode && !deleting) {
                            if (playbackReady) {
                                reloadFirstPage();
                            } else {
                                enterPlayback();
                            }
                            refreshLayout.finishRefreshing();
                        }
                    }
                }, 1500);

            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
                headerView.setLastUpdateTime();
            }
        });
        recyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Auto-load is skipped after the last page and during selection.
                if (noMoreData || selectionMode) {
                    return;
                }
                // While the camera is busy, the loading state is reset so a later scroll can try
                // again.
                if (DvrApp.commandBusy || DvrApp.requestBusy) {
                    recyclerView.setLoading(false);
                    loadingMore = false;
                    return;
                }
                // Footer state 2 is shown while the page is pending; loadMorePage's onAfter sets
                // it back to 0.
                fileAdapter.setFooterState(2);
                recyclerView.setLoading(true);
                loadingMore = true;
                mainHandler.postDelayed(loadRunnable, 1000);
                Log.i(TAG, "onLoad: 下载更多");
            }
        });

    }

    private void loadMorePage(int type, int cameraId) {
        // With pageIndex 2 and 15 per page, from = 15 + 1 * 15 = 30. Heartbeat requests are
        // cancelled and the busy flag is raised before asking.
        int from = firstPageSize + (pageIndex - 1) * pageSize;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.requestBusy = true;
        CameraApi.getInstance().getFileList(DvrApp.getInstance().getApplicationContext(), type, from,
                pageSize, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Runs once the request has ended. It clears the load flags, the busy flag
                        // and the footer in one place, whatever the outcome.
                        loadingMore = false;
                        recyclerView.setLoading(false);
                        DvrApp.requestBusy = false;
                        fileAdapter.setFooterState(0);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        DvrApp.requestBusy = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.debug(response);
                        // A reply containing the camera's 404 page body is skipped, and the list
                        // is left as it was.
                        if (response != null &&
                                !response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                            parseMorePage(response);
                            DvrApp.requestBusy = false;
                        }
                    }
                }, "load_data", cameraId);
        LogUtils.debug("page =" + pageIndex + ",from=" + from);
    }

    private void parseMorePage(String response) {
        DvrFileParser mParser = new DvrFileParser(DvrApp.getInstance().getApplicationContext());
        ByteArrayInputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            ArrayList<FileBrowser> moreFileList = mParser.parse(inputStream);
            // A page shorter than pageSize, or an empty or null one, marks the end and shows
            // footer state 3. Only a full page advances pageIndex; for example, nine entries with
            // pageSize 15 set noMoreData.
            if (moreFileList == null || moreFileList.isEmpty() || moreFileList.size() < pageSize) {
                noMoreData = true;
                fileAdapter.setFooterState(3);
            } else {
                pageIndex++;
            }
            // Entries whose fileName already appears in fileList are dropped before merging, so no
            // file is listed twice.
            removeExistingItems(moreFileList);
            mergeIntoList(moreFileList);
            // The scroll target counts all grid items, headers included; with 45 items it is
            // position 30.
            if (fileList.size() > pageSize && !noMoreData) {
                recyclerView.smoothScrollToPosition(fileList.size() - pageSize);
            }

            LogUtils.debug("listData size = " + fileList.size());
            LogUtils.debug("more page list size = " + moreFileList.size());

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

    private int indexOfBrowser(ArrayList<FileBrowser> localMediaFileList, FileBrowser fileBrowser) {
        // The snapshot is rebuilt on every call, so the index matches the current list.
        for (MediaItem mediaItem : fileList) {
            if (mediaItem instanceof FileBrowser) {
                localMediaFileList.add((FileBrowser) mediaItem);
            }
        }
        for (int i = 0; i < localMediaFileList.size(); i++) {
            // Entries are matched by filePath, which for a downloaded entry is its local path
            // after a DownloadFileEvent.
            if (localMediaFileList.get(i).filePath.equals(fileBrowser.filePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the file from the list; a source of 0 marks the list as changed from outside.
     */
    private void removeFromList(FileBrowser fileBrowser, int source) {
        // Only the first entry with the same filePath is removed. Source 1, from deleteFile,
        // leaves deleted unchanged.
        int index = -1;
        for (int i = 0; i < fileList.size(); i++) {
            MediaItem mediaItem = fileList.get(i);
            if (mediaItem instanceof FileBrowser
                    && ((FileBrowser) mediaItem).filePath.equals(fileBrowser.filePath)) {
                index = i;
                break;
            }
        }
        if (index >= 0 && fileList.size() > 0) {
            fileList.remove(index);
            if (source == 0) {
                deleted = true;
                LogUtils.debug("1. ListData isDeleted:" + deleted);
            }
        }
    }

    private void parseFirstPage(String response, int statusCode) {
        DvrFileParser parser = new DvrFileParser(DvrApp.getInstance().getApplicationContext());
        CameraFileManager fileManager = CameraFileManager.getInstance();
        ArrayList<MediaItem> list = new ArrayList<>();
        ByteArrayInputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            ArrayList<FileBrowser> firstFileList = parser.parse(inputStream);
            // The parsed page is sorted newest first, then merged with no existing entries, so the
            // first page replaces the list rather than extending it.
            ArrayList<FileBrowser> preparedList = fileManager.sortNewestFirst(firstFileList);
            Log.i(TAG, "onSuccessResponse: total---" + preparedList.size());
            fileManager.mergeFiles(preparedList, null, list);
            // Local copies are checked before display so downloaded items show their mark.
            updateDownloadStatus(list);
            fileAdapter.refreshData(list);
            // Fewer than firstPageSize files means the camera holds no more, and pageIndex -1 keeps
            // pulling up from asking. The end footer (3) appears only if the list already fills a
            // first page.
            if (firstFileList.size() < firstPageSize) {
                noMoreData = true;
                pageIndex = -1;
                if (fileList.size() >= firstPageSize) {
                    fileAdapter.setFooterState(3);
                } else {
                    fileAdapter.setFooterState(0);
                }
            } else {
                // After a full first page, pageIndex 1 makes the next request start at offset
                // firstPageSize, and later pages may load again.
                noMoreData = false;
                pageIndex = 1;
            }
            LogUtils.debug("first page size = " + firstFileList.size());
            LogUtils.debug("listData size = " + fileList.size());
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

    private void removeExistingItems(ArrayList<FileBrowser> moreFileList) {
        // The loop runs backwards so removing an entry doesn't skip the one after it.
        for (int i = moreFileList.size() - 1; i >= 0; i--) {
            FileBrowser fileBrowser = moreFileList.get(i);
            if (hasFileNamed(fileBrowser))
                moreFileList.remove(i);
        }
    }


    private void loadFirstPage(int type, int cameraId) {
        Log.i(TAG, "loadFirstPage: type---" + type);
        // Heartbeat requests are cancelled and the busy flag raised before the listing request.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.requestBusy = true;
        CameraApi.getInstance().getFileList(DvrApp.getInstance().getApplicationContext(),
                type, 0, firstPageSize, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Runs after every outcome and releases the tap block and the busy flag.
                        // onError itself only logs, so a failed request is not retried.
                        loadingMore = false;
                        DvrApp.requestBusy = false;
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        DvrApp.requestBusy = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i(TAG, "onError: exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.debug(response);
                        if (response != null
                                && !response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                            notFoundCount = 0;
                            parseFirstPage(response, 200);
                            DvrApp.requestBusy = false;
                        } else if (notFoundCount++ < 3) {
                            // A null or 404-page reply sends another first-page request straight
                            // away, up to 3 times in a row.
                            reloadFirstPage();
                        }
                    }
                }, "load_data", cameraId);
    }

    private boolean hasFileNamed(FileBrowser fileBrowser) {
        // Linear scan comparing fileName, so checking a page costs the page size times the list
        // size.
        boolean result = false;
        for (int i = 0; i < fileList.size(); i++) {
            MediaItem mediaItem = fileList.get(i);
            if (mediaItem instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) mediaItem;
                if (browser.fileName.equals(fileBrowser.fileName)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private void updateDownloadStatus(ArrayList<MediaItem> list) {
        // Only TYPE_IMAGE items are checked. The local path is the download directory plus the
        // last "/" segment of filePath; for "/x/IMG1.JPG" that is photoDownloadDir + "/IMG1.JPG".
        // A name ending in .TS, in any case, is checked as .mp4, so "/A.TS" becomes "/A.mp4".
        // Status 1 means the local file exists and 0 means it doesn't.
        for (int i = 0; i < list.size(); i++) {
            MediaItem mediaItem = list.get(i);
            if (mediaItem.itemType == DvrMediaAdapter.TYPE_IMAGE) {
                FileBrowser fileBrowser = (FileBrowser) mediaItem;
                String filePath = fileBrowser.filePath;
                if (!TextUtils.isEmpty(filePath) && filePath.indexOf("/") != -1) {
                    filePath = filePath.substring(filePath.lastIndexOf("/"));
                }
                String localPath = AppEnvironment.photoDownloadDir + filePath;
                if (localPath.toUpperCase().endsWith(".TS")) {
                    localPath = localPath.substring(0, localPath.lastIndexOf(".")) + ".mp4";
                }
                File file = new File(localPath);
                if (file.exists()) {
                    fileBrowser.setDownload_status(1);
                } else {
                    fileBrowser.setDownload_status(0);
                }
            }
        }
    }

    public void forwardUri(Uri uri) {
        // listener is null after onDetach, so the URI is dropped once the fragment has left its
        // host.
        if (listener != null) {
            listener.onUriChanged(uri);
        }
    }

    /**
     * Downloads a file from the camera into the given directory.
     */
    private void downloadPhoto(String tag, String url, String dirName) {
        // The local file name is taken from the URL, and the full save path is kept for the media
        // scan and for cleanup.
        String fileName = FileUtils.getFileName(url);
        currentSavePath = dirName + File.separator + fileName;
        Log.i(TAG, "downloadVideo: currentDownloadFileBrowserSavePath---" + currentSavePath);
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        OkHttpUtils.get().url(url).tag(tag).build()
                .execute(new FileCallBack(dirName, fileName) {
                    @Override
                    public void onResponse(File response) {
                        // On success the entry is marked downloaded and unticked. A media-scanner
                        // broadcast then asks the system to index the new file.
                        currentFileBrowser.isDownloading = false;
                        currentFileBrowser.isWaitForDownload = false;
                        currentFileBrowser.selector = false;
                        currentFileBrowser.downLoadStatus = 1;
                        fileAdapter.notifyDataSetChanged();
                        appContext.sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(new File(currentSavePath))));
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        // progress is a fraction, so 0.427 becomes 42. The adapter is refreshed
                        // only when the whole percent changes, while the dialog text updates on
                        // every callback.
                        int percent = (int) (progress * 100);
                        if (lastProgress != percent) {
                            currentFileBrowser.progress = percent;
                            fileAdapter.notifyDataSetChanged();
                        }
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 3;
                        msg.obj = percent;
                        messageHandler.sendMessage(msg);
                        lastProgress = percent;
                        downloading = true;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        downloadFinished = true;
                        downloading = false;
                        lastProgress = 0;
                        // The finished or failed file leaves the queue here. Then the next one
                        // starts, or selection mode ends and message 2 closes the dialog once the
                        // queue is empty or cancelDownload stopped it.
                        selectedFiles.remove(currentFileBrowser);
                        messageHandler.sendEmptyMessage(1);
                        if (selectedFiles.size() > 0 && !stopped) {
                            downloadNext();
                        } else {
                            exitSelectionMode();
                            messageHandler.sendEmptyMessage(2);
                        }

                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The entry is marked as running and no longer waiting before any bytes
                        // arrive.
                        downloading = true;
                        downloadFinished = false;
                        currentFileBrowser.isDownloading = true;
                        currentFileBrowser.isWaitForDownload = false;
                        fileAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A user cancel clears both marks. Any other error leaves the entry
                        // waiting. In both cases the partial file at currentSavePath is deleted.
                        if (downloadCancelledByUser) {
                            currentFileBrowser.isDownloading = false;
                            currentFileBrowser.isWaitForDownload = false;
                            downloadCancelledByUser = false;
                        } else {
                            currentFileBrowser.isDownloading = false;
                            currentFileBrowser.isWaitForDownload = true;
                        }
                        FileUtils.deleteFile(currentSavePath);
                        fileAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Show download progress dialog
     */
    private void showDownloadDialog() {
        // With nothing selected, no dialog is built.
        if (selectedFiles.size() == 0) {
            return;
        }

        // A new dialog is built for each batch, and the text views kept in fields belong to it.
        downloadDialog = new Dialog(getActivity(), R.style.CustomSelectDialog);
        View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        downloadDialog.setContentView(view);

        progressText = view.findViewById(R.id.dialog_xhf_tv1);
        countText = view.findViewById(R.id.dialog_xhf_tv2);
        Button cancel = view.findViewById(R.id.dialog_xhf_no);
        Button ok = view.findViewById(R.id.dialog_xhf_ok);
        // A single file shows only the progress text and hides the counter.
        if (selectedFiles.size() == 1) {
            progressText.setText(R.string.xhf_down_tips);
            countText.setVisibility(View.GONE);
        } else {
            progressText.setText(R.string.xhf_down_tips);
            totalCount = selectedFiles.size();
            // downloadedCount starts at 0, so three files show "(0/3)..." first and then "(1/3)..."
            // after the first file ends.
            countText.setText("(" + downloadedCount +
                    "/" + selectedFiles.size() + ")...");
        }
        ok.setVisibility(View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling dismisses the dialog, aborts a download that has not finished, and
                // flags the abort so onError treats it as a user cancel. exitSelectionMode then
                // empties the queue, so the aborted file's onAfter ends the batch.
                downloadDialog.dismiss();
                if (downloading && !downloadFinished) {
                    OkHttpUtils.getInstance().cancelTag(currentDownloadTag);
                    downloadCancelledByUser = true;
                }
                mainHandler.removeCallbacks(loadRunnable);
                exitSelectionMode();
            }
        });
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        WindowManager.LayoutParams params = downloadDialog.getWindow().getAttributes();
        // The dialog takes 60% of the screen width; on a 1080-pixel-wide screen that is 648.
        params.width = (int) (DisplayUtils.getScreenWidth(appContext) * 0.6f);
        params.dimAmount = 0.35f;//The background gray opacity setting
        downloadDialog.getWindow().setAttributes(params);
    }

    public void setCameraId(int cameraId) {
        // Changing the camera empties the list at once; the new camera's files load only on a
        // later reload.
        this.cameraId = cameraId;
        if (fileList != null) {
            fileList.clear();
            fileAdapter.notifyDataSetChanged();
        }
    }

    private void deleteFile(FileBrowser fileBrowser) {
        // The path sent to the camera is filePath from the first "/" found at or after index 15.
        int firstIndex = fileBrowser.filePath.indexOf("/", 15);
        String photoPath = fileBrowser.filePath.substring(firstIndex);
        // The cached thumbnail is looked up by fileName in AppConstants.THUMBNAIL_DIR.
        final String thumbnailFilePath = AppConstants.THUMBNAIL_DIR + File.separator + fileBrowser.fileName;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        // Heartbeat requests are cancelled and the busy flag raised before the delete command.
        DvrApp.requestBusy = true;
        CameraApi.getInstance().deleteFile(appContext, photoPath, "del_tag", new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                // Clean-up and the next step run in onAfter, while onResponse only logs, so the
                // entry leaves the queue and the list whatever the reply says. The local copy is
                // deleted only when filePath is a local path rather than an http URL.
                if (!fileBrowser.filePath.startsWith("http")) {
                    FileUtils.deleteFile(fileBrowser.filePath);
                }
                FileUtils.deleteFile(thumbnailFilePath);
                selectedFiles.remove(fileBrowser);
                removeFromList(fileBrowser, 1);
                // Files are deleted one at a time, with the grid refreshed between them. After the
                // last one the list is rebuilt, deleting is cleared and selection mode ends.
                if (selectedFiles.size() > 0) {
                    fileAdapter.notifyDataSetChanged();
                    deleteFile(selectedFiles.get(0));

                } else {
                    deleting = false;
                    refreshLocalList();
                    exitSelectionMode();
                }
                DvrApp.requestBusy = false;
            }

            @Override
            public void onResponse(String response) {
                LogUtils.debug("delSingleFile onResponse=" + response);
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

}
