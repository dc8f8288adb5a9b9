/*
 * Lists the accounts a device is shared with, each row showing the target account and a cancel
 * button. Tapping cancel passes that row's SharedAccountEntity to the listener given at
 * construction, which decides what cancelling does.
 */
package com.mm.android.direct.cctv.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;

public class DeviceSharedListAdapter extends DHBaseAdapter<SharedAccountEntity>{
    private OnCancelBtnListener mListener;

    public DeviceSharedListAdapter(Context context, int resId, OnCancelBtnListener listener) {
        super(context, resId);
        mListener = listener;
    }

    @Override
    public void convert(DHBaseViewHolder viewHolder, final SharedAccountEntity item, int pos, ViewGroup parent) {
        TextView account = (TextView) viewHolder.findViewById(R.id.share_list_item_to_account);
        TextView shareBtn = (TextView) viewHolder.findViewById(R.id.share_list_item_cancel);

        account.setText(item.getToAccount());

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind sets a fresh listener capturing this row's item, so a recycled row
                // reports the entry it currently shows.
                mListener.onCancelBtnResult(item);
            }
        });
    }

    public interface OnCancelBtnListener {
        void onCancelBtnResult(SharedAccountEntity accountEntity);
    }
}
