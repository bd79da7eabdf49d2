/*
 * Writes a bitmap to a JPEG file at quality 90, making the parent folders first.
 */
package com.ixretix.vallator.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes the bitmap as a JPEG to path, creating its folder. A failure is logged and leaves no
     * file.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // The path must have a parent folder, since getParentFile is null for a bare file name.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }
}
