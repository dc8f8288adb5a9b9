/*
 * Lists ConnectBellInfo entries, each with a name that may be shortened and a cancel button.
 * Tapping a cancel button hands that row's entry to the listener given at construction.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.bean.ConnectBellInfo;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;

public class DeviceAboutRingAdapter extends DHBaseAdapter<ConnectBellInfo> {
	public interface OnCancelBtnListener {
		public void onCancelBtnResult(ConnectBellInfo connectBellInfo);
	}
	private OnCancelBtnListener mListener;

	public DeviceAboutRingAdapter(Context context, int layoutId, OnCancelBtnListener listener) {
		super(context, layoutId);
		this.mListener = listener;
	}

	@Override
	public void convert(DHBaseViewHolder viewHolder, final ConnectBellInfo item, int pos, ViewGroup parent) {
		TextView bellName = viewHolder.findViewById(R.id.bell_list_item_name);
		TextView cancelBtn = viewHolder.findViewById(R.id.bell_list_item_cancel);
		String name = item.getBellName();
		try {
			// A name longer than 15 characters keeps its first 15 and gains "...", so a
			// 20-character name shows as 18 characters.
			if (!TextUtils.isEmpty(name) && name.length() > 15) {
				name = name.substring(0, 15) + "...";
			}
		} catch (IndexOutOfBoundsException e) {
		}
		bellName.setText(name);
		// The click listener is set again on every bind, so a recycled button reports the entry it
		// currently shows.
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onCancelBtnResult(item);
			}
		});
	}
}
