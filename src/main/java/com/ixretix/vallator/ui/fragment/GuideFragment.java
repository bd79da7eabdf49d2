/*
 * Shows one guide page: the item's index goes to the ImageView as an image resource id, and its
 * text becomes the caption.
 */
package com.ixretix.vallator.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixretix.vallator.R;
import com.ixretix.vallator.bean.OptionItem;

/**
 * One page of the add-camera guide: the item's picture (its index is the drawable) and its text.
 */
public class GuideFragment extends Fragment {
    private Context context;
    private OptionItem item;

    public GuideFragment(Context context, OptionItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        ((ImageView) view.findViewById(R.id.iv_guide)).setImageResource(item.getIndex());
        ((TextView) view.findViewById(R.id.tv_guide)).setText(item.getText());
        return view;
    }
}
