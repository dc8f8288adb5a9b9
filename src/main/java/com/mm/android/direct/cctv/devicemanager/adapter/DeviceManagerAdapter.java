package com.mm.android.direct.cctv.devicemanager.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;
import com.mm.android.mobilecommon.entity.db.Device;

/**
 * Adapts a list of Device items to rows of a given layout resource; convert sets no view content
 * for any item, so rows carry no per-device data.
 */
public class DeviceManagerAdapter extends DHBaseAdapter<Device> {

	public DeviceManagerAdapter(Context context, int resId) {
		super(context, resId);
	}

	@Override
	public void convert(DHBaseViewHolder viewHolder, Device item, int pos, ViewGroup parent) {
	}

}
