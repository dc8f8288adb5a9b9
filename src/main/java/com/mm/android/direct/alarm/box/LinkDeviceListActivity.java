/*
 * Lets the user pick one channel from the stored devices, shown as an expandable list with devices
 * as groups and channels as children. initData builds the group and child lists, finds the
 * preselected channel from the channelID extra, creates the adapter and then wires the list view.
 * Click and expand callbacks keep the activity's selection and the adapter's in step. Leaving
 * through the back key or the title back button hands the chosen channel back as the result.
 */
package com.mm.android.direct.alarm.box;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;

import java.util.ArrayList;
import java.util.List;

public class LinkDeviceListActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
        View.OnClickListener, ExpandableListView.OnGroupExpandListener {

    /**
     * Intent extra key naming the kind of caller; when it is absent, FROM_ALARM_BOX is assumed.
     */
    public static final String FROM = "from";

    // from wired alarm box
    public static final int FROM_WIRED_ALARM_BOX = 1;

    // from alarm ipc box
    public static final int FROM_ALARM_BOX = 2;

    private ExpandableListView mListView;

    private List<Device> mGroups;

    private List<List<Channel>> mChilds;

    private LinkDeviceListAdapter mAdapter;

    /**
     * Selection as group and child position; -1 in both means no channel is chosen.
     */
    private int mSelChildPosition = -1;

    private int mSelGroupPosition = -1;

    /**
     * Group currently expanded, used to collapse it when another group opens.
     */
    private int mLastSelPosition = -1;

    /**
     * Channel to return on exit; null means none is returned.
     */
    private Channel mCurChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.link_devicelist_layout);

        super.onCreate(savedInstanceState);

        initData();
    }

    private void initData() {
        // A channelID of 0 means nothing is preselected.
        int selChannelID = getIntent().getIntExtra("channelID", 0);
        int from = getIntent().getIntExtra(FROM, FROM_ALARM_BOX);
        // Devices from getAllDevice(0) are always listed; those from getAllDevice(1) are added
        // only for FROM_ALARM_BOX callers.
        mGroups = DeviceManager.instance().getAllDevice(0);
        if (from == FROM_ALARM_BOX) {
            mGroups.addAll(DeviceManager.instance().getAllDevice(1));
        }
        if (mGroups != null) {
            mChilds = new ArrayList<List<Channel>>();
            for (Device device : mGroups) {
                List<Channel> childs = ChannelManager.instance().getChannelsByDid(device.getId());
                // A device with no stored channels gets one default channel inserted, then the
                // list is read back so the new Channel objects come from ChannelManager.
                if (childs.size() <=0) {
                    ChannelManager.instance().insertChannelsByDid(device.getId(),
                            new String[]{"Channel 01"});
                    List<Channel> tempChilds = ChannelManager.instance()
                            .getChannelsByDid(device.getId());
                    mChilds.add(tempChilds);
                } else {
                    // Channels whose preview number is not -1 are collected and then removed, so
                    // each device keeps only channels with preview number -1. If every channel is
                    // removed, the group shows no children.
                    List<Channel> tempChilds = new ArrayList<Channel>();
                    for (Channel channel: childs) {
                    	if (channel.getPreviewNo() != -1) {
                    		tempChilds.add(channel);
                    	}
					}
                    childs.removeAll(tempChilds);
                    mChilds.add(childs);
                }
            }
            if (selChannelID != 0) {
                // The labelled break stops at the first match across all groups. For example, an
                // ID found at group 1, child 2 sets positions 1 and 2, and scanning ends.
                search:
                for (int i = 0; i < mChilds.size(); i++) {
                    List<Channel> channels = mChilds.get(i);
                    for (int j = 0; j < channels.size(); j++) {
                        if (channels.get(j).getId() == selChannelID) {
                            mSelGroupPosition = i;
                            mSelChildPosition = j;
                            mCurChannel = channels.get(j);
                            break search;
                        }
                    }
                }
            }
            mAdapter = new LinkDeviceListAdapter(this, R.layout.link_device_list_item,
                    R.layout.link_device_list_item, mGroups, mChilds, mSelGroupPosition,
                    mSelChildPosition);
            initViewElement(mSelGroupPosition);
        }
    }

    private void initViewElement(int selGroupPosition) {
        mListView = (ExpandableListView) findViewById(R.id.link_device_list);
        mListView.setAdapter(mAdapter);
        mListView.setGroupIndicator(null);
        // A preselected group is scrolled to, expanded and recorded, so the first manual expand of
        // another group collapses it.
        if (selGroupPosition != -1) {
            mLastSelPosition = selGroupPosition;
            mListView.setSelectedGroup(selGroupPosition);
            mListView.expandGroup(selGroupPosition);
        }
        mListView.setOnChildClickListener(this);
        mListView.setOnGroupExpandListener(this);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Only one group stays open: expanding group 3 while group 1 is open collapses group 1.
        if (mLastSelPosition != -1 && mLastSelPosition != groupPosition) {
            mListView.collapseGroup(mLastSelPosition);
        }
        mLastSelPosition = groupPosition;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // Tapping the selected channel again clears the selection; any other tap moves the
        // selection there. The adapter receives the same positions so only that row shows its
        // check icon.
        if (mSelChildPosition == childPosition && mSelGroupPosition == groupPosition) {
            mSelChildPosition = -1;
            mSelGroupPosition = -1;
            mCurChannel = null;
        } else {
            mSelChildPosition = childPosition;
            mSelGroupPosition = groupPosition;
            mCurChannel = (Channel) parent.getExpandableListAdapter().getChild(groupPosition,
                    childPosition);
        }
        mAdapter.setSelPosition(mSelGroupPosition, mSelChildPosition);
        mAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.link_device_title_back:
                exitToSave();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToSave();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The result carries channelID and channelName only when a channel is chosen. Otherwise finish
     * runs without setResult, leaving the activity's default cancelled result.
     */
    protected void exitToSave() {
        if (mCurChannel != null) {
            Intent intent = new Intent();
            intent.putExtra("channelID", mCurChannel.getId());
            intent.putExtra("channelName", mCurChannel.getName());
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
