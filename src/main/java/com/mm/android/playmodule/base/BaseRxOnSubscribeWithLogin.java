/*
 * Logs in to the device behind a play window before running a task for an Rx subscription, and
 * reports failures through a handler. call turns the WindowInfo into a Device and gets a login
 * handle from LoginModule. It then either posts message 2 with an error code or passes the code
 * and handle to the subclass's doTask.
 */
package com.mm.android.playmodule.base;

import android.os.Handler;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;

import java.lang.ref.WeakReference;

import rx.Observable;

public abstract class BaseRxOnSubscribeWithLogin implements Observable.OnSubscribe{

    /**
     * Held weakly, and every post checks it for null first.
     */
    private WeakReference<Handler> mHandler;
    WindowInfo mWindowInfo;

    public BaseRxOnSubscribeWithLogin(Handler handle, WindowInfo windowInfo) {
        mHandler = new WeakReference<Handler>(handle);
        this.mWindowInfo = windowInfo;
    }

    public Handler getHander() {
        return mHandler.get();
    }

    @Override
    public void call(Object t) {
        // ret keeps 5002 only when a device was found and its login handle is nonzero; doTask then
        // gets 5002 and that handle. A zero handle puts the login error code in ret, and a missing
        // device puts 5001.
        int ret = 5002;
        long handle = 0;
        try {
            Device device = PlayHelper.windowInfoToDevice(mWindowInfo);
            if (device != null) {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                handle = loginHandle.handle;
                if (handle == 0) {
                    ret = loginHandle.errorCode;
                }
            } else {
                ret = 5001;
            }

            // Any other value is posted as message 2 with ret as obj, and the method returns. If
            // the handler is gone, doTask still runs with that code and a zero handle.
            if (ret != 5002) {
                Handler Handler = getHander();
                if (null != Handler) {
                    Handler.obtainMessage(2, ret).sendToTarget();
                    return;
                }
            }
            doTask(ret, handle);
        } catch (BusinessException e) {
            Handler Handler = getHander();
            if (null != Handler) {
                // A BusinessException from login or doTask posts its error and expand codes as
                // arg1 and arg2, with the exception as obj.
                Handler.obtainMessage(2, e.errorCode, e.expandCode, e).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Handler Handler = getHander();
            if (null != Handler) {
                // Any other exception posts arg1 and arg2 of 1 with a new BusinessException.
                Handler.obtainMessage(2, 1, 1, new BusinessException()).sendToTarget();
            }
        }
    }

    public abstract void doTask(int loginError, long handle) throws BusinessException;
}
