/*
 * Feeds an ExpandableListView in which each group is an alarm area (DataBean) and each child is
 * one of its zones (ChildBean). A group row shows the area name, its open-zone count and an arming
 * label mapped from a numeric state. A child row shows the zone name, state, bypass state and
 * linked IPC, plus an arrow that opens ModifyZoneConfigActivity with that zone and the current
 * device. Every call inflates a new row and ignores convertView. The view fields are overwritten
 * on each bind, so they only ever point at the last bound row. setData swaps the list and device
 * without notifying, so the caller must call notifyDataSetChanged.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.adapter;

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

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity.ModifyZoneConfigActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.model.DataBean;
import com.mm.android.mobilecommon.entity.db.Device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

    private static final String TAG = MyExpandableListViewAdapter.class.getSimpleName();
    // 声明上下文
    private Context context;
    // 分组数据集合
    private List<DataBean> data = new ArrayList<DataBean>();
    /**
     * These view fields belong to the most recently bound row, because initViewItem and
     * initChildViewItem reassign them for each row.
     */
    private RelativeLayout containerLayout;
    private RelativeLayout expandRL;
    private ImageView expand;
    private TextView mAreaName;
    private TextView mAreaInfo;
    private TextView mArmingState;
    private TextView mZoneName;
    private TextView mZoneState;
    private TextView mZoneBypassState;
    private TextView mZoneRelativeIPC;
    private ImageView mPageArrow;
    /**
     * Holds the last row inflated by getGroupView or getChildView.
     */
    private View view;
    private LayoutInflater inflater;
    private ExpandableListView expandableListView;
    private View parentDashedView;
    /**
     * Sent to ModifyZoneConfigActivity as "alarmBoxInfo" when a zone arrow is tapped.
     */
    private Device mCurrentDevice;

    /**
     * The caller's list is kept by reference, not copied, so later edits to it appear once the
     * list is notified.
     */
    public MyExpandableListViewAdapter(Context mContext, List<DataBean> mDataList, ExpandableListView expandableListView, Device device) {
        this.context = mContext;
        this.data = mDataList;
        this.inflater = LayoutInflater.from(mContext);
        this.expandableListView = expandableListView;
        this.mCurrentDevice = device;
    }

    /**
     * Replaces both the list and the device reference but does not refresh the list itself.
     */
    public void setData(List<DataBean> data, Device device) {
        this.data = data;
        mCurrentDevice = device;
    }

    public List<DataBean> getData() {
        return this.data;
    }

    // 获取分组的个数
    @Override
    public int getGroupCount() {
        // 判断当data不为空的时候
        return data != null ? data.size() : 0;
    }

    // 获取某个分组中的个子项的个数
    @Override
    public int getChildrenCount(int parentPos) {
        // 判断当data不为空以及data.get(parentPos).getChildBeanArrayList()不为空的时候
        return data != null && data.get(parentPos).getChildBeanArrayList() != null ? data.get(parentPos).getChildBeanArrayList().size() : 0;
    }

    // 获取分组选中的数据
    @Override
    public Object getGroup(int parentPos) {
        // 判断当data不为空以及data.get(parentPos)的时候
        return data != null && data.get(parentPos) != null ? (DataBean) data.get(parentPos) : null;
    }

    // 获取分组中个子项中选中的数据
    @Override
    public Object getChild(int parentPos, int childPosition) {
        // 判断当data不为空以及data.get(parentPos).getChildBeanArrayList().get(childPosition)不为空的时候
        return data != null && data.get(parentPos).getChildBeanArrayList().get(childPosition) != null ? (DataBean.ChildBean) data.get(parentPos).getChildBeanArrayList().get(childPosition) : null;
    }

    // 获取分组的ID,这个比较重要，id最好是唯一的
    @Override
    public long getGroupId(int groupPosition) {
        // The group id is just the position, so ids move when groups are added or removed, which
        // matches hasStableIds returning false.
        return groupPosition;
    }

    // 获取子项的ID，这个比较重要，id最好是唯一的
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only the child position, so children in different groups share ids; the
        // first child of every group gets 0.
        return childPosition;
    }

    // ID不稳定
    @Override
    public boolean hasStableIds() {
        // Because ids are not stable, the list cannot carry state such as expansion by id across
        // data changes.
        return false;
    }

    // 获取显示指定组的视图对象
    // 参数viewGroup代表所属的ExpandableListView对象；parentPos表示组的位置，我们通过它获得组的对象；isExpanded表示组展开的状态，true表示展开，false表示收缩
    @Override
    public View getGroupView(final int parentPos, final boolean isExpanded, View convertView, ViewGroup viewGroup) {
        // 创建一个DataBean实例bean，获取当前组的数据对象
        DataBean bean = data.get(parentPos);
        // 将布局文件获取,第一个参数是布局的id,第二个参数是给布局文件赋予父视图，第三个参数代表是否布局要不要依附给父视图，默认false
        view = inflater.inflate(R.layout.device_module_recycleview_item_parent, viewGroup, false);
        // Fills the freshly inflated row with this group's data and expansion state.
        initViewItem(view, bean, isExpanded, parentPos);
        return view;
    }

    /**
     * Looks up the group row's views and writes the area name, open-zone text, arming label and
     * expand arrow from the bean.
     */
    public void initViewItem(View view, DataBean bean, boolean isExpanded, int index) {
        containerLayout = (RelativeLayout) view.findViewById(R.id.container);
        expandRL = (RelativeLayout) view.findViewById(R.id.expand_rl);
        expand = (ImageView) view.findViewById(R.id.expand);
        parentDashedView = (View) view.findViewById(R.id.parent_dashed_view);
        mAreaName = (TextView) view.findViewById(R.id.area_name);
        mAreaInfo = (TextView) view.findViewById(R.id.area_info);
        mArmingState = (TextView) view.findViewById(R.id.arming_state);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) expand.getLayoutParams();
        expand.setLayoutParams(lp);

        // 对以上代码进行赋值
        mAreaName.setText(bean.getParentAreaName());
        // The count is joined to a fixed English suffix, not a string resource, so 3 open zones
        // displays "3 zone open".
        mAreaInfo.setText(String.valueOf(bean.getParentZoneOpenNum()) + " zone open");
        mArmingState.setText(getArmingState(bean.getParentArmingState()));
        // 根据条件判断当前组是扩展还是收缩状态
        if (isExpanded) {
            // An expanded group shows the open drawable turned 180 degrees; a collapsed group
            // shows the indicator at 0 degrees.
            expand.setRotation(180);
            expand.setImageResource(R.drawable.cameralist_downopen_select);
        } else {
            expand.setRotation(0);
            expand.setImageResource(R.drawable.listitem_indector);
        }
    }

    /**
     * Maps the numeric arming state to a label. 1 and 5 both give arming_total, 2 to 4 give the
     * P1, P2 and P labels, and 6 gives disarm. Any other value falls through the switch and
     * returns an empty string, so 7 shows as blank text.
     */
    private String getArmingState(int parentArmingState) {
        String armingState = "";
        switch (parentArmingState) {
            case 0x01:
                armingState = context.getString(R.string.arming_total);
                break;
            case 0x02:
                armingState = context.getString(R.string.arming_P1);
                break;
            case 0x03:
                armingState = context.getString(R.string.arming_P2);
                break;
            case 0x04:
                armingState = context.getString(R.string.arming_P);
                break;
            case 0x05:
                armingState = context.getString(R.string.arming_total);
                break;
            case 0x06:
                armingState = context.getString(R.string.arming_disarm);
                break;
        }
        return armingState;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        // The cast requires the group's child list to be an ArrayList at runtime.
        final ArrayList<DataBean.ChildBean> childBeanArrayList = (ArrayList<DataBean.ChildBean>) data.get(groupPosition).getChildBeanArrayList();
        view = inflater.inflate(R.layout.device_module_recycleview_item_child, parent, false);
        // Binds the new child row from this group's list at childPosition.
        initChildViewItem(view, childBeanArrayList, childPosition);
        return view;
    }

    /**
     * Fills a zone row. If the list is null, the text views keep their layout defaults, but the
     * arrow click listener is still attached.
     */
    public void initChildViewItem(View view, final List<DataBean.ChildBean> childBeanList, final int childPosition) {
        mZoneName = (TextView) view.findViewById(R.id.child_zone_name);
        mZoneState = (TextView) view.findViewById(R.id.child_zone_state);
        mZoneBypassState = (TextView) view.findViewById(R.id.child_zone_bypass_state);
        mZoneRelativeIPC = (TextView) view.findViewById(R.id.child_zone_ipc);
        mPageArrow = (ImageView) view.findViewById(R.id.page_arrow);
        if (childBeanList != null) {
            mZoneName.setText(childBeanList.get(childPosition).getChildZoneName());
            mZoneState.setText(childBeanList.get(childPosition).getChildZoneState());
            mZoneBypassState.setText(childBeanList.get(childPosition).getChildZoneBypassState());
            // A missing or empty linked IPC shows the no_linked_ipc text instead of a blank.
            if (childBeanList.get(childPosition).getChildZoneRelativeIPC() == null
                    || (childBeanList.get(childPosition).getChildZoneRelativeIPC().equals(""))) {
                mZoneRelativeIPC.setText(context.getResources().getText(R.string.no_linked_ipc));
            } else {
                mZoneRelativeIPC.setText(childBeanList.get(childPosition).getChildZoneRelativeIPC());
            }
        }
        // 每一项点击事件
        mPageArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list and childPosition are captured as finals, so each arrow opens the zone
                // of the row it was bound with.
                Intent intent = new Intent(context, ModifyZoneConfigActivity.class);
                Bundle _data = new Bundle();
                // The zone must be Serializable to go into the Bundle; the cast fails otherwise.
                _data.putSerializable("dataBean", (Serializable) childBeanList.get(childPosition));
                _data.putSerializable("alarmBoxInfo", mCurrentDevice);
                intent.putExtras(_data);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as selectable, so the list also delivers child click events beyond the
        // arrow listener.
        return true;
    }

}
