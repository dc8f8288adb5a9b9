package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Device rows of the alarm box and access control device pickers, one row per device name.
 */
public class AlarmDeviceAdapter extends BaseAdapter {
    private final Context mContext;
    private List<Device> mData = new ArrayList<>();

    public AlarmDeviceAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself, so later changes to it show after notifyDataSetChanged.
     */
    public void setData(List<Device> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_module_device_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.device_item_desc)).setText(mData.get(position).getDeviceName());
        return convertView;
    }
}
