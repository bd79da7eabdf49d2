/*
 * Fragment that only inflates a fixed local-video layout; the second constructor stores a Context
 * passed in by the caller.
 */
package com.ixretix.vallator.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixretix.vallator.BaseFragment;
import com.ixretix.vallator.R;

public class LocalVideoFragment extends BaseFragment {
    private Context context;

    public LocalVideoFragment() {
        // The system recreates a restored fragment through this constructor.
    }

    public LocalVideoFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_local_video_fragment2, container, false);
    }
}
