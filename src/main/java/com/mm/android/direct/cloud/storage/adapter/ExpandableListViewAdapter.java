/*
 * Backs an expandable list in which each group is a device and each child is one of that device's
 * channels. Group and child views are inflated fresh on every call; the shared view fields hold
 * whichever row was bound last. setData only swaps the list reference, so callers must trigger a
 * refresh themselves.
 */
package com.mm.android.direct.cloud.storage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cloud.storage.bean.DeviceListBean;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    private final static String TAG = "ExpandableListViewAdapter";
    /**
     * May be replaced, or set to null through the constructor or setData; the count methods treat
     * null as empty.
     */
    private List<DeviceListBean> data = new ArrayList<DeviceListBean>();
    private LayoutInflater inflater;
    private TextView mDeviceName;
    private ImageView mArrowImg;
    private ImageView mDeviceImg;
    private TextView mChannelName;
    private View view;

    public ExpandableListViewAdapter(Context context,
                                     List<DeviceListBean> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<DeviceListBean> data) {
        this.data = data;
    }

    public List<DeviceListBean> getData() {
        return data;
    }

    @Override
    public int getGroupCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public int getChildrenCount(int parentPos) {
        // A group with no device entity reports no children even if it has a channel list;
        // otherwise the channel list must be non-null.
        if (data == null || data.get(parentPos).getDeviceEntity() == null) {
            return 0;
        }
        return data.get(parentPos).getChannelEntities().size();
    }

    @Override
    public Object getGroup(int parentPos) {
        return data != null && data.get(parentPos) != null ? data.get(parentPos) : null;
    }

    @Override
    public Object getChild(int parentPos, int childPosition) {
        // The null check covers only the channel list; childPosition must be inside it.
        return data != null && data.get(parentPos).getChannelEntities() != null ? data.get(parentPos).getChannelEntities().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the child position, so they repeat across groups, which fits
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int parentPos, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        DeviceListBean deviceListBean = data.get(parentPos);
            // convertView is not reused; a new group row is inflated for each call.
            view = inflater.inflate(R.layout.cloud_storage_device_item, viewGroup, false);
            initViewItem(view, deviceListBean, isExpanded, parentPos);
        return view;
    }

    /**
     * 初始化item
     *
     * @param convertView
     * @param deviceListBean
     */
    public void initViewItem(View convertView, DeviceListBean deviceListBean, boolean isExpanded, int parentPos){
        mDeviceName = (TextView) convertView.findViewById(R.id.file_name);
        mDeviceName.setText(deviceListBean.getDeviceEntity().getDeviceName());
        mArrowImg = (ImageView) convertView.findViewById(R.id.expand_img);
        mDeviceImg = (ImageView)convertView.findViewById(R.id.device_icon);
        // The arrow image follows the expanded state passed in by the list view.
        if (isExpanded) {
            mArrowImg.setImageResource(com.mm.logic.R.drawable.cameralist_downopen_select);
        } else {
            mArrowImg.setImageResource(com.mm.logic.R.drawable.listitem_indector);
        }

        // Device types 1 and 2 get their own icons, and any other type falls back to the live
        // preview icon.
        if (deviceListBean.getDeviceEntity().toDevice().getType()==1){
            mDeviceImg.setBackgroundResource(com.mm.logic.R.drawable.common_list_vto_n);
        }else if (deviceListBean.getDeviceEntity().toDevice().getType()==2){
            mDeviceImg.setBackgroundResource(com.mm.logic.R.drawable.common_list_alrambox_n);
        }else{
            mDeviceImg.setBackgroundResource(com.mm.logic.R.drawable.common_list_livepreview_n);
        }
    }

    @Override
    public View getChildView(int parentPos, int childPos, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        List<ChannelEntity> channelEntityList = data.get(parentPos).getChannelEntities();
            // As with groups, a new child row is inflated each time.
            view = inflater.inflate(R.layout.cloud_storage_channel_item, viewGroup, false);
            initChildViewItem(view, channelEntityList, childPos);
        return view;
    }

    public void initChildViewItem(View convertView, List<ChannelEntity> channelEntities, int childPos){
        mChannelName = (TextView)convertView.findViewById(R.id.channel_name);
        // A null list or null entry leaves the channel name as the layout's default text.
        if (channelEntities!=null && channelEntities.get(childPos)!=null){
            mChannelName.setText(channelEntities.get(childPos).getName());
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
