/*
 * Lists system messages as swipe-layout rows with swiping always off. Each row shows a title, or
 * the content when the title is empty, together with a timestamp formatted to the second.
 */
package com.mm.android.messagemodule.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.List;

public class SystemMessageAdapter extends CommonSwipeAdapter<UniSystemMessageInfo> {

    public SystemMessageAdapter(int layoutResId, List<UniSystemMessageInfo> data, Context mContext) {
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
    public void convert(ViewHolder holder, UniSystemMessageInfo item, int position, ViewGroup parent) {
        // Reads the row by position, as the other list adapters in this package do.
        final UniSystemMessageInfo info = getItem(position);

        TextView mMsgTitleTV = (TextView) holder.findViewById(R.id.system_msg_title_tv);
        TextView mMsgTimeTV = (TextView) holder.findViewById(R.id.system_msg_time_tv);
        String title = info.getTitle();
        // TextUtils.isEmpty treats both null and "" as empty, so either case shows the content
        // instead.
        if(TextUtils.isEmpty(title)) {
            title = info.getContent();
        }
        mMsgTitleTV.setText(title);
        // The time is read from the item parameter, while the title comes from the row fetched by
        // position.
        mMsgTimeTV.setText(TimeUtils.long2String(item.getTime(), "yy/MM/dd HH:mm:ss"));
    }
}
