/*
 * Fills the cells of a grid for picking which kind of device to add. Each item is a type key
 * string from AddDeviceModel, and convert maps it to an icon and a label. The base adapter
 * inflates the layout given to the constructor and supplies the holder, so this class only looks
 * up two views by id and fills them.
 */
package com.mm.android.deviceaddphone.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;

public class AddTypeGridAdapter extends DHBaseAdapter<String>{

    /**
     * The layout id must contain views with the ids type_img and type_text, because convert looks
     * up both of them for every cell it binds.
     */
    public AddTypeGridAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(DHBaseViewHolder holder, String item, int position, ViewGroup parent) {
            // Both views are looked up again on every bind. The holder returns them from the
            // recycled or newly inflated cell for this position.
            ImageView typeImg = (ImageView) holder.findViewById(R.id.type_img);
            TextView typeText = (TextView) holder.findViewById(R.id.type_text);
            // Keys are compared with equals in this fixed order and the first match wins, so the
            // item must not be null. A key that matches none of the branches leaves both views as
            // they were.
            if (item.equals(AddDeviceModel.WIRELESSCAMERA)){
                //无线设备
                typeImg.setBackgroundResource(R.drawable.devicemanager_manual_choice_wifi_camera_n);
                // The icon is set as the view's background rather than its image source, so the
                // drawable is drawn to fill the view's bounds.
                typeText.setText(R.string.device_type_wiless_camera);
            } else if (item.equals(AddDeviceModel.WIREDCAMERA)){
                //有线设备
                typeImg.setBackgroundResource(R.drawable.devicemanager_manual_choice_wired_camera_n);
                typeText.setText(R.string.device_type_wired_camera);
            } else if (item.equals(AddDeviceModel.NVRDEVICES)){
                //DVR设备
                typeImg.setBackgroundResource(R.drawable.devicemanager_manual_choice_nvr_n);
                typeText.setText(R.string.device_type_dvr);
            } else if (item.equals(AddDeviceModel.DVRXVRDEVICES)){
                //DVR设备
                typeImg.setBackgroundResource(R.drawable.devicemanager_manual_choice_xvr_n);
                typeText.setText(R.string.device_type_xvr);
            } else if (item.equals(AddDeviceModel.IVSS)){
                //IVSS设备
                typeImg.setBackgroundResource(R.drawable.devicemanager_manual_choice_ivss_n);
                typeText.setText(R.string.device_type_ivss);
            } else if (item.equals(AddDeviceModel.DOORDEVICES)){
                //门禁
                typeImg.setBackgroundResource(R.drawable.devicemanager_manual_choice_vto_n);
                typeText.setText(R.string.device_add_type_vto);
            } else if (item.equals(AddDeviceModel.DOORBELL)){
                //智能门铃
                typeImg.setBackgroundResource(R.drawable.devicemanager_manual_choice_doorbell_n);
                typeText.setText(R.string.push_type_door_bell);
            } else if (item.equals(AddDeviceModel.DOORACCESS)){
                //门禁
                typeImg.setBackgroundResource(R.drawable.devicemanager_manual_choice_access_n);
                typeText.setText(R.string.device_type_door_access);
            } else if (item.equals(AddDeviceModel.ALARMBOX)){
                //报警主机
                typeImg.setBackgroundResource(R.drawable.devicemanager_manual_choice_alarmbox_n);
                typeText.setText(R.string.device_type_alarm_hub);
            } else if (item.equals(AddDeviceModel.ALARMHOST)) {
                //报警主机
                typeImg.setBackgroundResource(R.drawable.devicemanager_manual_choice_alarm_host_n);
                typeText.setText(R.string.device_type_alarm_main);
            } else if (item.equals(AddDeviceModel.L26)) {
                // L26 and C26 are matched by exact key like the other types, each with its own
                // icon and label.
                typeImg.setBackgroundResource(R.drawable.devicemanager_manual_choice_l26_n);
                typeText.setText(R.string.device_type_l26);
            } else if (item.equals(AddDeviceModel.C26)) {
                typeImg.setBackgroundResource(R.drawable.devicemanager_manual_choice_c26_n);
                typeText.setText(R.string.device_type_c26);
            }
    }
}
