/*
 * Binds zone rows (ChildBean) for a plain list through DHBaseAdapter, which calls convert for each
 * visible row. Each row shows the zone name and one combined line of state, bypass state and
 * linked IPC.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.model.DataBean;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;

public class ZonesAdapter extends DHBaseAdapter<DataBean.ChildBean> {
    private Context mContext;

    /**
     * layoutId is passed to the base adapter as the row layout.
     */
    public ZonesAdapter(Context context, int layoutId) {
        super(context, layoutId);
        mContext = context;
    }

    @Override
    public void convert(DHBaseViewHolder viewHolder, DataBean.ChildBean bean, int position, ViewGroup parent) {
        TextView mZoneName = (TextView) viewHolder.findViewById(R.id.child_zone_name);
        TextView mZoneStateAll = (TextView) viewHolder.findViewById(R.id.child_zone_state_all);

        String mZoneState = bean.getChildZoneState();
        String mZoneBypassState = bean.getChildZoneBypassState();
        String mZoneRelativeIPC = bean.getChildZoneRelativeIPC();
        // A null or empty IPC is replaced with the no_linked_ipc text. A zone with state A, bypass
        // B and IPC C therefore displays "A-B-C". A null state or bypass value is printed as
        // "null" by the string concatenation.
        if (bean.getChildZoneRelativeIPC() == null || bean.getChildZoneRelativeIPC().equals("")) {
            mZoneRelativeIPC = mContext.getText(R.string.no_linked_ipc).toString();
        }
        mZoneName.setText(bean.getChildZoneName());
        mZoneStateAll.setText(mZoneState + "-" + mZoneBypassState + "-" + mZoneRelativeIPC);
    }
}
