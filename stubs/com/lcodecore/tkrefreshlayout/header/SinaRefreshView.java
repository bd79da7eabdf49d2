// Stand-in for TwinklingRefreshLayout's SinaRefreshView (not served; the app's copy adds setLastUpdateTime): arrow and status text.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

import java.text.DateFormat;
import java.util.Date;

public class SinaRefreshView extends FrameLayout implements IHeaderView {
    private final ImageView arrow;
    private final TextView status;
    private final TextView lastUpdate;

    public SinaRefreshView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        row.addView(arrow);
        status = new TextView(context);
        status.setTextColor(Color.GRAY);
        row.addView(status);
        column.addView(row);
        lastUpdate = new TextView(context);
        lastUpdate.setTextColor(Color.GRAY);
        lastUpdate.setVisibility(GONE);
        column.addView(lastUpdate);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        reset();
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    /** Shows the time of the last refresh: now. */
    public void setLastUpdateTime() {
        lastUpdate.setText("Last update " + DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));
        lastUpdate.setVisibility(VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        arrow.setVisibility(VISIBLE);
        arrow.setRotation(fraction >= 1 ? 180 : 0);
        status.setText(fraction >= 1 ? "Release to refresh" : "Pull down to refresh");
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        // Only hides the arrow and changes the text, unlike the library's view, which also shows
        // and starts a spinning loading image here.
        arrow.setVisibility(GONE);
        status.setText("Refreshing…");
    }

    @Override
    public void onFinish() {
        status.setText("Refresh complete");
    }

    @Override
    public void reset() {
        arrow.setVisibility(VISIBLE);
        arrow.setRotation(0);
        status.setText("Pull down to refresh");
    }
}
