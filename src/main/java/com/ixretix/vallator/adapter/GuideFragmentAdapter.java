package com.ixretix.vallator.adapter;

import android.content.Context;

import androidx.annotation.g0;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.k;

import com.ixretix.vallator.bean.OptionItem;
import com.ixretix.vallator.ui.fragment.GuideFragment;

import java.util.List;

public class GuideFragmentAdapter extends k {
    List<OptionItem> items;
    List<GuideFragment> fragments;
    private Context context;

    public GuideFragmentAdapter(Context context, List<OptionItem> items, List<GuideFragment> fragments, @g0 androidx.fragment.app.g fm) {
        super(fm);
        this.context = context;
        this.items = items;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @g0
    @Override
    public Fragment getItem(int i) {
        // Pages are the given fragments by index, and the same instance is returned each time.
        return fragments.get(i);
    }
}
