/*
 * Creates the app's picture folders, deletes files, folders and their gallery entries, and
 * captures the live preview to PNG files. Every capture goes through saveFrame, which reads the
 * frame from the first TextureView inside the player, or else draws the whole player into a
 * bitmap. It then writes the PNG and returns the bitmap only when the write succeeded.
 * saveDeviceCover and takeSnapshot act only on that non-null result. The static snapshotPath is
 * the one piece of shared state: takeSnapshot sets it and other screens read it.
 */
package com.ixretix.vallator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.room.UserWifi;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's folders and files on the phone, and pictures taken from the live preview.
 */
public class FileUtils {

    /**
     * Path of the last preview snapshot, handed to the share screen.
     */
    public static String snapshotPath;

    /**
     * Does nothing when the path already exists, even as a plain file; mkdirs also creates missing
     * parents, and its false result is ignored.
     */
    public static void createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Makes the folder; with withParents false its parent must exist already.
     */
    public static void prepareDirectory(String path, boolean withParents) {
        File dir = new File(path);
        if (!dir.exists()) {
            if (withParents) {
                dir.mkdirs();
            } else {
                // mkdir fails quietly when a parent is missing, leaving no folder.
                dir.mkdir();
            }
        }
    }

    /**
     * The app's own folders: pictures, thumbnails and the saved cameras' covers.
     */
    public static void initDirectories() {
        createDirectory(AppConstants.PIC_DIR);
        createDirectory(AppConstants.THUMBNAIL_DIR);
        createDirectory(AppConstants.WIFI_THUMB_DIR);
    }

    /**
     * A null path counts as missing instead of throwing.
     */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static String getFileName(String path) {
        // Takes everything after the last '/', or the whole string when there is none, since
        // lastIndexOf gives -1 and substring then starts at 0. Example: "/a/b.png" gives "b.png".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Same as delete(path): not recursive, so a folder that still has entries stays.
     */
    public static void deleteFile(String path) {
        delete(path, false);
    }

    public static void delete(String path) {
        delete(path, false);
    }

    /**
     * Deletes a file, or a folder with everything in it when recursive is true.
     */
    public static void delete(String path, boolean recursive) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // listFiles is null for a plain file or a missing path, so only folders are walked;
        // children go first because File.delete fails on a folder that still has entries.
        File[] children = file.listFiles();
        if (recursive && children != null) {
            for (File child : children) {
                delete(child.getPath(), true);
            }
        }
        // Without recursive, a folder with entries is left in place, and a failed delete is not
        // reported.
        file.delete();
    }

    /**
     * Removes the gallery's entry for a picture whose path ends with the given one.
     */
    public static void deleteMediaFile(Context context, String path) {
        try {
            // The LIKE pattern '%' + path matches every row whose DATA value ends with the given
            // text.
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + " LIKE ?", new String[]{"%" + path});
        } catch (SecurityException e) {
            // the store refuses an entry the app does not own (Android 10+); the file is gone anyway
            Log.w("FileUtils", "gallery entry of " + path + " stays: " + e.getMessage());
        }
    }

    /**
     * Saves the preview's current frame as the camera's cover, WIFI_THUMB_DIR/<ssid>.png, and
     * posts the updated entry so its card stores and shows it.
     */
    public static void saveDeviceCover(Context context, View player, UserWifi userWifi) {
        // Without an entry there is no Wi-Fi name for the file, so nothing is captured.
        if (userWifi == null) {
            return;
        }
        // Made here as well, so the write does not depend on initDirectories having run first.
        createDirectory(AppConstants.WIFI_THUMB_DIR);
        // There is one file per Wi-Fi name, so a later cover overwrites the earlier one. Example:
        // name CAM1 gives WIFI_THUMB_DIR/CAM1.png.
        String path = AppConstants.WIFI_THUMB_DIR + "/" + userWifi.getWifiName() + ".png";
        // The entry is changed and posted only after a successful write, so a failed capture
        // leaves its old picture path untouched.
        if (saveFrame(player, path) != null) {
            userWifi.setPicUrl(path);
            EventBus.getDefault().post(userWifi);
        }
    }

    /**
     * Saves the preview's current frame under PIC_DIR and slides it into the given thumbnail.
     */
    public static void takeSnapshot(Context context, View player, ImageView thumbnail) {
        createDirectory(AppConstants.PIC_DIR);
        String path = AppConstants.PIC_DIR + "/snapshot_" + System.currentTimeMillis() + ".png";
        Bitmap frame = saveFrame(player, path);
        if (frame != null) {
            // Set only on success, so snapshotPath keeps the previous picture when a capture
            // fails.
            snapshotPath = path;
            thumbnail.setImageBitmap(frame);
            FadeAnimator.showWithSlide(context, thumbnail, player);
        }
    }

    /**
     * The frame, or null when the view has no size yet or the file cannot be written.
     */
    private static Bitmap saveFrame(View player, String path) {
        // A view not yet laid out has no size, and Bitmap.createBitmap throws on a zero dimension,
        // so the method stops here.
        if (player.getWidth() <= 0 || player.getHeight() <= 0) {
            return null;
        }
        TextureView texture = findTexture(player);
        Bitmap frame;
        // A TextureView draws nothing into a software Canvas, so video shown through one is read
        // with getBitmap. isAvailable stays false until its surface exists, and until then the
        // whole player is drawn instead.
        if (texture != null && texture.isAvailable()) {
            frame = texture.getBitmap();
        } else {
            frame = Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888);
            player.draw(new Canvas(frame));
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality 100 is ignored; a false result from compress counts
            // as a failure.
            return frame.compress(Bitmap.CompressFormat.PNG, 100, out) ? frame : null;
        } catch (IOException e) {
            // A failed open or write is logged and gives null, so callers skip their follow-up.
            LogUtils.log("saveFrame " + path + ": " + e);
            return null;
        }
    }

    private static TextureView findTexture(View view) {
        // Searches depth-first in child order; the first TextureView found wins, and a view that
        // is neither a TextureView nor a ViewGroup ends that branch.
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextureView found = findTexture(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
