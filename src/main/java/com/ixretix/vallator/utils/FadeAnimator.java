/*
 * Shows an ImageView and animates it with one static AnimatorSet that every entry point cancels
 * first, so only one sequence runs at a time. showWithSlide pins the view at a 10dp corner margin,
 * then for 600 ms drives its margins and the screen view's alpha from a 0-to-1 value, holds full
 * opacity for 4000 ms and fades out over 400 ms. fadeOutDelayed runs only a 2000 ms hold and the
 * 400 ms fade. The view is clickable while a sequence runs, and cancel or end makes it
 * unclickable; showImmediately cancels and leaves the view shown and clickable.
 */
package com.ixretix.vallator.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * View的显示和隐藏控制
 */
public class FadeAnimator {

    /**
     * View是否已立即显示
     */
    public static boolean visible;

    /**
     * 当前运行的动画
     **/
    private static AnimatorSet animatorSet;

    /**
     * 显示View并设置动画
     *
     * @param view       要显示的View
     * @param screenView 随动画渐显的View
     */
    public static void showWithSlide(final Context context, final ImageView view, final View screenView) {
        //如果动画正在运行则取消
        cancelRunning();

        view.setVisibility(View.VISIBLE);

        //移动到左上角
        final int margin = DisplayUtils.dpToPx(context, 10);
        // The cast requires the view's parent to be a RelativeLayout; this same params object is
        // changed again on every frame by the update listener below.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = margin;
        view.setLayoutParams(layoutParams);

        //不透明
        view.setAlpha(1f);

        //生成用于移动的动画
        //移动后的左坐标
        final int maxLeft = DisplayUtils.spToPx(context, 50);
        //移动后的上坐标
        final int maxTop = DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(context, 350);
        // Besides setting translationY, the animated fraction from 0 to 1 is read by the listener
        // below as the screen view's alpha and as the share of maxTop and maxLeft applied as
        // margins.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(screenView, "translationY", 0, 1f);
        slideAnimator.setDuration(600);

        //用于透明
        ObjectAnimator holdAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f);
        // A 1-to-1 alpha animation changes nothing visible; it only fills 4000 ms so that the fade
        // starts after the hold.
        holdAnimator.setDuration(4000);
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOutAnimator.setDuration(400);

        animatorSet = new AnimatorSet();
        // Runs as slide, then hold, then fade: 600 + 4000 + 400 = 5000 ms before onAnimationEnd
        // fires.
        animatorSet.play(slideAnimator).before(holdAnimator);
        animatorSet.play(holdAnimator).before(fadeOutAnimator);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                screenView.setAlpha(value);
                // Example: with maxTop at 1000 px, a value of 0.5 gives a topMargin of 500 px.
                layoutParams.topMargin = (int) (maxTop * value);
                int left = (int) (maxLeft * value);
                // The left margin never drops below the starting 10dp: if margin is 30 px and
                // maxLeft 150 px, a value of 0.1 gives 15, so 30 is kept, while 0.5 gives 75.
                if (margin < left) {
                    layoutParams.leftMargin = left;
                } else {
                    layoutParams.leftMargin = margin;
                }
                // The params must be set again on each frame so the changed margins lead to a new
                // layout pass.
                view.setLayoutParams(layoutParams);
            }
        });
        // Clickability follows the whole set: true at start, false on either cancel or end.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                view.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animatorSet.start();
    }

    /**
     * 保持显示一段时间后淡出
     */
    public static void fadeOutDelayed(final ImageView view) {
        //如果动画正在运行则取消
        cancelRunning();

        //用于透明
        ObjectAnimator holdAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f);
        holdAnimator.setDuration(2000);
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOutAnimator.setDuration(400);

        animatorSet = new AnimatorSet();
        // Visibility is not changed here, so the view must already be VISIBLE; the hold starts at
        // alpha 1 whatever alpha the view had.
        animatorSet.play(holdAnimator).before(fadeOutAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                view.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animatorSet.start();
    }

    /**
     * 取消运行中的动画
     */
    private static void cancelRunning() {
        // Only a running set is cancelled and dropped; cancel() fires the cancel and end
        // callbacks, which make the view unclickable.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * 立即显示View（没有动画）
     **/
    public static void showImmediately(ImageView view) {
        cancelRunning();
        visible = true;
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1);
        // Set after cancelRunning, so the cancel callbacks fired there cannot leave the view
        // unclickable.
        view.setClickable(true);
    }
}
