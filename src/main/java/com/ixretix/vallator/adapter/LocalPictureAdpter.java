/*
 * Shows a mixed grid of date headings and local image thumbnails taken from one MediaItem list.
 * Each item's itemType picks either a date row or an image row. On a GridLayoutManager, date rows
 * and the ByRecyclerView's header, footer, state and load-more views take a full line, while
 * images take one cell. Image rows load the file path through Glide. In selection mode a tap
 * toggles the item's selector flag; otherwise taps go to the click listener, and long presses mark
 * the item selected and go to the long-click listener.
 */
package com.ixretix.vallator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixretix.vallator.R;

import dvr.oneed.com.ait_wifi_lib.bean.DateItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.bean.MediaItem;

import java.util.ArrayList;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByRecyclerViewAdapter;
import me.jingbin.library.adapter.BaseByViewHolder;

public class LocalPictureAdpter extends BaseByRecyclerViewAdapter<MediaItem, BaseByViewHolder<MediaItem>> {

    /**
     * Holds the list given to the constructor; the bind code and click handlers read items from it
     * by position.
     */
    private ArrayList<MediaItem> items;
    private Context context;
    private DvrMediaAdapter.OnMediaClickListener onItemClickListener;

    public void setOnItemLongClickListener(DvrMediaAdapter.OnMediaLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private DvrMediaAdapter.OnMediaLongClickListener onItemLongClickListener;


    public LocalPictureAdpter(Context context, ArrayList<MediaItem> items) {
        super(items);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Any itemType other than TYPE_DATE is shown as an image row.
        if (items.get(position).itemType == DvrMediaAdapter.TYPE_DATE) {
            return DvrMediaAdapter.TYPE_DATE;
        } else return DvrMediaAdapter.TYPE_IMAGE;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The RecyclerView is cast to ByRecyclerView, so attaching this adapter to a plain
            // RecyclerView with a GridLayoutManager fails with ClassCastException.
            final ByRecyclerView byRecyclerView = (ByRecyclerView) recyclerView;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (byRecyclerView.isStateView(position) ||
                            byRecyclerView.isRefreshHeader(position) ||
                            byRecyclerView.isLoadMoreView(position) ||
                            byRecyclerView.isFootView(position) ||
                            byRecyclerView.isHeaderView(position)
                    ) {
                        return gridLayoutManager.getSpanCount();//占据所有列
                    }
                    // Date rows span the full width
                    int viewType = getItemViewType(position - byRecyclerView.getCustomTopItemViewCount());
                    if (viewType == DvrMediaAdapter.TYPE_DATE) {
                        return gridLayoutManager.getSpanCount();//占据所有列
                    }
                    // Image rows fill a single column each.
                    return 1;//正常显示
                }
            });
        }
    }

    public void setItems(ArrayList<MediaItem> items) {
        // Nothing happens when the list field is null. Otherwise the current list object is
        // refilled in place from the argument and the whole grid is redrawn.
        if (this.items == null) return;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class DateViewHolder extends BaseByViewHolder<MediaItem> {


        TextView tvDate;

        public DateViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
        }

        @Override
        protected void onBaseBindView(BaseByViewHolder<MediaItem> holder, MediaItem item, int position) {
            // The date text is read from the adapter's own list at this position rather than from
            // the item argument, and that entry must be a DateItem for the cast to work.
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            dateViewHolder.tvDate.setVisibility(View.VISIBLE);
            DateItem dateItem = (DateItem) items.get(position);
            dateViewHolder.tvDate.setText(dateItem.date);
        }
    }

    public class LocaPictureViewHolder extends BaseByViewHolder<MediaItem> {
        @Bind(R.id.iv_media_image)
        ImageView ivMediaImage;
        @Bind(R.id.tv_download_status)
        TextView tvDownloadStatus;
        @Bind(R.id.iv_selector)
        ImageView ivSelector;
        @Bind(R.id.tv_video_ratio)
        TextView tvVideoRatio;
        @Bind(R.id.tv_video_time_length)
        TextView tvVideoTimeLength;
        @Bind(R.id.tv_video_size)
        TextView tvVideoSize;
        @Bind(R.id.iv_video_flag)
        ImageView ivVideoFlag;
        @Bind(R.id.ll_video_description)
        LinearLayout llVideoDescription;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.item_cover)
        View itemCover;

        /**
         * Only the thumbnail and selector are used by this adapter; every other overlay is hidden
         * once here and never shown again by the bind code.
         */
        public LocaPictureViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvDownloadStatus.setVisibility(View.GONE);
            ivSelector.setVisibility(View.GONE);
            tvVideoRatio.setVisibility(View.GONE);
            tvVideoTimeLength.setVisibility(View.GONE);
            tvVideoSize.setVisibility(View.GONE);
            ivVideoFlag.setVisibility(View.GONE);
            llVideoDescription.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            itemCover.setVisibility(View.GONE);
        }

        @Override
        protected void onBaseBindView(BaseByViewHolder<MediaItem> holder, MediaItem item, int position) {
            // Every item routed to this holder must be a FileBrowser, since the cast has no type
            // check.
            FileBrowser dataBean = (FileBrowser) item;
            LocaPictureViewHolder itemViewHolder = (LocaPictureViewHolder) holder;
            Glide.with(context).load(dataBean.filePath).into(itemViewHolder.ivMediaImage);
            // The handlers capture the bind-time position and fetch the item from the list again
            // when fired. In selection mode (showSelector) a tap toggles the item's selector flag
            // and redraws; outside it, the tap goes to the click listener if one is set.
            itemViewHolder.ivMediaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileBrowser fileBrowser = (FileBrowser) items.get(position);
                    if (fileBrowser.showSelector) {
                        fileBrowser.selector = !fileBrowser.selector;
                        notifyDataSetChanged();
                    } else {
                        if (onItemClickListener != null) {
                            onItemClickListener.onMediaClick(view, position, fileBrowser);
                        }
                    }
                }
            });

            // Returning true consumes the long press, so no tap follows it. Only when a long-click
            // listener is set is the item marked selected, redrawn and reported.
            itemViewHolder.ivMediaImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    FileBrowser fileBrowser = (FileBrowser) items.get(position);
                    if (onItemLongClickListener != null) {
                        fileBrowser.selector = true;
                        notifyDataSetChanged();
                        onItemLongClickListener.onMediaLongClick(view, position, fileBrowser);
                    }
                    return true;
                }
            });

            // The selector icon appears only in selection mode and shows the selected or
            // unselected image from the item's selector flag.
            if (dataBean.showSelector) {
                itemViewHolder.ivSelector.setVisibility(View.VISIBLE);
                if (dataBean.selector) {
                    itemViewHolder.ivSelector.setImageResource(R.mipmap.image_selected);
                } else {
                    itemViewHolder.ivSelector.setImageResource(R.mipmap.image_unselected);
                }
            } else {
                itemViewHolder.ivSelector.setVisibility(View.GONE);
            }
        }

    }


    @NonNull
    @Override
    public BaseByViewHolder<MediaItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so TYPE_DATE inflates the date layout and
        // every other type inflates the image layout.
        if (viewType == DvrMediaAdapter.TYPE_DATE) {
            View view = LayoutInflater.from(context).inflate(R.layout.media_item_date, parent, false);
            return new DateViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.dvr_media_item_image, parent, false);
            return new LocaPictureViewHolder(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, FileBrowser fileBrowser);
    }

    public void setOnItemClickListener(DvrMediaAdapter.OnMediaClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, FileBrowser fileBrowser);
    }

}
