/*
 * Shows a popup with three string-resource rows chosen by a PopWindowFactory type. A row click
 * posts an AddDeviceEvent on the default EventBus and dismisses the popup. setType must run before
 * drawContent, because drawContent builds the adapter from mData at that moment. The row index
 * together with mType picks the posted action, so the row order in setType and the branches in
 * onItemClick must stay in step.
 */
package com.mm.android.deviceaddphone.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.event.AddDeviceEvent;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.base.adapter.CommonAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoreOptionsPopWindow extends BasePopWindow implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Set only in drawContent, so it stays null until then.
     */
    FragmentActivity mParent;

    ListView mOptionList;

    /**
     * Holds string resource ids in display order; a row's index is what onItemClick uses to choose
     * the event.
     */
    List<Integer> mData = new ArrayList<>();

    OptionsAdapter mAdapter;

    PopWindowFactory.PopWindowType mType;

    /**
     * Package-private, so only code in this package, such as PopWindowFactory, can construct it.
     */
    MoreOptionsPopWindow(View parent, int w, int h) {
        super(parent, w, h);
    }

    public void setType(PopWindowFactory.PopWindowType type) {
        mType = type;
        // Each call appends to mData without clearing it, so a second call adds more rows. A type
        // with no case leaves the list empty.
        switch (mType) {
            case OPTION1:
                mData.add(R.string.smartconfig_restart);
                mData.add(R.string.device_add_change_wired);
                mData.add(R.string.device_add_change_softap);
                break;
            case OPTION2:
                mData.add(R.string.smartconfig_restart);
                mData.add(R.string.device_add_change_wireless);
                mData.add(R.string.device_add_change_softap);
                break;
            case OPTION3:
                mData.add(R.string.smartconfig_restart);
                mData.add(R.string.device_add_change_wired);
                mData.add(R.string.device_add_change_wireless);
                break;
            default:
                break;
        }
    }

    @Override
    public void drawContent(Activity parent) {
        // Throws ClassCastException if the activity is not a FragmentActivity.
        mParent = (FragmentActivity) parent;
        View contentView = getContentView();
        mOptionList = (ListView) contentView.findViewById(R.id.option_list);
        // The adapter gets the same list that setType fills.
        mAdapter = new OptionsAdapter(R.layout.option_item, mData, parent);
        mOptionList.setAdapter(mAdapter);
        mOptionList.setOnItemClickListener(this);

        contentView.findViewById(R.id.cancel).setOnClickListener(this);
    }



    @Override
    public void updateContent(Activity parent, boolean isVertical) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is restart for every type, so it needs no switch on mType.
        if (position == 0) {
            EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.CHANGE_TO_RESTART_ACTION));
        } else if (position == 1) {
            // Row 1 differs by type. For example, OPTION2 shows change to wireless at index 1, so
            // it posts CHANGE_TO_WIRELESS_ACTION; OPTION1 and OPTION3 show wired there.
            switch (mType) {
                case OPTION1:
                    EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.CHANGE_TO_WIRED_ACTION));
                    break;
                case OPTION2:
                    EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.CHANGE_TO_WIRELESS_ACTION));
                    break;
                case OPTION3:
                    EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.CHANGE_TO_WIRED_ACTION));
                    break;
                default:
                    break;
            }
        } else if (position == 2) {
            // Row 2 is soft AP for OPTION1 and OPTION2, and wireless for OPTION3, matching the
            // third string added in setType.
            switch (mType) {
                case OPTION1:
                    EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.CHANGE_TO_AP_ACTION));
                    break;
                case OPTION2:
                    EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.CHANGE_TO_AP_ACTION));
                    break;
                case OPTION3:
                    EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.CHANGE_TO_WIRELESS_ACTION));
                    break;
                default:
                    break;
            }
        }
        // The popup dismisses after any row tap, even when no event is posted.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            dismiss();
        }
    }

    /**
     * Inner class, so each adapter holds a reference to its popup.
     */
    class OptionsAdapter extends CommonAdapter<Integer> {
        private Context mContext;

        public OptionsAdapter(int layoutId, List<Integer> data, Context context) {
            super(layoutId, data, context);
            mContext = context;
        }

        @Override
        public void convert(ViewHolder holder, Integer integer, int position, ViewGroup parent) {
            TextView name = (TextView) holder.findViewById(R.id.option_name);
            // The Integer unboxes to an int, so setText treats it as a string resource id.
            name.setText(integer);
        }
    }
}
