/*
 * Lists user push messages as swipe-layout rows showing a title and a timestamp, with swiping
 * turned off for every row.
 */
package com.mm.android.messagemodule.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.List;

public class PersonalMessageAdapter extends CommonSwipeAdapter<UniUserPushMessageInfo> {

    public PersonalMessageAdapter(int layoutResId, List<UniUserPushMessageInfo> data, Context mContext) {
        super(layoutResId, data, mContext);
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Id of the swipe container in the row layout.
        return R.id.swipe;
    }

    @Override
    public boolean getSwipeLayoutEnable(int postion) {
        // Always false, so no row opens its swipe menu.
        return false;
    }

    @Override
    public void convert(ViewHolder holder, UniUserPushMessageInfo item, int position, ViewGroup parent) {
        TextView mMsgTitleTV = (TextView) holder.findViewById(R.id.system_msg_title_tv);
        TextView mMsgTimeTV = (TextView) holder.findViewById(R.id.system_msg_time_tv);

        // Binds straight from the item parameter, with no fallback when the title is empty.
        mMsgTitleTV.setText(item.getTitle());
        // Formats the time with a two-digit year and to the second, unlike the hour-and-minute
        // display in the alarm list.
        mMsgTimeTV.setText(TimeUtils.long2String(item.getTime(),"yy/MM/dd HH:mm:ss"));

    }
}
