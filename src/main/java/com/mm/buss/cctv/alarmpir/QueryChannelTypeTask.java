/*
 * Classifies a channel from the device's video input counts, which are fetched with
 * INetSDK.QueryDevState, and reports the result code plus channelType to a callback. channelType
 * stays 0 when the query fails or when no rule matches.
 */
package com.mm.buss.cctv.alarmpir;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEV_CHN_COUNT_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class QueryChannelTypeTask extends BaseTask {

    private QueryChannelTypeCallback callback;
    /**
     * Package-private and written only in doTask; 0 means unclassified.
     */
    int channelType = 0;
    int channel = -1;

    public QueryChannelTypeTask(Device mDevice ,int channel, QueryChannelTypeCallback callback) {
        mLoginDevice = mDevice;
        this.channel = channel;
        this.callback = callback;
    }

    public interface QueryChannelTypeCallback{
        public void OnQueryChannelTypeResult(int result, int channelType);
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... strings) {
        boolean b;
        NET_DEV_CHN_COUNT_INFO channelInfo = new NET_DEV_CHN_COUNT_INFO();
        // 82: channel count state query
            b = INetSDK.QueryDevState(loginHandle.handle
                        ,82,
                        channelInfo,5000);

        // Worked cases: nMaxTotal 2 gives 2. With nMaxTotal 8 and nMaxLocal 4, channel 2 gives 1
        // and channel 5 gives 2. nMaxTotal 0 leaves 0, and so does a negative channel when
        // nMaxTotal is at least 4.
        if(b) {
            if (channelInfo.stuVideoIn.nMaxTotal < 4 && channelInfo.stuVideoIn.nMaxTotal > 0) {
                channelType = 2;//IPC
            } else if (channelInfo.stuVideoIn.nMaxTotal >= 4) {
                if (channel < channelInfo.stuVideoIn.nMaxLocal && channel >= 0) {
                    channelType = 1; //CVI
                } else if (channel >= channelInfo.stuVideoIn.nMaxLocal) {
                    channelType = 2;//IPC
                }
            }
        }
        return  b == true ? 0 : INetSDK.GetLastError();
    }


    @Override
    protected void onPostExecute(Integer result) {
        if(callback != null){
            callback.OnQueryChannelTypeResult(result,channelType);
        }
    }
}
