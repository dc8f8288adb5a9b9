/*
 * Carries an RTSPTalkParam and turns this object, param field included, into JSON through
 * GsonSingle.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import com.android.dahua.dhplaycomponent.audiotalk.param.inner.RTSPTalkParam;
import com.android.dahua.dhplaycomponent.common.GsonSingle;

public class RTSPTalk extends AudioBaseTalk{

    public RTSPTalk(RTSPTalkParam rtspTalkParam){
        className = "RTSPTalk";
        RTSPTalk = rtspTalkParam;
    }
    /**
     * Field initializers run before the constructor body, so this default is always replaced.
     */
    RTSPTalkParam RTSPTalk = new RTSPTalkParam();
    @Override
    public String toJsonString() {
        return GsonSingle.getGsonInstance().toJson(this);
    }
}
