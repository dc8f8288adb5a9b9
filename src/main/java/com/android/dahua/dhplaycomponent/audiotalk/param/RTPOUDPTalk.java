/*
 * Wraps an RtpoudpTalkParam under the class name RTPOUDPTalk and serializes the whole object with
 * GsonSingle's instance.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import com.android.dahua.dhplaycomponent.audiotalk.param.inner.RtpoudpTalkParam;
import com.android.dahua.dhplaycomponent.common.GsonSingle;

public class RTPOUDPTalk extends AudioBaseTalk{

    public RTPOUDPTalk(RtpoudpTalkParam rtpoudpTalk){
        className = "RTPOUDPTalk";
        RTPOUDPTalk = rtpoudpTalk;
    }
    /**
     * This default is overwritten in the constructor, which runs after field initializers.
     */
    RtpoudpTalkParam RTPOUDPTalk = new RtpoudpTalkParam();


    @Override
    public String toJsonString() {
        return GsonSingle.getGsonInstance().toJson(this);
    }
}
