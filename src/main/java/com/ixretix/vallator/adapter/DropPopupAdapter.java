/*
 * Lists ItemState entries as single-choice rows inside a DropDownMenu popup. Each row shows a
 * selected or plain dot from the item's enabled flag. Clicking a row closes the menu, reports the
 * row and its count to the OnSelectListener, and moves the enabled flag to that row alone.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixretix.vallator.R;
import com.ixretix.vallator.bean.ItemState;
import com.wdeo3601.dropdownmenu.DropDownMenu;

import java.util.List;

public class DropPopupAdapter extends RecyclerView.Adapter<DropPopupAdapter.ViewHolder> {
    private Context context;
    private List<ItemState> items;
    private DropDownMenu dropDownMenu;

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private OnSelectListener listener;

    public DropPopupAdapter(Context context,
                            List<ItemState> items,
                            DropDownMenu dropDownMenu
    ) {
        this.items = items;
        this.context = context;
        this.dropDownMenu = dropDownMenu;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (items.get(position).isEnabled()) {
            viewHolder.img.setImageResource(R.mipmap.image_selected);
        } else {
            viewHolder.img.setImageResource(R.mipmap.white_dot);
        }
        viewHolder.mTopLine.setVisibility(View.VISIBLE);
        // Only the last row gets a bottom divider; with 3 items, only position 2 shows it.
        if (position == items.size() - 1) {
            viewHolder.mBottomLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mBottomLine.setVisibility(View.GONE);
        }
        viewHolder.tv.setText(items.get(position).getLabel());
        // The position is stored on the row view and read back on click, so the handler works with
        // the position the row was last bound to.
        viewHolder.item.setTag(position);
        viewHolder.item.setOnClickListener(v -> {
            int clickedPosition = (int) v.getTag();
            dropDownMenu.closeMenu();
            // setOnSelectListener must have been called before a click, because the listener is
            // called without a null check.
            listener.onSelect(clickedPosition, items.get(clickedPosition).getCount());
            // Clearing every flag first and then enabling the clicked one keeps exactly one row
            // selected; for 3 items and a click on row 1, rows 0 and 2 end false and row 1 true.
            for (ItemState state : items) {
                state.setEnabled(false);
            }
            items.get(clickedPosition).setEnabled(true);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_select_video, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv1)
        TextView tv;
        @Bind(R.id.img1)
        ImageView img;
        @Bind(R.id.item)
        LinearLayout item;

        @Bind(R.id.mTop)
        View mTopLine;

        @Bind(R.id.mBottom)
        View mBottomLine;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnSelectListener {
        void onSelect(int position, int count);
    }

}
