/*
 * Lists the Wi-Fi access points in a NetSDK NET_OUT_WLAN_ACCESSPOINT result, one row per entry.
 * setData must be called before the list is shown, because getCount and getView read the stored
 * struct directly. The row count comes from nCount, and each row reads stuInfo at its own
 * position. A row shows the SSID decoded as UTF-8, a lock icon for secured networks, and a divider
 * above every row except the first.
 */
package com.mm.android.deviceaddphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.mm.android.deviceaddmoudle.R;

import java.io.UnsupportedEncodingException;

public class SSIDSAdapter extends BaseAdapter {
    private Context mContext;
    private NET_OUT_WLAN_ACCESSPOINT mSSIDS;

    class SSIDSViewHolder{
        View mLine;
        TextView mWifiName;
        ImageView mWifiPwdLock;
    }
    public SSIDSAdapter(Context context) {
        mContext = context;
    }

    public void setData(NET_OUT_WLAN_ACCESSPOINT SSIDS) {
        mSSIDS = SSIDS;

    }

    @Override
    public int getCount() {
        // nCount must not be larger than the length of stuInfo, or getView will index past the end
        // of the array.
        return mSSIDS.nCount;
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
            view = LayoutInflater.from(mContext).inflate(R.layout.device_soft_ap_step5_show_wifi_list_item_phone, null);
            viewHolder.mWifiPwdLock = (ImageView) view.findViewById(R.id.device_soft_ap_step5_show_wifi_list_lock);
            viewHolder.mWifiName = (TextView) view.findViewById(R.id.device_soft_ap_step5_show_wifi_list_text);
            viewHolder.mLine = view.findViewById(R.id.device_soft_ap_step5_show_wifi_list_line);
            view.setTag(viewHolder);
        } else  {
            viewHolder = (SSIDSViewHolder) view.getTag();
        }
        // Only the first row hides its divider, so the list does not start with a line. The
        // divider's visibility is set in both branches because a recycled row may still carry the
        // state from its last position.
        if (position == 0) {
            viewHolder.mLine.setVisibility(View.GONE);
        } else {
            viewHolder.mLine.setVisibility(View.VISIBLE);
        }

        // A network counts as open only when both its auth mode and its encryption algorithm are
        // zero. INVISIBLE rather than GONE keeps the space for the lock, so names stay aligned
        // with the rows that show one.
        if (mSSIDS.stuInfo[position].nAuthMode == 0 && mSSIDS.stuInfo[position].nEncrAlgr == 0) {
            //无加密
            viewHolder.mWifiPwdLock.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mWifiPwdLock.setVisibility(View.VISIBLE);
        }
        try {
            // The whole szSSID byte array is decoded. UTF-8 is a charset every Java platform must
            // support, so the catch is not reached in practice.
            viewHolder.mWifiName.setText(new String(mSSIDS.stuInfo[position].szSSID, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return view;
    }
}
