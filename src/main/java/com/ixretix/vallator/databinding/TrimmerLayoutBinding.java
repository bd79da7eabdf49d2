/*
 * Finds the layout's root FrameLayout and its VideoTrimmerView once, in the constructor, and
 * exposes the trimmer view. The dirty-flag methods run the usual invalidate, pending and execute
 * cycle, but there is nothing to apply.
 */
package com.ixretix.vallator.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixretix.vallator.R;
import com.wode369.videocroplibrary.widget.VideoTrimmerView;

/**
 * Binding of activity_trimmer_layout (root tag "layout/activity_trimmer_layout_0"): the trimmer
 * view by its id. The layout declares no variables, so there is nothing to bind.
 */
public class TrimmerLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the trimmer view's id to slot 1 of the bindings array; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.trimmer_view, 1);
    }

    private final FrameLayout mboundView0;
    public final VideoTrimmerView trimmerView;
    /**
     * Every bit starts set. The constructor's invalidateAll narrows this to one bit, and
     * executeBindings clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public TrimmerLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means there are no observable fields to watch, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        // 2 is the length of the bindings array: the root plus the trimmer view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.trimmerView = (VideoTrimmerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is reported as not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all a rebind does; after it, hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
