// Stand-in for ByRecyclerView's BaseByRecyclerViewAdapter (not served): a list adapter whose holders bind themselves.
package me.jingbin.library.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseByRecyclerViewAdapter<T, K extends BaseByViewHolder<T>> extends RecyclerView.Adapter<K> {
    private final List<T> data;

    public BaseByRecyclerViewAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        holder.onBaseBindView(holder, data.get(position), position);
    }
}
