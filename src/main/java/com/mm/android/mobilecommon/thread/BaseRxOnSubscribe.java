/*
 * Runs a task on subscription and reports failures to a weakly held Handler as message what 2. A
 * BusinessException passes its errorCode and expandCode as arg1 and arg2; any other exception
 * becomes arg1 1, arg2 1 with a new BusinessException.
 */
package com.mm.android.mobilecommon.thread;

import android.os.Handler;

import com.mm.android.mobilecommon.exception.BusinessException;

import java.lang.ref.WeakReference;

import rx.Observable;

/**
 * <pre>
 *     desc   : 执行tasks，对BusinessException进行捕获
 * </pre>
 */

public abstract class BaseRxOnSubscribe<T> implements Observable.OnSubscribe {
	
	private WeakReference<Handler> mHandler;
	
	public BaseRxOnSubscribe(Handler handle) {
		mHandler = new WeakReference<>(handle);
	}
	
	public Handler getHander() {
		return mHandler.get();
	}
	
	public abstract void doTask() throws BusinessException;
	
	@Override
	public void call(Object o) {
		try {
			doTask();
		} catch (BusinessException e) {
			Handler handler = getHander();
			if (null != handler) {
				handler.obtainMessage(2, e.errorCode, e.expandCode, e).sendToTarget();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Handler handler = getHander();
			if (null != handler) {
				handler.obtainMessage(2, 1, 1, new BusinessException()).sendToTarget();
			}
		}
	}
}
