/*
 * Shows the phone's locally saved normal-mode videos in a three-column grid and deletes the ones
 * the user picks. loadFirstPage reads AppEnvironment.localVideoDirectory, keeps paths containing
 * "NOMAL", groups them with CameraFileManager.groupFiles and hands the result to the adapter. It
 * runs once the view exists, after a delayed pull-to-refresh, and on resume when needReload is
 * set. A long press enters select mode, taps then toggle items in selectedFiles, and after the
 * delete button is confirmed, deleteFile removes each file, its thumbnail and its grid entry in
 * turn.
 */
package com.ixretix.vallator.ui.device;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.SinaFootView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.BaseFragment;
import com.ixretix.vallator.R;
import com.ixretix.vallator.adapter.DvrMediaAdapter;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.event.DeleteFileEvent;
import com.ixretix.vallator.event.DownloadFileEvent;
import com.ixretix.vallator.ui.fragment.UriCallback;
import com.ixretix.vallator.ui.ijk.IJKBackPlayActivity;
import com.ixretix.vallator.ui.widget.AutoLoadRecyclerView;
import com.ixretix.vallator.ui.widget.TwoButtonSelectDialog;
import com.ixretix.vallator.utils.ContentChangeObserver;
import com.ixretix.vallator.utils.FileUtils;
import com.ixretix.vallator.utils.GridDividerDecoration;
import com.ixretix.vallator.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.bean.MediaItem;
import dvr.oneed.com.ait_wifi_lib.api.CameraFileManager;
import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists video files under the local video directory in a three-column grid and lets the user pick
 * several for deletion. The host activity must implement UriCallback.
 */
public class LocalCycleVideoFragment extends BaseFragment implements View.OnClickListener {
    public static final int REQUEST_CODE_PLAY = 1;
    private static final String TAG = "LocalVideoFragment";
    private static int currentPosition = -1;
    public DvrMediaAdapter adapter;
    public boolean isAutoRefresh = true;
    /**
     * Static, so every instance shares one list. initData replaces it on each onCreateView, and
     * the adapter is built over it, so items removed here disappear from the grid after a notify
     * call.
     */
    public static ArrayList<MediaItem> mediaList;
    SinaRefreshView headerView;
    SinaFootView footerView;
    Handler handler;
    private UriCallback listener;
    private View shareToolBar;
    private ImageView downloadButton;
    private ImageView deleteButton;
    private ImageView cancelSelectButton;
    private AutoLoadRecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private TwoButtonSelectDialog deleteDialog;
    //播放的当前媒体
    private FileBrowser currentBrowser;
    private ContentResolver contentResolver;
    private ContentChangeObserver mediaObserver;
    private FileBrowser lastBrowser;
    private int pendingPosition;
    private List<FileBrowser> selectedFiles;

    private int lastSelectedIndex = -1;
    private Context appContext;
    private WifiManager wifiManager;
    private String tempPath;

    private int pageSize = 12;
    private int maxPageSize = 12;
    private boolean isLastPage = false;

    /**
     * True between enterSelectMode and exitSelectMode. While it is set, a tap toggles an item
     * instead of opening the player, and pull-to-refresh and load-more are off.
     */
    private boolean isSelectMode = false;
    /**
     * Set just before the delete chain starts and cleared by its innermost call. While it is set,
     * taps, long presses and delayed refreshes do nothing, and onPause cancels requests tagged
     * "del_tag".
     */
    private boolean isDeleting = false;
    private boolean isLoading = false;
    /**
     * Set by the content observer or by a DeleteFileEvent removal, and read in onResume to decide
     * whether to reload from disk. loadFirstPage and a tap that opens the player clear it.
     */
    private boolean needReload = false;
    private int lastCount = 0;

    private String downloadTag;
    /**
     * While set, the delete button and load-more are ignored, and onPause cancels requests under
     * downloadTag unless isDownloadPaused is also set.
     */
    private boolean isDownloadRunning = false;
    private boolean isDownloadPaused = false;
    private boolean isDownloadCancelled = false;

