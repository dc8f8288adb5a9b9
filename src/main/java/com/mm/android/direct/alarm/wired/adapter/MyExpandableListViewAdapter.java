/*
 * Backs an ExpandableListView whose groups are the DataBean entries and whose children come from
 * each bean's getChildBeanArrayList. Each group row shows the area name, open-zone count and an
 * arming label from getArmingState, and each child row shows zone name, state, bypass state and
 * linked IPC text. Tapping a group's arming label opens ModifyAreaConfigActivity, and tapping a
 * child's arrow opens ModifyZoneConfigActivity; both get the current Device under "alarmBoxInfo"
 * and the tapped bean under "dataBean". setData only swaps the list and device, so callers must
 * call notifyDataSetChanged afterwards to redraw.
 */
package com.mm.android.direct.alarm.wired.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.alarm.wired.activity.ModifyAreaConfigActivity;
import com.mm.android.direct.alarm.wired.activity.ModifyZoneConfigActivity;
import com.mm.android.direct.alarm.wired.model.DataBean;
import com.mm.android.mobilecommon.entity.db.Device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ExpandableListView expandableListView;
    private List<DataBean> data = new ArrayList<DataBean>();

    private static final String TAG = "MyExpandableListViewAdapter";

    /**
     * These row widgets are overwritten on every bind and only point at the most recently bound
     * row; the click listeners capture their own bean and position instead of reading these
     * fields.
     */
    private TextView mZoneName, mZoneState, mZoneBypassState, mZoneRelativeIPC;
    private TextView mAreaName, mAreaInfo, mArmingState;

    private RelativeLayout containerLayout, expandRL;
    private ImageView mPageArrow, expand;
    private View parentDashedView, view;

    /**
     * Click listeners read this field when the click happens, so a click after setData sends the
     * new device.
     */
    private Device mCurrentDevice;

    /**
     * The given list reference is stored as is, so later changes the caller makes to that list
     * appear after a notify.
     */
    public MyExpandableListViewAdapter(Context context, List<DataBean> data, ExpandableListView listView, Device
            device) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        expandableListView = listView;
        this.mCurrentDevice = device;
    }

    public void setData(List<DataBean> data, Device device) {
        this.data = data;
        this.mCurrentDevice = device;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so the view shows nothing rather than failing.
        return data != null ? data.size() : 0;
    }

    @Override
    public int getChildrenCount(int parentPos) {
        // A null child list counts as zero children, but data must hold a non-null bean at
        // parentPos.
        return (data != null && data.get(parentPos).getChildBeanArrayList() != null) ? data.get(parentPos)
                .getChildBeanArrayList().size() : 0;
    }

    @Override
    public Object getGroup(int parentPos) {
        return (data != null && data.get(parentPos) != null) ? data.get(parentPos) : null;
    }

    @Override
    public Object getChild(int parentPos, int childPosition) {
        return (data != null && data.get(parentPos).getChildBeanArrayList().get(childPosition) != null) ? data.get
                (parentPos).getChildBeanArrayList().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so the view cannot use ids to track
        // rows across data changes.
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
    public View getGroupView(int parentPos, boolean isExpanded, View convertView, final ViewGroup viewGroup) {
        final DataBean parentBean = data.get(parentPos);

        // A new row is inflated on every call and convertView is ignored, so each bind starts from
        // the layout's default state.
        view = inflater.inflate(R.layout.recycleview_item_parent, viewGroup, false);
        initViewItem(view, parentBean, isExpanded, parentPos);

        return view;
    }

    public void initViewItem(final View view, final DataBean dataBean, boolean isExpanded, int parentPos) {

        containerLayout = view.findViewById(R.id.container);
        expandRL = view.findViewById(R.id.expand_rl);
        expand = view.findViewById(com.mm.logic.R.id.expand);
        parentDashedView = view.findViewById(R.id.parent_dashed_view);
        mAreaName = view.findViewById(R.id.area_name);
        mAreaInfo = view.findViewById(R.id.area_info);
        mArmingState = view.findViewById(R.id.arming_state);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expand.getLayoutParams();
        expand.setLayoutParams(params);

        mAreaName.setText(dataBean.getParentAreaName());
        // Builds the count text directly, e.g. an open count of 3 gives "3 zone open".
        mAreaInfo.setText(dataBean.getParentZoneOpenNum() + " zone open");
        // States outside the mapped range come back as an empty string and leave the label blank.
        mArmingState.setText(getArmingState(dataBean.getParentArmingState()));

        // dataBean is captured as final, so each group's label opens the editor for its own area
        // regardless of later binds.
        mArmingState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ModifyAreaConfigActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("alarmBoxInfo", mCurrentDevice);
                bundle.putSerializable("dataBean", dataBean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // The arrow follows the expansion flag: rotated 180 degrees with the open drawable when
        // expanded, unrotated with the indicator drawable when collapsed.
        if (isExpanded) {
            expand.setRotation(180);
            expand.setImageResource(com.mm.logic.R.drawable.cameralist_downopen_select);
        } else {
            expand.setRotation(0);
            expand.setImageResource(com.mm.logic.R.drawable.listitem_indector);
        }
    }

    /**
     * Maps the numeric arming state to a localized string; 1 and 5 give the same label, and any
     * value outside 1 to 6 gives an empty string.
     */
    private String getArmingState(int state) {
        String str = "";
        switch (state) {
            case 1: // total
                str = context.getString(com.mm.logic.R.string.arming_total);
                break;
            case 2: // P1
                str = context.getString(com.mm.logic.R.string.arming_P1);
                break;
            case 3: // P2
                str = context.getString(com.mm.logic.R.string.arming_P2);
                break;
            case 4: // P
                str = context.getString(com.mm.logic.R.string.arming_P);
                break;
            case 5: // total
                str = context.getString(com.mm.logic.R.string.arming_total);
                break;
            case 6: // disarming
                str = context.getString(com.mm.logic.R.string.arming_disarm);
                break;
            default:
                break;
        }

        return str;
    }

    @Override
    public View getChildView(int parentPos, final int childPos, boolean isLastChild, View convertView, final
    ViewGroup viewGroup) {

        // The child list may be null here; initChildViewItem tolerates that.
        final ArrayList<DataBean.ChildBean> childBeanArrayList = data.get(parentPos).getChildBeanArrayList();

        view = inflater.inflate(R.layout.recycleview_item_child, viewGroup, false);
        initChildViewItem(view, childBeanArrayList, childPos);

        return view;
    }

    public void initChildViewItem(View view, final List<DataBean.ChildBean> childBeanList, final int childPos) {

        mZoneName = view.findViewById(R.id.child_zone_name);
        mZoneState = view.findViewById(R.id.child_zone_state);
        mZoneBypassState = view.findViewById(R.id.child_zone_bypass_state);
        mZoneRelativeIPC = view.findViewById(R.id.child_zone_ipc);
        mPageArrow = view.findViewById(R.id.page_arrow);

        // With a null list the texts keep their layout defaults, but the arrow listener below is
        // still attached.
        if (childBeanList != null) {
            mZoneName.setText(childBeanList.get(childPos).getChildZoneName());
            mZoneState.setText(childBeanList.get(childPos).getChildZoneState());
            mZoneBypassState.setText(childBeanList.get(childPos).getChildZoneBypassState());
            // A null or empty relative-IPC value falls back to the no_linked_ipc string resource.
            if (childBeanList.get(childPos).getChildZoneRelativeIPC() != null
                    && !childBeanList.get(childPos).getChildZoneRelativeIPC().equals("")) {
                mZoneRelativeIPC.setText(childBeanList.get(childPos).getChildZoneRelativeIPC());
            } else {
                mZoneRelativeIPC.setText(context.getResources().getText(com.mm.logic.R.string.no_linked_ipc));
            }
        }

        mPageArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ModifyZoneConfigActivity.class);
                Bundle bundle = new Bundle();
                // ChildBean is cast to Serializable here, so it must implement that interface or
                // the click throws ClassCastException.
                bundle.putSerializable("dataBean", (Serializable) childBeanList.get(childPos));
                bundle.putSerializable("alarmBoxInfo", mCurrentDevice);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and clicked in the list.
        return true;
    }

}
