/*
 * Shows local videos and photos in two tabs, a ViewPager with a SmartTabLayout strip. onCreate
 * sets the layout and binds the views with ButterKnife before initViews, which needs those fields.
 * The fragments are built directly with the activity, kept in a list and handed out by
 * TabFragmentAdapter by position. onActivityReenter passes the returned extras to EventBus
 * subscribers, and onDestroy unbinds the views.
 */
package com.ixretix.vallator.ui.device;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ixretix.vallator.BaseFragment;
import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.fragment.LocalPhotoFragment2;
import com.ixretix.vallator.ui.fragment.LocalVideoFragment;
import com.ixretix.vallator.ui.fragment.UriCallback;

import java.util.ArrayList;

public class LocalFileBrowserActivity2 extends FragmentActivity implements ViewPager.OnPageChangeListener, UriCallback, View.OnClickListener {
    @Bind(R.id.dvr_tab)
    SmartTabLayout mTabView;
    @Bind(R.id.dvr_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.fr_tv_right)
    FrameLayout frTvRight;

    private LocalVideoFragment videoFragment;
    private LocalPhotoFragment2 photoFragment;
    /**
     * The list order matches the titles: index 0 video, index 1 photo.
     */
    private ArrayList<BaseFragment> fragments;


    /**
     * Back closes the screen. The "selected" text button is bound here but does nothing.
     */
    @OnClick({R.id.iv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                break;
        }
    }


    private void initData() {
    }




    @Override
    public void onUriChanged(Uri uri) {

    }

    private void initViews() {
        tvRight.setText(R.string.xhf_selected);
        frTvRight.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.xhf_local_file_title);
        // With only two pages and a limit of 1, both fragments stay alive while the screen is
        // shown.
        mViewPager.setOffscreenPageLimit(1);
        photoFragment = new LocalPhotoFragment2(this);
        videoFragment = new LocalVideoFragment(this);
        fragments = new ArrayList<>();
        fragments.add(videoFragment);
        fragments.add(photoFragment);
        String[] titles = new String[]{getString(R.string.xhf_local_video), getString(R.string.xhf_local_photo)};
        // The adapter counts pages by titles.length (2), so the list needs at least that many
        // entries, or getItem throws IndexOutOfBoundsException.
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(tabFragmentAdapter);
        mViewPager.addOnPageChangeListener(this);
        // The tab strip takes its labels from the adapter's getPageTitle and follows the pager's
        // selection.
        mTabView.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {

    }

    private class TabFragmentAdapter extends FragmentPagerAdapter {
        String[] titles;
        private ArrayList<BaseFragment> fragments;

        public TabFragmentAdapter(FragmentManager fragmentManager,
                                  ArrayList<BaseFragment> fragments, String[] titles) {
            super(fragmentManager);
            this.titles = titles;
            this.fragments = fragments;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
    }


    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        // data must be non-null here. Subscribers get a new Bundle built from the returned extras
        // and posted on the default EventBus.
        Bundle tmpReenterState = new Bundle(data.getExtras());
        org.greenrobot.eventbus.EventBus.getDefault().post(tmpReenterState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_browser2);
        // Must run before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        com.gyf.immersionbar.ImmersionBar.with(this)
                .titleBar(R.id.titileBar)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
        initViews();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sets the bound fields back to null after the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