    private int fileCount = 0;

    public static LocalCycleVideoFragment newInstance() {
        return new LocalCycleVideoFragment();
    }

    /**
     * Does nothing when nothing is selected. The dialog is built once and reused, so its listener
     * always acts on the current selectedFiles.
     */
    private void showDeleteConfirm() {
        if (selectedFiles.size() == 0) return;

        if (deleteDialog == null) {
            deleteDialog = new TwoButtonSelectDialog(getActivity());
            deleteDialog.setListener(new TwoButtonSelectDialog.ButtonClickListener() {
                @Override
                public void onNegative(int id) {
                    deleteDialog.dismiss();
                }

                @Override
                public void onPositive(int id) {
                    deleteDialog.dismiss();
                    // isDeleting is raised before the chain starts so the click and refresh guards
                    // see it; the last call of deleteFile lowers it.
                    isDeleting = true;
                    // Only the first file is passed; deleteFile works through the rest of the
                    // selection itself.
                    deleteFile(selectedFiles.get(0));
                }
            });
            // The title is set only when the dialog is created, because the same dialog is shown
            // again for later deletions.
            deleteDialog.setTitleText(getResources().getString(R.string.xhf_is_delete_file));
        }

        // Tapping delete again while the dialog is open does not show it a second time.
        if (!(deleteDialog.isShowing())) {
            deleteDialog.show();
        }
    }

