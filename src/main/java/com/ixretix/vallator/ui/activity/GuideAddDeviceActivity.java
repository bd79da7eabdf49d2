/*
 * Walks the user through a two-page guide before adding a device. The first page shows an
 * installation image chosen by the saved app language, and the second shows how to connect to
 * Wi-Fi. initListener builds the page items and fragments in the same order, and initData then
 * hands them to the pager adapter and the circle indicator. initData reads lists that initListener
 * creates, so it needs initListener to have run first; with the lists still null, the adapter
 * setup and the size call would fail. The Next button moves to page two, and on page two it opens
 * the system Wi-Fi settings.
 */
package com.ixretix.vallator.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.adapter.GuideFragmentAdapter;
import com.ixretix.vallator.bean.OptionItem;
import com.ixretix.vallator.ui.fragment.GuideFragment;
import com.ixretix.vallator.utils.AppLanguageUtils;
import com.ixretix.vallator.utils.ScaleCircleNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class GuideAddDeviceActivity extends BaseActivity {

    @Bind(R.id.mViewPager)
    ViewPager mViewPager;
    @Bind(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @Bind(R.id.tv_next)
    TextView tvNext;

    private ScaleCircleNavigator circleNavigator;
    private List<OptionItem> guideItems;
    private List<GuideFragment> guideFragments;

    @Override
    protected void initData() {
        GuideFragmentAdapter adapter = new GuideFragmentAdapter(this, guideItems, guideFragments, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        circleNavigator = new ScaleCircleNavigator(this);
        // One circle per guide item; initListener builds two items, so there are two circles.
        circleNavigator.setCircleCount(guideItems.size());
        circleNavigator.setNormalCircleColor(Color.LTGRAY);
        circleNavigator.setSelectedCircleColor(Color.RED);
        circleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                mViewPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The button label follows the page: "next step" on the first page and "connect
                // Wi-Fi" on any later page, matching what onViewClicked does for tv_next.
                if (position == 0) {
                    tvNext.setText(getResources().getString(R.string.xhf_next_step));
                } else {
                    tvNext.setText(getResources().getString(R.string.xhf_connect_WIFI));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide_add_device);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_close, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_next:
                // On the first page, Next only advances the pager. On any later page it opens the
                // system Wi-Fi settings and finishes, so going back from settings does not return
                // to this guide.
                if (mViewPager.getCurrentItem() == 0) {
                    mViewPager.setCurrentItem(1);
                } else {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void initListener() {
        guideItems = new ArrayList<>();
        guideFragments = new ArrayList<>();

        OptionItem item = new OptionItem();
        // The saved language is checked against "zh-ch", "zh-tw" and "ja" in turn; any other
        // value, including an unmatched one, gets the English installation image.
        if (AppLanguageUtils.getSavedLanguage(this).equals("zh-ch")) {
            item.setIndex(R.drawable.ic_installation_zh_cn);
        } else if (AppLanguageUtils.getSavedLanguage(this).equals("zh-tw")) {
            item.setIndex(R.drawable.ic_installation_zh_tw);
        } else if (AppLanguageUtils.getSavedLanguage(this).equals("ja")) {
            item.setIndex(R.drawable.ic_installation_ja_jp);
        } else {
            item.setIndex(R.drawable.ic_installation_en_us);
        }
        item.setText(getResources().getString(R.string.xhf_guide_installation));
        guideItems.add(item);
        // Each fragment is built from the item just added, so guideFragments stays index-aligned
        // with guideItems for the adapter.
        GuideFragment fragment = new GuideFragment(this, item);
        guideFragments.add(fragment);

        OptionItem item1 = new OptionItem();
        item1.setIndex(R.mipmap.icon_wifi_android);
        item1.setText(getResources().getString(R.string.xhf_guide_connect_WIFI));
        guideItems.add(item1);
        GuideFragment fragment1 = new GuideFragment(this, item1);
        guideFragments.add(fragment1);
    }
}
