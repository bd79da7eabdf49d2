/*
 * RecyclerView holder base; each subclass fills its row from an untyped item and its adapter
 * position in bind.
 */
package com.ixretix.vallator.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row holder of BaseItemAdapter: each subclass shows one item in bind.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, Object item);
}
