// Stand-in for the video-crop library's TrimProgressDialog (not served): progress while a trim runs.
package com.wode369.videocroplibrary.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class TrimProgressDialog extends ProgressDialog {
    public TrimProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
