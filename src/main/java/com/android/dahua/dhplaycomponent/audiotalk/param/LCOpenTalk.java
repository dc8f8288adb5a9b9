/*
 * Wraps an LCOpenTalkParam; AudioTalker.startTalk looks for the text LCOpenTalk in this JSON and
 * reads token, deviceID and encryptKey under that key.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import com.android.dahua.dhplaycomponent.audiotalk.param.inner.LCOpenTalkParam;
import com.android.dahua.dhplaycomponent.common.GsonSingle;

public class LCOpenTalk extends AudioBaseTalk {
    public LCOpenTalk(LCOpenTalkParam lcOpenTalkParam){
        className = "LCOpenTalk";
        LCOpenTalk = lcOpenTalkParam;
    }
    /**
     * Replaced by the constructor argument, since field initializers run before the constructor
     * body.
     */
    LCOpenTalkParam LCOpenTalk = new LCOpenTalkParam();

    @Override
    public String toJsonString() {
        return GsonSingle.getGsonInstance().toJson(this);
    }
}
