/*
 * Hands a ViewPager the fragments of one caller-owned list, addressed by position. Each fragment's
 * id and reported position come from the fragment object itself rather than from its index, so the
 * pager can keep, move or drop pages when the list changes.
 */
package com.ixretix.vallator.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixretix.vallator.ui.fragment.UserWifiFragment;

import java.util.List;

public class UserWifiPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<UserWifiFragment> fragments;
    private FragmentManager fragmentManager;


    public UserWifiPagerAdapter(Context context, List<UserWifiFragment> fragments, @NonNull FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.fragmentManager = fm;

    }


    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the fragment instance's hash code, so a fragment that moves to another index
        // keeps the same id, and FragmentPagerAdapter finds it again by that id.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged, a fragment still in the list reports its current index, and
        // one no longer in it gets POSITION_NONE, so the pager removes it.
        if (object instanceof Fragment) {
            int index = fragments.indexOf(object);
            if (index != -1) {
                return index;
            }
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
