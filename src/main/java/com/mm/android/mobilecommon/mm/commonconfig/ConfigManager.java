/*
 * Serves as a shared entry point for device configuration. Its synchronous methods call INetSDK
 * directly on a login handle, while the Async methods build a task with this object as listener
 * and execute it. Each task reports back through one of the On...Result methods here, and these
 * forward to the single ConfigCallback given to setCallback. A result that arrives while no
 * callback is set is dropped.
 */
package com.mm.android.mobilecommon.mm.commonconfig;

import android.annotation.SuppressLint;
import android.content.Context;

import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.IN_GetDevConfig;
import com.mm.android.mobilecommon.login.OUT_GetDevConfig;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;

@SuppressLint("UseValueOf")
public class ConfigManager implements GetNewDevConfigTask.OnGetNewDevConfigResultListener,
        SetNewDevConfigTask.OnSetNewDevConfigResultListener,
        QueryNewSystemInfoTask.OnQueryNewSystemInfoResultListener
, GetNewDevConfigTask3.OnGetNewDevConfigResultListener3, SetNewDevConfigTask3.OnSetNewDevConfigResultListener3
{
    private static ConfigManager mConfigManager;
    /**
     * Only one callback is held for all operations, so each async result goes to whichever
     * callback is current when it arrives.
     */
    private ConfigCallback mCallback;

    private final int BUFFERLEN = 30 * 1024;

    public ConfigManager() {

    }

    public static ConfigManager instance() {
        if (mConfigManager == null) {
            mConfigManager = new ConfigManager();
        }

        return mConfigManager;
    }

    public void setCallback(ConfigCallback callback) {
        mCallback = callback;
    }

    /**
     * GetNewDevConfigTask and GetNewDevConfigTask2 reach these methods from onPostExecute, on the
     * main thread; their result is 0 for success and otherwise an error code.
     */
    public interface ConfigCallback {
        void OnSetNewDevConfigResult(int result);
        void onGetNewDevConfigResult(int result, int chennelNum, Object data);
        void OnQueryNewSystemInfoResult(int result, int chennelNum, Object data);
    }

    /**
     * Older config read that fills outParams.outData directly, with no string buffer or parsing;
     * only the SDK's boolean is returned and no error code is recorded.
     */
    public boolean getDevConfig(long loginHandle, IN_GetDevConfig inParams, OUT_GetDevConfig outParams) {
        Integer error = new Integer(0);

        return INetSDK.GetDevConfig(loginHandle, inParams.nCommand, inParams.nChannelID, outParams.outData, error, 5000);
    }

    public boolean getNewDevConfig(long loginHandle, IN_GetNewDevConfig inParams, OUT_GetNewDevConfig outParams) {
        Integer error = new Integer(0);
        char[] szBuffer = new char[BUFFERLEN];

        if (!INetSDK.GetNewDevConfig(loginHandle, inParams.nStrCommand, inParams.nChannelID, szBuffer, BUFFERLEN, error, 5000)) {
            outParams.nErrorCode = INetSDK.GetLastError();
            return false;
        } else if (!INetSDK.ParseData(inParams.nStrCommand, szBuffer, outParams.outData, null)) {
            outParams.nErrorCode = -1;
            return false;
        }

        return true;
    }

    /**
     * Returns at once; the channel and the filled outObject come back through
     * onGetNewDevConfigResult after the task's background login and fetch.
     */
    public void getNewDevConfigAsync(Device device, int channelNum, String commond, Object outObject) {
        GetNewDevConfigTask task = new GetNewDevConfigTask(device, channelNum, commond, outObject, this);
        task.execute();
    }

    /**
     * Same as getNewDevConfigAsync but runs GetNewDevConfigTask2, which calls logOut for the
     * device before getting a handle.
     */
    public void getNewDevConfigAsync2(Device device, int channelNum, String commond, Object outObject) {
        GetNewDevConfigTask2 task = new GetNewDevConfigTask2(device, channelNum, commond, outObject, this);
        task.execute();
    }

    public void setNewDevConfigAsync(Device device, int channelNum, String commond, Object object) {
        SetNewDevConfigTask task = new SetNewDevConfigTask(device, channelNum, commond, object, this);
        task.execute();
    }

    /**
     * When sending fails, this reports the error Integer passed to the SDK rather than
     * GetLastError, which is what CommonConfigServer.setNewDevConfig reports.
     */
    public boolean setNewDevConfig(long loginHandle, IN_SetNewDevConfig inParams, OUT_SetNewDevConfig outParams) {
        Integer error = new Integer(0);
        Integer restart = new Integer(0);
        char[] szBuffer = new char[BUFFERLEN];

        if (!INetSDK.PacketData(inParams.nCommand, inParams.nCommandObject, szBuffer, BUFFERLEN)) {
            outParams.nErrorCode = INetSDK.GetLastError();
            return false;
        } else if (!INetSDK.SetNewDevConfig(loginHandle, inParams.nCommand, inParams.nChannelID, szBuffer, BUFFERLEN, error, restart, 5000)) {
            outParams.nErrorCode = error;
            return false;
        }

        return true;
    }

    public void getNewDevConfigAsync3(Context context, Device device, int channelNum, int commond, Object outObject) {
        GetNewDevConfigTask3 task = new GetNewDevConfigTask3(context, device, channelNum, commond, outObject, this);
        task.execute();
    }

    public void setNewDevConfigAsync3(Device device, int channelNum, int commond, Object inObject) {
        SetNewDevConfigTask3 task = new SetNewDevConfigTask3(device, channelNum, commond, inObject, this);
        task.execute();
    }

    public void queryNewSystemInfoAsync(Device device, int channelNum, String commond, Object outObject) {
        QueryNewSystemInfoTask task = new QueryNewSystemInfoTask(device, channelNum, commond, outObject, this);
        task.execute();
    }

    @Override
    public void OnGetNewDevConfigResult(int result, int chennelNum, Object data) {
        if (mCallback != null) {
            mCallback.onGetNewDevConfigResult(result, chennelNum, data);
        }
    }

    @Override
    public void OnSetNewDevConfigResult(int result) {
        if (mCallback != null) {
            mCallback.OnSetNewDevConfigResult(result);
        }
    }

    @Override
    public void OnQueryNewSystemInfoResult(int result, int chennelNum, Object data) {
        if (mCallback != null) {
            mCallback.OnQueryNewSystemInfoResult(result, chennelNum, data);
        }
    }

    /**
     * Results from the 3-variant tasks go to the same callback methods as the plain tasks, so
     * ConfigCallback cannot tell which task produced them.
     */
    @Override
    public void OnGetNewDevConfigResult3(int result, int chennelNum, Object data) {
        if (mCallback != null) {
            mCallback.onGetNewDevConfigResult(result, chennelNum, data);
        }
    }

    @Override
    public void OnSetNewDevConfigResult3(int result) {
        if (mCallback != null) {
            mCallback.OnSetNewDevConfigResult(result);
        }
    }
}
