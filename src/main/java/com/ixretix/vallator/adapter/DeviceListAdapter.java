/*
 * Shows a list of Device entries, one row each with the device's SSID, and reports row taps
 * through OnDeviceClickListener with the tapped position and device. The adapter edits the list
 * passed to its constructor in place, so the caller's list and the displayed rows are the same
 * object. The add and replace methods each follow their edit with notifyDataSetChanged.
 */
package com.ixretix.vallator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixretix.vallator.R;

import dvr.oneed.com.ait_wifi_lib.bean.Device;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Device> devices;
    private Context context;
    private OnDeviceClickListener listener;

    public DeviceListAdapter(List<Device> devices, Context context) {
        this.devices = devices;
        this.context = context;
    }

    /**
     * Because clear runs before addAll, passing the adapter's own list leaves it empty.
     */
    public void replaceDevices(List<Device> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Device device = getDevice(position);
        // onCreateViewHolder only builds DeviceViewHolder, so this cast matches every holder it
        // receives.
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        deviceViewHolder.nameText.setText(device.getSsid());
        deviceViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the row is tapped, so a listener set after
                // binding still receives taps.
                if (listener != null)
                    listener.onDeviceClick(v, position, device);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_dvr_item, parent, false);
        DeviceViewHolder holder = new DeviceViewHolder(view);
        return holder;
    }

    private Device getDevice(int position) {
        return devices.get(position);
    }

    public void addDevice(Device device) {
        devices.add(device);
        notifyDataSetChanged();
    }

    /**
     * Unlike the add methods, this sends no change notice, so rows already on screen stay until
     * the next notify.
     */
    public void clearDevices() {
        devices.clear();
    }


    public void addDevices(List<Device> devices) {
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    /**
     * Holds the row root, which takes the click handler, and the dvr_name text that shows the
     * SSID.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        TextView nameText;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            nameText = (TextView) itemView.findViewById(R.id.dvr_name);
        }
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(View v, int position, Device device);
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }
}
