/*
 * Lists connected bells from ConnectBellInfo items, each row showing a bell name and a cancel
 * button. Tapping cancel passes that row's bell to the OnCancelBtnListener given at construction,
 * which decides what cancelling does.
 */
package com.mm.android.direct.cctv.devicemanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.cloud.bean.ConnectBellInfo;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;

public class DeviceAboutRingAdapter extends DHBaseAdapter<ConnectBellInfo>{
    private OnCancelBtnListener mListener;

    public DeviceAboutRingAdapter(Context context, int resId, OnCancelBtnListener listener) {
        super(context, resId);
        mListener = listener;
    }

    @Override
    public void convert(DHBaseViewHolder viewHolder, final ConnectBellInfo item, int pos, ViewGroup parent) {
        TextView bellName = (TextView) viewHolder.findViewById(R.id.bell_list_item_name);
        TextView cancelBtn = (TextView) viewHolder.findViewById(R.id.bell_list_item_cancel);

        String name = item.getBellName();
        try {
            // Names longer than 15 characters become their first 15 plus an ellipsis, so a
            // 20-character name shows as 18 characters; null or empty names pass through
            // unchanged.
            if (!TextUtils.isEmpty(name) && name.length() > 15) {
                name = name.substring(0, 15) + "...";
            }
        } catch (IndexOutOfBoundsException e) {
        }
        bellName.setText(name);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called directly, so it must be non-null whenever a cancel is
                // tapped.
                mListener.onCancelBtnResult(item);
            }
        });
    }

    public interface OnCancelBtnListener {
        void onCancelBtnResult(ConnectBellInfo info);
    }
}
