/*
 * Lets the user pick one channel from an expandable list grouped by device and returns its id and
 * name to the caller. initChildData builds mGroups from DeviceManager and a matching mChilds list
 * from ChannelManager. It preselects the channel named by the "channelID" extra, then
 * initViewElement binds LinkDeviceListAdapter and expands that group. Child clicks toggle the
 * selection held in mSelGroupPosition, mSelChildPosition and mCurChannel, and exitToSave on back
 * returns the chosen channel.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.adapter.LinkDeviceListAdapter;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

public class LinkDeviceListActivity extends BaseMvpActivity implements ExpandableListView.OnChildClickListener,View.OnClickListener,ExpandableListView.OnGroupExpandListener {
	
	public static final int FROM_ALARM_BOX = 2;
	public static final int FROM_WIRED_ALARM_BOX = 1;
	public static final String FROM = "from";
	private List<Device> mGroups;
	private List<List<Channel>> mChilds;
	private ExpandableListView mListView;
	private LinkDeviceListAdapter mAdapter;
	/**
	 * -1 in the selection fields means no channel is selected.
	 */
	private int mSelChildPosition = -1;
	private int mSelGroupPosition = -1;
	private Channel mCurChannel;
	/**
	 * Group currently expanded, so onGroupExpand can collapse it when another opens.
	 */
	private int mLastSelPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.device_module_link_devicelist_layout);
		super.onCreate(savedInstanceState);
		initChildData();
	}

	@Override
	protected void initLayout() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void initData() {

	}

	private void initChildData() {
		// 0 means the caller named no channel, so nothing is preselected.
		int channelId = getIntent().getIntExtra("channelID", 0);
		// Callers that omit FROM are treated as FROM_ALARM_BOX, which lists devices from both
		// getAllDevice calls; FROM_WIRED_ALARM_BOX lists only the first.
		int from = getIntent().getIntExtra(FROM, FROM_ALARM_BOX);
		mGroups = DeviceManager.instance().getAllDevice(0);
		if (from == FROM_ALARM_BOX) {
			mGroups.addAll(DeviceManager.instance().getAllDevice(1));
		}

		if (mGroups != null) {
			mChilds = new ArrayList<List<Channel>>();
			// mChilds is filled in the same order as mGroups, so index i in both refers to the
			// same device.
			for (Device device : mGroups) {
				List<Channel> childs = ChannelManager.instance()
						.getChannelsByDid(device.getId());

				// A device with no channels gets one named "Channel 01" stored through
				// ChannelManager and then reloaded, so its group has a child to show.
				if (childs.size() <= 0) {
					ChannelManager.instance().insertChannelsByDid(
							device.getId(), new String[] { "Channel 01" });
					childs = ChannelManager.instance().getChannelsByDid(
							device.getId());
					mChilds.add(childs);
				} else {
					// Keeps only channels whose preview number is -1: for preview numbers -1, 0
					// and 3, the 0 and 3 channels are removed and one child remains.
					List<Channel> tmpChilds = new ArrayList<Channel>();
					for (Channel child : childs) {
						if (child.getPreviewNo() != -1) {
							tmpChilds.add(child);
						}
					}
					
					childs.removeAll(tmpChilds);
					mChilds.add(childs);
				}
			}

			if (channelId != 0) {
				// The labeled break stops both loops at the first channel with a matching id; if
				// none matches, the selection stays -1.
				search:
				for (int i = 0; i < mChilds.size(); i++) {
					List<Channel> childs = mChilds.get(i);
					for (int j = 0; j < childs.size(); j++) {
						Channel channel = childs.get(j);
						if (channel.getId() == channelId) {
							mSelGroupPosition = i;
							mSelChildPosition = j;
							mCurChannel = channel;
							break search;
						}
					}
				}
				
			}
			mAdapter = new LinkDeviceListAdapter(this, R.layout.device_module_link_device_list_item, R.layout.device_module_link_device_list_item,
					mGroups, mChilds, mSelGroupPosition, mSelChildPosition);
			initViewElement(mSelGroupPosition);
		}
	}

	private void initViewElement(int groupPosition) {
		mListView = (ExpandableListView) this.findViewById(R.id.link_device_list);
		mListView.setAdapter(mAdapter);
		mListView.setGroupIndicator(null);
		// Only a preselected group is scrolled to and expanded.
		if (groupPosition != -1) {
			mLastSelPosition = groupPosition;
			mListView.setSelectedGroup(groupPosition);
			mListView.expandGroup(groupPosition);
		}

		mListView.setOnChildClickListener(this);
		mListView.setOnGroupExpandListener(this);
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Collapses the previously open group so at most one stays expanded.
		if (mLastSelPosition != -1 && mLastSelPosition != groupPosition) {
			mListView.collapseGroup(mLastSelPosition);
		}
		mLastSelPosition = groupPosition;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Clicking the selected channel again clears the selection; any other child replaces it.
		if (mSelChildPosition == childPosition && mSelGroupPosition == groupPosition) {
			mSelChildPosition = -1;
			mSelGroupPosition = -1;
			mCurChannel = null;
		} else {
			mSelChildPosition = childPosition;
			mSelGroupPosition = groupPosition;
			mCurChannel = (Channel) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		}

		mAdapter.setSelPosition(mSelGroupPosition, mSelChildPosition);
		mAdapter.notifyDataSetChanged();
		// Returning false leaves the click unconsumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.link_device_title_back) {
			exitToSave();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves the result before the default handling runs, and finish has already been
		// called by then.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitToSave();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void exitToSave() {
		// Without a selected channel no result is set, so the caller gets the default canceled
		// result.
		if (mCurChannel != null) {
			Intent intent = new Intent();
			intent.putExtra("channelID", mCurChannel.getId());
			intent.putExtra("channelName", mCurChannel.getName());
			setResult(RESULT_OK, intent);
		}
		finish();
	}
}
