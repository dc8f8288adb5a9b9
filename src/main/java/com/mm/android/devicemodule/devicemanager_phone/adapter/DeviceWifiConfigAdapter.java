/*
 * Shows Wi-Fi networks by SSID, with a lock icon on every network whose auth value is not "OPEN".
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
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;

public class DeviceWifiConfigAdapter extends DHBaseAdapter<WifiInfo> {
    public DeviceWifiConfigAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public void convert(DHBaseViewHolder holder, WifiInfo item, int position, ViewGroup parent) {
        TextView wifiSSID = (TextView) holder.findViewById(R.id.device_module_wifi_config_text);
        ImageView lockImg = (ImageView) holder.findViewById(R.id.device_module_wifi_config_lock);

        wifiSSID.setText(item.getSSID());
        // Comparison ignores case and calls equalsIgnoreCase on the constant, so a null auth shows
        // the lock instead of throwing; "open" or "OPEN" hides it, any other value shows it.
        lockImg.setVisibility("OPEN".equalsIgnoreCase(item.getAuth()) ? View.INVISIBLE : View.VISIBLE);
    }
}
