/*
 * Renders a list of ring sounds, showing each entry's name and a check mark on entries whose
 * checked flag is set. Tapping a row makes that ring the only checked entry, passes its index to
 * the presenter's setTestBellRing, and redraws the list.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceRingSoundConfigPresenter;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;
import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;

public class DeviceRingSoundConfigAdapter extends DHBaseAdapter<RingsInfo> {

    /**
     * Receives the tapped ring's index; it is used without a null check, so a null presenter fails
     * on the first tap.
     */
    DeviceRingSoundConfigPresenter mPresenter;

    public DeviceRingSoundConfigAdapter(Context context, int resource, DeviceRingSoundConfigPresenter presenter) {
        super(context, resource);
        mPresenter = presenter;
    }

    @Override
    public void convert(DHBaseViewHolder holder, final RingsInfo item, int position, ViewGroup parent) {
        RelativeLayout ringsLayout = (RelativeLayout) holder.findViewById(R.id.rings_list_rl);
        TextView ringsName = (TextView) holder.findViewById(R.id.rings_name_tv);
        ImageView checkedImg = (ImageView) holder.findViewById(R.id.rings_checked_iv);

        ringsName.setText(item.getRingsName());
        // INVISIBLE rather than GONE keeps the icon's space in the layout whether or not the row
        // is checked.
        checkedImg.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
        ringsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching is by index, not by object identity, so every entry sharing the tapped
                // index is checked; e.g. tapping the ring with index 3 checks it and unchecks all
                // others.
                for (RingsInfo ringsInfo : getData()) {
                    if (ringsInfo.getIndex() == item.getIndex()) {
                        ringsInfo.setChecked(true);
                    } else {
                        ringsInfo.setChecked(false);
                    }
                }

                mPresenter.setTestBellRing(item.getIndex());
                // Redrawing after the flags change moves the check mark to the tapped row.
                notifyDataSetChanged();
            }
        });
    }
}
