/*
 * Adapts the SDK's conversion callbacks to two abstract hooks: progress goes to notifyPosition and
 * errors to notifyError, each passing both integers through unchanged.
 */
package com.mm.buss.commonmodule.convert;

import com.lechange.opensdk.LCOpenSDK_ConvertListener;

public abstract class ConvertListener implements LCOpenSDK_ConvertListener {

    @Override
    public void onConvertProgress(int what, int extra) {
        notifyPosition(what,extra);
    }

    @Override
    public void onConvertError(int what, int extra) {
        notifyError(what,extra);
    }

    public abstract void notifyError(int index,int error);
    public abstract void notifyPosition(int index,int position);
}
