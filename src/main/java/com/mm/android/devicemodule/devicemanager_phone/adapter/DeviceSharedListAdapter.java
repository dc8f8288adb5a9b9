/*
 * Lists the accounts a device has been shared with, showing each target account, and forwards taps
 * on a row's cancel area to the listener given in the constructor. The adapter never changes its
 * own data here; what happens to the entry is left to the listener.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;

/**
 * @function DeviceSharedListAdapter是用于设备共享帐号列表的适配器
 */

public class DeviceSharedListAdapter extends DHBaseAdapter<SharedAccountEntity> {

    /**
     * Dereferenced without a null check on each tap, so a null listener fails when a cancel area
     * is pressed.
     */
    private OnCancelBtnListener mListener;

    public DeviceSharedListAdapter(Context context, int resource, OnCancelBtnListener listener) {
        super(context, resource);
        mListener = listener;
    }

    @Override
    public void convert(DHBaseViewHolder holder, final SharedAccountEntity item, int position, ViewGroup parent) {
        TextView account = (TextView) holder.findViewById(R.id.share_list_item_to_account);
        RelativeLayout cancelRlBtn = (RelativeLayout) holder.findViewById(R.id.share_list_item_rl_cancel);

        account.setText(item.getToAccount());
        cancelRlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item captured at bind time is passed on, so the callback receives the entry
                // the row was last bound to.
                mListener.onCancelBtnResult(item);
            }
        });
    }

    /**
     * Callback for cancel taps; implementations get the SharedAccountEntity of the tapped row.
     */
    public interface OnCancelBtnListener {
        void onCancelBtnResult(SharedAccountEntity item);
    }
}
