/*
 * Backs a ViewPager with a given list of GuideFragment pages, handing the FragmentManager the
 * fragment at each index. It reports a count of 0 when no list was given.
 */
package com.ixretix.vallator.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixretix.vallator.bean.OptionItem;
import com.ixretix.vallator.ui.fragment.GuideFragment;

import java.util.List;

public class GuideFragmentAdapter extends FragmentPagerAdapter {
    List<OptionItem> items;
    List<GuideFragment> fragments;
    private Context context;

    public GuideFragmentAdapter(Context context, List<OptionItem> items, List<GuideFragment> fragments, @NonNull FragmentManager fm) {
        super(fm);
        this.context = context;
        this.items = items;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        // The index is not checked; the pager asks only for 0 to getCount() - 1.
        return fragments.get(i);
    }
}
