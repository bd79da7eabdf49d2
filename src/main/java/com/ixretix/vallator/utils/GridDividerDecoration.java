/*
 * Reserves and paints the gaps of a grid in a RecyclerView. getItemOffsets gives every cell a gap
 * on its right and bottom, sized by the drawable. onDraw then paints the drawable into those gaps.
 */
package com.ixretix.vallator.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable as the gap to the right of and below every cell of a grid.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public GridDividerDecoration(Context context, int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Drawables without an intrinsic size report -1, which is clamped to 0 here so no negative
        // offset is set.
        outRect.set(0, 0, Math.max(divider.getIntrinsicWidth(), 0), Math.max(divider.getIntrinsicHeight(), 0));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect gap = new Rect();
            getItemOffsets(gap, child, parent, state);
            // The right strip runs down through the bottom gap as well, covering the corner.
            // Example: a 2×2 divider and a cell at 0..100 × 0..50 give a right strip of
            // 100,0–102,52 and a bottom strip of 0,50–100,52.
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + gap.right, child.getBottom() + gap.bottom);
            divider.draw(c);
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + gap.bottom);
            divider.draw(c);
        }
    }
}
