/*
 * Computes per-item offsets so a RecyclerView grid of spanCount columns gets gaps of spacing
 * between columns and rows, optionally with the same gap on the outer edges; the column is
 * position % spanCount, which assumes each item takes one span.
 */
package com.ixretix.vallator.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;//列数
    private int spacing;//间距
    private boolean includeEdge;//是否包含边距

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取view 在adapter的位置
        int postion = parent .getChildAdapterPosition(view);
        //获取view 所在的列
        int column = postion % spanCount;
        if (includeEdge) {
            // Column c's right and column c+1's left share the term (c+1)*spacing/spanCount, so
            // every inner gap is exactly spacing even after integer division; e.g. spanCount 3,
            // spacing 30 gives left/right 30/10, 20/20, 10/30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column  + 1) * spacing / spanCount;
            if (postion < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Outer sides get 0 here; e.g. spanCount 3, spacing 30 gives left/right 0/20, 10/10,
            // 20/0, and the inner gaps are still 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column  + 1) * spacing / spanCount;
            // Only rows after the first get a top offset, so the grid has no gap above it.
            if (postion >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
