/*
 * Builds a MagicIndicator CommonNavigatorAdapter for a ViewPager, with one scaling title view per
 * string in titles plus a line indicator. Tapping a title moves the pager to that title's index.
 * Each title is one third of the screen width, so three titles fill the width. titles and the
 * pager are read whenever the navigator asks for views, not copied when the adapter is created.
 */
package com.ixretix.vallator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.widget.ScaleTransitionPagerTitleView;
import com.ixretix.vallator.utils.DisplayUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TitleNavigatorAdapter {

    String[] titles;
    ViewPager viewPager;

    public TitleNavigatorAdapter(String[] titles, ViewPager viewPager) {
        this.viewPager = viewPager;
        this.titles = titles;
    }

    public CommonNavigatorAdapter createAdapter() {


        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null titles array gives no tabs.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                colorTransitionPagerTitleView.setTextSize(40);
                colorTransitionPagerTitleView.setText(titles[i]);
                // For example, a screen 1080 px wide gives each title 360 px.
                colorTransitionPagerTitleView.setWidth(DisplayUtils.getScreenWidth(context) / 3);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // i is both the title's index and the page index, so titles must be in
                        // page order.
                        viewPager.setCurrentItem(i);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(0);
                // DisplayUtils converts the 90 dp offset and the 5 dp line height to pixels, so
                // both scale with screen density.
                indicator.setXOffset(DisplayUtils.dpToPx(context, 90));

                indicator.setColors(context.getResources().getColor(R.color.color_d30d17));
                indicator.setLineHeight(DisplayUtils.dpToPx(context, 5));
                return indicator;
            }
        };
        return navigatorAdapter;
    }


}
