/*
 * Inflates its layout and adds no behaviour beyond BaseFragment.
 */
package com.ixretix.vallator.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixretix.vallator.BaseFragment;
import com.ixretix.vallator.R;

/**
 * The photo tab of LocalFileBrowserActivity2, the sibling of LocalVideoFragment: it shows the
 * fragment_local_photo_fragment2 layout.
 */
public class LocalPhotoFragment2 extends BaseFragment {
    private Context context;

    public LocalPhotoFragment2() {
        // The system recreates a restored fragment through this constructor.
    }

    public LocalPhotoFragment2(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the fragment manager attaches the returned view to the container,
        // and attaching it here as well would make that fail.
        return inflater.inflate(R.layout.fragment_local_photo_fragment2, container, false);
    }
}
