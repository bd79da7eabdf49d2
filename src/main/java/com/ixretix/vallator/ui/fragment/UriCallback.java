/*
 * Single-method listener through which a new Uri is handed to its registrant.
 */
package com.ixretix.vallator.ui.fragment;

import android.net.Uri;

public interface UriCallback {
    void onUriChanged(Uri uri);
}
