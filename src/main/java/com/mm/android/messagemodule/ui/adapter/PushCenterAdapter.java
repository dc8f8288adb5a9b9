package com.mm.android.messagemodule.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.utils.MessageModuleUtils;
import com.mm.android.mobilecommon.base.adapter.CommonAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.List;

public class PushCenterAdapter extends CommonAdapter<UniPushCenterMessageInfo> {

    public PushCenterAdapter(int layoutResId, List<UniPushCenterMessageInfo> data, Context mContext) {
        super(layoutResId,data,mContext);
    }

    @Override
    public void convert(ViewHolder holder, UniPushCenterMessageInfo item, int position, ViewGroup parent) {
        final UniPushCenterMessageInfo info = item;

        ImageView mIconView = (ImageView) holder.findViewById(R.id.icon_badge_view);
        TextView messageTitleTv = (TextView) holder.findViewById(R.id.title_tv);
        TextView messageTv = (TextView) holder.findViewById(R.id.message_tv);
        TextView timeTv = (TextView) holder.findViewById(R.id.time_tv);
        ImageView mMarkImageView = (ImageView) holder.findViewById(R.id.mark_img);

        messageTitleTv.setText(info.mTitle);
        messageTv.setText(info.mContentTitle);

        // Every listed message type maps to the same icon. This default also covers any other
        // value.
        int resId = R.drawable.message_module_icon_videomessage;
        switch (info.mMsgType) {
            case SystemMessage:
                resId = R.drawable.message_module_icon_videomessage;
                break;
            case UserPushMessage:
                resId = R.drawable.message_module_icon_videomessage;
                break;
            case VideoMessage:
                resId = R.drawable.message_module_icon_videomessage;
                break;
        }

        mIconView.setImageResource(resId);
        // A time of 0 means no time. The text is cleared, and neither the unread mark nor the push
        // counts are touched.
        if(0!=info.getTime()) {
            // The time is in seconds and is scaled to milliseconds, so 60 becomes 60000.
            timeTv.setText(TimeUtils.displayTime(mContext,info.getTime() * 1000L, "HH:mm", null, "yy/MM/dd"));

            // Unread state is checked by type name and id. The push count is added to or removed
            // on every bind, including rebinds while scrolling.
            boolean hasUnReadMessage = MessageModuleUtils.hadUnReadMessage(info.mMsgType.name(), info.getId(),timeTv.getContext());
            mMarkImageView.setVisibility(hasUnReadMessage ? View.VISIBLE:View.INVISIBLE);

            if(hasUnReadMessage) {
                MessageModuleUtils.addPushNewCount(info.mMsgType);
            } else {
                MessageModuleUtils.removePushNewCount(info.mMsgType);
            }
        } else {
            timeTv.setText("");
        }
    }
}
