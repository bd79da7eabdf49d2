/*
 * Watches downward scrolls and calls onLoad when the LinearLayoutManager shows the last adapter
 * position. The loading flag is the only guard. The listener should call setLoading(true) when it
 * starts fetching and setLoading(false) when the rows arrive; otherwise every further scroll event
 * at the bottom calls onLoad again.
 */
package com.ixretix.vallator.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that asks its OnLoadListener for more rows when it is scrolled down to its last
 * row. It asks again only after setLoading(false).
 */
public class AutoLoadRecyclerView extends RecyclerView {

    private OnLoadListener onLoadListener;
    private boolean loading;

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Upward scrolls and horizontal-only scrolls (dy <= 0) never load. Layout managers that
        // are not a LinearLayoutManager are ignored.
        if (dy <= 0 || loading || onLoadListener == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        // With 20 rows, position 19 visible gives 19 >= 19 and loads; position 18 does not.
        if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            onLoadListener.onLoad();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
