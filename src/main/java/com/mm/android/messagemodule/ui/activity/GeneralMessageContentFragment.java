/*
 * Shows the text for a single alarm message, and an icon for one type, read from the MESSAGE_INFO
 * argument. onCreate reads the argument, onCreateView finds the image and text views, and
 * onViewCreated fills them, so the message is already loaded when the views are set. Only the
 * alkElec, litElec and electricity types produce text, and type names are compared ignoring case.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;

public class GeneralMessageContentFragment extends BaseFragment {
    private UniAlarmMessageInfo mInfo;
    private ImageView mContentIv;
    private TextView mContentTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_module_activity_general_message_content, container, false);
        initViewElement(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContent();
    }

    private void initData() {
        if (getArguments() != null) {
            mInfo = (UniAlarmMessageInfo) getArguments().getSerializable("MESSAGE_INFO");
        }
    }

    private void initViewElement(View view) {
        initContent(view);
    }

    private void initContent(View view) {
        mContentIv = (ImageView) view.findViewById(R.id.iv_content);
        mContentTv = (TextView) view.findViewById(R.id.tv_content);
    }

    private void setContent() {
        // With no argument, the layout is left as inflated.
        if(mInfo != null) {
            // Any other type leaves this empty, so the text view is set to an empty string.
            String contentStr = "";
            if(UniAlarmMessageType.alkElec.name().equalsIgnoreCase(mInfo.getAlarmMessageType())) {
                // The percent sign is added to the remark before formatting, so a remark of 20 is
                // passed in as 20%.
                contentStr = String.format(getResources().getString(R.string.message_content_low_power_of_alkelec), mInfo.getRemark() + "%");
            } else if(UniAlarmMessageType.litElec.name().equalsIgnoreCase(mInfo.getAlarmMessageType())) {
                contentStr = String.format(getResources().getString(R.string.message_content_low_power_of_litelec), mInfo.getRemark() + "%");
            } else if (UniAlarmMessageType.electricity.name().equalsIgnoreCase(mInfo.getAlarmMessageType())) {
                // Here the sign is added after formatting instead, at the end of the whole string.
                contentStr = String.format(getResources().getString(R.string.message_content_db10_low_power), mInfo.getRemark()) + "%";
                // Only this type shows the image, with the low-battery drawable set as its
                // background.
                mContentIv.setVisibility(View.VISIBLE);
                mContentIv.setBackgroundResource(R.drawable.message_module_massage_alarm_lowquantity);
            }
            mContentTv.setText(contentStr);
        }
    }
}
