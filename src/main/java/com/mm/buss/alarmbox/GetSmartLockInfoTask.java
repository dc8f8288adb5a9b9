/*
 * Queries the smart-lock registration records for one part serial number and hands the raw output
 * struct to a listener. doTask puts the serial's UTF-8 bytes and offset 0 into the input struct
 * and calls GetSmartLockRegisterInfo with a 5 s timeout. On success it logs the counts, each
 * record's name and each record's type. Unlike an SDK error code, the result is 1 on success and
 * -1 on failure; the SDK error is only logged. onPostExecute passes the result and mOutGetParam to
 * the listener.
 */
package com.mm.buss.alarmbox;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_GET_SMART_LOCK_REGISTER_INFO;
import com.company.NetSDK.NET_OUT_GET_SMART_LOCK_REGISTER_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

import java.io.UnsupportedEncodingException;

public class GetSmartLockInfoTask extends BaseTask{
    private OnGetSmartLockInfoListener mListener;
    private NET_OUT_GET_SMART_LOCK_REGISTER_INFO mOutGetParam;
    private String mPartSN;
    public GetSmartLockInfoTask(Device deivce,OnGetSmartLockInfoListener listener,String partSN){
        this.mLoginDevice = deivce;
        this.mListener = listener;
        this.mPartSN = partSN;
    }
    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        NET_IN_GET_SMART_LOCK_REGISTER_INFO in_param_get = new NET_IN_GET_SMART_LOCK_REGISTER_INFO();
        // Offset 0 requests records from the start; no further pages are requested.
        in_param_get.nOffset = 0;
        try {
            // The full encoded byte length is copied, so the serial must fit in szSerialNumber; a
            // null mPartSN throws before the output struct is created.
            System.arraycopy(mPartSN.getBytes("UTF-8"), 0, in_param_get.szSerialNumber, 0, mPartSN.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Created before the query, so the listener gets this object on failure too, unfilled by
        // the device.
        mOutGetParam = new NET_OUT_GET_SMART_LOCK_REGISTER_INFO();
        boolean get = INetSDK.GetSmartLockRegisterInfo(loginHandle.handle, in_param_get, mOutGetParam, 5000);
        if(get){
            LogHelper.i("nxw_smart_lock1","GetSmartLockRegisterInfo returnCount:"+mOutGetParam.nReturnCount+";totalCount:"+mOutGetParam.nTotalCount,null);
            StringBuilder nameStringBuilder = new StringBuilder();
            // The loop covers the whole stuRegisterInfo array, not only nReturnCount entries, so
            // unused slots are logged as well.
            for(int i = 0; i < mOutGetParam.stuRegisterInfo.length;i++){
                try {
                    nameStringBuilder.append(new String(mOutGetParam.stuRegisterInfo[i].szName,"UTF-8")+"  ;");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            LogHelper.i("nxw_smart_lock2",nameStringBuilder.toString(),null);
            StringBuilder typeStringBuilder = new StringBuilder();
            for(int i = 0;i<mOutGetParam.stuRegisterInfo.length;i++){
                typeStringBuilder.append(mOutGetParam.stuRegisterInfo[i].emType+"  ;"+"");
            }
            LogHelper.i("nxw_smart_lock22",typeStringBuilder.toString(),null);
            return 1;
        }else{
            // The mask clears the sign bit so the logged code is non-negative, e.g. 0x80000005 is
            // logged as 5.
            LogHelper.i("nxw_smart_lock3","GetSmartLockRegisterInfo failed:"+(INetSDK.GetLastError()&0x7FFFFFFF),null);
        }
        return -1;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if(mListener != null){
            mListener.onGetSmartLockInfoResult(integer,mOutGetParam);
        }
    }

    public interface OnGetSmartLockInfoListener {
        void onGetSmartLockInfoResult(int result,NET_OUT_GET_SMART_LOCK_REGISTER_INFO outGetParam);
    }

}
