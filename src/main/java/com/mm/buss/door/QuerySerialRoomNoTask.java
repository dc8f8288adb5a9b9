/*
 * Asynchronous task that reads the device's VTOCallInfo configuration into a caller-supplied
 * object and reports the status back. doTask fills that object through the common config server
 * using the login handle, and onPostExecute passes the same object to the listener, so the caller
 * reads the parsed data from the object it passed in.
 */
package com.mm.buss.door;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;

/**
 * 查询 房间号码
 */
public class QuerySerialRoomNoTask extends BaseTask {

    private OnQuerySerialRoomNoListener mListener;

    /**
     * The caller owns this target of the config read, and both doTask and the listener callback
     * use it.
     */
    private Object mOutObject;

    public QuerySerialRoomNoTask(Device device,OnQuerySerialRoomNoListener listener,Object obj) {
        mLoginDevice = device;
        mListener = listener;
        mOutObject = obj;
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... args) {
        IN_GetNewDevConfig in = new IN_GetNewDevConfig();
        in.nChannelID = -1;
        in.nStrCommand = "VTOCallInfo";
        OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
        out.outData = mOutObject;
        boolean result = CommonConfigServer.instance().getNewDevConfig(loginHandle.handle, in, out);

        // Status 0 means success; otherwise the error code that the server left in out is
        // returned.
        return result ? 0 : out.nErrorCode;
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (mListener != null) {
            mListener.onQuerySerialRoomNoResult(status, mOutObject);
        }

    }

    public interface OnQuerySerialRoomNoListener {
        public void onQuerySerialRoomNoResult(int status,Object obj);
    }
}
