// Stand-in for the open SDK's record-conversion listener.
package com.lechange.opensdk;

public interface LCOpenSDK_ConvertListener {
    void onConvertProgress(int index, int progress);

    void onConvertError(int index, int error);
}
