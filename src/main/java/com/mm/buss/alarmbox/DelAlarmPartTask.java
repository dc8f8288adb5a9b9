/*
 * Removes one alarm accessory from the device by its serial number. doTask copies the serial's
 * UTF-8 bytes into a NET_CTRL_LOWRATEWPAN_REMOVE struct and sends control 420 with a 10 s timeout.
 * It returns 0 on success or the SDK's last error. onPostExecute passes that code to the listener
 * if one is set.
 */
package com.mm.buss.alarmbox;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_LOWRATEWPAN_REMOVE;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

import java.io.UnsupportedEncodingException;

/**
 * 手动删除报警配件
 */
public class DelAlarmPartTask extends BaseTask {

	private String mSN;
	private OnDelAlarmPartListener mListener;


	public DelAlarmPartTask(Device loginDevice, String sn,
			OnDelAlarmPartListener listener) {
		mLoginDevice = loginDevice;
		mSN = sn;
		mListener = listener;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.onDelAlarmPartResult(result);
		}
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		NET_CTRL_LOWRATEWPAN_REMOVE stuIn = new NET_CTRL_LOWRATEWPAN_REMOVE();
		try {
			// The copy length is mSN.length(), the character count, which equals the encoded byte
			// count only when every character encodes to one byte. The bytes must fit in
			// szSerialNumber, and a null mSN throws here.
			System.arraycopy(mSN.getBytes("UTF-8"), 0, stuIn.szSerialNumber, 0, mSN.length());
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the struct keeps its default serial field and the control is
			// still sent.
			e.printStackTrace();
		}
		if (INetSDK.ControlDevice(loginHandle.handle, 420, stuIn, 10000)) {
			return 0;
		} else {
			return INetSDK.GetLastError();
		}
	}

	public interface OnDelAlarmPartListener {
		/**
		 * @param errorCode
		 *            0->success; other -> 错误码
		 */
		void onDelAlarmPartResult(int errorCode);
	}
}
