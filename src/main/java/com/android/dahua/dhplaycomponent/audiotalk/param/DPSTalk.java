/*
 * Holds a DPSTalkParam and serializes this whole object, param field included, with the Gson
 * instance from GsonSingle.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import com.android.dahua.dhplaycomponent.audiotalk.param.inner.DPSTalkParam;
import com.android.dahua.dhplaycomponent.common.GsonSingle;

public class DPSTalk extends AudioBaseTalk{
    public DPSTalk(DPSTalkParam dpsTalkParam){
        className = "DPSTalk";
        DPSTalk = dpsTalkParam;
    }
    /**
     * This default exists only until the constructor body assigns the argument over it.
     */
    DPSTalkParam DPSTalk = new DPSTalkParam();

    @Override
    public String toJsonString() {
        return GsonSingle.getGsonInstance().toJson(this);
    }
}
