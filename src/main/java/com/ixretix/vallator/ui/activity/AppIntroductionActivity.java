/*
 * Runs a swipeable introduction of four fixed pages with an indicator row beneath them. initData
 * inflates the pages, hands them to GuideViewPagerAdapter and registers this activity as the page
 * listener. initFooter then ties one indicator image to each page. Each page change goes through
 * updatePageIndicator, which keeps exactly one indicator disabled to mark the current page.
 */
package com.ixretix.vallator.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.adapter.GuideViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppIntroductionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ImageView[] indicators;
    /**
     * Index of the page whose indicator is disabled; set to 0 in initFooter.
     */
    private int currentPage;//当前页

    private GuideViewPagerAdapter pagerAdapter;
    private List<View> pageViews;

    /**
     * Takes the first pageViews.size() children of the footer as indicator images, so that layout
     * needs at least that many ImageView children. It enables all of them, then disables the first
     * to mark page 0.
     */
    private void initFooter(){
        LinearLayout llfooter=(LinearLayout) findViewById(R.id.ll);
        indicators=new ImageView[pageViews.size()];
        for (int i=0;i<pageViews.size();i++){
            indicators[i]=(ImageView) llfooter.getChildAt(i);
            indicators[i].setEnabled(true);
        }
        currentPage=0;
        indicators[currentPage].setEnabled(false);
    }
    /**
     * Ignores positions outside 0 to size-1 and the page already marked. For example, moving from
     * page 0 to 2 disables indicator 2, re-enables 0 and stores 2.
     */
    private void updatePageIndicator(int current) {
        if (current<0||current>pageViews.size()-1||currentPage==current) {
            return;
        }

        indicators[current].setEnabled(false);
        indicators[currentPage].setEnabled(true);

        currentPage=current;

    }
    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        LayoutInflater layoutInflater=LayoutInflater.from(AppIntroductionActivity.this);
        // The order of these adds is the order the pages appear in.
        pageViews=new ArrayList<View>();
        pageViews.add(layoutInflater.inflate(R.layout.app_introduction_one, null));
        pageViews.add(layoutInflater.inflate(R.layout.app_instroduction_two, null));
        pageViews.add(layoutInflater.inflate(R.layout.app_instroduction_three, null));
        pageViews.add(layoutInflater.inflate(R.layout.app_introduction_four,null));
        pagerAdapter=new GuideViewPagerAdapter(pageViews, AppIntroductionActivity.this);
        // findViewById relies on the layout already set in initView.
        viewPager=(ViewPager)findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(AppIntroductionActivity.this);
        initFooter();

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_app_introduction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPageSelected(int position) {
        updatePageIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
