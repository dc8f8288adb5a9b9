/*
 * Wraps a DirectTalkParam for a talk session; toJsonString turns this object and its param field
 * into JSON via GsonSingle.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import com.android.dahua.dhplaycomponent.audiotalk.param.inner.DirectTalkParam;
import com.android.dahua.dhplaycomponent.common.GsonSingle;

public class DirectTalk extends AudioBaseTalk{
    public DirectTalk(DirectTalkParam directTalkParam){
        className = "DirectTalk";
        DirectTalk = directTalkParam;
    }
    /**
     * The initializer runs first and the constructor then overwrites it, so this instance never
     * survives construction.
     */
    DirectTalkParam DirectTalk = new DirectTalkParam();


    @Override
    public String toJsonString() {
        return GsonSingle.getGsonInstance().toJson(this);
    }
}
