/*
 * Checks whether a device can be logged into while it is being added. It decrypts the stored
 * password with the token, builds a temporary Device record, logs in through LoginModule, logs out
 * again and reports the outcome. The remaining login attempts and the channel count from the login
 * handle are kept in fields, so onPostExecute can pass them to the listener together with the
 * add-info.
 */
package com.cloud.buss.adddevice;

import android.content.Context;
import android.os.AsyncTask;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class CheckDeviceP2PLoginResultTask extends AsyncTask<String, Integer, Integer> {
    private String mToken;
    private String mUserName;
    private OnCheckDeviceP2PLoginListener mListener;
    private DeviceAddInfo mAddDeviceInfo;
    private DeviceEntity mDeviceEntity;
    /**
     * These defaults are overwritten from the login handle in doInBackground before onPostExecute
     * reads them.
     */
    private int mLeftLogTimes = -1;
    private int mChannelNum = 1;
    private Context mContext;

    public CheckDeviceP2PLoginResultTask(DeviceEntity deviceEntity, String token, OnCheckDeviceP2PLoginListener listener,
                                         DeviceAddInfo addDeviceInfo, Context context, String userName) {
        this.mDeviceEntity = deviceEntity;
        this.mToken = token;
        this.mListener = listener;
        this.mAddDeviceInfo = addDeviceInfo;
        this.mContext = context;
        this.mUserName = userName;
    }

    @Override
    protected Integer doInBackground(String... params) {
        String decryptPwd = Easy4IpComponentApi.instance().AesDecrypt256(mToken,
                mDeviceEntity.getPassWord());
        int loginResult = -1;
        DeviceDao deviceDao = DeviceDao.getInstance(mContext, mUserName);
        int maxId = deviceDao.getMaxId();
        LogHelper.d("blue", "maxId : " + maxId, null);

        Device devInfo = mDeviceEntity.toDevice();
        // The id is placed above 2000000 and past the highest stored id, so it cannot equal any id
        // up to maxId. For example, maxId 15 gives 2000016.
        devInfo.setId(2000000 + maxId + 1);
        devInfo.setPassWord(decryptPwd);
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(devInfo);
        mLeftLogTimes = loginHandle.leftLogTimes;
        mChannelNum = loginHandle.channelNumber;
        LogHelper.d("blue", "device id :" + devInfo.getId(), null);
        LogHelper.d("blue", "device sn :" + devInfo.getIp(), null);
        LogHelper.d("blue", "mLeftLogTimes:" + mLeftLogTimes + " -mChannelNum:" + mChannelNum, null);
        // Logging out straight after the login leaves no session open. The handle's counts have
        // already been copied into the fields.
        LoginModule.instance().logOutByAddDevice(devInfo);
        // A handle of 0 means the login failed, so its error code is returned. Any other handle is
        // reported as 20000, the same success value CheckDeviceTask returns.
        if (loginHandle.handle == 0) {
            loginResult = loginHandle.errorCode;
        } else {
            loginResult = 20000;
        }
        return loginResult;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.onCheckDeviceP2PLoginResult(result, mLeftLogTimes, mChannelNum, mAddDeviceInfo);
        }
    }

    public interface OnCheckDeviceP2PLoginListener {
        void onCheckDeviceP2PLoginResult(int result, int leftLogTimes, int channelNum, DeviceAddInfo addDeviceInfo);
    }

}
