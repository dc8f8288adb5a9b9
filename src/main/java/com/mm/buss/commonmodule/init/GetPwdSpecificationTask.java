/*
 * Queries a logged-in device for its password capability through GetDevCaps and passes the output
 * struct to a GetPwdSpecificationListener.
 */
package com.mm.buss.commonmodule.init;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_USER_MNG_GETCAPS;
import com.company.NetSDK.NET_OUT_USER_MNG_GETCAPS;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class GetPwdSpecificationTask extends BaseTask {

    private GetPwdSpecificationListener mListener;
    private NET_OUT_USER_MNG_GETCAPS mOutUserMng;

    public GetPwdSpecificationTask(Device device, GetPwdSpecificationListener listener){
        mLoginDevice = device;
        mListener = listener;
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        NET_IN_USER_MNG_GETCAPS inUserMng = new NET_IN_USER_MNG_GETCAPS();
        NET_OUT_USER_MNG_GETCAPS outUserMng = new NET_OUT_USER_MNG_GETCAPS();
        // password specification capability type
        int nType = 9;
        // Waits up to 5000 ms on the handle of the login this task was given.
        boolean bRet = INetSDK.GetDevCaps(loginHandle.handle, nType, inUserMng, outUserMng, 5000);
        if (bRet) {
            // The output is kept only on success, so on failure the listener gets the error code
            // and a null struct.
            mOutUserMng = outUserMng;
            return 20000;
        } else {
            return INetSDK.GetLastError();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        if (mListener != null) {
            mListener.onGetPwdSpecificationResult(result, mOutUserMng);
        }
    }
}
