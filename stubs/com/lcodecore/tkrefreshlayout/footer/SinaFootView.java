// Stand-in for the app's copy of TwinklingRefreshLayout's footer (SinaFootView, not served): status text.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;

public class SinaFootView extends FrameLayout implements IBottomView {
    private final TextView status;

    public SinaFootView(Context context) {
        super(context);
        status = new TextView(context);
        status.setTextColor(Color.GRAY);
        status.setGravity(Gravity.CENTER);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        status.setText(fraction >= 1 ? "Release to load more" : "Pull up to load more");
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        status.setText("Loading…");
    }

    @Override
    public void onFinish() {
        reset();
    }

    @Override
    public void reset() {
        status.setText("Pull up to load more");
    }
}
