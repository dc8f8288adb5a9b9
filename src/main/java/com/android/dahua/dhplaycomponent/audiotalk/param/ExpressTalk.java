/*
 * Holds an ExpressTalkParam and produces JSON for this whole object, param included, with the
 * instance from GsonSingle.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import com.android.dahua.dhplaycomponent.audiotalk.param.inner.ExpressTalkParam;
import com.android.dahua.dhplaycomponent.common.GsonSingle;

public class ExpressTalk extends AudioBaseTalk{

    public ExpressTalk(ExpressTalkParam expressTalk){
        className = "ExpressTalk";
        ExpressTalk = expressTalk;
    }
    /**
     * Field initializers precede the constructor body, so the argument always replaces this
     * default instance.
     */
    ExpressTalkParam ExpressTalk = new ExpressTalkParam();


    @Override
    public String toJsonString() {
        return GsonSingle.getGsonInstance().toJson(this);
    }
}
