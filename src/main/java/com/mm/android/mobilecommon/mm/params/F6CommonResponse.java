/*
 * Turns a response body into text only to log it under the tag f6; Deserialize returns true
 * whatever the bytes hold.
 */
package com.mm.android.mobilecommon.mm.params;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.utils.StringUtility;

public class F6CommonResponse
{
    public boolean Deserialize(byte[] serialize)
    {
        String strContent = StringUtility.byteArray2String(serialize);
        if(strContent != null)
        	LogHelper.d("f6", strContent, null);
        return true;
    }
}
