/*
 * Lays out one PhotoView per FileBrowser entry in a ViewPager and acts on the page in view.
 * initListener picks the list, the folder and the start index from intent extras. initData then
 * builds the pager on them, and scroll callbacks keep currentPage and currentFileBrowser on the
 * pager's current item. Sharing sends a phone file straight to the system chooser or first fetches
 * a camera snapshot over HTTP. Deletion removes a phone file directly, or asks the camera first
 * and then drops the local copy. The camera session is paused and resumed with the activity unless
 * it was opened from the local photo list.
 */
package com.ixretix.vallator.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.event.DeleteFileEvent;
import com.ixretix.vallator.ui.device.CapturePhotoFragment;
import com.ixretix.vallator.ui.device.LocalPhotoFragment;
import com.ixretix.vallator.utils.FileUtils;
import com.ixretix.vallator.utils.LogUtils;
import com.ixretix.vallator.utils.StorageUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.bean.MediaItem;
import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.api.CameraFileManager;
import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen pager over fileBrowsers, with share (a camera photo is downloaded first) and delete
 * for the current page.
 */
public class ImageDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    /**
     * Last PhotoView made by instantiateItem; because neighbour pages are prebuilt, it is not
     * necessarily the page in view.
     */
    private com.github.chrisbanes.photoview.PhotoView currentPhotoView;
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;

    /**
     * PhotoViews now attached to the pager: added in instantiateItem and removed in destroyItem.
     */
    private ArrayList<PhotoView> photoViews;

    /**
     * Photos the pager shows; chosen in initListener and shrunk in place by each delete.
     */
    private List<FileBrowser> fileBrowsers;

    private int initialPosition;
    /**
     * Index that delete and refreshAfterDelete use, kept by onPageScrolled.
     */
    private int currentPage;

    /**
     * One field holds both the delete dialog and the download dialog, whichever was built last;
     * the download callbacks dismiss whatever it holds when they finish.
     */
    private AlertDialog dialog2;

    private ImageButton deleteButton;
    private ImageButton shareButton;

    private String imageType;


    /**
     * Folder from the "dir" extra; null marks photos kept only on the phone, which are deleted
     * without asking the camera.
     */
    private String directory;
    /**
     * Set true in onResume and false in onBackPressed, so leaving with Back does not pause the
     * camera session in onPause.
     */
    private boolean isActive = true;
    /**
     * File that shareImage hands out: either the local file itself or the download target chosen
     * before the request starts.
     */
    private String downloadPath;
    private int downloadCount;
    private FileBrowser currentFileBrowser;
    private boolean downloadFinished;
    private String fromActivity = "";

    WifiManager wifiManager;


    private static final int MAX_RETRY = 3;
    private boolean downloading;        // 是否正在下载

    private final static String TAG = "ImageDetailsActivity";

    private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    private DialogInterface.OnDismissListener downloadDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Cancels every request tagged "v_download", the tag downloadFile gives its request.
            OkHttpUtils.getInstance().cancelTag("v_download");
        }
    };

    /**
     * Builds pages straight from fileBrowsers, so its count follows that list after each delete.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return fileBrowsers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            photoViews.remove(view);
            container.removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a deleted
            // photo's page goes away and later pages show their shifted entries.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final FileBrowser fileBrowser = fileBrowsers.get(position);

            currentPhotoView = new com.github.chrisbanes.photoview.PhotoView(ImageDetailsActivity.this);

            currentPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each page loads from its path with neither disk nor memory cache, so swiping back to
            // a page loads the image again.
            Glide.with(ImageDetailsActivity.this).load(fileBrowser.filePath).asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // A picture that fails to load still lets the postponed transition run.
                            startPostponedEnterTransition();
                            // Returning false leaves Glide's normal handling in place, setting the
                            // bitmap or the error drawable on the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            startPostponedEnterTransition();
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.NONE)  //不做磁盘缓存
                    .skipMemoryCache(true)  //不做内存缓存
                    .into(currentPhotoView);


            // The tag records which list index this view shows.
            currentPhotoView.setTag(position);
            // Now just add PhotoView to ViewPager and return it
            container.addView(currentPhotoView);

            photoViews.add(currentPhotoView);

            return currentPhotoView;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The enter transition resumes once the first image has loaded
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();

        }

        Intent intent = getIntent();
        fromActivity = intent.getStringExtra("fromActivity");

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Launched from LocalPhotoFragment, the activity leaves the camera session alone; a null
        // fromActivity counts as camera mode, since equals is called on the literal.
        if (!"LocalPhotoFragment".equals(fromActivity) && isActive) {
            CameraApi.getInstance().pauseSession(DvrApp.getInstance().getApplicationContext(), null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        if (!"LocalPhotoFragment".equals(fromActivity)) {
            CameraApi.getInstance().resumeSession(DvrApp.getInstance().getApplicationContext(), null);
        }
    }

    @Override
    protected void initData() {

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // ViewPager raises a limit below 1 to 1, so one page on each side of the current one is
        // still built.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setPageMargin(5);

        pagerAdapter = new PhotoPagerAdapter();

        viewPager.setAdapter(pagerAdapter);

        // initialPosition and fileBrowsers are set in initListener, which must have run before
        // this.
        viewPager.setCurrentItem(initialPosition);
        viewPager.addOnPageChangeListener(this);
        viewPager.setEnabled(false);

        // Opened at image_position 2 with 5 photos, the title reads "3/5".
        setTitle(initialPosition + 1 + "/" + fileBrowsers.size());

        shareButton = (ImageButton) findViewById(R.id.ib_share);
        deleteButton = (ImageButton) findViewById(R.id.ib_delete);

        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        isActive = false;
        BaseActivity.isResumed = false;
        Intent intent = new Intent();
        // The caller gets the index in view, which can differ from the start index after swipes or
        // deletes.
        intent.putExtra("index", viewPager.getCurrentItem());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initView() {
        setContentView(com.ixretix.vallator.R.layout.image_details);

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both values follow the pager's current item rather than the scroll position argument,
        // and they are what the delete dialog and refreshAfterDelete act on.
        currentPage = viewPager.getCurrentItem();

        currentFileBrowser = fileBrowsers.get(currentPage);

    }

    @Override
    public void onPageSelected(int position) {

        LogUtils.d("currentPage=" + position);
        Log.i(TAG, "onPageSelected: mCurrentPage---" + currentPage);

        setTitle(position + 1 + "/" + fileBrowsers.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_share:

                // A file already on the phone is shared at once; a camera photo is downloaded
                // into directory first, and shared when the download arrives.
                String sharePath = fileBrowsers.get(viewPager.getCurrentItem()).filePath;
                if (new File(sharePath).isFile()) {
                    downloadPath = sharePath;
                    shareImage();
                } else {
                    // Opened without a directory, a camera photo goes where the photo list saves them.
                    downloadFile(sharePath, directory != null ? directory : AppEnvironment.photoDownloadDir);
                }

                break;
            case R.id.ib_delete:
                showDeleteDialog();
                break;

        }

    }

    private void showDeleteDialog() {
        dialog2 = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_xhf_r1001, null);
        dialog2.setView(view, 0, 0, 0, 0);
        ImageView img = (ImageView) view.findViewById(R.id.dialog_xhf_img);
        TextView tv1 = (TextView) view.findViewById(R.id.dialog_xhf_tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.dialog_xhf_tv2);
        Button no = (Button) view.findViewById(R.id.dialog_xhf_no);
        Button ok = (Button) view.findViewById(R.id.dialog_xhf_ok);

        img.setImageResource(R.drawable.delete_icon);
        tv1.setText(R.string.xhf_delete_tips);
        tv2.setVisibility(View.GONE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
                // Without a directory the file is local and is deleted directly
                if (directory == null) {
                    if (currentFileBrowser != null) {
                        FileUtils.deleteFile(currentFileBrowser.filePath);
                        fileBrowsers.remove(currentFileBrowser);
                    }
                    refreshAfterDelete();
                } else {
                    // The page may change before the camera answers, so the answer acts on this one.
                    final FileBrowser deleted = currentFileBrowser;
                    final String fileName;
                    // Photos from the picture directory are named to the camera by their card
                    // path; others go by bare file name.
                    if (AppEnvironment.pictureDirectory.equals(directory)) {
                        fileName = "/SD/Picture/" + currentFileBrowser.fileName;
                    } else {
                        fileName = currentFileBrowser.fileName;
                    }

                    // onAfter runs after either onError or onResponse, so the local copy and the
                    // list entry are removed whether or not the camera confirmed the delete.
                    CameraApi.getInstance().deleteFile(ImageDetailsActivity.this, fileName, null, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            currentFileBrowser = deleted;
                            // The local copy's path is rebuilt from directory and the name at the
                            // end of filePath, e.g. directory + "/" + IMG_0001.JPG.
                            FileUtils.deleteFile(directory + File.separator + FileUtils.getFileName(currentFileBrowser.filePath));
                            fileBrowsers.remove(currentFileBrowser);
                            refreshAfterDelete();
                            LogUtils.d("delSingleFile onAfter");
                        }

                        @Override
                        public void onResponse(String response) {
                            LogUtils.d("delSingleFile onResponse=" + response);
                        }
                    });
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

        dialog2.show();
    }

    private void downloadFile(String filePath, String directory) {


        // Free space below 100, in StorageUtils' units, stops the share with a toast before any
        // request is made.
        if (StorageUtils.getFreeSpace() < 100) {
            showLongToast(this.getString(R.string.rem_sdcard_memory_not_enough));
            return;
        }

        String fileName = FileUtils.getFileName(filePath);
        // Only the file name is kept from filePath; the camera serves snapshots under
        // /SD/Snapshot/ at the IP that AppState holds.
        String url = "http://" + new AppState(getApplicationContext()).getCameraIp() + "/SD/Snapshot/" + fileName;


        // The saved name gets the last five digits of the current time after "IMG"
        String millis = String.valueOf(System.currentTimeMillis());
        String lastDigits = millis.substring(millis.length()-5,millis.length());

        // replace changes every "IMG" in the name: with a time ending in 48213, IMG_0001.JPG is
        // saved as IMG48213_0001.JPG, and a name without IMG is kept as is.
        fileName = fileName.replace("IMG","IMG"+lastDigits);
        Log.i(TAG, "downloadVideo: saveFileName---"+fileName);


        // Set before the request so that shareImage, called from onResponse, opens the downloaded
        // file.
        downloadPath = directory + File.separator + fileName;



        // The "v_download" tag lets the download dialog's cancel button stop this request.
        OkHttpUtils.get().url(url).tag("v_download").build().execute(new FileCallBack(directory, fileName) {
            @Override
            public void onResponse(File response) {
                shareImage();

            }

            @Override
            public void onError(Call call, Exception e) {
                showShortToast(getString(R.string.failure));
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // This dismisses the download dialog built in onBefore, unless another dialog has
                // replaced it in dialog2 since.
                dialog2.dismiss();
                downloadFinished = true;
                downloading = false;
                downloadCount = 0;
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showDownloadDialog();
                downloadFinished = false;
            }

            @Override
            public void inProgress(float progress, long total) {
                LogUtils.d((int) (100 * progress) + "%  " + total);

                downloading = true;
            }

        });
    }

    private void shareImage() {

        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setType("image/*");

        File file = new File(downloadPath);

        // The authority must match a FileProvider declared for this package, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);

        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the app picked in the chooser open the content URI.
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share_intent, getString(R.string.share_to)));

    }



    private void refreshAfterDelete() {
        ImageDetailsActivity.this.showShortToast(getString(R.string.rem_video_deleted));
        postDeleteEvent();
        pagerAdapter.notifyDataSetChanged();
        // After deleting the last entry, currentPage is past the end and ViewPager clamps it:
        // deleting index 2 of 3 leaves the pager on index 1 and the title "2/2".
        viewPager.setCurrentItem(currentPage);
        setTitle(viewPager.getCurrentItem() + 1 + "/" + fileBrowsers.size());
        // Deleting the only remaining photo closes the screen.
        if (fileBrowsers.size() == 0) {
            finish();
        }
    }

    private void postDeleteEvent() {
        DeleteFileEvent deleteEvent = new DeleteFileEvent();
        // The event carries currentFileBrowser, which the camera delete path sets back to the
        // deleted entry before calling here.
        deleteEvent.file = currentFileBrowser;
        EventBus.getDefault().post(deleteEvent);
        LogUtils.d("notiEventDelete:" + new Gson().toJson(currentFileBrowser));
    }



    private void showDownloadDialog() {
        // Shown from onBefore while a camera photo downloads; it has no OK button, only cancel,
        // which stops the request.
        dialog2 = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_xhf_r1001, null);
        dialog2.setView(view, 0, 0, 0, 0);
        ImageView img = (ImageView) view.findViewById(R.id.dialog_xhf_img);
        TextView tv1 = (TextView) view.findViewById(R.id.dialog_xhf_tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.dialog_xhf_tv2);
        Button no = (Button) view.findViewById(R.id.dialog_xhf_no);
        Button ok = (Button) view.findViewById(R.id.dialog_xhf_ok);

        tv1.setText(R.string.xhf_down_tips);
        tv2.setVisibility(View.GONE);
        ok.setVisibility(View.GONE);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
                OkHttpUtils.getInstance().cancelTag("v_download");
            }
        });

        dialog2.show();
    }


    /**
     * Collects the filePath of each list entry; a null entry fails instanceof and is skipped.
     */
    private ArrayList<String> getImagePaths() {
        ArrayList<String> imagePaths = new ArrayList<>();
        for (int i = 0; i < fileBrowsers.size(); i++) {
            MediaItem item = fileBrowsers.get(i);
            if (item instanceof FileBrowser) {
                imagePaths.add(((FileBrowser) item).filePath);
            }
        }
        return imagePaths;
    }


    @Override
    protected void initListener() {

        photoViews = new ArrayList<>();

        final Intent intent = getIntent();
        // A null dir marks phone-only photos, which changes how delete and share behave.
        directory = intent.getStringExtra("dir");

        fileBrowsers = CameraFileManager.getInstance().getLocalFiles(AppEnvironment.pictureDirectory);
        fileBrowsers.addAll(CameraFileManager.getInstance().getLocalFiles(AppEnvironment.sharePicDirectory));


        setupTitleBar(true,"");
        imageType = intent.getStringExtra("image_type");
        // image_type "local" selects the phone photo list; any other value, or none, selects the
        // shared capture list.
        if (!TextUtils.isEmpty(imageType) && imageType.equals("local")) {
            fileBrowsers = LocalPhotoFragment.getLocalPhotos();
        } else {
            fileBrowsers = CapturePhotoFragment.getSharedFileList();
        }


        showLeftButton(0, null, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Log.i(TAG, "initData: localMediaFileList---"  + fileBrowsers.size());

        Log.i(TAG, "initData: ");


        // Defaults to the first photo when the extra is missing; initData opens the pager at this
        // index.
        initialPosition = intent.getIntExtra("image_position", 0);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    }
}
