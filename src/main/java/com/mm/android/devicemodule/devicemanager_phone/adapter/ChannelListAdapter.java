/*
 * Shows channels as simple rows, each with a fixed channel icon, the channel name and no arrow.
 * The base adapter holds the data list and the row layout. This class only fills each row in
 * convert and stores the presenter passed to initPresenter in the base class field.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.ChannelListPresenter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.mvp.BaseMvpAdapter;

import java.util.List;

public class ChannelListAdapter extends BaseMvpAdapter<ChannelListPresenter,Channel> {

    public ChannelListAdapter(int layoutResId, List data,Context mContext) {
        super(layoutResId, data,mContext);
    }

    @Override
    public void initPresenter(ChannelListPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void convert(ViewHolder helper, Channel item, int pos, ViewGroup parent) {
        ImageView deviceIcon = (ImageView) helper.findViewById(R.id.device_icon);
        TextView channelName = (TextView) helper.findViewById(R.id.device_item_desc);
        ImageView arrow = (ImageView) helper.findViewById(R.id.device_arrow);
        // The icon and arrow are set on every bind, the same for every channel, so recycled rows
        // look the same whichever channel they showed before.
        deviceIcon.setBackgroundResource(R.drawable.common_list_channel_n);
        channelName.setText(item.getName());
        arrow.setVisibility(View.GONE);
    }


}