    /**
     * Keeps only FileBrowser entries, because the list can hold other MediaItem kinds that cannot
     * be selected or deleted.
     */
    private ArrayList<FileBrowser> getFileBrowsers() {
        ArrayList<FileBrowser> temp = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            MediaItem each = mediaList.get(i);
            if (each instanceof FileBrowser) {
                temp.add((FileBrowser) each);
            }
        }
        return temp;
    }

    private void initData() {
        // A new empty list replaces the static one on every onCreateView, so items from an earlier
        // view are dropped. initViews builds the adapter over this list, so this must run first.
        mediaList = new ArrayList<MediaItem>();

        selectedFiles = new ArrayList<>();
        // The application context is kept rather than the activity, and initViews later uses it
        // for the grid divider.
        appContext = DvrApp.getInstance().getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    private void refreshFileList() {
        this.needReload = false;
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        ArrayList<FileBrowser> filebrowsers = getFileBrowsers();
        CameraFileManager.getInstance().groupFiles(filebrowsers, mediaItems);
        adapter.refreshData(mediaItems);
    }

    /**
     * Only files whose localPath contains "NOMAL" are shown; entries with a null localPath are
     * skipped.
     */
    private void loadFirstPage() {
        Log.i(TAG, "loadFirstPage: 537");

        // Requests tagged "heartbeat" are cancelled before the list is read from disk.
        OkHttpUtils.getInstance().cancelTag("heartbeat");

        // This flag stays set until deleteFile clears it. onLoad ends the loading state only while
        // this flag or DvrApp.playbackRunning is set.
        DvrApp.recordingRunning = true;

        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        CameraFileManager cameraFileManager = CameraFileManager.getInstance();
        // Every file in the local video directory comes back here; the loop below narrows the
        // list.
        ArrayList<FileBrowser> locationList = cameraFileManager.getLocalFiles(AppEnvironment.localVideoDirectory);
        Log.i(TAG, "loadFirstPage: mLocationList---" + locationList.size());
        //获取一般模式的文件
        ArrayList<FileBrowser> normalFileList = new ArrayList<>();
        for (FileBrowser browser : locationList) {
            if (browser.localPath != null && browser.localPath.contains("NOMAL")) {
                normalFileList.add(browser);
            }
        }

        // groupFiles fills mediaItems from the filtered files, and refreshData gives that list to
        // the adapter.
        cameraFileManager.groupFiles(normalFileList, mediaItems);
        adapter.refreshData(mediaItems);
        // Cleared last, so an observer change seen while loading still schedules another reload on
        // the next resume.
        needReload = false;
    }

    /**
     * Regroups only the FileBrowser entries now in mediaList through groupFiles and hands the
     * result to the adapter. deleteFile calls it once, after the last selected entry has been
     * removed.
     */
    private void updateAdapterFromBrowsers() {
        ArrayList<FileBrowser> filbrowsers = getFileBrowsers();
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        CameraFileManager cameraFileManager = CameraFileManager.getInstance();
        cameraFileManager.groupFiles(filbrowsers, mediaItems);
        adapter.refreshData(mediaItems);
    }

    /**
     * Undoes enterSelectMode. It clears both the checkbox visibility and the checked state, so a
     * later enterSelectMode starts with nothing checked.
     */
    public void exitSelectMode() {
        isSelectMode = false;
        // Refresh and load-more are turned back on here because enterSelectMode turned them off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);

        selectedFiles.clear();
        shareToolBar.setVisibility(View.GONE);
        //更新视图
        for (MediaItem each : mediaList) {
            if (each instanceof FileBrowser) {
                FileBrowser current = (FileBrowser) each;
                current.showSelector = false;
                current.selector = false;
            }
        }
        // The whole grid is notified because the selector flags of every file item changed, not
        // just one position.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the adapter that loadFirstPage fills already exists.
        loadFirstPage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not a UriCallback fails here at attach time rather than later in
        // notifyUriSelected.
        if (context instanceof UriCallback) {
            listener = (UriCallback) context;
        } else {
            //此处抛出RuntimeException，所有使用该Fragment的Activity必须实现该接口的方法
            throw new RuntimeException
                    (context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_select:
                // Cancel leaves select mode first, which empties selectedFiles and clears every
                // checkmark, and only then stops the adapter's tasks.
                exitSelectMode();

                if (adapter != null) {
                    adapter.cancelAllTasks();
                }
                break;
            case R.id.ib_delete:
                // Delete is ignored while a download is running.
                if (!isDownloadRunning) {
                    showDeleteConfirm();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDetach, so events can arrive while the fragment is
        // detached from its view.
        EventBus.getDefault().register(this);
        // A main-thread handler; here it only serves to remove emptyTask callbacks on pause and
        // detach.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: 165");
        View root = inflater.inflate(R.layout.fragment_cycle_video, container, false);
        // initData must come before initViews, because the adapter is created over the mediaList
        // that initData sets up.
        initData();
        initViews(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onResume never ran, since the observer is created there; otherwise this
        // removes the observer registered in onResume.
        if (contentResolver != null) {
            contentResolver.unregisterContentObserver(mediaObserver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, notifyUriSelected does nothing after detach.
        listener = null;
        handler.removeCallbacks(emptyTask);
        // onCreate runs after onAttach and onDetach after onDestroy, so this unregister matches
        // the register in onCreate once per attachment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(DeleteFileEvent event) {
        // Type 0 marks the list for reload on the next onResume, unlike removals made by
        // deleteFile.
        removeBrowser(event.file, 0);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(DownloadFileEvent event) {
    }

    @Override
    public void onPause() {
        super.onPause();

        // The adapter's background work is stopped whenever the fragment leaves the foreground.
        if (adapter != null) {
            adapter.cancelAllTasks();
        }
        // Only requests tagged "del_tag" are cancelled, and only while a delete is in progress.
        if (isDeleting) {
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
        // Only the view's loading state is reset; the isLoading field keeps its value.
        if (isLoading) {
            recyclerView.setLoading(false);
        }

        if (isDownloadRunning) {
            // A paused download is left alone. A running one is cancelled by its tag and flagged
            // as cancelled.
            if (!isDownloadPaused) {
                //没有处于暂停
                OkHttpUtils.getInstance().cancelTag(downloadTag);
                isDownloadCancelled = true;
            }
        }

        handler.removeCallbacks(emptyTask);
        LogUtils.debug("==============cycle fag pause");
    }

    @Override
    public void onResume() {
        super.onResume();

        // needReload is set by the media observer, by DeleteFileEvent, or left over from a failed
        // reload path; onMediaClick clears it before opening the player.
        if (needReload) {
            //刷新数据
            loadFirstPage();
        }

        //首次启动
        if (contentResolver == null) {
            // The null test on contentResolver makes this block run once per fragment instance, on
            // the first resume; onDestroy unregisters the observer.
            contentResolver = getActivity().getContentResolver();
            // new Handler() takes the calling thread's looper, the main thread here. A message
            // only sets needReload, so a media change seen while the grid is visible shows up only
            // after the next onResume.
            mediaObserver = new ContentChangeObserver(getActivity(), new Handler(){
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    Log.i(TAG, "registered!---------------------------");
                    needReload = true;
                }
            });
            // Passing true also reports changes to descendant URIs, so a change to any single
            // video row in external storage counts.
            contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        }
    }

    /**
     * Pull-to-refresh and load-more are turned off while selecting, so a reload cannot replace
     * items that selectedFiles still holds.
     */
    public void enterSelectMode() {
        isSelectMode = true;
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);

        // Only showSelector is set and selector keeps its value; exitSelectMode is what clears
        // selector.
        for (MediaItem each : mediaList) {
            if (each instanceof FileBrowser) {
                FileBrowser current = (FileBrowser) each;
                current.showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void showShareToolBar() {
        shareToolBar.setVisibility(View.VISIBLE);
    }

    Runnable emptyTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * Matches by filePath and removes only the first match. Type 0 also sets needReload; any other
     * type does not.
     */
    private void removeBrowser(FileBrowser fileBrowser, int type) {
        // Example: if mediaList holds two entries with the same filePath, only the one at the
        // lower index is removed, because of the break.
        for (int i = 0; i < mediaList.size(); i++) {
            MediaItem each = mediaList.get(i);
            // Entries are matched by their filePath strings, so an event carrying a different
            // FileBrowser object for the same file still removes the shown entry.
            if (each instanceof FileBrowser && ((FileBrowser) each).filePath.equals(fileBrowser.filePath) ) {
                if (i >= 0 && mediaList.size() > 0) {
                    mediaList.remove(i);
                    // Each removal notifies the whole grid; during a delete chain this happens
                    // once per file.
                    adapter.notifyDataSetChanged();
                    if (type == 0) {
                        needReload = true;
                        LogUtils.debug("1. ListData isDeleted:" + needReload);
                    }
                }
                break;
            }
        }
    }

    private void initViews(View root) {
        shareToolBar = root.findViewById(R.id.share_tool_bar);
        downloadButton = root.findViewById(R.id.ib_download);
        deleteButton = root.findViewById(R.id.ib_delete);
        cancelSelectButton = root.findViewById(R.id.tv_cancel_select);

        // The download button is hidden and gets no listener; only delete and cancel react to
        // clicks.
        downloadButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);

        refreshLayout = root.findViewById(R.id.refresh);
        headerView = new SinaRefreshView(getContext());
        headerView.setArrowResource(R.drawable.ptr_rotate_arrow);
        refreshLayout.setHeaderView(headerView);
        footerView = new SinaFootView(getContext());
        refreshLayout.setBottomView(footerView);

        //RecyclerView初始化
        recyclerView = root.findViewById(R.id.xrv_media);
        // Clicks are ignored while a delete or a load is in progress.
        adapter = new DvrMediaAdapter(mediaList, getActivity(), new DvrMediaAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(View view, final int position, final FileBrowser mediaItem) {
                Log.i(TAG, "onItemClick: 点击209");
                Log.i(TAG, "onItemClick: isDeleting---" + isDeleting + ",isLoading---" + isLoading);
                if (isDeleting || isLoading) return;
                Log.i(TAG, "onItemClick: 222");
                // In select mode a tap only toggles the item. It neither shows nor hides the
                // toolbar, and unchecking the last item this way does not leave select mode,
                // unlike a long press.
                if (isSelectMode) {
                    Log.i(TAG, "onItemClick: 224");
                    // When an item that is still checked is tapped, its pending or running
                    // download is stopped before it is unchecked. The cancel uses the shared
                    // downloadTag, so every request with that tag stops.
                    if (mediaItem.selector && mediaItem.isWaitForDownload) {
                        mediaItem.isWaitForDownload = false;
                    }
                    if (mediaItem.selector && mediaItem.isDownloading) {
                        mediaItem.isDownloading = false;
                        mediaItem.progress = 0;

                        OkHttpUtils.getInstance().cancelTag(downloadTag);
                        isDownloadCancelled = true;
                    }
                    Log.i(TAG, "onItemClick: 选取的文件名称---" + mediaItem.fileName);
                    // The flip comes after the download checks, because those checks must read the
                    // item's state from before the tap.
                    mediaItem.selector = !mediaItem.selector;
                    adapter.notifyItemChanged(position);

                    // selectedFiles follows the checkmarks: an item is added when checked and
                    // removed when unchecked, and showDeleteConfirm and deleteFile work from this
                    // list.
                    if (mediaItem.selector) {
                        selectedFiles.add(mediaItem);
                    } else {
                        selectedFiles.remove(mediaItem);
                    }
                } else {
                    BaseActivity.isResumed = false;

                    // 跳转到自家的播放器播放
                    needReload = false;
                    // The tapped file is kept in currentBrowser and passed to the player as the
                    // "currentMediaFile" extra, with this fragment's TAG as "fromActivity".
                    currentBrowser = mediaItem;
                    Intent intent = new Intent(getActivity(), IJKBackPlayActivity.class);
                    intent.putExtra("currentMediaFile", currentBrowser);
                    intent.putExtra("fromActivity", TAG);
                    // The result comes back with request code 1001.
                    startActivityForResult(intent, 1001);
                }

            }
        });
        adapter.setSelectMode(true);
        adapter.setOnMediaLongClickListener(new DvrMediaAdapter.OnMediaLongClickListener() {
            @Override
            public void onMediaLongClick(View view, int position, FileBrowser mediaItem) {
                // Long presses are ignored during a delete or a load, as taps are.
                if (isDeleting || isLoading) return;

                // Select mode is entered first so every item shows its checkbox before the pressed
                // item is toggled.
                enterSelectMode();

                if (mediaItem.selector && mediaItem.isWaitForDownload) {
                    mediaItem.isWaitForDownload = false;
                }
                if (mediaItem.selector && mediaItem.isDownloading) {
                    mediaItem.isDownloading = false;
                    mediaItem.progress = 0;

                    OkHttpUtils.getInstance().cancelTag(downloadTag);
                    isDownloadCancelled = true;
                }
                // enterSelectMode does not touch selector, so a long press on an item that is
                // already checked unchecks it.
                mediaItem.selector = !mediaItem.selector;
                adapter.notifyItemChanged(position);

                if (mediaItem.selector) {
                    selectedFiles.add(mediaItem);
                } else {
                    selectedFiles.remove(mediaItem);
                }

                // Unchecking the last item leaves select mode. Otherwise the toolbar is shown.
                if (selectedFiles.size() == 0) {
                    exitSelectMode();
                } else {
                    showShareToolBar();
                }
            }
        });

        adapter.setDisplayMode(1);

        // Three columns; the span lookup below decides which rows take the whole width.
        GridLayoutManager layoutManager = new GridLayoutManager(
                DvrApp.getInstance().getApplicationContext(), 3);
        // && binds tighter than ||, so the test reads IMAGE or (not DATE and not FOOTER). Date and
        // footer rows get span 3, the whole row, and every other type gets one cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 1 and 3 take the full row, all others one column
                return adapter.getItemViewType(position) == DvrMediaAdapter.TYPE_IMAGE
                        || adapter.getItemViewType(position) != DvrMediaAdapter.TYPE_DATE && adapter.getItemViewType(position) != DvrMediaAdapter.TYPE_FOOTER ? 1 : 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        //设置分隔线
        GridDividerDecoration spacesItemDecoration = new GridDividerDecoration(appContext,
                R.drawable.item_divider_white);

        // The divider uses appContext, which initData has already set by the time initViews runs.
        recyclerView.addItemDecoration(spacesItemDecoration);

        // The adapter is set after the layout manager and divider, so the first layout already
        // uses the three-column spans.
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                // This callback only calls refreshLayout.finishLoadmore() after 500 ms and never reloads data.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 500);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The select-mode and deleting flags are checked when the 1500 ms delay
                        // ends, not when the pull starts. If either is set, neither the reload nor
                        // refreshLayout.finishRefreshing() runs.
                        if (!isSelectMode && !isDeleting) {
                            loadFirstPage();
                            refreshLayout.finishRefreshing();
                        }
                    }
                }, 1500);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();

                // This runs when a refresh finishes, so the header records the time of the last
                // completed pull.
                headerView.setLastUpdateTime();
            }
        });

        recyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more is handled only when not on the last page, not in select mode and with
                // no download running; otherwise the call changes nothing.
                if (!isLastPage && !isSelectMode && !isDownloadRunning) {
                    // If neither playbackRunning nor recordingRunning is set, the loading state is
                    // left as it is.
                    if (!DvrApp.playbackRunning && !DvrApp.recordingRunning) {
                        return;
                    }
                    // No next page is fetched: the loading flags are cleared and the footer shows
                    // load complete at once. loadFirstPage sets DvrApp.recordingRunning, so this
                    // branch is taken after any first load until deleteFile clears that flag.
                    recyclerView.setLoading(false);
                    isLoading = false;
                    adapter.setFooterState(DvrMediaAdapter.STATE_LOAD_COMPLETE);
                }
            }
        });
    }


    /**
     * Forwards a URI to the host activity that onAttach checked; does nothing once onDetach has
     * cleared the listener.
     */
    public void notifyUriSelected(Uri uri) {
        if (listener != null) {
            listener.onUriChanged(uri);
        }
    }

    /**
     * Deletes the selected files one at a time by calling itself. Each call removes its file from
     * selectedFiles, so the chain ends, and its depth equals the number of files selected.
     */
    private void deleteFile(final FileBrowser fileBrowser) {
        String path = fileBrowser.filePath;
        Log.i(TAG, "deleteFile: 路径2---" + path.substring(17, path.length()));
        // Thumbnail path is THUMBNAIL_DIR plus the file name. For example, "a.mp4" maps to
        // THUMBNAIL_DIR/a.mp4.
        String thumFile = AppConstants.THUMBNAIL_DIR + File.separator + fileBrowser.fileName;

        Log.i(TAG, "onAfter: 删除文件");
        // Paths starting with "http" have no local file, but the thumbnail is still deleted.
        if (!fileBrowser.filePath.startsWith("http")) {
            // The full local path is deleted here; the thumbnail below is deleted either way.
            FileUtils.deleteFile(fileBrowser.filePath);
        }
        FileUtils.deleteFile(thumFile);
        selectedFiles.remove(fileBrowser);
        // Type 1, so this removal does not set needReload.
        removeBrowser(fileBrowser, 1);
        // Asks the media scanner to recheck the deleted path so MediaStore stops listing it.
        MediaScannerConnection.scanFile(appContext,
                new String[]
                        { fileBrowser.filePath }, null, null);
        // Example: with A, B and C selected, the calls handle A, then B, then C. Only the call for
        // C finds the list empty and takes the else branch, so isDeleting is reset and select mode
        // left just once.
        if (selectedFiles.size() > 0) {
            // The grid is refreshed between steps, so each removed entry disappears before the
            // next file is handled.
            adapter.notifyDataSetChanged();
            deleteFile(selectedFiles.get(0));
        } else {
            isDeleting = false;
            // After the last file, the grid is regrouped and select mode is left, which hides the
            // toolbar and clears all checkmarks.
            updateAdapterFromBrowsers();
            exitSelectMode();
        }
        // This line runs as each level of the chain returns, so with three files it runs three
        // times, all after the innermost call has finished.
        DvrApp.recordingRunning = false;
    }

}
