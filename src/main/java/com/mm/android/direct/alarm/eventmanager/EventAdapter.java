/*
 * Turns alarm event messages into list rows that show the alarm type, a device and channel label,
 * the time, and a read or unread icon. The row count and getItem use mMessages, while the row
 * content comes from mMessageBeans at the same position, so both lists must have the same length
 * and order. setAdapterData only swaps the lists; BaseAdapter does not refresh by itself, so
 * callers must call notifyDataSetChanged afterwards.
 */
package com.mm.android.direct.alarm.eventmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.utility.StringUtility;
import com.mm.android.messagemodule.common.MessageBean;
import com.mm.db.Messages;

import java.util.List;

public class EventAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<MessageBean> mMessageBeans;
    private List<Messages> mMessages;
    private String mDeviceName;

    public EventAdapter(Context context, List<MessageBean> beans, List<Messages> message, String deviceName, String channelName) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMessages = message;
        mDeviceName = deviceName;
        mMessageBeans = beans;
    }

    public void setAdapterData(List<MessageBean> beans, List<Messages> message, String deviceName, String channelName) {
        mMessages = message;
        mDeviceName = deviceName;
        mMessageBeans = beans;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Messages entry, not the MessageBean that getView draws from.
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.alarm_eventmessge_item, parent, false);
            holder.AlarmType = (TextView) convertView.findViewById(R.id.alarm_item_type);
            holder.AlaramDeviceChannel = (TextView) convertView.findViewById(R.id.alarm_item_device_channel);
            holder.AlarmTime = (TextView) convertView.findViewById(R.id.alarm_item_time);
            holder.AlarmChecked = (ImageView) convertView.findViewById(R.id.alarm_item_icon);
            holder.line = convertView.findViewById(com.mm.logic.R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The divider is hidden on the last row and shown again on the others, because row views
        // are recycled.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        String alarmType = mMessageBeans.get(position).getmMessage().getAlarmType();
        String alarmTime = mMessageBeans.get(position).getmMessage().getAlarmTime();
        int alarmChannel = mMessageBeans.get(position).getmMessage().getChannelNum();
        boolean isChecked = mMessageBeans.get(position).getmMessage().getChecked();
        String channelName = mMessageBeans.get(position).getmChannelName();
        // Checked messages get the read icon; the rest get the new-message icon.
        if (isChecked) {
            holder.AlarmChecked.setImageResource(com.mm.logic.R.drawable.push_message_s);
        } else {
            holder.AlarmChecked.setImageResource(com.mm.logic.R.drawable.push_newmessage_s);
        }
        // Local alarms use a fixed intrusion string; every other type is mapped to text by
        // StringUtility.
        if ("AlarmLocal".equals(alarmType)) {
            holder.AlarmType.setText(mContext.getResources().getString(com.mm.logic.R.string.push_type_alarmbox_invade));
        } else { 
            holder.AlarmType.setText(StringUtility.getAlarmStringByType(mContext, alarmType));
        }
        // Without a channel name, channel 0 shows only the device name. Any other channel shows a
        // 1-based number, so channel 2 appears as the device name, an underscore, the channel
        // label and 3.
        if (channelName == null) {
            if (alarmChannel == 0) {
                holder.AlaramDeviceChannel.setText(mDeviceName);
            } else {
                holder.AlaramDeviceChannel.setText(mDeviceName+"_"+mContext.getResources().getString(com.mm.logic.R.string.remote_chn_num)+(alarmChannel+1));
            }
        } else if ((alarmChannel==0) && alarmType.equals("RCEmergencyCall")) {
            holder.AlaramDeviceChannel.setText(mDeviceName);
        } else {
            holder.AlaramDeviceChannel.setText(mDeviceName+"_"+ channelName);
        }
        holder.AlarmTime.setText(alarmTime);
        return convertView;
    }

    static class ViewHolder {
        TextView AlarmType;
        TextView AlaramDeviceChannel;
        TextView AlarmTime;
        ImageView AlarmChecked;
        View line;
    }
}
