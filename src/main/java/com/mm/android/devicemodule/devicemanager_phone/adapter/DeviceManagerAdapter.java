/*
 * Binds Device items through the base adapter and the given layout, but convert leaves each row
 * untouched, so rows show only what the layout itself contains.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;
import com.mm.android.mobilecommon.entity.db.Device;

public class DeviceManagerAdapter extends DHBaseAdapter<Device> {
    public DeviceManagerAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(DHBaseViewHolder viewHolder, Device item, int pos, ViewGroup parent) {

    }
}
