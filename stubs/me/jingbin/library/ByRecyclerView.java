// Stand-in for ByRecyclerView (not served): a RecyclerView; the app adds no refresh, header, state, footer or load-more rows.
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ByRecyclerView extends RecyclerView {
    /**
     * These counts are fixed at zero in this stub, so every is* check is false for positions from
     * 0; the library counts the rows really added.
     */
    private static final int REFRESH_HEADERS = 0, HEADERS = 0, STATE_VIEWS = 0, FOOTERS = 0, LOAD_MORE_VIEWS = 0;

    public ByRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rows above the adapter's items. */
    public int getCustomTopItemViewCount() {
        return REFRESH_HEADERS + HEADERS;
    }

    private int itemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    public boolean isRefreshHeader(int position) {
        return position < REFRESH_HEADERS;
    }

    public boolean isHeaderView(int position) {
        return position >= REFRESH_HEADERS && position < getCustomTopItemViewCount();
    }

    public boolean isStateView(int position) {
        return STATE_VIEWS > 0 && position == getCustomTopItemViewCount();
    }

    public boolean isFootView(int position) {
        int first = getCustomTopItemViewCount() + itemCount();
        return position >= first && position < first + FOOTERS;
    }

    public boolean isLoadMoreView(int position) {
        return LOAD_MORE_VIEWS > 0 && position == getCustomTopItemViewCount() + itemCount() + FOOTERS;
    }
}
