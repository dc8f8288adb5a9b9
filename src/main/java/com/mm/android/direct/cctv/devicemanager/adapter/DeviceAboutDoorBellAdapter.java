/*
 * Adapts a list of plain strings to rows of a given layout, writing each string unchanged into the
 * row's bell name text view; it keeps no state and handles no clicks.
 */
package com.mm.android.direct.cctv.devicemanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;

public class DeviceAboutDoorBellAdapter extends DHBaseAdapter<String>{
    public DeviceAboutDoorBellAdapter(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void convert(DHBaseViewHolder viewHolder, String item, int pos, ViewGroup parent) {
        TextView bellName = (TextView) viewHolder.findViewById(R.id.bell_item_name);
        bellName.setText(item);

    }
}
