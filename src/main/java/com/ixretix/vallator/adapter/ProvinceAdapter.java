/*
 * Shows a caller-supplied list of strings, one text label per row, and reports taps through
 * OnProvinceClickListener with the row's current position. Rows are inflated with the context
 * given to the constructor. The click handler is attached during binding only if a listener is
 * already set.
 */
package com.ixretix.vallator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixretix.vallator.R;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> {

    private List<String> provinces;
    private Context context;
    private RecyclerView recyclerView;
    private OnProvinceClickListener listener;

    public ProvinceAdapter(RecyclerView recyclerView, Context context, List<String> provinces) {
        this.context = context;
        this.provinces = provinces;
        this.recyclerView = recyclerView;
    }


    @Override
    public int getItemCount() {
        return provinces.size();
    }

    @Override
    public void onBindViewHolder(final ProvinceViewHolder holder, final int position) {
        // A listener set after rows are bound reaches only rows bound later.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time, so the reported position follows
                    // moves made after the row was bound.
                    int p = holder.getLayoutPosition();
                    listener.onProvinceClick(holder.itemView, p);
                }
            });
        }

        holder.bind(position, getProvince(position));
    }

    @Override
    public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProvinceViewHolder h = new ProvinceViewHolder(LayoutInflater.from(context).inflate(R.layout.popdialog_province_icon,
                parent, false));
        return h;
    }

    class ProvinceViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.pop_province_icon);
        }

        public void bind(int position, String s) {
            labelText.setText(s);
        }
    }

    /**
     * Returns null only when no list is held.
     */
    private String getProvince(int position) {
        if (provinces != null) {
            return provinces.get(position);
        }
        return null;
    }

    public interface OnProvinceClickListener {
        void onProvinceClick(View v, int position);
    }

    public void setOnProvinceClickListener(OnProvinceClickListener listener) {
        this.listener = listener;
    }
}
