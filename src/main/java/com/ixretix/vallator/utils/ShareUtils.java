/*
 * Builds an ACTION_SEND intent for one file and opens the system chooser with it.
 */
package com.ixretix.vallator.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.ixretix.vallator.R;

import java.io.File;

/**
 * Hands a local file to the system share sheet through the app's FileProvider.
 */
public class ShareUtils {

    /**
     * @param title the chooser title; empty uses the generic "share to" text
     */
    public static void share(Context context, File file, String title) {
        // The authority must match the FileProvider declared for this package, and the file must
        // lie under one of its configured paths, or getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        // Lower-cased because MimeTypeMap knows extensions only in lower case; an unknown
        // extension leaves type null, and the wildcard type is sent instead.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName().toLowerCase());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type != null ? type : "*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // Lets the receiving app read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(shareIntent,
                TextUtils.isEmpty(title) ? context.getString(R.string.share_to) : title);
        context.startActivity(chooser);
    }
}
