/*
 * Asks a logged-in device for the coaxial control IO capabilities of one channel through
 * INetSDK.GetDevCaps. It passes the result code and the filled-in capability struct to a callback.
 * doTask creates the output struct, and onPostExecute, which relies on doTask having run, hands it
 * on.
 */
package com.mm.buss.cctv.alarmpir;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_GET_COAXIAL_CONTROL_IO_CAPS;
import com.company.NetSDK.NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class GetCoaxialControlIOCapsTask extends BaseTask {
    private GetCoaxialControlIOCapsResult callback;
    private int channelID;

    /**
     * Written in doTask and read in onPostExecute; the callback gets it even when the query
     * failed, so receivers check result first.
     */
    private NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS stOut;

    public GetCoaxialControlIOCapsTask(Device mDevice,int channelID, GetCoaxialControlIOCapsResult callback){
        mLoginDevice = mDevice;
        this.callback = callback;
        this.channelID = channelID;
    }

    public interface GetCoaxialControlIOCapsResult{
        public void OnGetCoaxialControlIOCap(int result, NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS out);
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... strings) {
        stOut = new NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS();
        NET_IN_GET_COAXIAL_CONTROL_IO_CAPS stIn = new NET_IN_GET_COAXIAL_CONTROL_IO_CAPS();
        stIn.nChannel = channelID;
        // 30: coaxial control IO capability query
        boolean ret = INetSDK.GetDevCaps(loginHandle.handle, 30, stIn, stOut, 10000);
        // 0 means success; any other value is the SDK error code.
        return ret == true ? 0 : INetSDK.GetLastError();
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.OnGetCoaxialControlIOCap(result,stOut);
        }
    }
}
