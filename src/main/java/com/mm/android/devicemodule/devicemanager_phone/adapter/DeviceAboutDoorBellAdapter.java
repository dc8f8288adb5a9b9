/*
 * Shows a list of strings, one per row, by writing each string into the bell_item_name text view
 * of the layout given to the base adapter.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;

public class DeviceAboutDoorBellAdapter extends DHBaseAdapter<String> {
	public DeviceAboutDoorBellAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void convert(DHBaseViewHolder viewHolder, final String item, int pos, ViewGroup parent) {
		TextView bellName = viewHolder.findViewById(R.id.bell_item_name);
		bellName.setText(item);
	}
}
