/*
 * Trims a video and offers the result for sharing. The input path comes from the launching intent
 * and feeds the trimmer view; when the user picks a range, onTrimRange builds an FFmpeg command
 * and runs it through FFmpegHandler, whose completion message comes back on the handler field.
 * That handler closes the progress dialog, whose dismiss listener finishes the activity, and on a
 * zero result code shares the output file through a MediaStore or FileProvider content URI.
 */
package com.frank.ffmpeg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.frank.R;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.wode369.videocroplibrary.listener.VideoTrimListener;
import com.wode369.videocroplibrary.widget.TrimProgressDialog;
import com.wode369.videocroplibrary.widget.VideoTrimmerView;

import java.io.File;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 *视频裁剪
 */
public class VideoHandleActivity extends BaseActivity implements VideoTrimListener, CancelAdapt {

    private static final String TAG = "VideoHandleActivity";
    private String videoPath;
    private FFmpegHandler ffmpegHandler;
    private TrimProgressDialog progressDialog;
    private VideoTrimmerView trimmerView;
    public final String shareDir = Environment.getExternalStorageDirectory() + "/shareVideo";
    public final String mimeType = "video/*";
    /**
     * Fixed once per activity instance, so every trim in the same instance writes to the same file
     * name under shareDir.
     */
    private final String shareFilePath = shareDir + "/" + System.currentTimeMillis() + ".mp4";

    /**
     * Builds the dialog lazily on first use and reuses it afterwards, resetting progress to 0; the
     * user cannot cancel it, and any dismissal finishes this activity.
     */
    private ProgressDialog showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new TrimProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    VideoHandleActivity.this.finish();
                }
            });
        } else {
            progressDialog.setProgress(0);
        }
        progressDialog.setMessage(msg);
        return progressDialog;
    }

    private static final boolean debugEnabled = true;

    private void initView() {
        trimmerView = findViewById(R.id.trimmer_view);
        //设置截取结果的监听
        trimmerView.setOnTrimVideoListener(this);
        // The launching intent is expected to carry the video location under this key; it is
        // parsed as a URI for playback and kept as a string for the FFmpeg command.
        videoPath = getIntent().getStringExtra("video-file-path");
        trimmerView.setVideoUri(Uri.parse(videoPath));
        if (debugEnabled) {
            Log.e("videoUrl", videoPath);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer_layout);
        hideActionBar();
        initView();
        // The handler field is already set here, since field initialisers run at construction,
        // before the framework calls onCreate.
        ffmpegHandler = new FFmpegHandler(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages keeps a late completion message from touching the dialog or
        // starting a share after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (trimmerView != null) {
            trimmerView.pauseVideo();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Playback resumes only after the activity was stopped and restarted; a pause that never
        // reaches onStop leaves the video paused.
        if (trimmerView != null) {
            trimmerView.resumeVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 分享视频
     *
     * @param file 文件
     */
    public void shareFile(Context context, File file, String msgTitle) {
        shareFileWithMime(context, file, mimeType, msgTitle);
    }

    /**
     * Finds a content URI for the file in three steps: an existing MediaStore video row whose data
     * column equals the absolute path, built by appending its _ID to the external video base URI;
     * below Android 10, a newly inserted row; otherwise the FileProvider URI.
     */
    private static Uri getVideoUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?", new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                Uri baseUri = Uri.parse("content://media/external/video/media");
                uri = Uri.withAppendedPath(baseUri, "" + index);
            }

            cursor.close();
        }

        // From Android 10 on an app may not write _data, so there the file goes by FileProvider.
        if (uri == null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }

        if (uri == null) {
            uri = FileProvider.getUriForFile(context, "com.ixretix.vallator.n3.fileprovider", file);
        }

        return uri;
    }

    /**
     * @param mimeType "video/*"
     */
    public void shareFileWithMime(Context context, File file, String mimeType, String msgTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        final Uri uri;
        // From API 24 the intent carries a content URI with a read grant for the receiving app;
        // older releases use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if ("video/*".equals(mimeType)) {
                uri = getVideoUri(context, file);
            } else {
                uri = FileProvider.getUriForFile(context, "com.ixretix.vallator.n3.fileprovider", file);
            }

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(mimeType);
        Intent chooser = Intent.createChooser(intent, msgTitle);
        // The chooser starts only when some activity can handle the send intent; otherwise sharing
        // does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooser);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FFmpegHandler.MSG_END://处理完成
                    // progressDialog is non-null here because onTrimRange shows it before starting
                    // the command.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Only a trim that succeeded has a file to share.
                    if (msg.arg1 == 0) {
                        shareFile(VideoHandleActivity.this, new File(shareFilePath), "分享");
                    }
                    break;
            }
        }
    };


    @Override
    public void onTrimRange(int startPosition, int endPosition) {
        // The dialog is shown and the output directory created before FFmpeg starts, so the
        // command can write shareFilePath; a null command leaves the dialog up with no completion
        // message to close it.
        showProgressDialog(getResources().getString(com.wode369.videocroplibrary.R.string.trimming)).show();
        new File(shareDir).mkdirs();
        String[] complexCommand = FFmpegUtil.cutVideo(videoPath, startPosition, endPosition, shareFilePath);
        if (ffmpegHandler != null && complexCommand != null) {
            ffmpegHandler.execute(complexCommand);
        }
    }


    /**
     * Start, error, progress and cancel events from the trimmer view are not acted on.
     */
    @Override
    public void onStartTrim() {

    }

    @Override
    public void onTrimError(String errorMessage) {

    }


    @Override
    public void onTrimProgress(int percentage) {

    }


    @Override
    public void onCancel() {

    }
}
