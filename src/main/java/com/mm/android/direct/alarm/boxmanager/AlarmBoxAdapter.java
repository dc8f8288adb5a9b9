/*
 * Lists alarm box devices loaded from DeviceManager, either all of them or those matching a search
 * string. Each row has a hidden panel with edit, config and delete actions. Expanded state lives
 * in mDataMap, keyed by row position, and mLastExpanPos tracks the row opened last, so opening a
 * row closes the one opened before it. With a listener, row taps toggle the panel and action taps
 * go to the listener by position. Without one, a row tap opens the alarm screen for that device
 * and the arrow is hidden.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmBoxAdapter extends BaseAdapter {
    
    /**
     * Maps each row position to whether its action panel is open. Each load adds missing keys as
     * false but never removes or resets existing ones, so an index keeps its state across reloads
     * and searches.
     */
    HashMap<Integer, Boolean> mDataMap;
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * The rows shown now; each load clears this list and fills it again.
     */
    ArrayList<AlarmBoxDevice> mAlarmBoxs;
    int mDrawableId;
    AlarmboxActionListener mListener;
    ListView mListView;
    /**
     * Position of the row opened last, or -1 before any row has been opened.
     */
    int mLastExpanPos = -1;
    
    
    public AlarmBoxAdapter(Context context,AlarmboxActionListener listener, ListView listView) {
        mContext = context;
        mAlarmBoxs = new ArrayList<AlarmBoxDevice>();
        mInflater = LayoutInflater.from(context);
        mDrawableId = 0;
        mListener = listener;
        mListView = listView;
        mDataMap = new HashMap<Integer, Boolean>();
    }
    
    protected void refreshData() {
        mAlarmBoxs.clear();
        
        
        List<Device> alarmBoxes = DeviceManager.instance().getAllDevice(2);
        if(alarmBoxes != null){
            int i = 0;
            for(Device d : alarmBoxes){
                // Every Device returned is cast to AlarmBoxDevice, so any other subclass in the
                // result would throw ClassCastException here.
                AlarmBoxDevice alarmbox = (AlarmBoxDevice) d;
                mAlarmBoxs.add(alarmbox);
                // getView unboxes mDataMap.get(pos), so every shown index needs an entry. Existing
                // entries are kept, so an index that was open before the reload stays open.
                if(!mDataMap.containsKey(i)){
                    mDataMap.put(i, false);
                }
                i++;
            }
        }
        notifyDataSetChanged();
    }
    
    /**
     * Empties the rows but leaves mDataMap and mLastExpanPos unchanged.
     */
    public void clearData(){
        mAlarmBoxs.clear();
        notifyDataSetChanged();
    }
    
    public void refreshSearchData(String likeStr){
        mAlarmBoxs.clear();
        // Filled the same way as refreshData, so positions in mDataMap now refer to the filtered
        // list.
        List<Device> alarmBoxes = DeviceManager.instance().getDeviceByLike(likeStr, 2);
        if(alarmBoxes != null){
            int i = 0;
            for(Device d : alarmBoxes){
                AlarmBoxDevice alarmbox = (AlarmBoxDevice) d;
                mAlarmBoxs.add(alarmbox);
                if(!mDataMap.containsKey(i)){
                    mDataMap.put(i, false);
                }
                i++;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAlarmBoxs.size();
    }

    @Override
    public Object getItem(int pos) {
        return mAlarmBoxs.get(pos);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0; rows are identified only by position.
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        
        ViewHolder holder;
        // Views are inflated only when there is none to recycle; the holder caches the lookups on
        // the view's tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.alarmbox_item, null);
            holder.alarmBoxImage = (ImageView) convertView.findViewById(R.id.alarmbox_icon);
            holder.alarmBoxName = (TextView) convertView.findViewById(R.id.alarmbox_item_desc);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.alarmbox_arrow);
            holder.top_content = convertView.findViewById(R.id.top_content);
            
            holder.action_content = convertView.findViewById(R.id.action_content);
            holder.editImage = convertView.findViewById(R.id.alarmbox_edit);
            holder.configImage = convertView.findViewById(R.id.alarmbox_config);
            holder.delImage = convertView.findViewById(R.id.alarmbox_delete);
            convertView.setBackgroundResource(com.mm.logic.R.color.color_common_all_list_bg_n);
            holder.line = convertView.findViewById(com.mm.logic.R.id.line);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.alarmBoxName.setText(mAlarmBoxs.get(pos).getDeviceName());
        holder.alarmBoxImage.setImageResource(mDrawableId);
        
        // Visibility is set from mDataMap on every bind, because a recycled view still shows the
        // panel state of the row it held before.
        if(!mDataMap.get(pos)){
            holder.action_content.setVisibility(View.GONE);
        }else{
            holder.action_content.setVisibility(View.VISIBLE);
        }
        final View itemView = convertView;
        // The divider is hidden only under the last row.
        if (pos == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        final ViewHolder holder1 = holder;
        holder.top_content.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // The panel's current visibility, not mDataMap, decides whether this tap opens
                    // or closes the panel.
                    if(holder1.action_content.getVisibility() == View.GONE){
                        mListener.dissmisSoftKey();
                        holder1.action_content.setVisibility(View.VISIBLE);
                        // The previous row is marked closed and the list is redrawn so its panel
                        // hides; this row's panel was already made visible directly.
                        if(mLastExpanPos != -1){
                            mDataMap.put(mLastExpanPos, false);
                            notifyDataSetChanged();
                        }
                        mLastExpanPos = pos;
                        mDataMap.put(pos, true);
                        // This is posted so it runs after layout, when getBottom and getHeight
                        // include the opened panel. Example: row bottom 900 and list height 800
                        // give a scroll of 100 px over 50 ms.
                        holder1.action_content.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                int itemY = itemView.getBottom();
                                if(itemY > mListView.getHeight()){
                                    mListView.smoothScrollBy(itemY - mListView.getHeight(), 50);
                                }
                            }
                        });
                    }else{
                        holder1.action_content.setVisibility(View.GONE);
                        mDataMap.put(pos, false);
                    }
                }else{
                    gotoAlarmboxPage(mAlarmBoxs.get(pos).getId());
                }
                
            }
        });
        
        // Action listeners are set only when a listener exists, and each passes the bound
        // position, which indexes the current mAlarmBoxs.
        if(mListener != null){
            holder.delImage.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mListener.deleteAlarmbox(pos);
                    // The entry is reset to collapsed, so this position always keeps a state.
                    mDataMap.put(pos, false);
                }
            });
            holder.editImage.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mListener.editAlarmbox(pos);
                }
            });
            holder.configImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.configAlarmbox(pos);
                }
            });
        }else{
            holder.arrowImage.setVisibility(View.GONE);
        }
        
        
        return convertView;
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext is not an Activity.
     */
    private void gotoAlarmboxPage(int deviceid){
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("box_id", deviceid);
        i.putExtras(bundle);
        i.setClass(mContext,AlarmActivity.class);        
        mContext.startActivity(i);
    }
    
    
    /**
     * Holds the row's views so each bind skips findViewById; it is stored as the row view's tag.
     */
    static class ViewHolder {
        ImageView alarmBoxImage;
        TextView alarmBoxName;
        ImageView arrowImage;
        View action_content,top_content;
        View editImage;
        View configImage;
        View delImage;
        View line;
    }
    
    /**
     * Every callback gets the row position in the current list. After a search, that is the
     * position in the filtered results, not in the full list.
     */
    public interface AlarmboxActionListener{
        public void editAlarmbox(int position);
        public void deleteAlarmbox(int position);
        public void configAlarmbox(int position);
        public void dissmisSoftKey();
    }

}
