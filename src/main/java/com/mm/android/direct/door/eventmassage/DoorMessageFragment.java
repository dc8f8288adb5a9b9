/*
 * Lists stored door event messages and lets the user mark one read with a tap, delete one after a
 * long press and confirmation, clear all after confirmation, or open the push settings screen. The
 * fragment and its MessageAdapter share one list object. Every change therefore goes through
 * refreshList, which refills that list in place from DoorMessageManager and notifies the adapter.
 * checkUI follows and swaps between the list and the empty view. The fragment registers with
 * DoorDataCenter in onCreate, and onReceive repeats the same refresh on the UI thread while the
 * fragment is visible.
 */
package com.mm.android.direct.door.eventmassage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.c2dm.C2DMReciveListenter;
import com.mm.android.direct.commonmodule.c2dm.DoorDataCenter;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.messagemodule.common.DoorMessageBean;
import com.mm.android.messagemodule.common.DoorMessageManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

import java.util.List;

public class DoorMessageFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,C2DMReciveListenter {

    /**
     * This is the same list instance the adapter holds in mData. It is set once in onCreateView
     * and must only be changed in place, never reassigned, or the adapter keeps showing the old
     * rows.
     */
    private List<DoorMessageBean> mMessageList;

    private ListView mMaggageListView;

