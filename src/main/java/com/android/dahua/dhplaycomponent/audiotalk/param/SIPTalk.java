/*
 * Reuses RtpoudpTalkParam, the same type RTPOUDPTalk holds; only className "SIPTalk" and this
 * field's name differ.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import com.android.dahua.dhplaycomponent.audiotalk.param.inner.RtpoudpTalkParam;
import com.android.dahua.dhplaycomponent.common.GsonSingle;

public class SIPTalk extends AudioBaseTalk {

    public SIPTalk(RtpoudpTalkParam rtpoudpTalk){
        className = "SIPTalk";
        SIPTalk = rtpoudpTalk;
    }
    /**
     * Initialized first, then always replaced by the constructor argument.
     */
    RtpoudpTalkParam SIPTalk = new RtpoudpTalkParam();

    @Override
    public String toJsonString() {
        return GsonSingle.getGsonInstance().toJson(this);
    }
}
