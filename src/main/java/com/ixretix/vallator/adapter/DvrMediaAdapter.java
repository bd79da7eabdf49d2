/*
 * Lays out a camera's media listing as date header rows, thumbnail rows and one trailing load-more
 * footer, and downloads missing thumbnails over HTTP into a local cache. onBindViewHolder picks
 * the holder kind from the item type. Thumbnail rows show a local or cached image through Glide,
 * or call loadThumbnail, which starts a ThumbnailLoadTask unless one for the same cache path is
 * already in runningTasks. Each task fetches and saves the image, marks the item, and rebinds the
 * whole list so the cached file is shown. runningTasks is static and shared by every instance, and
 * DvrApp.playbackRunning stays true while it holds pending downloads.
 */
package com.ixretix.vallator.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.utils.FileUtils;
import com.ixretix.vallator.utils.ImageUtils;
import com.ixretix.vallator.utils.LogUtils;

import dvr.oneed.com.ait_wifi_lib.bean.DateItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.bean.MediaItem;
import dvr.oneed.com.ait_wifi_lib.api.CameraFileManager;
import dvr.oneed.com.ait_wifi_lib.utils.FileNameUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSize;

public class DvrMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "DvrMediaAdapter";
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_DATE = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_FOOTER = 3;


    /**
     * Footer state that shows the footer with the progress bar and arrow hidden, the same look as
     * state 1.
     */
    public static final int STATE_LOAD_COMPLETE = 5;

    private List<MediaItem> mediaList;
    private Activity activity;
    private boolean selectMode;
    /**
     * Each LoadMoreViewHolder constructor sets this from its arrow image, and the footer branch of
     * onBindViewHolder starts or stops it. RecyclerView creates a holder before binding it, so it
     * is set by the time the footer is bound.
     */
    AnimationDrawable loadingAnimation;

    private OnMediaClickListener clickListener;
    private OnMediaLongClickListener longClickListener;
    /**
     * Selects the footer's look in onBindViewHolder. Values without a case there leave the footer
     * as it was.
     */
    private int footerState = 0;
    /**
     * The value 2 hides the description block, play icon and video flag on thumbnail rows; any
     * other value shows the play icon and flag.
     */
    private int displayMode = 2;

    private boolean hideDetails = false;

    // thumbnail download tasks keyed by their cache path
    private static Map<String, ThumbnailLoadTask> runningTasks;

    public DvrMediaAdapter(List<MediaItem> mediaList, Activity act, OnMediaClickListener clickListener) {
        this.mediaList = mediaList;
        this.activity = act;
        this.clickListener = clickListener;

        // Only the first adapter built creates the map; later ones reuse it along with any tasks
        // still in it.
        if (runningTasks == null) {
            runningTasks = new HashMap<>();
            runningTasks.clear();
        }
    }

    private MediaItem getMedia(int position) {
        return mediaList.get(position);
    }


    @Override
    public int getItemCount() {
        // Adds one row for the footer: with 3 media items the count is 4, and position 3 is the
        // footer.
        return mediaList.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // count - 2 is the last media index. With 3 items, positions 0 to 2 return the item's
        // itemType and position 3 returns TYPE_FOOTER.
        if (position <= getItemCount() - 2) {
            return getMedia(position).itemType;
        }
        return TYPE_FOOTER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Re-applies AutoSize's width-based density conversion on the activity before every bind.
        AutoSize.autoConvertDensity(activity, 750, true);

        if (holder instanceof MediaViewHolder) {
            final MediaViewHolder mHolder = (MediaViewHolder) holder;
            // Rows of TYPE_IMAGE must hold a FileBrowser; any other MediaItem subtype here throws
            // ClassCastException.
            final FileBrowser browser = (FileBrowser) getMedia(position);
            // The download marker stays hidden in select mode, even for items whose downLoadStatus
            // is 1.
            if (browser.downLoadStatus == 1 && !selectMode) {
                mHolder.downloadStatusText.setVisibility(View.VISIBLE);
            } else {
                mHolder.downloadStatusText.setVisibility(View.GONE);
            }
            // An item with a local path loads thumbPath directly. Otherwise loadThumbnail shows
            // the cached copy or starts a download.
            if (!TextUtils.isEmpty(browser.getLocalPath())) {
                Glide.with(activity).load(browser.thumbPath)
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .into(mHolder.thumbImage);
            } else
                loadThumbnail(position, browser, mHolder.thumbImage);
            if (browser.showSelector) {
                mHolder.selectorImage.setVisibility(View.VISIBLE);
                if (browser.selector) {
                    mHolder.selectorImage.setImageResource(R.mipmap.image_selected);
                } else {
                    mHolder.selectorImage.setImageResource(R.mipmap.image_unselected);
                }
            } else {
                mHolder.selectorImage.setVisibility(View.GONE);
            }

            if (displayMode == 2) {
                mHolder.descriptionLayout.setVisibility(View.GONE);
                mHolder.playIcon.setVisibility(View.GONE);
            } else {
                mHolder.playIcon.setVisibility(View.VISIBLE);
                if (hideDetails) {
                    mHolder.videoRatioText.setVisibility(View.GONE);
                    mHolder.videoLengthText.setVisibility(View.GONE);
                    // With details hidden, size and time share one text. Size "12MB" with time
                    // "00:30" gives "12MB(00:30)", and an empty time leaves just "12MB".
                    if (TextUtils.isEmpty(browser.sSize)) {
                        mHolder.videoSizeText.setVisibility(View.INVISIBLE);
                    } else {
                        mHolder.videoSizeText.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(browser.sTime))
                            mHolder.videoSizeText.setText(String.format("%s(%s)", browser.sSize, browser.sTime));
                        else
                            mHolder.videoSizeText.setText(browser.sSize);
                    }
                } else {
                    // The ratio is hidden when it is empty, and also whenever DvrApp.mode is 8.
                    if (TextUtils.isEmpty(browser.getVideoRatio()) || DvrApp.mode == 8) {
                        mHolder.videoRatioText.setVisibility(View.GONE);
                    } else {
                        mHolder.videoRatioText.setVisibility(View.VISIBLE);
                        mHolder.videoRatioText.setText(browser.getVideoRatio());
                    }

                    if (TextUtils.isEmpty(browser.sTime)) {
                        // INVISIBLE, unlike GONE, keeps the text's space, so the other texts hold
                        // their place when a value is missing.
                        mHolder.videoLengthText.setVisibility(View.INVISIBLE);
                    } else {
                        mHolder.videoLengthText.setVisibility(View.VISIBLE);
                        mHolder.videoLengthText.setText(browser.sTime);
                    }
                    if (TextUtils.isEmpty(browser.sSize)) {
                        mHolder.videoSizeText.setVisibility(View.INVISIBLE);
                    } else {
                        mHolder.videoSizeText.setVisibility(View.VISIBLE);
                        mHolder.videoSizeText.setText(browser.sSize);
                    }
                }
            }

            // The handlers capture position and browser from this bind, so a tap reports them as
            // they were when the row was last bound.
            mHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onMediaClick(v, position, browser);
                }
            });
            mHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null)
                        longClickListener.onMediaLongClick(v, position, browser);
                    // Returning true consumes the long press, so no plain click follows it, even
                    // when no long-click listener is set.
                    return true;
                }
            });

            if (displayMode == 2) {
                mHolder.videoFlagImage.setVisibility(View.GONE);
            } else {
                mHolder.videoFlagImage.setVisibility(View.VISIBLE);
            }

            if (hideDetails) {
                mHolder.timeText.setVisibility(View.GONE);
            } else {
                mHolder.timeText.setVisibility(View.VISIBLE);
                // Shows the second space-separated token of the display name; for example, "abc
                // def" gives "def". A name with no space throws ArrayIndexOutOfBoundsException.
                mHolder.timeText.setText(FileNameUtils.getDisplayName(browser.fileName).split(" ")[1]);
            }
        } else if (holder instanceof DateViewHolder) {
            final DateViewHolder mHolder = (DateViewHolder) holder;
            // Rows of TYPE_DATE must hold a DateItem for this cast to succeed.
            DateItem item = (DateItem) getMedia(position);
            mHolder.dateText.setText(item.date);
        } else if (holder instanceof LoadMoreViewHolder) {
            final LoadMoreViewHolder mHolder = (LoadMoreViewHolder) holder;
            // Only state 2 sets the tip text and starts the arrow animation. States 1 and
            // STATE_LOAD_COMPLETE leave the tip text as the layout or an earlier state 2 set it.
            switch (footerState) {
                case 0:
                    mHolder.rootView.setVisibility(View.GONE);
                    loadingAnimation.stop();
                    break;
                case 1:
                    mHolder.rootView.setVisibility(View.VISIBLE);
                    mHolder.progressBar.setVisibility(View.GONE);
                    mHolder.arrowImage.setVisibility(View.GONE);
                    loadingAnimation.stop();
                    break;
                case STATE_LOAD_COMPLETE:
                    mHolder.rootView.setVisibility(View.VISIBLE);
                    mHolder.progressBar.setVisibility(View.GONE);
                    mHolder.arrowImage.setVisibility(View.GONE);
                    loadingAnimation.stop();
                    break;
                case 2:
                    mHolder.rootView.setVisibility(View.VISIBLE);
                    mHolder.progressBar.setVisibility(View.GONE);
                    mHolder.arrowImage.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                    mHolder.tipText.setText(activity.getResources().getString(R.string.pull_up_loading_more));
                    break;
                case 3:
                    loadingAnimation.stop();
                    mHolder.rootView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMAGE) {
            final View view = LayoutInflater.from(activity)
                    .inflate(R.layout.dvr_media_item_image, parent, false);
            final MediaViewHolder holder = new MediaViewHolder(view);
            return holder;
        } else if (viewType == TYPE_DATE) {
            final View view = LayoutInflater.from(activity)
                    .inflate(R.layout.media_item_date, parent, false);
            final DateViewHolder holder = new DateViewHolder(view);
            return holder;
        } else if (viewType == TYPE_FOOTER) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore_footer, parent, false);
            final LoadMoreViewHolder holder = new LoadMoreViewHolder(view);
            return holder;
        }
        return null;

    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        ImageView thumbImage, selectorImage, videoFlagImage, playIcon;
        TextView timeText;
        View coverView;
        TextView downloadStatusText;
        View descriptionLayout;
        TextView videoRatioText;
        TextView videoLengthText;
        TextView videoSizeText;
        FrameLayout frameLayout;

        public MediaViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbImage = (ImageView) itemView.findViewById(R.id.iv_media_image);
            selectorImage = (ImageView) itemView.findViewById(R.id.iv_selector);
            videoFlagImage = (ImageView) itemView.findViewById(R.id.iv_video_flag);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            coverView = itemView.findViewById(R.id.item_cover);
            downloadStatusText = (TextView) itemView.findViewById(R.id.tv_download_status);
            descriptionLayout = itemView.findViewById(R.id.ll_video_description);
            descriptionLayout.setVisibility(View.GONE);
            videoRatioText = (TextView) itemView.findViewById(R.id.tv_video_ratio);
            videoLengthText = (TextView) itemView.findViewById(R.id.tv_video_time_length);
            videoSizeText = (TextView) itemView.findViewById(R.id.tv_video_size);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.mFramelayout);


        }
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }


    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ProgressBar progressBar;
        ImageView arrowImage;
        TextView tipText;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            tipText = (TextView) itemView.findViewById(R.id.tv_load_more_tip);
            arrowImage = (ImageView) itemView.findViewById(R.id.iv_down_arrow);
            // Each new footer holder overwrites the adapter-wide loadingAnimation with its own
            // arrow drawable, so the footer branch drives the newest footer's animation.
            loadingAnimation = (AnimationDrawable) arrowImage.getDrawable();

        }
    }

    public interface OnMediaClickListener {
        void onMediaClick(View v, int position, FileBrowser mediaItem);
    }

    public interface OnMediaLongClickListener {
        void onMediaLongClick(View v, int position, FileBrowser mediaItem);
    }

    public void setOnMediaLongClickListener(OnMediaLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }


    /**
     * Downloads one thumbnail in the background and writes it to cachePath; on success it flags
     * the item and refreshes the list. Only loadThumbnail creates these tasks and registers them
     * in runningTasks.
     */
    class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
        private final int position;
        private FileBrowser browser;
        private String cachePath;
        private String sourcePath;


        public ThumbnailLoadTask(int position, FileBrowser browser, String cachePath) {
            this.browser = browser;
            this.position = position;
            // JPEG files, matched case-insensitively, use the file itself as the source. For
            // example, "a.jpg" downloads filePath, while "a.mp4" downloads thumbPath.
            if (browser.filePath.toUpperCase().endsWith(".JPG") || browser.filePath.toUpperCase().endsWith(".JPEG")) {
                sourcePath = browser.filePath;
            } else {
                sourcePath = browser.thumbPath;
            }
            this.cachePath = cachePath;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Set on the worker thread at the start of each download. onPostExecute clears it once
            // the map is empty.
            DvrApp.playbackRunning = true;
            Bitmap bitmap = decodeFromUrl(sourcePath);

            // A failed download saves nothing and returns null.
            if (bitmap != null) {
                ImageUtils.saveBitmap(bitmap, cachePath);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                browser.hadThumbnail = true;
                // Rebinds every row. The next bind sees hadThumbnail and loads from cachePath, so
                // this refresh is what puts the new image on screen.
                notifyDataSetChanged();
                Log.d("wjj", "notifyItemChanged---->" + position);
            }
            // The task is removed whether or not the download worked, so a failed item gets a new
            // task the next time it is bound.
            runningTasks.remove(cachePath);

            if (runningTasks.size() <= 0) {
                DvrApp.playbackRunning = false;
            }
        }

        /**
         * Returns null on any exception, such as a malformed URL or a connect or read exceeding 10
         * seconds. It also returns null when BitmapFactory cannot decode the data.
         */
        private Bitmap decodeFromUrl(String sourcePath) {
            HttpURLConnection conn = null;
            Bitmap bmp = null;
            try {
                URL url = new URL(sourcePath);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                InputStream inputStream = conn.getInputStream();
                bmp = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return bmp;
        }
    }


    /**
     * Besides answering, this sets DvrApp.playbackRunning to true when tasks are pending; it never
     * clears the flag.
     */
    public boolean hasRunningTasks() {
        LogUtils.debug(runningTasks.size() + "------isExitTask");
        if (runningTasks.size() > 0) {
            DvrApp.playbackRunning = true;
            return true;
        }
        return false;
    }

    public void setHideDetails(boolean hideDetails) {
        this.hideDetails = hideDetails;
    }

    /**
     * cancel(false) lets a running download finish, but AsyncTask then skips onPostExecute. The
     * map and the flag are therefore reset here instead of by the tasks.
     */
    public void cancelAllTasks() {
        if (runningTasks != null) {
            for (ThumbnailLoadTask task : runningTasks.values()) {
                task.cancel(false);
            }
            runningTasks.clear();
            DvrApp.playbackRunning = false;
        }
    }

    /**
     * A null list is ignored. The held list is emptied and refilled in place, so passing the held
     * list itself leaves it empty.
     */
    public void refreshData(List<MediaItem> data) {
        if (data != null) {
            mediaList.clear();
            mediaList.addAll(data);
            Log.i(TAG, "refreshData: dataList---" + data.size());
            notifyDataSetChanged();
        }
    }

    private void loadThumbnail(int position, FileBrowser browser, ImageView thumbImage) {
        // Writes fileName into the item's empty thumbPath, so later binds and the task's source
        // path use it too.
        if (TextUtils.isEmpty(browser.thumbPath)) {
            browser.thumbPath = browser.fileName;
        }
        // The cache file is named from FileUtils.getFileName of thumbPath. Items with the same
        // result share one cache file and one download task.
        String cacheName = AppConstants.THUMBNAIL_DIR + File.separator + FileUtils.getFileName(browser.thumbPath);
        final String cachePath = CameraFileManager.getInstance().getThumbnailPath(cacheName);

        // Once hadThumbnail is set, the file check is skipped; either sign loads the cached file.
        if (browser.hadThumbnail || FileUtils.exists(cachePath)) {
            Glide.with(activity).load(cachePath)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(thumbImage);
            Log.i("wjj", cachePath);
            browser.hadThumbnail = true;
        } else {
            // Keying by cache path stops a second download of the same file while one is running.
            // A row bound in the meantime gets no new image until the task's refresh.
            if (!runningTasks.containsKey(cachePath)) {
                ThumbnailLoadTask task = new ThumbnailLoadTask(position, browser, cachePath);
                runningTasks.put(cachePath, task);
                task.execute();
            }
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }


    /**
     * Every state change rebinds the whole list, which is how the footer's new look reaches the
     * screen.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }
}
