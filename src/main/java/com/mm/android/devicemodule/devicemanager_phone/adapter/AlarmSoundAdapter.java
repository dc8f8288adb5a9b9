/*
 * Lists ringtone choices with a marker on one row and lets the user move the marker by tapping a
 * row. The chosen position is kept in mSelectIndex, which starts at 0, so the first row is marked
 * until setSelectIndex or a tap changes it.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

public class AlarmSoundAdapter extends DHBaseAdapter<RingstoneConfig.RingBean> {

    private int mSelectIndex;

    public AlarmSoundAdapter(Context context, int res) {
        super(context, res);
    }

    @Override
    public void convert(DHBaseViewHolder helper, RingstoneConfig.RingBean item, final int pos, ViewGroup parent) {

        TextView ringName = (TextView) helper.findViewById(R.id.ring_name);
        ImageView select = (ImageView) helper.findViewById(R.id.sound_select);
        ringName.setText(item.getName());
        // The marker is hidden first because row views are reused, and a recycled row could
        // otherwise keep an old marker.
        select.setVisibility(View.INVISIBLE);
        if(pos == mSelectIndex){
            select.setVisibility(View.VISIBLE);
        }
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing. Tapping another row
                // redraws the whole list, which clears the old marker.
                if(mSelectIndex!=pos){
                    mSelectIndex = pos;
                    notifyDataSetChanged();
                }
            }
        });
    }

    public int getSelectIndex(){
        return mSelectIndex;
    }

    /**
     * Does not redraw, so call it before the list is shown or call notifyDataSetChanged
     * afterwards.
     */
    public void setSelectIndex(int mSelectIndex) {
        this.mSelectIndex = mSelectIndex;
    }
}
