/*
 * Shows the photos kept in the local media directory as a three-column grid, and lets the user
 * open one in a detail screen or multi-select photos and delete them. Loading goes through
 * loadMediaFiles, which filters the files CameraFileManager reports down to images, merges them
 * into MediaItems and hands them to the adapter. Selection lives on each FileBrowser
 * (showSelector, selector) and in selectedList. Deletion consumes selectedList one entry per
 * recursive call, then regroups the grid and leaves select mode. A needRefresh flag, set by a
 * MediaStore observer, by loads and by delete events and cleared when a photo is opened, makes
 * onResume reload.
 */
package com.ixretix.vallator.ui.device;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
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
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.ixretix.vallator.ui.activity.ImageDetailsActivity;
import com.ixretix.vallator.ui.fragment.UriCallback;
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
 * The host context must implement UriCallback or onAttach throws. Callbacks run in the order
 * onAttach, onCreate (EventBus and handler), onCreateView (lists, then views and adapter), then
 * onActivityCreated, which does the first load.
 */
public class LocalPhotoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "LocalPhotoFragment";
    private View shareToolBar;
    private ImageView downloadButton;
    private ImageView deleteButton;
    private ImageView cancelSelectButton;
    private TextView dataCountView;
    private TwoButtonSelectDialog deleteDialog;
    private int totalCount;
    private int downloadedCount = 0;
    private TextView downloadCountView;
    private TwinklingRefreshLayout refreshLayout;
    SinaRefreshView headerView;
    SinaFootView footView;
    private AutoLoadRecyclerView recyclerView;
    private int pageSize = 12;
    private int lastPageSize = pageSize;
    private int lastPosition = -1;
    private boolean loading = false;
    private int retryCount = 0;
    private int maxRetry = 5;
    private boolean selectMode = false;
    private boolean deleting = false;
    private boolean downloading = false;
    /**
     * Read only in onResume: when true the list is rebuilt from disk there, so changes made
     * elsewhere show up once the fragment comes back to the front.
     */
    private boolean needRefresh = false;
    private boolean downloadCancelled = false;
    private boolean downloadVisible = false;
    private ProgressBar progressBar;
    private TextView downloadTipView;
    private String downloadTag;
    private String savePath;
    Handler mainHandler;
    private UriCallback listener;
    private ContentResolver contentResolver;
    private ContentObserver mediaObserver;
    public DvrMediaAdapter adapter;
    private ArrayList<MediaItem> mediaList;
    private List<FileBrowser> selectedList;
    private List<String> selectedPaths;
    /**
     * Index of the clicked photo inside sPhotoList, not inside the adapter list, which also holds
     * non-FileBrowser items.
     */
    private int imagePosition;
    private WifiManager wifiManager;
    private List<FileBrowser> pendingList;
    private Context appContext;
    private FileBrowser currentFile;
    private boolean pendingScan = false;
    private boolean pendingSelection = false;
    public boolean isActive = true;
    /**
     * Static snapshot of the grid's photos in display order, replaced on every item click and read
     * through getLocalPhotos; it outlives any one fragment instance.
     */
    private static ArrayList<FileBrowser> sPhotoList;

    public static LocalPhotoFragment newInstance() {
        return new LocalPhotoFragment();
    }

    /**
     * initViews registers this listener on the delete and cancel-select buttons; delete opens the
     * confirmation dialog and cancel leaves select mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_control:
                toggleDownloadBar();
                break;
            case R.id.ib_delete:
                showDeleteDialog();
                break;
            case R.id.download_bar_close:
                hideDownloadBar();
                break;
            case R.id.tv_cancel_select:
                exitSelectMode();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_capture_photo, container, false);

        Log.i(TAG, "onCreateView: 176");
        // initData must come first, because initViews builds the adapter around mediaList and the
        // click handlers use selectedList and selectedPaths.
        initData();
        initViews(view);
        return view;
    }

    /**
     * Rebuilds the grid from the local media directory by filtering, then merging, the files it
     * finds. DvrApp.recordingRunning is left true here; the onLoad listener checks it, and only
     * deleteFile sets it back to false.
     */
    private void loadMediaFiles() {
        needRefresh = true;
        // Cancels any OkHttp request tagged "heartbeat" before the directory is read.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.recordingRunning = true;
        CameraFileManager manager = CameraFileManager.getInstance();
        ArrayList<MediaItem> mediaList = new ArrayList<>();
	ArrayList<FileBrowser> data = manager.getLocalFiles(AppEnvironment.localMediaDirectory);
	ArrayList<FileBrowser> photos = new ArrayList<>();
	String filePath;
	// keep only image files
	for (FileBrowser file: data) {
	    filePath = file.localPath;
	    if (filePath != null) {
	       filePath = filePath.toLowerCase();
	       if (filePath.contains(".png")
		       || filePath.contains(".jpeg")
		       || filePath.contains(".jpg")) {
		   photos.add(file);
	       } 
	    }
	}
	// The second argument is null, so only the photo list is merged into the new mediaList, which
	// the adapter then shows.
	manager.mergeFiles(photos, null, mediaList);  
        adapter.refreshData(mediaList);      
    }

    /**
     * Runs on every view creation, so each new view starts with empty lists and no selection.
     * appContext comes from the application, so it does not keep the activity alive.
     */
    private void initData() {
    	mediaList = new ArrayList<>();
	selectedList = new ArrayList<>();
    	selectedPaths = new ArrayList<>();
    	pendingList = new ArrayList<>();
	
    	appContext = DvrApp.getInstance().getApplicationContext();
    	wifiManager = (WifiManager) appContext
               .getSystemService(Context.WIFI_SERVICE);
    }

    private void refreshFileBrowsers() {
	// Only the FileBrowser entries of mediaList are passed on, and groupFiles rebuilds the
	// displayed list from them.
	ArrayList<FileBrowser> fileList = filterFileBrowsers();
	ArrayList<MediaItem> mediaList = new ArrayList<>();
	CameraFileManager.getInstance().groupFiles(fileList, mediaList);
	adapter.refreshData(mediaList);
    }

    /**
     * Selects every photo at once: each FileBrowser gets its checkbox shown and ticked, and
     * selectedList is refilled from scratch, so nothing is added twice.
     */
    private void startSelectMode() {
	selectedList.clear();
	selectMode = true;
	for(MediaItem item : mediaList) {
	    if (item instanceof FileBrowser) {
    		FileBrowser browser = (FileBrowser) item;
    		browser.showSelector = true;
    		browser.selector = true;
    		selectedList.add(browser);
	    }
	}
	adapter.notifyDataSetChanged();
    }

    /**
     * An empty selection shows nothing. The dialog is built once and reused. Its listener reads
     * selectedList when the button is pressed, so it always deletes the selection as it is at that
     * moment.
     */
    private void showDeleteDialog() {
        if (selectedList.size() == 0) {
            return;
        }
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
                    deleting = true;
                    // Only the first entry is passed in; deleteFile calls itself for the rest.
                    deleteFile(selectedList.get(0));
                }
            });
            deleteDialog.setTitleText( getResources().getString(R.string.xhf_is_delete_file));
        }
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    /**
     * Removes the first entry whose filePath equals the target's; with no match, nothing changes.
     * isDeleted 0 marks a deletion made outside this fragment and sets needRefresh so onResume
     * reloads; deleteFile passes 1 because it regroups the grid itself. The adapter is not
     * notified here.
     */
    private void removeFromList(FileBrowser target, int isDeleted) {
        int position = -1;
        for (int i = 0; i < mediaList.size(); i++) {
	    MediaItem file = mediaList.get(i);
	    if (file instanceof FileBrowser) {
		FileBrowser browser = (FileBrowser) file;
    		if (browser.filePath.equals(target.filePath)) {
    		    position = i;
    		    break;
    		}
	    }
        }
        if (position >= 0 && mediaList.size() > 0) {
            mediaList.remove(position);
            if (isDeleted == 0) {
        	needRefresh = true;
        	LogUtils.debug("1. ListData isDeleted:"+needRefresh);
            }
        }
    }

    // deletes the selected files one after another
    private void deleteFile(FileBrowser fileBrowser) {
    	// substring throws StringIndexOutOfBoundsException when filePath is shorter than 17
    	// characters, which would stop the whole deletion chain.
    	String cameraPath = fileBrowser.filePath.substring(17);
	String thumbPath = AppConstants.THUMBNAIL_DIR + File.separator + fileBrowser.fileName;
	// Paths that start with "http" are not local files, so only the thumbnail and the media entry
	// are removed for them. The thumbnail is looked up by fileName in THUMBNAIL_DIR.
	if (!fileBrowser.filePath.startsWith("http")) {
	    FileUtils.deleteFile(fileBrowser.filePath);
	}
    	FileUtils.deleteFile(thumbPath);
	FileUtils.deleteMediaFile(appContext,cameraPath);	    
	// Each call shrinks selectedList by one, which is what ends the recursion: with three photos
	// selected there are three nested calls, and the third takes the else branch.
	selectedList.remove(fileBrowser);
	removeFromList(fileBrowser, 1);

	// Rescans the removed path so the media store updates its index for that file.
	MediaScannerConnection.scanFile(appContext,
	            new String[]{fileBrowser.filePath},
	            new String[]{"image/jpeg", "image/png", "image/jpg"},
	            null);
	    if (selectedList.size() > 0) {
		adapter.notifyDataSetChanged();
	        deleteFile(selectedList.get(0));
	    } else {
		// The last call clears deleting, regroups what is left and leaves select mode, which also
		// clears the selection flags and hides the toolbar.
		deleting = false;
		refreshFileBrowsers();
		exitSelectMode();
	    }
	// Runs as each nested call returns, so the flag is false once the whole chain is done.
	DvrApp.recordingRunning = false;
    }

    private void toggleDownloadBar() {
        if (downloadVisible) {
            hideDownloadBar();
        }
    }

    /**
     * Besides hiding the progress bar, it sets downloadCancelled and cancels every OkHttp request
     * tagged with downloadTag.
     */
    private void hideDownloadBar() {
        downloadVisible = false;
        downloadCancelled = true;
        progressBar.setVisibility(View.GONE);
        OkHttpUtils.getInstance().cancelTag(downloadTag);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated: initFirstData");
        initFirstData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
	// forwardUri sends URIs to this listener. The check fails fast at attach time rather than at
	// the first callback.
	if (context instanceof UriCallback) {
	    listener = (UriCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDetach. Both event handlers run on the main
        // thread, so they can change mediaList without locking.
        EventBus.getDefault().register(this);
        // Bound to the main looper; openDetailsTask and dismissTask are removed from it in
        // onDetach.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns a new list with only the FileBrowser entries of mediaList, in display order; other
     * items are dropped. The list is new, so callers such as refreshPending can append to it
     * freely.
     */
    private ArrayList<FileBrowser> filterFileBrowsers() {
	ArrayList<FileBrowser> filterList = new ArrayList<>();
	MediaItem mediaItem;
	for (int i = 0; i < mediaList.size(); i++) {
	    mediaItem = mediaList.get(i);
	    if (mediaItem instanceof FileBrowser) {
    		FileBrowser fileBrowser = (FileBrowser) mediaItem;
    		filterList.add(fileBrowser);
    	        Log.i(TAG, "filterFileBrowser: ---" + fileBrowser.filePath);
    	    }
    	}
	Log.i(TAG, "filterFileBrowser: filterList---" + filterList.size());
	return filterList;
    }

    /**
     * Returns null rather than an empty list when no photo has been clicked yet or the snapshot is
     * empty, so callers must check for null.
     */
    public static List<FileBrowser> getLocalPhotos() {
	if (sPhotoList != null && sPhotoList.size() > 0) {
	    return sPhotoList;
    	}
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // contentResolver is assigned in onResume, which may never have run.
        if (contentResolver != null) {
            contentResolver.unregisterContentObserver(mediaObserver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
	listener = null;
	// Removes pending tasks so they cannot call startActivity on a detached fragment.
	mainHandler.removeCallbacks(openDetailsTask);
	mainHandler.removeCallbacks(dismissTask);
	EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(DeleteFileEvent event) {
	// Passing 0 sets needRefresh, so the grid is not redrawn now; the list is reloaded on the next
	// onResume.
	removeFromList(event.file,0);
        LogUtils.debug("Capture Photo onEventDeleteFile:" + new Gson().toJson(event.file));
    }

    /**
     * Finds the first entry with the same fileName, marks it downloaded (status 1) and points its
     * filePath at the saved copy, so later lookups by filePath use the new path. The adapter is
     * not notified here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(DownloadFileEvent event) {
	for (int i = 0; i < mediaList.size(); i++) {
	    MediaItem mediaItem = mediaList.get(i);
	    if (mediaItem instanceof FileBrowser) {
    		FileBrowser item = (FileBrowser) mediaItem;
    		if (item.fileName.equals(event.file.fileName)) {
    		    item.downLoadStatus = 1;
    		    item.filePath = event.path;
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
	if (adapter != null) {
	    // Stops the adapter's pending work so it does not keep running while the fragment is in
	    // the background.
	    adapter.cancelAllTasks();
	}
	if (deleting) {
	    // Cancels requests tagged "del_tag" only while a deletion is running.
	    OkHttpUtils.getInstance().cancelTag("del_tag");
	}
	if (downloading) {
	    recyclerView.setLoading(false);
	}
	if (downloadVisible) {
	    hideDownloadBar();
	}
	if (downloadVisible) {
	    hideDownloadBar();
	}
	mainHandler.removeCallbacks(dismissTask);
	LogUtils.debug("==============cycle fag pause");
    }

    @Override
    public void onResume() {
        super.onResume();
	if (needRefresh) {
	    loadMediaFiles();
	}
	// The observer is created and registered once per fragment instance; later resumes find
	// contentResolver set and skip this block. It watches the external images URI without
	// descendants (false).
	if (contentResolver == null) {
	    contentResolver = getActivity().getContentResolver();
	    // The no-argument Handler uses the looper of the thread running onResume, the main thread.
	    // The message only sets needRefresh, so a media store change shows up on the next resume,
	    // not at once.
	    mediaObserver = new ContentChangeObserver(getActivity(), new Handler() {
		@Override
		public void handleMessage(@NonNull Message msg) {
		    super.handleMessage(msg);
		    Log.i(TAG, "registered!---------------------------");
		    needRefresh = true;
		}
	    });
	    contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
	}
    }

    /**
     * Used by long click: disables pull-to-refresh and load-more, so the list cannot be reloaded
     * under an active selection, and shows checkboxes without ticking any.
     */
    public void enableSelectMode() {
        selectMode = true;
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        for (MediaItem item : mediaList) {
	    if (item instanceof FileBrowser) {
		FileBrowser browser = (FileBrowser) item;
    	        browser.showSelector = true;
	    }
        }
        adapter.notifyDataSetChanged();
    }

    public void showShareToolBar() {
        shareToolBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses enableSelectMode and clears every selection, both in selectedList and on each item.
     */
    public void exitSelectMode() {
        selectMode = false;
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        selectedList.clear();
        shareToolBar.setVisibility(View.GONE);
        for (MediaItem item : mediaList) {
	    if (item instanceof FileBrowser) {
		FileBrowser browser = (FileBrowser) item;
    		browser.showSelector = false;
    		browser.selector = false;
	    }
        }
        adapter.notifyDataSetChanged();
    }

    private void reloadData() {
        loadMediaFiles();
    }

    public void initFirstData() {
        loadMediaFiles();
    }
    /**
     * what 1 adds one to the counter and shows progress: after the third message with totalCount 5
     * the text reads "(3/5)...". what 2 closes the delete dialog.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    downloadedCount++;
                    Log.i(TAG, "handleMessage: videoCount---" + downloadedCount);
                    downloadCountView.setText("(" + downloadedCount + "/" + totalCount + ")...");
                    break;
                case 2:
		    Log.i(TAG, "handleMessage: down complete");
                    deleteDialog.dismiss();
                    break;
            }
        }
    };

    private void initViews(View view) {
	shareToolBar = view.findViewById(R.id.share_tool_bar);
	
	downloadButton = (ImageView) view.findViewById(R.id.ib_download);
	deleteButton = (ImageView) view.findViewById(R.id.ib_delete);
	cancelSelectButton = (ImageView) view.findViewById(R.id.tv_cancel_select);
	// Photos here are already local, so the download button stays hidden and only delete and
	// cancel get listeners.
	downloadButton.setVisibility(View.GONE);
	deleteButton.setOnClickListener(this);
	cancelSelectButton.setOnClickListener(this);
	
	dataCountView = (TextView) view.findViewById(R.id.data_count);
	progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
	downloadTipView = (TextView) view.findViewById(R.id.download_tip);
	refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
	headerView = new SinaRefreshView(getContext());
	headerView.setArrowResource(R.drawable.ptr_rotate_arrow);
	refreshLayout.setHeaderView(headerView);
	
	footView = new SinaFootView(getContext());
	refreshLayout.setBottomView(footView);
	recyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.xrv_media);
	adapter = new DvrMediaAdapter(mediaList, getActivity(), new DvrMediaAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(View itemView, int position, FileBrowser browser) {
                ArrayList<FileBrowser> localMediaFileList = new ArrayList<>();

                 // The list and index are built on every click, before the deleting or downloading
                 // checks, so sPhotoList is replaced even when the click is then ignored.
                 imagePosition = collectBrowsers(localMediaFileList, browser);

                sPhotoList = localMediaFileList;
                // Stops onResume from reloading when the user comes back from the detail screen.
                needRefresh = false;
                if (!deleting && !downloading) {
        		if (downloadVisible) {
        		    hideDownloadBar();
        		}
        		// In select mode a tap toggles the item; selectedPaths mirrors selectedList by
        		// path.
        		if (selectMode) {
        		    browser.selector = !browser.selector;
        		    adapter.notifyItemChanged(position);
        		    if (browser.selector) {
        			selectedList.add(browser);
        			selectedPaths.add(browser.filePath);
				Log.i(TAG, "onItemClick: photo路径---"+browser.filePath);
        		    } else {
        			selectedList.remove(browser);
        			selectedPaths.remove(browser.filePath);
        		    }
        		} else {
        		    // The detail screen gets only the index, the "local" type and the directory;
        		    // the photo list itself is read from sPhotoList.
        		    BaseActivity.isResumed = false;
        		    Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
        		    intent.putExtra("image_position", imagePosition);
        		    intent.putExtra("image_type", "local");
            		    intent.putExtra("fromActivity", "LocalPhotoFragment");
			    Log.i(TAG, "onItemClick: image_position---"+imagePosition);
			    Log.i(TAG, "onItemClick: localMediaFileList---"+localMediaFileList.size());
            		    intent.putExtra("dir", AppEnvironment.localMediaDirectory);
		    	    startActivity(intent);
		    	}
	    	}
            }
        });
	adapter.setSelectMode(true);
	adapter.setOnMediaLongClickListener(new DvrMediaAdapter.OnMediaLongClickListener() {
            @Override
            public void onMediaLongClick(View view, int position, FileBrowser browser) {
                if (!deleting && !downloading) {
        		if (downloadVisible) {
        		    hideDownloadBar();
        		}
        		enableSelectMode();
        		browser.selector = !browser.selector;
        		adapter.notifyItemChanged(position);
        		if (browser.selector) {
        		    selectedList.add(browser);
        		} else {
        		    selectedList.remove(browser);
        		}
        		if (selectedList.size() == 0) {
        		    exitSelectMode();
        		} else {
        		    showShareToolBar();
        		}
		    }
            }
        });
	adapter.setDisplayMode(2);
	// Three columns; the lookup below makes date and footer rows span all three.
	final GridLayoutManager layoutManager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(),3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
        	// view types 1 and 3 span the whole row, all others take one cell
        	return adapter.getItemViewType(position) == DvrMediaAdapter.TYPE_IMAGE ? 1 : adapter.getItemViewType(position) == DvrMediaAdapter.TYPE_DATE ||
        		adapter.getItemViewType(position) == DvrMediaAdapter.TYPE_FOOTER ? 3 : 1;
            }
        });
	recyclerView.setLayoutManager(layoutManager);
	GridDividerDecoration gridDivider = new GridDividerDecoration(appContext,R.drawable.item_divider_white);
	recyclerView.addItemDecoration(gridDivider);
	recyclerView.setAdapter(adapter);
	refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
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
                        if ( !selectMode && !deleting) {
                            loadMediaFiles();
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
                if (!loading && !selectMode) {
		    if (!DvrApp.playbackRunning && !DvrApp.recordingRunning) {
			    Log.i(TAG, "onLoad: 下载更多");
		    } else {
			recyclerView.setLoading(false);
			downloading = false;
		    }
		}
            }
        });
    }

    /**
     * Fills the caller's list with the FileBrowser entries in display order and returns the index
     * of the first one whose filePath matches, or -1. Example: for [date header, A, B, date
     * header, C], clicking C gives [A, B, C] and returns 2.
     */
    private int collectBrowsers(ArrayList<FileBrowser> localMediaFileList, FileBrowser browser) {
        for (MediaItem item : mediaList) {
            if (item instanceof FileBrowser) {
                localMediaFileList.add((FileBrowser) item);
            }
        }
        int imagePosition = -1;
        for (int i = 0; i < localMediaFileList.size(); i++) {
            FileBrowser item = localMediaFileList.get(i);
            if (item.filePath.equals(browser.filePath)) {
                imagePosition = i;
                break;
            }
        }
        return imagePosition;
    }

    public void forwardUri(Uri u) {
	// After onDetach the listener is null, so the URI is silently dropped.
	if (listener != null) {
	    listener.onUriChanged(u);
	}
    }

    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Opens the detail screen with only the index and clears needRefresh after the start call,
     * unlike the click path, which also sends type and directory.
     */
    Runnable openDetailsTask = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
            intent.putExtra("image_position", imagePosition);
            startActivity(intent);
            needRefresh = false;
        }
    };

    /**
     * Appends the queued files after the current entries, clears the queue so each is added once,
     * and regroups the combined list for the adapter.
     */
    private void refreshPending() {
	ArrayList<MediaItem> mediaList = new ArrayList<>();
	ArrayList<FileBrowser> fileList = filterFileBrowsers();
	fileList.addAll(pendingList);
	pendingList.clear();
	CameraFileManager.getInstance().groupFiles(fileList, mediaList);
	adapter.refreshData(mediaList);
    }

}
