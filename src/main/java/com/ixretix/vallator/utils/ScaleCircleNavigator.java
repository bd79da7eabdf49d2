/*
 * Draws page-indicator dots and reports taps on them. onMeasure and centerX share one layout:
 * circles of diameter 2·maxRadius, separated by spacing and centred in the view, so drawing and
 * hit testing agree. The MagicIndicator moves currentIndex through onPageSelected. After
 * setCircleCount, notifyDataSetChanged clamps the index and measures again, because the width
 * depends on the count.
 */
package com.ixretix.vallator.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page dots for a MagicIndicator: one circle per page, the current page's drawn larger in the
 * selected colour. Tapping a circle reports its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float minRadius;
    private final float maxRadius;
    private final float spacing;
    private int circleCount;
    private int currentIndex;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.GRAY;
    private OnCircleClickListener circleClickListener;

    public ScaleCircleNavigator(Context context) {
        super(context);
        // Radii and spacing are given in dp and turned into pixels once. Example: density 2 gives
        // radii of 6 and 10 px and a spacing of 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        minRadius = 3 * density;
        maxRadius = 5 * density;
        spacing = 8 * density;
    }

    public void setCircleCount(int count) {
        circleCount = count;
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 circles with maxRadius 10 and spacing 16 need 60 + 32 = 92 px plus padding;
        // with zero circles only the padding remains.
        int width = (int) (circleCount * 2 * maxRadius + Math.max(0, circleCount - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize((int) (2 * maxRadius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float centerX(int index) {
        float total = circleCount * 2 * maxRadius + Math.max(0, circleCount - 1) * spacing;
        // Centres the row in the view's full width, without counting padding. Example: a width of
        // 200 and the 92 px row start at 54, giving centres at 64, 100 and 136.
        return (getWidth() - total) / 2 + maxRadius + index * (2 * maxRadius + spacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            boolean selected = i == currentIndex;
            paint.setColor(selected ? selectedCircleColor : normalCircleColor);
            // Every circle has a slot of maxRadius, so the selected circle grows without moving
            // its neighbours.
            canvas.drawCircle(centerX(i), cy, selected ? maxRadius : minRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && circleClickListener != null) {
            for (int i = 0; i < circleCount; i++) {
                // Each hit zone reaches half the spacing beyond the slot, so neighbouring zones
                // meet without a gap. With the numbers above, 64±18 and 100±18 meet at 82, and a
                // touch exactly there goes to the lower index because of the break.
                if (Math.abs(event.getX() - centerX(i)) <= maxRadius + spacing / 2) {
                    circleClickListener.onClick(i);
                    break;
                }
            }
        }
        // Only a view that takes ACTION_DOWN receives the following ACTION_UP, so touches are
        // consumed exactly when a listener exists.
        return circleClickListener != null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    /**
     * Call after setCircleCount: keeps the current page in range and redraws.
     */
    @Override
    public void notifyDataSetChanged() {
        // Example: index 4 with the count lowered to 3 becomes 2, and a count of 0 gives 0.
        if (currentIndex >= circleCount) {
            currentIndex = Math.max(0, circleCount - 1);
        }
        requestLayout();
        invalidate();
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
