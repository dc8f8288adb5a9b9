package com.mm.android.direct.cctv.devicemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Devices found by the LAN search: the name, and below it the serial number and IP address. One
 * row at most is selected; touching it again clears the selection (-1).
 */
public class DeviceOnlineAdapter extends ArrayAdapter<DeviceInfo> {

    private int mSelectIndex = -1;

    public DeviceOnlineAdapter(Context context, List<DeviceInfo> data) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, data);
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public void setSelectIndex(int index) {
        mSelectIndex = index == mSelectIndex ? -1 : index;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        DeviceInfo info = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(info.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(info.getSn() + (info.getIp() == null ? "" : "  " + info.getIp()));
        view.setActivated(position == mSelectIndex);
        return view;
    }
}
