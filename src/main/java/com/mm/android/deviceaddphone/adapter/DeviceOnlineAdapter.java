package com.mm.android.deviceaddphone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mm.android.deviceaddbase.bean.DeviceSearchInfo;

import java.util.List;

/**
 * Devices found by the LAN search: the name it answered under (its serial number, or its IP when
 * it has none), and below it its IP address.
 */
public class DeviceOnlineAdapter extends ArrayAdapter<DeviceSearchInfo> {

    public DeviceOnlineAdapter(Context context, List<DeviceSearchInfo> data) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        DeviceSearchInfo info = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(info.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(info.getIp());
        return view;
    }
}
