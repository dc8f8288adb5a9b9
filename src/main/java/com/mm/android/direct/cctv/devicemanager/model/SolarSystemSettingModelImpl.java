/*
 * Renames one solar controller on its device. On a worker thread it checks the new name against
 * the held SolarSystemItem, looks up the device login, and reads the controller-site
 * configuration. It then overwrites the name of the controller whose ID matches the item and
 * writes the whole configuration back. The caller learns the outcome only from a Message sent to
 * the given Handler, whose what is one of the three public codes. setSolarItem must run before
 * modifySolarName, because the task reads mItem for the name check, the login lookup and the ID
 * match.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;
import android.os.Message;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_SCADA_CONTROLLER_SITE_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;

import java.util.Arrays;

public class SolarSystemSettingModelImpl implements SolarSystemSettingModel {

	/**
	 * Result codes carried in Message.what: FAIL is the default, replaced only by SUCCESS after a
	 * successful write or by FAIL_ALREADY_EXIST when isValidName rejects the name.
	 */
	public static final int SOLAR_MODIFY_NAME_FAIL = 3149882;
	public static final int SOLAR_MODIFY_NAME_SUCCESS = 3149880;
	public static final int SOLAR_MODIFY_NAME_FAIL_ALREADY_EXIST = 3149881;

	RxThread mRxThread = new RxThread();
	private SolarSystemItem mItem;

	@Override
	public void modifySolarName(final Handler handler, final String newName) {
		BaseRxOnSubscribe oRx = new BaseRxOnSubscribe(handler) {
			public void doTask() throws BusinessException {
				Message msg = new Message();
				// Preset to failure so that any path that does not reach a successful SetConfig
				// reports FAIL, including a zero login handle or a failed read.
				msg.what = SOLAR_MODIFY_NAME_FAIL;

				// The name check comes before any login or SDK call, so a rejected name sends its
				// own code without touching the device.
				if (!mItem.isValidName(newName)){
					msg.what = SOLAR_MODIFY_NAME_FAIL_ALREADY_EXIST;
					handler.sendMessage(msg);
					return;
				}

				// config type of the SCADA controller site info
				int emCfgOpType = 1802;
				NET_CFG_SCADA_CONTROLLER_SITE_INFO obj = new NET_CFG_SCADA_CONTROLLER_SITE_INFO();

				// A handle of 0 is treated as not logged in; no config call is made and the preset
				// FAIL is sent.
				LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mItem.getmDevice());
				if (0 == loginHandle.handle) {
					LogHelper.d("blue", "login devcie failed:" + mItem.getmDevice().getIp(), null);
				} else {
					// GetConfig fills obj in place; only the first nControllerNum entries of
					// stuControllerInfo are then searched.
					if (INetSDK.GetConfig(loginHandle.handle, emCfgOpType, -1, obj, 10000, null)) {
						boolean bFound = false;
						for (int nControllerIdx = 0; nControllerIdx < obj.nControllerNum; nControllerIdx++) {
							// The ID is a fixed-size byte buffer, and trim() strips the trailing
							// zero bytes (chars at or below space) so the text can equal the
							// item's ID.
							String id = new String(obj.stuControllerInfo[nControllerIdx].szDeviceID).trim();
							if (id.equals(mItem.getId())) {
								LogHelper.d("blue", "found id, change its name", null);

								// 改名
								Arrays.fill(obj.stuControllerInfo[nControllerIdx].szDevName, (byte) 0);// 先清空数组
								// getBytes uses the platform default charset, and the copy is cut
								// to the field size: a 40-byte name into a 32-byte field keeps
								// only its first 32 bytes.
								byte[] nameBytes = newName.getBytes();
								System.arraycopy(nameBytes, 0, obj.stuControllerInfo[nControllerIdx].szDevName, 0, Math.min(nameBytes.length, obj.stuControllerInfo[nControllerIdx].szDevName.length));// 设置内容

								bFound = true;
								break;
							}
						}

						if (bFound == true) {
							// The full configuration is written back, including every controller
							// that was not renamed.
							if (INetSDK.SetConfig(loginHandle.handle, emCfgOpType, -1, obj, 10000, null, null)) {
								LogHelper.i("blue", "change solar name ok", null);
								msg.what = SOLAR_MODIFY_NAME_SUCCESS;
							} else {
								LogHelper.i("blue", "change solar name failed because of failing to set config: " + Integer.toHexString(INetSDK.GetLastError()), null);
							}
						} else {
							LogHelper.i("blue", "change solar name failed because of failing to set config: " + Integer.toHexString(INetSDK.GetLastError()), null);
						}
					} else {
						LogHelper.i("blue", "change solar name failed because of failing to get config: " + Integer.toHexString(INetSDK.GetLastError()), null);
					}
				}
				handler.sendMessage(msg);
			}
		};

		// Returns at once; the result arrives later through the handler.
		mRxThread.createThreadWithThreadPool(oRx);
	}

	@Override
	public SolarSystemItem getSolarItem() {
		return mItem;
	}

	@Override
	public void setSolarItem(SolarSystemItem item) {
		mItem = item;
	}

}
