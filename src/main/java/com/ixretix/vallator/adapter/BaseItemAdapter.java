/*
 * Generic RecyclerView adapter base that keeps a caller-supplied list and passes each bound row's
 * position and item to BaseViewHolder.bind. Subclasses supply onCreateViewHolder. This class
 * supplies item lookup, the row count and the click wiring, which is attached in onBindViewHolder
 * only if a listener is held at that moment.
 */
package com.ixretix.vallator.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixretix.vallator.holder.BaseViewHolder;

import java.util.List;

public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected List<T> dataList;
    protected RecyclerView recyclerView;
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener longClickListener;

    public BaseItemAdapter(RecyclerView recyclerView, List<T> dataList) {
        this.recyclerView = recyclerView;
        this.dataList = dataList;
    }


    /**
     * Returns null only when no list is held. In that case getItemCount is 0, so binding never
     * asks for a row.
     */
    public Object getItem(int position) {

        if (dataList != null) {
            return dataList.get(position);
        }

        return null;
    }
    public List getDataList(){
        return  this.dataList;
    }

    @Override
    public int getItemCount() {

        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * The click listener is checked here, so rows bound before setOnItemClickListener is called
     * get no click handler until they are bound again.
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {

        // item click
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        try {
            holder.bind(position, getItem(position));
        } catch (IllegalArgumentException e) {
            // Ignore this
        }
    }

    /**
     * Appends to the held list itself, which the caller also owns, and sends no change notice. The
     * caller has to notify the adapter before the new rows show.
     */
    public void addAll(List list) {
        dataList.addAll(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, final int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, final int position);
    }
}
