/*
 * Lists WlanInfo entries as Wi-Fi rows, using the same row layout as the struct-based SSID list.
 * Each row shows a lock on secured networks and a divider above it, except the first row. setData
 * must come before the list asks for rows, because getCount calls size on the stored list.
 */
package com.mm.android.deviceaddphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmoudle.R;
import com.mm.buss.commonmodule.device.WlanInfo;

import java.util.List;

public class WlanInfosAdapter extends BaseAdapter {
    private Context mContext;
    private List<WlanInfo> mWlanInfos;

    class SSIDSViewHolder{
        View mLine;
        TextView mWifiName;
        ImageView mWifiPwdLock;
    }
    public WlanInfosAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<WlanInfo> wlanInfos) {
        mWlanInfos = wlanInfos;
    }

    @Override
    public int getCount() {
        return mWlanInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SSIDSViewHolder viewHolder = null;
        if(view == null) {
            viewHolder = new SSIDSViewHolder();
            // The row is inflated with a null parent, so the inflater does not apply the layout
            // params of the row's root view.
            view = LayoutInflater.from(mContext).inflate(R.layout.device_soft_ap_step5_show_wifi_list_item_phone, null);
            viewHolder.mWifiPwdLock = (ImageView) view.findViewById(R.id.device_soft_ap_step5_show_wifi_list_lock);
            viewHolder.mWifiName = (TextView) view.findViewById(R.id.device_soft_ap_step5_show_wifi_list_text);
            viewHolder.mLine = view.findViewById(R.id.device_soft_ap_step5_show_wifi_list_line);
            view.setTag(viewHolder);
        } else  {
            viewHolder = (SSIDSViewHolder) view.getTag();
        }
        // The first row has no divider above it. The divider's visibility is reset in both cases
        // because rows are recycled.
        if (position == 0) {
            viewHolder.mLine.setVisibility(View.GONE);
        } else {
            viewHolder.mLine.setVisibility(View.VISIBLE);
        }

        // A network is open only when both its auth mode and its encryption algorithm are zero.
        // INVISIBLE keeps the lock's space, so names line up across all rows.
        if (mWlanInfos.get(position).getWlanAuthMode() == 0 && mWlanInfos.get(position).getWlanEncrAlgr() == 0) {
            //无加密
            viewHolder.mWifiPwdLock.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mWifiPwdLock.setVisibility(View.VISIBLE);
        }
        // WlanInfo already holds the SSID as text, so unlike the byte-array SSIDs of the struct
        // adapter there is no decoding step or charset error to handle.
        viewHolder.mWifiName.setText(mWlanInfos.get(position).getWlanSSID());

        return view;
    }
}
