/*
 * Reads a device's production definition in a background task and takes its rain-brush control
 * flag. On success doTask stores the flag in mOutObject and returns 0; if the query fails it
 * returns INetSDK.GetLastError(). onPostExecute then passes the code, the flag and the view given
 * at construction to the listener.
 */
package com.mm.buss.cctv.remotedevice;

import android.view.View;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class GetRainBrushConfigTask extends BaseTask {
	public interface OnGetRainBrushConfigListener {
		void onGetRainBrushConfigResult(int retValue, Object out, View view);
	}

	private OnGetRainBrushConfigListener mListener;
	private Object mOutObject;
	/**
	 * The task never uses this view; it only hands it back unchanged to the listener along with
	 * the result.
	 */
	private View mView;

	public GetRainBrushConfigTask(Device loginDevice,
			OnGetRainBrushConfigListener listener, View view) {
		mLoginDevice = loginDevice;
		mListener = listener;
		mView = view;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... arg1) {
		int nRet;
		SDK_PRODUCTION_DEFNITION productionDefnition = new SDK_PRODUCTION_DEFNITION();
		boolean bRet = INetSDK.QueryProductionDefinition(loginHandle.handle,
				productionDefnition, 5000);
		if (bRet) {
			// If the query fails this is never assigned and stays null, so listeners must check
			// the code before reading out.
			mOutObject = productionDefnition.bRainBrushControl;
			nRet = 0;
		} else {
			nRet = INetSDK.GetLastError();
		}

		return nRet;
	}

	@Override
	protected void onPostExecute(Integer integer) {
		if (mListener != null) {
			mListener.onGetRainBrushConfigResult(integer, mOutObject, mView);
		}
	}

}
