/*
 * Lists the event videos stored on the phone. It reads the local video directory through
 * CameraFileManager, keeps files whose local path contains "EVENT", groups them and hands the
 * result to a three-column grid adapter. A tap opens a video in the player activity. A long press
 * enters a locked select mode, and the toolbar delete button then confirms and deletes the ticked
 * files one after another, removing the disk file, the cached thumbnail and the list entry. The
 * list reloads on creation, on pull-to-refresh, and on the next onResume after needRefresh is set
 * by a MediaStore observer or a DeleteFileEvent; flags such as isSelectMode, isDeleting and
 * needRefresh coordinate these paths.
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

import com.google.gson.Gson;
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
 * The host activity must implement UriCallback. Create instances through newInstance, which takes
 * no arguments, so every piece of state is built in onCreate, onCreateView and onResume.
 */
public class LocalEmergencyVideoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so all instances share one list. initData replaces it with a new empty list each
     * time onCreateView runs, and initViews hands that list to the adapter. The helpers below read
     * FileBrowser items from it and skip any other MediaItem type.
     */
    public static ArrayList<MediaItem> mediaList;
    public static final int DEFAULT_REQUEST_CODE = 1;
    private static final String TAG = "LocalVideoFragment";
    private static int lastPosition = -1;
    private ContentResolver contentResolver;
    /**
     * Created and registered on the first onResume and unregistered in onDestroy, so it stays null
     * until the fragment has resumed once.
     */
    private ContentChangeObserver mediaObserver;  // mediastore
    /**
     * Bound to the main looper in onCreate. It is used only to remove emptyTask and
     * resetRefreshFlagTask in onPause and onDetach.
     */
    Handler mainHandler;
    private int lastIndex = -1;
    private int pageSize = 12;
    private int loadPageSize = 12;//加载更多时显示的数据量
    private boolean isLoadingMore = false;
    private boolean isSelectMode = false; //是否在选择模式
    /**
     * True from the dialog's positive button until the deletion queue empties. While it is set,
     * item taps, long presses and pull-to-refresh reloads are ignored, and onPause cancels
     * "del_tag" requests.
     */
    private boolean isDeleting = false; //是否在删除视频
    /**
     * While true, taps and long presses are ignored; onLoad and onPause clear the recycler view's
     * loading state.
     */
    private boolean isLoading = false; //是否正在加载视频
    /**
     * Set by the MediaStore observer and by removeBrowser with type 0. It is cleared by
     * loadEventVideos and just before the player opens, and onResume reloads the list only while
     * it is true.
     */
    private boolean needRefresh = false; //是否需要刷新当前视频列表
    private int listVersion = 0;
    /**
     * While true, the toolbar delete button does nothing and onLoad returns before touching the
     * footer.
     */
    private boolean isDeleteLocked = false; //是否锁定删除开关
    private boolean isPaused = false;

    public boolean autoRefresh = true; //自动刷新位

    private WifiManager wifiManager;
    private Context appContext;

    // share tool bar //////////
    private View shareToolBar;
    /**
     * initViews hides the download button; the delete and cancel buttons both route to onClick.
     */
    private ImageView downloadButton;
    private ImageView deleteButton;
    private ImageView cancelSelectButton;
    private int pendingPosition;
    /**
     * Created in initViews, so it is null before onCreateView. onClick and onPause check it for
     * null, but the other methods assume it exists.
     */
    public DvrMediaAdapter adapter;
    private AutoLoadRecyclerView recyclerView;

    /**
     * Holds the item last tapped outside select mode; it is the item sent to the player.
     */
    private FileBrowser currentBrowser;
    /**
     * Holds the ticked items in the order they were ticked. The deletion chain always takes index
     * 0 and removes it before going on.
     */
    private List<FileBrowser> selectedList;
    /**
     * Stays null until the first delete request. messageHandler dismisses it when it receives
     * message 2.
     */
    private TwoButtonSelectDialog deleteDialog; //删除确认

    /**
     * Pull-to-refresh container. Locked select mode turns off both refresh and load-more on it,
     * and exitSelectMode turns them back on.
     */
    private TwinklingRefreshLayout refreshLayout;
    SinaRefreshView headerView;
    SinaFootView footView;

    /**
     * Set in onAttach and cleared in onDetach; dispatchUri forwards to it only while it is
     * non-null.
     */
    private UriCallback fragmentListener;


    public static LocalEmergencyVideoFragment newInstance() {
        return new LocalEmergencyVideoFragment();
    }

    /**
     * 删除弹窗
     */
    private void showDeleteDialog() {
        // An empty selection shows no dialog, which covers a select mode where every item was
        // unticked by single taps.
        if (selectedList.size() == 0) {
            return;
        }
        //判断弹窗是否存在为null的时候
        if (deleteDialog == null) {
            // Created once and reused; the listener reads the selectedList field, which is only
            // ever cleared, never replaced.
            deleteDialog = new TwoButtonSelectDialog(getActivity()); //需要Activity配置
            // onPositive ignores its id argument. It sets isDeleting before the first deleteFile
            // call, so taps and refreshes stay blocked for the whole chain.
            deleteDialog.setListener(new TwoButtonSelectDialog.ButtonClickListener() {
                @Override
                public void onNegative(int id) {
                    deleteDialog.dismiss();
                }

                @Override
                public void onPositive(int id) {
                    deleteDialog.dismiss();
                    isDeleting = true;
                    // Deleting only the first item starts the chain; deleteFile removes each item
                    // from selectedList and goes on with the next until it is empty.
                    deleteFile(selectedList.get(0)); //删除第一个文件,随后从queue中删除这个文件并且依次删除下一个文件
                }
            });

            // The title is set once, when the dialog is built, not on each show.
            deleteDialog.setTitleText(getResources().getString(R.string.xhf_is_delete_file));
        }

        if (!deleteDialog.isShowing()) { //防止弹窗已经出现 导致的错误
            deleteDialog.show();
        }

    }

    /**
     * 从列表中提取数据
     */
    private ArrayList<FileBrowser> getFileBrowsers() {
        // Copies only the FileBrowser entries of mediaList into a new list, keeping their order.
        // An empty mediaList gives an empty result. mediaList must not be null, so initData must
        // have run first.
        ArrayList<FileBrowser> fileBrowsers = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            MediaItem mediaItem = mediaList.get(i);
            if (mediaItem instanceof FileBrowser) {
                fileBrowsers.add((FileBrowser) mediaItem);
            }
        }
        return fileBrowsers;
    }


    /**
     * Runs on every onCreateView, so each new view starts with an empty mediaList and
     * selectedList. The static mediaList is replaced with a new list, not cleared.
     */
    private void initData() {
        mediaList = new ArrayList<>();
        selectedList = new ArrayList<>();
        appContext = DvrApp.getInstance().getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 刷新列表
     */
    private void refreshAdapterList() {
        // groupFiles fills the new list from the FileBrowser items. That grouped list, not
        // mediaList, is what refreshData receives.
        ArrayList<MediaItem> newMediaList = new ArrayList<>();
        ArrayList<FileBrowser> fileBrowsers = getFileBrowsers();
        CameraFileManager.getInstance().groupFiles(fileBrowsers, newMediaList);
        adapter.refreshData(newMediaList);
    }

    /**
     * 加载紧急事件视频
     */
    private void loadEventVideos() {
        // Requests tagged "heartbeat" are cancelled before listing, and recordingRunning is set so
        // onLoad does not return early.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.recordingRunning = true;
        // Every call rebuilds the list from the directory, so onActivityCreated, onResume and
        // pull-to-refresh all do the same full reload.
        CameraFileManager manager = CameraFileManager.getInstance();
        ArrayList<MediaItem> itemMediaList = new ArrayList<>();
        ArrayList<FileBrowser> resultBrowser = manager.getLocalFiles(AppEnvironment.localVideoDir);
        ArrayList<FileBrowser> eventList = new ArrayList<>();
        for (FileBrowser files : resultBrowser) {
            if (files.localPath != null) {
                // The match is case-sensitive; items with a null localPath are skipped.
                if (files.localPath.contains("EVENT")) {
                    eventList.add(files);
                }
            }
        }
        // Example: with three local files where two paths contain "EVENT" and one contains only
        // "event" in lower case, eventList holds two items before grouping.
        manager.groupFiles(eventList, itemMediaList);

        adapter.refreshData(itemMediaList);

        // Clears the flag set by the media observer or by a DeleteFileEvent, so the next onResume
        // does not reload again.
        if (needRefresh) {
            needRefresh = false;
        }
    }

    /**
     * 重新刷新所有数据
     */
    private void refreshAllBrowsers() {
        // Same steps as refreshAdapterList. It runs when a deletion chain ends, after
        // removeBrowser has taken the deleted items out of mediaList.
        ArrayList<FileBrowser> fileBrowsers = getFileBrowsers();
        ArrayList<MediaItem> itemMediaList = new ArrayList<>();
        CameraFileManager manager = CameraFileManager.getInstance();
        manager.groupFiles(fileBrowsers, itemMediaList);
        adapter.refreshData(itemMediaList);
    }

    /**
     * 进入删除模式
     */
    private void enterSelectMode() {
        // Selects every FileBrowser item. selectedList is cleared first so no item is added twice;
        // then each item shows its selector, is ticked and is appended.
        selectedList.clear();
        isSelectMode = true;
        for (MediaItem mediaItem : mediaList) {
            if (mediaItem instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) mediaItem;
                fileBrowser.showSelector = true;
                fileBrowser.selector = true;
                selectedList.add(fileBrowser);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 退出选择模式
     */
    public void exitSelectMode() {
        // Re-enables the pull-to-refresh and load-more that enterSelectModeLocked turned off.
        isSelectMode = false;
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        // The toolbar is hidden together with the emptied selection, so delete cannot be pressed
        // with nothing selected. The loop below resets each item's flags so the adapter redraws
        // every cell unticked.
        selectedList.clear();
        shareToolBar.setVisibility(View.GONE);
        for (MediaItem mediaItem : mediaList) {
            if (mediaItem instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) mediaItem;
                fileBrowser.showSelector = false;
                fileBrowser.selector = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so adapter already exists here.
        loadEventVideos();
        Log.i(TAG, "onActivityCreated: 444");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement UriCallback or attaching fails with a RuntimeException.
        if (context instanceof UriCallback) {
            fragmentListener = (UriCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onClick(View v) {
        // Only the delete and cancel buttons are given this listener in initViews, so any other id
        // falls through with no effect.
        switch (v.getId()) {
            case R.id.ib_delete:
                // While isDeleteLocked is set, the confirmation dialog never opens.
                if (!isDeleteLocked) {
                    showDeleteDialog();
                }
                break;
            case R.id.tv_cancel_select:
                // Leaving select mode through the cancel button also stops the adapter's running
                // tasks.
                exitSelectMode();
                if (adapter != null) {
                    adapter.cancelAllTasks();
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDetach, so events keep arriving while the view is
        // gone.
        EventBus.getDefault().register(this);
        // mainHandler has to exist before onPause and onDetach remove callbacks from it; creating
        // it here guarantees that.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: 165");
        // The layout must contain every id looked up in initViews, or findViewById returns null
        // and the setup calls there throw.
        View view = inflater.inflate(R.layout.fragment_cycle_video, container, false);
        // initData must run first: it creates mediaList and selectedList, and initViews hands
        // mediaList to the adapter.
        initData();
        initViews(view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is registered only once per fragment, so it is removed here and not in
        // onPause. If onResume never ran, contentResolver is null and nothing is unregistered.
        if (contentResolver != null) {
            contentResolver.unregisterContentObserver(mediaObserver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
        // Pending runnables are removed before detaching, so resetRefreshFlagTask cannot change
        // needRefresh afterwards.
        mainHandler.removeCallbacks(resetRefreshFlagTask);
        mainHandler.removeCallbacks(emptyTask);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(DeleteFileEvent event) {
        // Type 0 sets needRefresh, so the list is reloaded on the next onResume.
        removeBrowser(event.file,0);
        // Gson serializes the event's file only to build this log line.
        LogUtils.log("Cycle onEventDeleteFile:" + new Gson().toJson(event.file));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(DownloadFileEvent fileEvent) {
    }

    @Override
    public void onPause() {
        super.onPause();

        // Adapter tasks stop every time the fragment leaves the foreground, not only when select
        // mode is cancelled.
        if (adapter != null) {
            adapter.cancelAllTasks();
        }

        // Cancels requests tagged "del_tag" only while a deletion chain is running.
        if (isDeleting) {
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
        // Clears a pending load indicator on the recycler view so it is not left spinning when the
        // fragment comes back.
        if (isLoading) {
            recyclerView.setLoading(false);
        }

        mainHandler.removeCallbacks(emptyTask);
        LogUtils.log("==============cycle fag pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        //数据刷新
        if (needRefresh) {
            // loadEventVideos clears needRefresh, so a later resume with no new change does not
            // reload.
            loadEventVideos();
        }

        // Registers the observer only once; the null check on contentResolver keeps later resumes
        // from registering again.
        if (contentResolver == null) {
            // getActivity is non-null here because the fragment is attached while it resumes.
            contentResolver = getActivity().getContentResolver();
            // This Handler takes the looper of the thread calling onResume, which is the main
            // thread, so handleMessage writes needRefresh on the main thread.
            mediaObserver = new ContentChangeObserver(getActivity(), new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);

                    Log.i(TAG, "registered!---------------------------");

                    // Only sets the flag; the list is reloaded on the next onResume, not here.
                    needRefresh = true;
                }

            });
            // Watches MediaStore video changes, those of single videos under this URI included.
            contentResolver
                    .registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            true,
                            mediaObserver);
        }
    }



    /**
     * 进入选择模式并禁用刷新
     */
    public void enterSelectModeLocked() {
        // Unlike enterSelectMode, this shows the selectors without ticking any item and keeps
        // selectedList as it is, so earlier picks survive. It also turns off refresh and
        // load-more.
        isSelectMode = true;
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        for (MediaItem mediaItem : mediaList) {
            if (mediaItem instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) mediaItem;
                fileBrowser.showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示工具栏
     */
    public void showShareToolBar() {
        // Called when a long press leaves at least one item ticked; exitSelectMode hides the
        // toolbar again.
        shareToolBar.setVisibility(View.VISIBLE);
    }

    //队列查找回看位置
    private int findBrowserIndex(ArrayList<FileBrowser> fileBrowsers, FileBrowser clickedBrowser) {
        // Appends every FileBrowser of mediaList to the caller's list, then returns the index of
        // the first entry whose filePath equals the clicked item's, or -1. The index counts only
        // FileBrowser entries: with mediaList [header, A, B], B gives 1, not 2. If the caller's
        // list is not empty, its old entries come first and shift the index.
        for (MediaItem mediaItem : mediaList) {
            if (mediaItem instanceof FileBrowser) {
                fileBrowsers.add((FileBrowser) mediaItem);
            }
        }
        for (int i = 0; i < fileBrowsers.size(); i++) {
            if (fileBrowsers.get(i).filePath.equals(clickedBrowser.filePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Must run after initData, because the adapter is built around mediaList and the divider uses
     * appContext.
     */
    private void initViews(View view) {
        // 工具栏
        shareToolBar = view.findViewById(R.id.share_tool_bar);
        downloadButton = (ImageView) view.findViewById(R.id.ib_download);
        deleteButton = (ImageView) view.findViewById(R.id.ib_delete);
        cancelSelectButton = (ImageView) view.findViewById(R.id.tv_cancel_select);

        downloadButton.setVisibility(View.GONE);  //隐藏下载按钮
        deleteButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);

        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        // Header and footer views come from the refresh library; onFinishRefresh also uses
        // headerView to stamp the update time.
        headerView = new SinaRefreshView(getContext());
        headerView.setArrowResource(R.drawable.ptr_rotate_arrow);
        refreshLayout.setHeaderView(headerView);

        footView = new SinaFootView(getContext());
        refreshLayout.setBottomView(footView);

        recyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.xrv_media);
        // Outside select mode a tap opens the player. In select mode it toggles the tapped item's
        // tick and keeps selectedList in step.
        adapter = new DvrMediaAdapter(mediaList, getActivity(), new DvrMediaAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(View view, int position, FileBrowser fileBrowser) {
                Log.i(TAG, "onItemClick: 点击209");

                Log.i(TAG, "onItemClick: isDeleting---" + isDeleting + ",isLoading---" + isLoading);
                // Taps are ignored while a deletion chain or a load is running.
                if (!isDeleting && !isLoading) {
                    Log.i(TAG, "onItemClick: 222");
                    if (isSelectMode) { //处于选择模式
                        Log.i(TAG, "onItemClick: 224");
                        //状态归原
                        if (fileBrowser.selector && fileBrowser.isWaitForDownload) {
                            fileBrowser.isWaitForDownload = false;
                        }
                        if (fileBrowser.selector && fileBrowser.isDownloading) {
                            fileBrowser.isDownloading = false;
                            fileBrowser.progress = 0;
                        }
                        Log.i(TAG, "onItemClick: 选取的文件名称---" + fileBrowser.fileName);
                        // Ticked items are appended to selectedList and unticked ones removed. The
                        // toolbar does not change here, even when the list becomes empty.
                        fileBrowser.selector = !fileBrowser.selector; //取反
                        adapter.notifyItemChanged(position);
                        if (fileBrowser.selector) {
                            selectedList.add(fileBrowser);
                        } else {
                            selectedList.remove(fileBrowser);
                        }

                    } else {
                        // needRefresh is cleared so returning from playback does not reload unless
                        // the observer fires meanwhile.
                        BaseActivity.isResumed = false;
                        needRefresh = false;
                        Log.i(TAG, "onItemClick: 跳转");
                        currentBrowser = fileBrowser;
                        Intent intent = new Intent(getActivity(), IJKBackPlayActivity.class);
                        // putExtra with an object compiles only if FileBrowser is Serializable or
                        // Parcelable.
                        intent.putExtra("currentMediaFile", currentBrowser);
                        intent.putExtra("fromActivity", "LocalEmergencyVideoFragment");
                        // The player is started for a result with request code 1001, not
                        // DEFAULT_REQUEST_CODE.
                        startActivityForResult(intent, 1001);
                    }
                }
            }
        });
        adapter.setSelectMode(true);
        adapter.setOnMediaLongClickListener(new DvrMediaAdapter.OnMediaLongClickListener() {
            @Override
            public void onMediaLongClick(View view, int position, FileBrowser fileBrowser) {
                if (!isDeleting && !isLoading) {
                    // Every long press re-enters locked select mode, so the selectors show and
                    // refresh stays off even if select mode was already active.
                    enterSelectModeLocked();
                    //状态归原
                    if (fileBrowser.selector && fileBrowser.isWaitForDownload) {
                        fileBrowser.isWaitForDownload = false;
                    }
                    if (fileBrowser.selector && fileBrowser.isDownloading) {
                        fileBrowser.isDownloading = false;
                        fileBrowser.progress = 0;
                    }
                    // Toggles the pressed item just as a tap does in select mode. On a first long
                    // press the item goes from unticked to ticked, so selectedList holds one entry
                    // and the toolbar appears.
                    fileBrowser.selector = !fileBrowser.selector;
                    adapter.notifyItemChanged(position);
                    if (fileBrowser.selector) {
                        selectedList.add(fileBrowser);
                    } else {
                        selectedList.remove(fileBrowser);
                    }

                    // A long press that leaves nothing selected leaves select mode at once; a
                    // single tap does not.
                    if (selectedList.size() == 0) {
                        exitSelectMode();
                    } else {
                        showShareToolBar();
                    }

                }
            }
        });

        adapter.setDisplayMode(1);

        // Three columns: view types 1 and 3 span the whole row, every other type takes one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(DvrApp.getInstance()
                .getApplicationContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型1和3占满一行,其余占一格
                if (adapter.getItemViewType(position) == DvrMediaAdapter.TYPE_IMAGE) {
                    return 1;
                } else if (adapter.getItemViewType(position) == DvrMediaAdapter.TYPE_DATE
                        || adapter.getItemViewType(position) == DvrMediaAdapter.TYPE_FOOTER) {
                    // Date and footer rows take all 3 spans. With one header followed by five
                    // videos, the grid shows a full-width header, a row of three and a row of two.
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        GridDividerDecoration dividerItemDecoration = new GridDividerDecoration
                (appContext, R.drawable.item_divider_white);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter is attached after the layout manager and the divider decoration are in
        // place.
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                //延时结束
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
                // After a 1500 ms delay the list reloads from disk, but only outside select mode
                // and when no deletion is running. In those other cases this runnable neither
                // reloads nor calls finishRefreshing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新数据
                        if (!isSelectMode && !isDeleting) {
                            loadEventVideos();
                            refreshLayout.finishRefreshing();
                        }


                    }
                }, 1500);
            }


            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
                // Records the time of this refresh in the header view.
                headerView.setLastUpdateTime();
            }

        });

        recyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() { //滑动到了尽头!
                // No load-more while one is running, in select mode, or while delete is locked.
                if (isLoadingMore || isSelectMode || isDeleteLocked) {
                    return;
                }

                // Goes on only when playback or recording is flagged as running; loadEventVideos
                // sets recordingRunning and deleteFile clears it.
                if (!DvrApp.playbackRunning && !DvrApp.recordingRunning) {
                    return;
                }
                // Example: once loadEventVideos has run, recordingRunning is true, so scrolling to
                // the end gets here. After a deletion chain it is false, and unless
                // playbackRunning is set, onLoad returns before reaching this line.
                recyclerView.setLoading(false);
                isLoading = false;
                // No further page is fetched here; the loading state is cleared and the footer set
                // to state 5.
                adapter.setFooterState(DvrMediaAdapter.STATE_LOAD_COMPLETE);

            }
        });


    }

    /**
     * 删除列表中的文件
     */
    private void removeBrowser(FileBrowser fileBrowser, int type) {
        // Finds the first FileBrowser in mediaList whose filePath matches and removes it. If
        // nothing matches, position stays -1, so a file deleted twice or never listed changes
        // nothing.
        int position = -1;
        for (int i = 0; i < mediaList.size(); i++) {
            MediaItem mediaItem = mediaList.get(i);
            if (mediaItem instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) mediaItem;
                // Items are matched by comparing path strings, not by object identity, so an equal
                // copy carried by an event also matches.
                if (browser.filePath.equals(fileBrowser.filePath)) {
                    position = i;
                    break;
                }
            }
        }
        if (position >= 0 && mediaList.size() > 0) { //过滤掉重复的删除文件
            // Removing an item shifts the later items down by one. The adapter is not notified
            // here.
            mediaList.remove(position);
            // Type 0 marks the list for reload on the next onResume; other types leave needRefresh
            // unchanged.
            if (type == 0) {
                needRefresh = true;
                LogUtils.log("1. ListData isDeleted:" + needRefresh);
            }


        }
    }


    /**
     * 回调显示页面
     */
    public void dispatchUri(Uri uri) {
        // Does nothing after onDetach has cleared the listener.
        if (fragmentListener != null) {
            fragmentListener.onUriChanged(uri);
        }
    }




    /**
     * 删除事件视频 单个删除
     */
    private void deleteFile(FileBrowser fileBrowser) {
        // Deletes one selected file and then calls itself for the next, so a selection of n files
        // runs n nested calls on the calling thread.
        String filePath = fileBrowser.filePath; //文件路径
        // filePath must be at least 17 characters long, or substring throws before anything is
        // deleted; deletePath is only logged.
        String deletePath = filePath.substring(17, filePath.length());
        Log.i(TAG, "deleteFile: 路径2---" + deletePath);
        // The cached thumbnail is named after fileName inside AppConstants.THUMBNAIL_DIR, so two
        // items with the same fileName share one thumbnail file.
        String localThumbPath = AppConstants.THUMBNAIL_DIR + File.separator + fileBrowser.fileName; //本地缩略图

        Log.i(TAG, "onAfter: 删除文件");

        // Only paths not starting with "http" are deleted from disk; the cached thumbnail below is
        // removed either way.
        if (!fileBrowser.filePath.startsWith("http")) {
            FileUtils.delete(fileBrowser.filePath);
        }

        FileUtils.delete(localThumbPath); //删除手机本地缩略图缓存


        selectedList.remove(fileBrowser); //从待删除列表中移除
        // Type 1 leaves needRefresh alone, because refreshAllBrowsers rebuilds the list once the
        // queue is empty.
        removeBrowser(fileBrowser,1);
        // Asks the media scanner to rescan the removed path so MediaStore catches up with the
        // deletion. No callback is passed, so nothing waits for the scan.
        MediaScannerConnection.scanFile(
                appContext,
                new String[]{fileBrowser.filePath},
                null,
                null);

        // Deletion is recursive, one call per selected file, so the item must leave selectedList
        // before this check, or the same file would be picked again forever.
        if (selectedList.size() > 0) { //继续删除下一个
            // The grid is redrawn after each step, so deleted items disappear as the chain moves
            // on.
            adapter.notifyDataSetChanged();
            deleteFile(selectedList.get(0));
        } else {
            // When the queue is empty, the flag is cleared, the grid is rebuilt from what is left
            // in mediaList, and select mode ends, which also hides the toolbar.
            isDeleting = false;
            refreshAllBrowsers();
            exitSelectMode();
        }
        // Runs at the end of every nested call, so it is false once the whole queue is done.
        DvrApp.recordingRunning = false;
    }


    /**
     * Takes the looper of the thread that creates the fragment. Message 1 is ignored and message 2
     * only dismisses the delete dialog.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    Log.i(TAG, "handleMessage: down complete");
                    // deleteDialog must already exist, that is, showDeleteDialog must have run
                    // before message 2 arrives.
                    deleteDialog.dismiss();
                    break;
            }
        }


    };
    Runnable emptyTask = new Runnable() {
        @Override
        public void run() {

        }
    };
    /**
     * When it runs, it clears needRefresh; onDetach removes it from mainHandler if it is still
     * pending.
     */
    Runnable resetRefreshFlagTask = new Runnable() {
        @Override
        public void run() {
            //重置刷新标志
            needRefresh = false;
        }
    };
}
