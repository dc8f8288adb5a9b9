/*
 * Carries a DHHttpTalkParam and turns the whole object into JSON text through GsonSingle's shared
 * instance.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import com.android.dahua.dhplaycomponent.audiotalk.param.inner.DHHttpTalkParam;
import com.android.dahua.dhplaycomponent.common.GsonSingle;

public class DHHttpTalk extends AudioBaseTalk{
    public DHHttpTalk(DHHttpTalkParam expressTalk){
        className = "DHHttpTalk";
        dhHttpTalkParam = expressTalk;
    }
    /**
     * Initialized before the constructor body runs, so the constructor argument, even null, always
     * replaces this default.
     */
    DHHttpTalkParam dhHttpTalkParam = new DHHttpTalkParam();

    public String toJsonString(){
        return GsonSingle.getGsonInstance().toJson(this);
    }
}
