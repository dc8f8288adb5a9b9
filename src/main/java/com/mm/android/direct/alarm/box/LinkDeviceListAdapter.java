/*
 * Adapts a list of devices and a parallel list of channel lists to an expandable list: group i
 * shows device i and takes its children from child list i. Group rows show the device name with an
 * arrow that changes when the group is expanded. Child rows show the channel name and a right-hand
 * icon that is visible only on the one selected group and child pair. Callers update that pair
 * through setSelPosition before notifying the adapter.
 */
package com.mm.android.direct.alarm.box;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.baseclass.ViewHolder;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.List;

public class LinkDeviceListAdapter extends BaseExpandableListAdapter {

    private List<Device> mGroups;

    private List<List<Channel>> mChilds;

    /**
     * Passed with the layout ids to ViewHolder.getViewHolder for every row.
     */
    private Context mContext;

    private int mGroupLayout;

    private int mChildLayout;

    /**
     * Selected group and child; the -1 default matches no real position, so no icon is shown.
     */
    private int mSelGroupPosition = -1;

    private int mSelChildPosition = -1;

    public LinkDeviceListAdapter(Context context, int groupLayout, int childLayout,
            List<Device> groups, List<List<Channel>> childs, int selGroupPosition,
            int selChildPosition) {
        this.mContext = context;
        this.mGroupLayout = groupLayout;
        this.mChildLayout = childLayout;
        this.mGroups = groups;
        this.mChilds = childs;
        this.mSelGroupPosition = selGroupPosition;
        this.mSelChildPosition = selChildPosition;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the child lists are missing, shorter than the group list, or hold null at
        // this position, so such a group still renders, just empty.
        return (mChilds == null || groupPosition >= mChilds.size() || mChilds.get(groupPosition) == null) ? 0
                : mChilds.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike the counts, getGroup and getChild do not guard their indexes; they rely on the
        // positions the counts reported.
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChilds.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the list view cannot track rows by id
        // across data changes.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // Layout and view reuse are handed to ViewHolder.getViewHolder along with the given
        // convertView.
        ViewHolder viewHolder = ViewHolder.getViewHolder(mGroupLayout, convertView, mContext,
                parent);
        TextView title = (TextView) viewHolder.findViewById(R.id.item_title);
        title.setText(((Device) getGroup(groupPosition)).getDeviceName());
        ImageView left = (ImageView) viewHolder.findViewById(R.id.item_left_icon);
        View lineView = viewHolder.findViewById(R.id.link_list_line);
        lineView.setBackgroundResource(com.mm.logic.R.color.color_common_all_list_line_bg);
        // The arrow icon follows the expanded state the list view passes in on each bind.
        if (isExpanded) {
            left.setBackgroundResource(com.mm.logic.R.drawable.common_body_down_n);
        } else {
            left.setBackgroundResource(com.mm.logic.R.drawable.devicemanager_arrow_select);
        }
        return viewHolder.getView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(mChildLayout, convertView, mContext, parent);
        TextView title = (TextView) viewHolder.findViewById(R.id.item_title);
        title.setText(((Channel) getChild(groupPosition, childPosition)).getName());
        ImageView left = (ImageView) viewHolder.findViewById(R.id.item_left_icon);
        left.setBackgroundResource(com.mm.logic.R.drawable.common_list_channel_n);
        ImageView right = (ImageView) viewHolder.findViewById(R.id.item_right_icon);
        View lineView = viewHolder.findViewById(R.id.link_list_line);
        lineView.setBackgroundResource(com.mm.logic.R.drawable.list_item_divider_18dp);
        // Both positions must match; child 2 of another group does not show the icon even when
        // mSelChildPosition is 2.
        if (this.mSelGroupPosition == groupPosition && this.mSelChildPosition == childPosition) {
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.GONE);
        }
        return viewHolder.getView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Changes only stored state; the caller must call notifyDataSetChanged for rows to redraw.
     */
    public void setSelPosition(int selGroupPosition, int selChildPosition) {
        this.mSelGroupPosition = selGroupPosition;
        this.mSelChildPosition = selChildPosition;
    }
}
