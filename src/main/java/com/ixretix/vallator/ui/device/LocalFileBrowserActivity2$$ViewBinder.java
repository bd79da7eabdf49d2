/*
 * Wires a LocalFileBrowserActivity2 to its layout with ButterKnife. bind finds each required view
 * in source, casts it into the target's field and adds debouncing click listeners for tv_right and
 * iv_left that call onViewClicked(View). unbind sets the five fields back to null.
 */
package com.ixretix.vallator.ui.device;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ixretix.vallator.R;

public class LocalFileBrowserActivity2$$ViewBinder<T extends LocalFileBrowserActivity2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent from the layout. The text passed in names
        // the field in that error.
        target.mTabView = (SmartTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.dvr_tab, "field 'mTabView'"), R.id.dvr_tab, "field 'mTabView'");
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.dvr_viewpager, "field 'mViewPager'"), R.id.dvr_viewpager, "field 'mViewPager'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        // The view is kept in a local variable so that the same view gets both the field
        // assignment and the click listener.
        View view = (View) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'tvRight'");
        // ButterKnife's DebouncingOnClickListener ignores a click that comes right after another
        // one, which avoids double handling.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.frTvRight = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fr_tv_right, "field 'frTvRight'"), R.id.fr_tv_right, "field 'frTvRight'");
        ((View) finder.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Only the fields are cleared. The click listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.mTabView = null;
        target.mViewPager = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.frTvRight = null;
    }
}
