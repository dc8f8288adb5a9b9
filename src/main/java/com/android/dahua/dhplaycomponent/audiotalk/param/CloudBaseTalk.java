/*
 * Wraps a CloudBaseTalkParam for AudioTalker; toJsonString serializes this whole object, including
 * the field below, with the instance from GsonSingle.getGsonInstance().
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import com.android.dahua.dhplaycomponent.audiotalk.param.inner.CloudBaseTalkParam;
import com.android.dahua.dhplaycomponent.common.GsonSingle;

public class CloudBaseTalk extends AudioBaseTalk {

    public CloudBaseTalk(CloudBaseTalkParam cloudBaseTalkParam){
        className = "CloudBaseTalk";
        CloudBaseTalk = cloudBaseTalkParam;
    }
    /**
     * Field initializers run before the constructor body, so this default is always replaced.
     */
    CloudBaseTalkParam CloudBaseTalk = new CloudBaseTalkParam();

    @Override
    public String toJsonString() {
        return GsonSingle.getGsonInstance().toJson(this);
    }
}