    private MessageAdapter mAdapter;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setRequestedOrientation(false);
        // This registration happens before any view exists, so onReceive can arrive while mAdapter
        // is still null; onReceive checks for that.
        DoorDataCenter.instance().setReciveListener(this);
    }
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.common_list, container, false);
    // This must run before getViewElement, which builds the adapter around mMessageList.
    initData();
    getViewElement(rootView);
    return rootView;
}

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every return to the screen, which picks up messages stored or
        // changed while the fragment was not in front.
        refreshList();
        checkUI();
    }

    private void initData() {
        mMessageList = DoorMessageManager.instance().getMassages(getActivity());
    }

    /**
     * Hides the layout's own title bar and configures the host activity's shared title view
     * instead: its right image becomes the clear-all button and its centre text shows the event
     * list caption. Also connects the list to the adapter and the click listeners, and shows the
     * push settings entry.
     */
    private void getViewElement(View view) {
        View titleView = view.findViewById(R.id.title_layout);
        titleView.setVisibility(View.GONE);
        View title = UIUtility.getRootView(getActivity()).findViewById(com.mm.logic.R.id.title);

        ImageView titleRight = (ImageView) title.findViewById(R.id.title_right_image);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundResource(com.mm.logic.R.drawable.localfile_delete_s);
        titleRight.setOnClickListener(this);
        title.findViewById(R.id.door_tag).setVisibility(View.GONE);
        title.findViewById(R.id.title_center).setVisibility(View.VISIBLE);
        ((TextView) title.findViewById(R.id.title_center)).setText(com.mm.logic.R.string.fun_event_list);
        emptyView = view.findViewById(R.id.empty_message_lv);



        mMaggageListView = (ListView) view.findViewById(R.id.list);
        mAdapter = new MessageAdapter(getActivity(), mMessageList);
        mMaggageListView.setAdapter(mAdapter);
        mMaggageListView.setOnItemClickListener(this);
        mMaggageListView.setOnItemLongClickListener(this);
        
        View viewPushConfig = view.findViewById(R.id.push_config);
        viewPushConfig.setVisibility(View.VISIBLE);
        viewPushConfig.setOnClickListener(this);
    }

    private void checkUI() {
        // Assumes initData has already set mMessageList. An empty list shows the empty view in
        // place of the list.
        if (mMessageList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            mMaggageListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mMaggageListView.setVisibility(View.VISIBLE);
        }
    }

    public void onClearAllClick() {
        // With nothing stored, only a toast is shown; otherwise a non-cancelable dialog asks for
        // confirmation before clearing.
        if (mMessageList == null || mMessageList.size() == 0) {
            showToast(com.mm.logic.R.string.push_no_data, 0);
        } else {
            new CommonAlertDialog.Builder(getActivity()).setMessage(com.mm.logic.R.string.common_msg_del_allpush_confirm)
                    .setCancelable(false)
                    .setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {

                        @Override
                        public void onClick(CommonAlertDialog dialog, int id) {
                            // After the manager clears its storage, the refresh reloads the now
                            // empty list and checkUI switches to the empty view.
                            DoorMessageManager.instance().clearAllMessage(getActivity());
                            refreshList();
                            checkUI();
                        }
                    })
                    .setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        }
    }

    private void refreshList() {
        // The list is cleared and refilled rather than replaced, because the adapter's mData
        // points at this same object.
        mMessageList.clear();
        mMessageList.addAll(DoorMessageManager.instance().getMassages(getActivity()));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The bean is captured before the dialog opens, so the delete uses the key of the pressed
        // row even if a refresh reorders the list while the dialog is up.
        final DoorMessageBean pressedBean = mMessageList.get(position);
        new CommonAlertDialog.Builder(getActivity()).setMessage(com.mm.logic.R.string.common_msg_del_confirm)
                .setCancelable(false)
                .setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {
                        DoorMessageManager.instance().deleteMessageByKey(getActivity(),
                                pressedBean.mMessageKey);
                        refreshList();
                        checkUI();
                    }
                })
                .setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
        // Returning true consumes the long press, so the item click handler does not also run for
        // it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DoorMessageBean doorMessageBean = mMessageList.get(position);
        // Tapping a call event does nothing. Any other unread event is marked read on the bean and
        // in the manager by its key, then the list is reloaded. Rows already read are left
        // untouched.
        if ("call".equals(doorMessageBean.mEventType)) {
        } else {
            if (!doorMessageBean.mIsRead) {
                doorMessageBean.mIsRead = true;
                DoorMessageManager.instance().readMessageByKey(getActivity(),
                        doorMessageBean.mMessageKey);
                refreshList();
                checkUI();
            }
        }
    }

    /**
     * Binds each DoorMessageBean in the shared list to a door_massage_item row. The fragment looks
     * rows up in mMessageList by position rather than through getItem.
     */
    static class MessageAdapter extends BaseAdapter {
        static class ViewHolder {
            ImageView eventIcon;
            ImageView statueIcon;
            TextView deviceName;
            TextView eventType;
            TextView dateTime;
            View line;
        }

        private static final int EVENT_ICON_CALL = 0;
        private static final int EVENT_ICON_ALARM = 0;
        // Unread rows carry the unread marker; read rows have none.
        private static final int STATUE_ICON_CALL = R.drawable.message_list_unread_n;
        private static final int STATUE_ICON_READ = 0;
        private static final int STATUE_ICON_CALL_NO = R.drawable.message_list_unread_n;
        private static final int STATUE_ICON_READ_NO = 0;

        private LayoutInflater mInflater;
        private List<DoorMessageBean> mData;

        public MessageAdapter(Context context, List<DoorMessageBean> data) {
            mInflater = LayoutInflater.from(context);
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its child views cached in the tag only when there is no
            // recycled view to reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.door_massage_item, null);
                holder = new ViewHolder();

                holder.eventIcon = (ImageView) convertView.findViewById(R.id.event_icon);
                holder.statueIcon = (ImageView) convertView.findViewById(R.id.statue_icon);
                holder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
                holder.eventType = (TextView) convertView.findViewById(R.id.event_type);
                holder.dateTime = (TextView) convertView.findViewById(com.mm.logic.R.id.time);
                holder.line = convertView.findViewById(com.mm.logic.R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DoorMessageBean doorMassageBean = mData.get(position);
            // The event icon is hidden on every row, whatever resource is set on it below.
            holder.eventIcon.setVisibility(View.GONE);
            // The divider is hidden under the last row only: with 3 rows, positions 0 and 1 show
            // it and position 2 does not.
            if (position == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // Call rows show a fixed call caption, and other rows show the raw mEventType string.
            // In both branches, unread rows get the unread marker and read rows get resource 0,
            // which clears the background.
            if ("call".equals(doorMassageBean.mEventType)) {
                holder.eventIcon.setBackgroundResource(EVENT_ICON_CALL);
                if (doorMassageBean.mIsRead) {
                    holder.statueIcon.setBackgroundResource(STATUE_ICON_READ_NO);
                } else {
                    holder.statueIcon.setBackgroundResource(STATUE_ICON_CALL_NO);
                }
                holder.eventType.setText(com.mm.logic.R.string.push_door_call);
            } else {
                holder.eventIcon.setBackgroundResource(EVENT_ICON_ALARM);
                if (doorMassageBean.mIsRead) {
                    holder.statueIcon.setBackgroundResource(STATUE_ICON_READ);
                } else {
                    holder.statueIcon.setBackgroundResource(STATUE_ICON_CALL);
                }
                holder.eventType.setText(doorMassageBean.mEventType);
            }
            holder.deviceName.setText(doorMassageBean.mDeviceName);
            holder.dateTime.setText(doorMassageBean.mDateTime);
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title's right image starts clear-all with its confirmation; push_config opens
        // DoorDevicePushActivity.
        switch (id) {
            case R.id.title_right_image:
                onClearAllClick();
                break;
            case R.id.push_config:
                Intent intent = new Intent();
                intent.setClass(getActivity(), DoorDevicePushActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onReceive() {
        // Skips the refresh when the fragment is not visible or its views are not built yet. The
        // work is posted to the UI thread because it changes the adapter and views.
        if(isVisible() && mAdapter != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                    checkUI();
                }
            });
        }

    }

    @Override
    public void handleMessage(Message msg) {
    }
}
