package com.mm.android.messagemodule.phone;

import android.os.Bundle;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

/**
 * More help for push messages that do not arrive: what to check on the phone.
 */
public class MsgNotReceiverMoreHelpActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView help = new TextView(this);
        help.setText(R.string.msg_not_receive_more_help);
        setContentView(help);
    }
}
