/*
 * List adapter showing one row per parent PushNode: the title is the parent's title and the state
 * text lists its checked children. Parents come either from a list passed in, kept by reference,
 * or from the Serializable stored under "data" in a Bundle. Each bind resets the row and rebuilds
 * the state text from the children's checked flags.
 */
package com.mm.android.messagemodule.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;

import java.util.ArrayList;

/**
 * 
 * @ClassName: PushSelectAdapter 
 * @Description: (推送通道选择Adapter) 
 */
public class PushSelectAdapter extends BaseAdapter {
    
    private LayoutInflater mInflater;

    /**
     * Null when the Bundle has no "data" entry; getCount then reports 0.
     */
    private ArrayList<PushNode> mPushParents;
    
    public PushSelectAdapter(Context context, ArrayList<PushNode> pushParents) {
        mInflater = LayoutInflater.from(context);
        mPushParents = pushParents;
    }
    
    @SuppressWarnings("unchecked")
    public PushSelectAdapter(Bundle bundle, Context context) {
        mPushParents = (ArrayList<PushNode>) bundle.getSerializable("data");
        mInflater = LayoutInflater.from(context);
    }
    
    /* (non-Javadoc) 
     * @see android.widget.Adapter#getCount() 
     */
    @Override
    public int getCount() {
        return mPushParents == null ? 0 : mPushParents.size();
    }

    /* (non-Javadoc) 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup) 
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated only when none is offered, and its child views are
        // cached in a ViewHolder set as the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.message_module_device_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
            holder.name = (TextView) convertView.findViewById(R.id.device_item_desc);
            holder.state = (TextView) convertView.findViewById(R.id.device_state);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.device_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        PushNode pushBean = mPushParents.get(position);
        // Each field is reset on every bind, because a recycled row may still show another
        // parent's text.
        holder.icon.setVisibility(View.GONE);
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setText("");
        holder.arrowIcon.setVisibility(View.VISIBLE);
        holder.arrowIcon.setImageResource(R.drawable.devicemanager_arrow_select);
        
        holder.name.setText(pushBean.getTitle());
        
        final ArrayList<String> channelNames = new ArrayList<String>();
        // AlarmBoxAlarm children are labeled with a fixed alarm-box prefix plus num+1, so num
        // counts from 0 and num 2 shows as 3; other types use each child's title.
        if ("AlarmBoxAlarm".equals(pushBean.getType())) {
            for (PushNode item : pushBean.getPushItems()) {
                if (item.isChecked()) {
                    channelNames.add("报警盒子" + (item.getNum() +1));
                }
            }
        } else {
            for (PushNode item : pushBean.getPushItems()) {
                if (item.isChecked()) {
                    channelNames.add(item.getTitle());
                }
            }
        }
        // Joins names with two spaces and none after the last, e.g. A, B, C gives "A  B  C"; with
        // nothing checked the state text stays empty.
        if (channelNames.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < channelNames.size(); i++) {
                sb.append(channelNames.get(i));
                if (i == channelNames.size()-1) {
                    break;
                }
                sb.append("  ");
            }
            holder.state.setText(sb.toString());
        }
        return convertView;
    }

    @Override
    public PushNode getItem(int position) {
        return mPushParents.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes when the list changes.
        return position;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView state;
        ImageView arrowIcon;
    }
}
