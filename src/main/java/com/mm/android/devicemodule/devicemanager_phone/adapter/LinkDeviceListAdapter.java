/*
 * Feeds an expandable list whose groups are devices and whose children are channels, with group
 * i's channels held in the i-th inner list. Group rows show the device name and an arrow that
 * follows the expanded state; child rows show the channel name and a right-hand mark only on the
 * single selected group/child pair. The selection comes from the constructor and can be moved with
 * setSelPosition, which only stores it, so the list must be refreshed for the mark to move.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.List;

/**
 * @function LinkDeviceListAdapter 联动通道列表的组件数据
 */

public class LinkDeviceListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<Device> mGroups;
    /**
     * Matched to mGroups by index; an inner list may be absent or null, which getChildrenCount
     * treats as zero channels.
     */
    private List<List<Channel>> mChilds;
    private int mGroupLayout;
    private int mChildLayout;
    /**
     * A value of -1 matches no row, since positions are never negative, so passing -1 shows no
     * mark.
     */
    private int mSelGroupPosition = -1;
    private int mSelChildPosition = -1;

    public LinkDeviceListAdapter(Context context, int groupLayout, int childLayout,
                                 List<Device> groups, List<List<Channel>> childs,
                                 int selGroupPosition,
                                 int selChildPosition) {
        mContext = context;
        mGroupLayout = groupLayout;
        mChildLayout = childLayout;
        mGroups = groups;
        mChilds = childs;
        mSelGroupPosition = selGroupPosition;
        mSelChildPosition = selChildPosition;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards against a null outer list, a group index past its end and a null inner list; e.g.
        // three devices but only two channel lists gives the third device zero children instead of
        // throwing.
        return mChilds == null || groupPosition>=mChilds.size() || mChilds.get(groupPosition) == null ? 0 : mChilds.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Not bounds- or null-checked; it relies on the list asking only for positions below
        // getGroupCount.
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChilds.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so ids shift whenever the lists
        // are reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(mGroupLayout, convertView, mContext, parent);
        TextView title = (TextView) viewHolder.findViewById(R.id.item_title);
        title.setText(((Device) getGroup(groupPosition)).getDeviceName());
        ImageView left = (ImageView) viewHolder.findViewById(R.id.item_left_icon);
        View line = viewHolder.findViewById(R.id.link_list_line);
        line.setBackgroundResource(R.drawable.common_dividerline);
        // The arrow image depends on the expanded state passed by the list, so it changes each
        // time the group opens or closes.
        if (isExpanded) {
            left.setBackgroundResource(R.drawable.common_body_down_n);
        }
        else {
            left.setBackgroundResource(R.drawable.devicemanager_arrow_select);
        }

        return viewHolder.getView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(mChildLayout, convertView, mContext, parent);
        TextView title = (TextView) viewHolder.findViewById(R.id.item_title);
        title.setText(((Channel) getChild(groupPosition, childPosition)).getName());
        ImageView left = (ImageView) viewHolder.findViewById(R.id.item_left_icon);
        left.setBackgroundResource(com.mm.android.devicemodule.R.drawable.common_list_channel_n);

        ImageView right = (ImageView) viewHolder.findViewById(R.id.item_right_icon);
        View line = viewHolder.findViewById(R.id.link_list_line);
        line.setBackgroundResource(R.drawable.list_item_divider_18dp);

        // Both indices must match; e.g. with selection (1, 0), child 0 of group 0 shows no mark,
        // and only child 0 of group 1 does.
        if (mSelGroupPosition == groupPosition && mSelChildPosition == childPosition) {
            right.setVisibility(View.VISIBLE);
        }
        else {
            right.setVisibility(View.GONE);
        }

        return viewHolder.getView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only stores the new pair; the mark moves once the list redraws its child rows.
     */
    public void setSelPosition(int selGroupPosition, int selChildPosition) {
        mSelGroupPosition = selGroupPosition;
        mSelChildPosition = selChildPosition;
    }
}
